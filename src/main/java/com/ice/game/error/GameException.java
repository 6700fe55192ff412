/*
 * An unchecked exception with three constructors (message only, cause only, or both), so that a
 * checked failure can be rethrown without a throws clause.
 */
package com.ice.game.error;

/**
 * The engine's one unchecked exception: wraps a failure (a missing resource, a bad file, a level
 * that does not load) so that it can be thrown without a throws clause.
 */
public class GameException extends RuntimeException {
    public GameException(String message) {
        super(message);
    }

    public GameException(Throwable cause) {
        super(cause);
    }

    public GameException(String message, Throwable cause) {
        super(message, cause);
    }
}
