/*
 * Evaluates an inner inference, which must produce a List, and returns the element at a fixed
 * index.
 */
package jp.co.allatia.stateengine.model.reference;

import java.util.List;

import jp.co.allatia.stateengine.model.Inference;

public class ListIndexReference<C> implements Inference<C> {

    /** serialVersionUID */
    private static final long serialVersionUID = 4786337396629535270L;

    private Inference inference;
    private int index;

    public ListIndexReference(Inference inference, int index) {
        this.inference = inference;
        this.index = index;
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Object execute(C context) {
        List list = (List) inference.execute(context);
        // List.get throws IndexOutOfBoundsException when index is negative or not below the list's
        // size. A result that is not a List fails the cast above.
        return list.get(index);
    }

}
