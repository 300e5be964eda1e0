/*
 * A node of a DSL expression, evaluated against a context. Jackson picks the concrete class from
 * the @c property, so any class named there must implement this interface.
 */
package jp.co.allatia.stateengine.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

/**
 * One node of a DSL expression, evaluated against a context. The DSL names each node's class
 * relative to this package, e.g. {"@c": ".reference.RuleReference", ...}.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.MINIMAL_CLASS, property = "@c")
public interface Inference<C> extends Serializable {

    Object execute(C context);

    /**
     * Defaults to the simple class name, such as RuleReference.
     */
    default String getId() {
        return getClass().getSimpleName();
    }
}
