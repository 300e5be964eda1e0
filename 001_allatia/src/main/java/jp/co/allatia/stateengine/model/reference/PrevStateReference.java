/*
 * Returns the previous state of a named state engine from the context's operator store. If the
 * engine is not present yet, the code loads related states through readAllRelationState and then
 * looks it up again.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.engine.StandardStateEngine;
import jp.co.allatia.stateengine.engine.StateEngine;
import jp.co.allatia.stateengine.model.Inference;

import org.apache.commons.collections.CollectionUtils;

public class PrevStateReference implements Inference<CallContext<Object>> {

    /** serialVersionUID */
    private static final long serialVersionUID = -4043594487970421933L;
    private String stateName;

    public PrevStateReference(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public Object execute(CallContext<Object> context) {
        StateEngine engine = (StateEngine) context.getOperatorStore().get(stateName);
        if (engine == null) {
            context.readAllRelationState(stateName);
            engine = (StateEngine) context.getOperatorStore().get(stateName);
        }
        // The lookup is the same as in CurrentStateReference, but this returns getPreState. The
        // name must resolve by this point.
        return engine.getPreState();
    }

    /**
     * 初期化のルールとは、親を持たない状態遷移が参照されたときに初期化するとする。
     * @param fsm
     */
    protected boolean isInitializeAble(StateEngine<StandardStateEngine, String, String, CallContext<Object>> fsm) {
        // True only when no parent engines are configured. CollectionUtils.isEmpty counts a null
        // collection as empty.
        return CollectionUtils.isEmpty(fsm.getStateEngineConfig().getParentStateEngine());
    }
}
