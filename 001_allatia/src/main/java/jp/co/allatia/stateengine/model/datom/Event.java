/*
 * Holds one input event as Jackson reads it. The full name built from namespace and event name is
 * the key used for the store, transitions, rules and reads.
 */
package jp.co.allatia.stateengine.model.datom;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * One input event; its property is a Map when read from JSON.
 */
public class Event<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String namespace;
    private String eventName;
    private LocalDateTime createTime;
    private T property;

    public String getNamespace() {
        return namespace;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public T getProperty() {
        return property;
    }

    /**
     * For example, namespace t and eventName a give t.a; a null namespace gives null.a.
     */
    public String getFullEventName() {
        return namespace + "." + eventName;
    }
}
