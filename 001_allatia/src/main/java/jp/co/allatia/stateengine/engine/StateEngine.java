/*
 * Declares a state machine typed by its own class, states, events and context, so fire can return
 * the concrete engine for chaining.
 */
package jp.co.allatia.stateengine.engine;

/**
 * A state machine: T is the engine itself, S its states, E its events and C the context it runs
 * in.
 */
public interface StateEngine<T, S, E, C> {

    S getCurrentState();

    S getPreState();

    StateEngineConfig getStateEngineConfig();

    /**
     * Moves along the transition from the current state on this event, if there is one.
     */
    T fire(E event);
}
