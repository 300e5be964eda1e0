/*
 * Reads a rule's stored result from the context store. The rule must already have fired and
 * written its result under ruleName.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.exceptions.StateEngineException;
import jp.co.allatia.stateengine.model.Inference;

/**
 * @class: Ruleの実行結果を読み込むルール.
 */
public class RuleReference implements Inference<CallContext<Object>> {


    /** serialVersionUID. */
    private static final long serialVersionUID = -1626054968060259910L;

    /** Rule ID. */
    private String ruleName;

    /**
     * @param ruleName ruleName.
     */
    public RuleReference(String ruleName) {
        this.ruleName = ruleName;
    }

    @Override
    public Object execute(CallContext<Object> context) {

        // Checking contains before get turns an absent result into a StateEngineException instead
        // of a silent null. The message names the rule.
        if (!context.getStore().contains(ruleName)) {
            throw new StateEngineException("未発火のRule参照をしています。"
                    + "ruleName:" + ruleName);
        }

        return context.getStore().get(ruleName);
    }
}
