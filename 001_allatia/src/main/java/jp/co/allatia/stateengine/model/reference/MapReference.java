/*
 * Runs every inference in a map keyed by name against the same context, and returns a new HashMap
 * of the results under the same keys.
 */
package jp.co.allatia.stateengine.model.reference;

import com.google.common.collect.Maps;

import java.util.Map;

import jp.co.allatia.stateengine.model.Inference;

public class MapReference<C> implements Inference<C> {

    /** serialVersionUID. */
    private static final long serialVersionUID = -4582186228905514547L;

    private Map<String, Inference> map = Maps.newHashMap();

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public Object execute(C context) {
        // The result map is built per call. Iteration follows HashMap order, so the inferences run
        // in no fixed order.
        Map<String, Object> ret = Maps.newHashMap();

        for (Map.Entry<String, Inference> entry : map.entrySet()) {
            ret.put(entry.getKey(), entry.getValue().execute(context));
        }

        return ret;
    }

    public Map<String, Inference> getMap() {
        // Returns the live map; entries are added through it.
        return map;
    }

}
