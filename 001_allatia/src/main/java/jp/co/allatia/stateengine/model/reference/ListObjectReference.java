/*
 * Reads an entry from the context store by listKey. When a member name is given, it pulls that
 * dot-path member out of the entry using EventMemberReference.getMemberValue.
 */
package jp.co.allatia.stateengine.model.reference;

import java.util.Map;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.model.Inference;

import org.apache.commons.lang.StringUtils;

public class ListObjectReference implements Inference<CallContext<Object>> {

    /** serialVersionUID. */
    private static final long serialVersionUID = 6577686878754046011L;

    private String listKey;
    private String listMemberName;


    public ListObjectReference(String listKey, String listMemberName) {
        this.listKey = listKey;
        this.listMemberName = listMemberName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object execute(CallContext<Object> context) {
        Object obj = context.getStore().get(listKey);

        // 有効なフィールド名が指定されたばあい、フィールドを参照する
        if (StringUtils.isNotEmpty(listMemberName)) {
            // When a member name is set, the stored object must be a map with string keys.
            Map<String, Object> map = (Map) obj;
            return EventMemberReference.getMemberValue(map, listMemberName);
        }

        // When the member name is null or empty, the stored object is returned as it is.
        return obj;
    }
}
