/*
 * Caches the result of another Inference in the context store under dslName. The wrapped inference
 * therefore runs only when the store does not already hold that key.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.model.Inference;

public class FactReference implements Inference<CallContext<Object>> {

    /** serialVersionUID. */
    private static final long     serialVersionUID = -4636336548948793016L;
    /** DSL名. */
    private String                dslName;
    /** 参照. */
    private Inference      inference;

    /**
     * @param dslName dslName
     * @param inference inference
     */
    public FactReference(String dslName, Inference inference) {
        this.dslName = dslName;
        this.inference = inference;
    }

    @Override
    public Object execute(CallContext<Object> context) {

        // The first call evaluates and stores the result. Later calls against the same store
        // return the stored value without running inference again.
        if (context.getStore().contains(dslName)) {
            return context.getStore().get(dslName);
        }

        Object ret = inference.execute(context);
        context.getStore().put(dslName, ret);
        return ret;
    }

    /**
     * @return dslName
     */
    @Override
    public String getId() {
        // The id given to callers is the store key, which ties this reference to its cached value.
        return dslName;
    }

}
