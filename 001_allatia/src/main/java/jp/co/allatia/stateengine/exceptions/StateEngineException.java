/*
 * The unchecked exception the engine throws when JSON or the DSL cannot be read, a read fails, or
 * a type cannot be converted.
 */
package jp.co.allatia.stateengine.exceptions;

public class StateEngineException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public StateEngineException(String message) {
        super(message);
    }
}
