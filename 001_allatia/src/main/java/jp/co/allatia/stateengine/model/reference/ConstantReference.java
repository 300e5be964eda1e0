/*
 * Wraps a fixed value as an Inference. Its execute ignores the context and returns that value, so
 * literals can sit in the same evaluation tree as references that depend on the context.
 */
package jp.co.allatia.stateengine.model.reference;

import jp.co.allatia.stateengine.model.Inference;

public class ConstantReference<C> implements Inference<C> {

    /** serialVersionUID */
    private static final long serialVersionUID = 6413231348042938870L;

    /** obj */
    private Object obj;

    public ConstantReference(Object obj) {
        this.obj = obj;
    }

    @Override
    public Object execute(C context) {
        return obj;
    }

    /**
     * @return obj
     */
    public Object getObj() {
        return obj;
    }

}
