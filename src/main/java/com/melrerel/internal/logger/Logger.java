package com.melrerel.internal.logger;

import android.util.Log;

/**
 * Joins its arguments with spaces and writes them to the Android log under its tag; a Throwable
 * argument adds its stack trace. Debug lines are written only when the log level asks for them.
 */
public class Logger {
    private final String tag;
    private final boolean developer;

    Logger(String tag, boolean developer) {
        this.tag = tag;
        this.developer = developer;
    }

    public void d(Object... args) {
        // For a developer logger this check is the same as the one in write.
        if (LoggerFactory.isDebug()) {
            write(Log.DEBUG, args);
        }
    }

    public void i(Object... args) {
        write(Log.INFO, args);
    }

    public void w(Object... args) {
        write(Log.WARN, args);
    }

    public void e(Object... args) {
        write(Log.ERROR, args);
    }

    private void write(int priority, Object... args) {
        // A developer logger writes nothing at any level, errors included, unless debug is on.
        if (developer && !LoggerFactory.isDebug()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        Throwable throwable = null;
        for (Object arg : args) {
            // Only the last Throwable gets a stack trace. Each one is also printed in the line
            // through String.valueOf.
            if (arg instanceof Throwable) {
                throwable = (Throwable) arg;
            }
            if (message.length() > 0) {
                message.append(' ');
            }
            // For example, d("Inbox", 3, null) writes "Inbox 3 null". An array argument is written
            // as its elements.
            message.append(arg instanceof Object[] ? java.util.Arrays.toString((Object[]) arg) : String.valueOf(arg));
        }
        if (throwable != null) {
            message.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, message.toString());
    }
}
