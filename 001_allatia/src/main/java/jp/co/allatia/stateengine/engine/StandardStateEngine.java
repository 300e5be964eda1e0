/*
 * A mutable state machine over one config: it starts in the config's initial state, and each fire
 * may move it along a transition. It also remembers the state it was in before its last move.
 */
package jp.co.allatia.stateengine.engine;

import jp.co.allatia.stateengine.context.CallContext;

public class StandardStateEngine implements StateEngine<StandardStateEngine, String, String, CallContext<Object>> {

    private final StateEngineConfig stateEngineConfig;
    private String currentState;
    private String preState;

    public StandardStateEngine(StateEngineConfig stateEngineConfig) {
        this.stateEngineConfig = stateEngineConfig;
        // preState stays null until the first transition is taken.
        this.currentState = stateEngineConfig.getInitialState();
    }

    @Override
    public String getCurrentState() {
        return currentState;
    }

    @Override
    public String getPreState() {
        return preState;
    }

    @Override
    public StateEngineConfig getStateEngineConfig() {
        return stateEngineConfig;
    }

    @Override
    public StandardStateEngine fire(String event) {
        // Transitions are scanned in list order, and only the first one matching both the current
        // state and the event is taken. For example, with (idle,a,busy) and (busy,b,idle) in state
        // idle, firing b changes nothing, while firing a gives current busy and previous idle.
        for (StateEngineConfig.Transition transition : stateEngineConfig.getTransitions()) {
            if (transition.getFrom().equals(currentState) && transition.getEvent().equals(event)) {
                preState = currentState;
                currentState = transition.getTo();
                break;
            }
        }
        // Returns itself whether or not it moved.
        return this;
    }
}
