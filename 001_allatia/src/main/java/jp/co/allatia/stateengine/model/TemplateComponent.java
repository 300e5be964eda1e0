/*
 * Wraps the template parameter map as Jackson reads it from the DSL.
 */
package jp.co.allatia.stateengine.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Template parameters of the DSL: namespace -> container -> parameter -> inference.
 */
public class TemplateComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nested by namespace, then container, then parameter name; each leaf is an expression.
     */
    private Map<String, Map<String, Map<String, Inference>>> templateFieldInference;

    public Map<String, Map<String, Map<String, Inference>>> getTemplateFieldInference() {
        return templateFieldInference;
    }
}
