/*
 * Returns, at evaluation time, the current state of a named state engine held in the context's
 * operator store. If the engine is not in the store yet, the code asks the context to read all
 * related states for that name and then looks it up again.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.engine.StandardStateEngine;
import jp.co.allatia.stateengine.engine.StateEngine;
import jp.co.allatia.stateengine.model.Inference;

import org.apache.commons.collections.CollectionUtils;

public class CurrentStateReference implements Inference<CallContext<Object>> {

    /** serialVersionUID */
    private static final long serialVersionUID = -3643022868911402870L;

    private String stateName;

    public CurrentStateReference(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public Object execute(CallContext<Object> context) {
        StateEngine engine = (StateEngine) context.getOperatorStore().get(stateName);
        if (engine == null) {
            context.readAllRelationState(stateName);
            engine = (StateEngine) context.getOperatorStore().get(stateName);
        }
        // The result comes from whichever of the two lookups found the engine. The name must
        // resolve once readAllRelationState has run, or engine is null at this point.
        return engine.getCurrentState();
    }

    /**
     * 初期化のルールとは、親を持たない状態遷移が参照されたときに初期化するとする。
     * @param fsm
     */
    protected boolean isInitializeAble(StateEngine<StandardStateEngine, String, String, CallContext<Object>> fsm) {
        // True only when the engine's configuration lists no parent engines.
        // CollectionUtils.isEmpty treats a null collection the same as an empty one.
        return CollectionUtils.isEmpty(fsm.getStateEngineConfig().getParentStateEngine());
    }
}
