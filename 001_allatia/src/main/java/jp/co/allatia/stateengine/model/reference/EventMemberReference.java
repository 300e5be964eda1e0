/*
 * Reads a field, possibly nested, from the property map of an event held in the context store,
 * using a dot-separated path such as a.b.c. getMemberValue matches the first segment against the
 * top-level map and hands the remaining segments to getSubFieldValue. That method goes down
 * through nested maps. For a list, it searches each map element in order and returns the first
 * non-null hit. A segment missing at any level gives null.
 */
package jp.co.allatia.stateengine.model.reference;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.model.Inference;
import jp.co.allatia.stateengine.model.datom.Event;

/**
 * @class: Factのメンバーを読み込むルール.
 */
public class EventMemberReference implements Inference<CallContext<Object>> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 488238763515764463L;
    /** Fact ID. */
    protected String factId;
    /** 参照するfield名. */
    protected String field;


    public EventMemberReference(String factId, String field) {
        this.factId = factId;
        this.field = field;
    }

    /**
     * 指定したFactのfield値を取得する.
     */
    @Override
    public Object execute(CallContext<Object> context) {
        // The store entry under factId must be an Event whose property is a map with string keys.
        Event<Map<String, Object>> fact = (Event<Map<String, Object>>) context.getStore().get(factId);
        return getMemberValue(fact.getProperty(), field);
    }

    /**
     * It is public and static so that ListObjectReference can apply the same path lookup to a
     * plain stored map.
     */
    public static Object getMemberValue(Map<String, Object> factValue, String field) {
        // split takes a regular expression, so the dot is escaped. For example,
        // "order.items.price" becomes [order, items, price].
        String[] fields = field.split("\\.");
        int i = 0;
        // Only the first segment is looked up here; a miss on it means the field is absent.
        for (String str : fields) {
            i = i + 1;
            for (Map.Entry<String, Object> entry : factValue.entrySet()) {
                if (str.equals(entry.getKey())) {
                    // i counts the segments used so far. With one segment the value is returned
                    // directly. Otherwise the tail from index i is passed down: with i=1 it is
                    // [items, price].
                    if (i == fields.length) {
                        return entry.getValue();
                    } else {
                        return getSubFieldValue(entry.getValue(), Arrays.copyOfRange(fields, i, fields.length));
                    }
                }
            }
            break;
        }
        // ここに来る時はdslのfieldと一致するfieldがないということ
        return null;
    }

    private static Object getSubFieldValue(Object obj, String[] fields) {
        int i = 0;
        for (String str : fields) {
            i = i + 1;
            if (obj instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) obj;
                for (Map.Entry<String, Object> entry : map.entrySet()) {

                    if (str.equals(entry.getKey())) {
                        if (i == fields.length) {
                            return entry.getValue();
                        } else {
                            return getSubFieldValue(entry.getValue(),
                                    Arrays.copyOfRange(fields, i, fields.length));
                        }
                    }
                }
            } else if (obj instanceof List) {
                @SuppressWarnings("unchecked")
                List<Object> listObj = (List<Object>) obj;
                // For a list, the whole remaining path is applied to each map element, and the
                // first non-null result wins. Elements that are not maps are skipped, so a stored
                // null value looks the same as a miss.
                for (Object lObj : listObj) {
                    if (lObj instanceof Map) {
                        Object ret = getSubFieldValue(lObj, fields);
                        if (ret != null) {
                            return ret;
                        }
                    }
                }

            }
            // Only the first remaining segment is handled in this loop, and deeper segments go
            // through recursion. break ends the search when that segment was not found or obj is
            // neither a map nor a list.
            break;
        }

        // ここに来る時はdslのfieldと一致するfieldがないということ
        return null;
    }
}
