/*
 * Declares the state one engine run reads and changes: three stores keyed by name, a variant
 * cache, the arrived event names, the DSL version and the run's time.
 */
package jp.co.allatia.stateengine.context;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

/**
 * What one run of the engine sees: events and rule results (store), open reads (read store), state
 * engines (operator store) and the events that have arrived.
 */
public interface CallContext<T> {

    Store<T> getStore();

    Store<T> getReadStore();

    Store<T> getOperatorStore();

    /**
     * Rules fire only once every event in their set is in getAndEventSet.
     */
    Map<String, Object> getVariantCache();

    Set<String> getAndEventSet();

    String getDslVersion();

    /**
     * The state engine of a state must be put into the operator store by readAllRelationState
     * before anything fires it.
     */
    void setDslVersion(String dslVersion);

    LocalDateTime getNow();

    /**
     * Puts the engine of the named state, and of each of its parents, into the operator store
     * unless one is there.
     */
    void readAllRelationState(String stateName);
}
