/*
 * Holds one state machine as read from the DSL: its name, its initial state, the names of its
 * parent states and its transitions. Jackson fills the fields directly.
 */
package jp.co.allatia.stateengine.engine;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * One state of the DSL: its initial state, its parents and its transitions.
 */
public class StateEngineConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String initialState;
    /**
     * The lists default to empty, so a DSL entry that omits them still gives loops with nothing to
     * do instead of null.
     */
    private List<String> parentStateEngine = Collections.emptyList();
    private List<Transition> transitions = Collections.emptyList();

    public String getName() {
        return name;
    }

    public String getInitialState() {
        return initialState;
    }

    public List<String> getParentStateEngine() {
        return parentStateEngine;
    }

    public List<Transition> getTransitions() {
        return transitions;
    }

    /**
     * One edge: in state from, event moves to state to. Allatia compares event with the full
     * namespace.eventName.
     */
    public static class Transition implements Serializable {

        private static final long serialVersionUID = 1L;

        private String from;
        private String event;
        private String to;

        public String getFrom() {
            return from;
        }

        public String getEvent() {
            return event;
        }

        public String getTo() {
            return to;
        }
    }
}
