/*
 * Returns the whole property map of the event stored under factId in the context store, not a
 * single member of it.
 */
package jp.co.allatia.stateengine.model.reference;

import java.util.Map;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.model.Inference;
import jp.co.allatia.stateengine.model.datom.Event;

/**
 * @class: Factの値を読み込むルール.
 */
public class EventReference implements Inference<CallContext<Object>> {

    /** serialVersionUID */
    private static final long serialVersionUID = -3883087273897409096L;
    /** factId */
    protected String factId;

    public EventReference(String factId) {
        this.factId = factId;
    }

    /**
     * 指定したFactの値を取得する.
     */
    @Override
    public Object execute(CallContext<Object> context) {
        Event<Map<String, Object>> fact = (Event<Map<String, Object>>) context.getStore().get(factId);
        // An event absent from the store gives null here instead of being dereferenced.
        if (fact == null) {
            return null;
        }
        return fact.getProperty();
    }
}
