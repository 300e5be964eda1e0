/*
 * Evaluates an inner inference and picks one named member from its result. The member comes
 * straight from a map, or from the first map element of a list that has a non-null value for it.
 */
package jp.co.allatia.stateengine.model.reference;

import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.model.Inference;

public class MemberReference<C> implements Inference<C> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 6429568931014665705L;

    /** inference. */
    private Inference inference;

    /** member. */
    private String member;

    public MemberReference(Inference inference, String member) {
        this.inference = inference;
        this.member = member;
    }

    /**
     * {@inheritDoc}
     *
     */
    @SuppressWarnings({ "unchecked" })
    @Override
    public Object execute(C context) {
        Object obj = inference.execute(context);
        return getSubFieldValue(obj);
    }

    @SuppressWarnings("unchecked")
    private Object getSubFieldValue(Object obj) {
        if (obj instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) obj;
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (member.equals(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } else if (obj instanceof List) {
            List<Object> listObj = (List<Object>) obj;
            for (Object lObj : listObj) {
                if (lObj instanceof Map) {
                    // The recursion only receives map elements, so lists nested inside a list are
                    // not searched.
                    Object ret = getSubFieldValue(lObj);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
        }

        // Reached when obj is null, is a scalar, or has no matching key.
        return null;
    }
}
