/*
 * Holds one run's stores and sets in memory, each created empty with the context. It builds state
 * engines on demand from the thread's DSL, so the same context keeps each engine's current state
 * across every event it processes.
 */
package jp.co.allatia.stateengine.context;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import jp.co.allatia.stateengine.engine.StandardStateEngine;
import jp.co.allatia.stateengine.engine.StateEngineConfig;

/**
 * A new instance starts with empty stores, a null DSL version and a null time. Allatia.exec sets
 * the version and the time.
 */
public class StandardCallContext implements CallContext<Object> {

    private final Store<Object> store = new Store<Object>();
    private final Store<Object> readStore = new Store<Object>();
    private final Store<Object> operatorStore = new Store<Object>();
    private final Map<String, Object> variantCache = Maps.newHashMap();
    /**
     * Names are full names such as t.a and are only ever added, never removed, so a rule's
     * condition stays met once it is met.
     */
    private final Set<String> andEventSet = Sets.newHashSet();
    private String dslVersion;
    private LocalDateTime now;

    @Override
    public Store<Object> getStore() {
        return store;
    }

    @Override
    public Store<Object> getReadStore() {
        return readStore;
    }

    @Override
    public Store<Object> getOperatorStore() {
        return operatorStore;
    }

    @Override
    public Map<String, Object> getVariantCache() {
        return variantCache;
    }

    @Override
    public Set<String> getAndEventSet() {
        return andEventSet;
    }

    @Override
    public String getDslVersion() {
        return dslVersion;
    }

    @Override
    public void setDslVersion(String dslVersion) {
        this.dslVersion = dslVersion;
    }

    @Override
    public LocalDateTime getNow() {
        return now;
    }

    public void setNow(LocalDateTime now) {
        this.now = now;
    }

    /**
     * Loads the named state and its direct parents only, not the parents' parents.
     */
    @Override
    public void readAllRelationState(String stateName) {
        StateEngineConfig config = findConfig(stateName);
        // An unknown state name loads nothing.
        if (config == null) {
            return;
        }
        load(config);
        for (String parent : config.getParentStateEngine()) {
            // A parent name not found in the DSL gives a null config, which load skips.
            load(findConfig(parent));
        }
    }

    /**
     * Walks the current thread's DSL states in list order and returns the first with that name, or
     * null. With duplicate names, the first one wins.
     */
    private static StateEngineConfig findConfig(String stateName) {
        for (StateEngineConfig config : ThreadLocalDslModel.getThreadInstance().getDsl().getStates()) {
            if (config.getName().equals(stateName)) {
                return config;
            }
        }
        return null;
    }

    private void load(StateEngineConfig config) {
        // An engine already in the store is never replaced, so its current state survives later
        // calls. Only a missing name gets a fresh engine in its initial state.
        if (config != null && !operatorStore.contains(config.getName())) {
            operatorStore.put(config.getName(), new StandardStateEngine(config));
        }
    }
}
