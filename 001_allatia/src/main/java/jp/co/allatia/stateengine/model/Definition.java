/*
 * Holds the whole DSL as Jackson reads it: version, namespace imports, templates, rules, states
 * and reads. The engine walks the rules, states and reads lists in order on every event, so list
 * order decides evaluation order.
 */
package jp.co.allatia.stateengine.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.allatia.stateengine.engine.StateEngineConfig;

/**
 * The loaded DSL: rules, states and reads, with the namespaces' imports and templates.
 */
public class Definition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Copied into the call context as its DSL version at the start of each exec.
     */
    private String version;
    /** namespace -> namespaces it imports. */
    private Map<String, Set<String>> importNamespace;
    private TemplateComponent templateComponent;
    /**
     * fireRules walks rules in this order, so a rule can use the result of a rule listed before it
     * in the same pass.
     */
    private List<Rule> rules;
    private List<StateEngineConfig> states;
    private List<Read> reads;

    public String getVersion() {
        return version;
    }

    public Map<String, Set<String>> getImportNamespace() {
        return importNamespace;
    }

    public TemplateComponent getTemplateComponent() {
        return templateComponent;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public List<StateEngineConfig> getStates() {
        return states;
    }

    public List<Read> getReads() {
        return reads;
    }

    /**
     * A rule fires once, when all its events have arrived; its result is stored under its name.
     */
    public static class Rule implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * This name is the store key of the result; once it is present, the rule is not run again
         * in that context.
         */
        private String name;
        /**
         * Every name must have arrived. An empty set is always contained, so such a rule fires at
         * the first check.
         */
        private Set<String> events;
        private Inference inference;

        public String getName() {
            return name;
        }

        public Set<String> getEvents() {
            return events;
        }

        public Inference getInference() {
            return inference;
        }
    }

    /**
     * A read runs its SQL when one of its events arrives; each row becomes the read event named
     * by name (with namespace).
     */
    public static class Read implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        /**
         * Unlike a rule, any single one of these events opens the read.
         */
        private Set<String> events;
        private String url;
        private String sql;
        /**
         * Evaluated against the context when the read is opened, and bound in list order to the
         * SQL's parameters.
         */
        private List<Inference> params;

        public String getName() {
            return name;
        }

        public Set<String> getEvents() {
            return events;
        }

        public String getUrl() {
            return url;
        }

        public String getSql() {
            return sql;
        }

        public List<Inference> getParams() {
            return params;
        }
    }

    /**
     * An enum's name and values.
     */
    public static class EnumDef implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * There are no getters; Jackson sets these through field access.
         */
        private String name;
        private List<String> values;
    }
}
