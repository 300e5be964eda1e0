/*
 * Keeps values of one kind in a hash map by name, where a later put under the same name replaces
 * the earlier value. get returns null both for an absent name and for a stored null, so contains
 * is needed to tell them apart.
 */
package jp.co.allatia.stateengine.context;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * Values of one context kept by name.
 */
public class Store<T> {

    private final Map<String, T> facts = Maps.newHashMap();

    public boolean contains(String name) {
        return facts.containsKey(name);
    }

    public T get(String name) {
        return facts.get(name);
    }

    public void put(String name, T value) {
        facts.put(name, value);
    }

    public void putAll(Map<String, ? extends T> values) {
        facts.putAll(values);
    }

    /**
     * Returns the live map, not a copy, so changes made through it change the store.
     */
    public Map<String, T> getFacts() {
        return facts;
    }
}
