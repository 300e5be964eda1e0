/*
 * Returns whatever the context store holds under a fixed name. There is no caching, no conversion
 * and no check that the entry exists.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.model.Inference;

public class ReadReference implements Inference<CallContext<Object>> {

    /** serialVersionUID */
    private static final long serialVersionUID = 3823579950954460729L;

    private String name;
    public ReadReference(String name) {
        this.name = name;
    }

    @Override
    public Object execute(CallContext<Object> context) {
        return context.getStore().get(name);
    }
}
