/*
 * Finds and runs a template parameter inference for a given container DSL name. Namespaces come
 * from a set the context store keeps under #NAMESPACE_KEY#. For each one, the namespace and the
 * namespaces it imports, taken from the thread-local DSL model, are searched in the template
 * component's field-inference table. The first namespace that holds containerDslName supplies the
 * inference for parameterDslName, which runs against the same context. If nothing matches, the
 * result is null.
 */
package jp.co.allatia.stateengine.model.reference;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import jp.co.allatia.stateengine.context.CallContext;
import jp.co.allatia.stateengine.context.ThreadLocalDslModel;
import jp.co.allatia.stateengine.model.Inference;

public class TemplateReference implements Inference<CallContext<Object>> {

    /** serialVersionUID */
    private static final long serialVersionUID = -4813970226220527809L;
    private String containerDslName;
    private String parameterDslName;

    public TemplateReference(String containerDslName, String parameterDslName) {
        this.containerDslName = containerDslName;
        this.parameterDslName = parameterDslName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object execute(CallContext<Object> context) {
        // The namespace set must already be in the store under this key before execute is called.
        Set<String> namespaceSet = (Set<String>) context.getStore().get("#NAMESPACE_KEY#");

        // namespacesに含まれるnamespaceについて、探索
        for (String namespace : namespaceSet) {
            // インポートしているnamespaceを取得
            Set<String> importNameSpaceSet = ThreadLocalDslModel.getThreadInstance()
                    .getDsl().getImportNamespace().get(namespace);

            // Starting the set with the namespace itself means a template in the current namespace
            // is found even when it has no imports. Because this is a HashSet, which matching
            // import wins is not fixed.
            Set<String> localImportNameSpaceSet = Sets.newHashSet(namespace);
            if (importNameSpaceSet != null) {
                localImportNameSpaceSet.addAll(importNameSpaceSet);
            }

            for (String importNameSpace : localImportNameSpaceSet) {

                 Map<String, Map<String, Inference>> templateDslNameMap = ThreadLocalDslModel.getThreadInstance().getDsl().getTemplateComponent().getTemplateFieldInference().get(importNameSpace);

                if (templateDslNameMap == null) {
                    continue;
                }

                Map<String, Inference> paraMap = templateDslNameMap.get(containerDslName);

                if (paraMap != null) {
                    // The search stops at the first container found, and parameterDslName must be
                    // a key of paraMap here.
                    return paraMap.get(parameterDslName).execute(context);
                }
            }
        }

        return null;
    }
}
