/*
 * Builds a new list by running each contained inference against the same context, keeping their
 * order.
 */
package jp.co.allatia.stateengine.model.reference;

import com.google.common.collect.Lists;

import java.util.List;

import jp.co.allatia.stateengine.model.Inference;

public class ListReference<C> implements Inference<C> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 2455760017541668538L;

    private List<Inference> list = Lists.newArrayList();

    /**
     * @return list
     */
    public List<Inference> getList() {
        // Returns the live list so that a builder can append child inferences after construction.
        return list;
    }


    /**
     * {@inheritDoc}
     *
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object execute(C context) {
        // A new list is created on each call, so one evaluation's results are not shared with the
        // next. An empty list of inferences gives an empty result.
        List ret = Lists.newArrayListWithExpectedSize(list.size());
        for (Inference tmp : list) {
            ret.add(tmp.execute(context));
        }
        return ret;
    }

}
