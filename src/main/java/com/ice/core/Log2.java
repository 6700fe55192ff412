/*
 * Static logging entry points for info, messages, exceptions, warnings, errors, debug output and
 * trace. Every method body is empty, so calls produce no output, although callers still evaluate
 * their arguments, such as string concatenations.
 */
package com.ice.core;

import com.badlogic.gdx.graphics.Pixmap;

import java.util.ArrayList;
import java.util.List;

public final class Log2 {
    private static final List<Pixmap> pixmaps = new ArrayList<>();

    public static final void logInfo(Object message) {
    }

    public static final void logMessage(String message) {
    }

    private static final void logFormatted(String prefix, Object message) {
    }

    public static final void logException(Throwable exception) {
    }

    public static final void logWarning(Object message) {
    }

    public static final void logError(Object message) {
    }

    public static final void logDebug(Object message) {
    }

    public static final void trace(String message) {
    }
}
