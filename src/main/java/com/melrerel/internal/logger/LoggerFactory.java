package com.melrerel.internal.logger;

import com.melrerel.MelrerelOptions;

/**
 * Hands out the SDK's user log and its internal developer log. The level is read when a line is
 * written, so loggers made before engage follow the level set later.
 */
public class LoggerFactory {
    /**
     * volatile so that a level set on one thread is seen by loggers writing on any other thread.
     * The level is RELEASE until setLogLevel is called.
     */
    private static volatile MelrerelOptions.LogLevel logLevel = MelrerelOptions.LogLevel.RELEASE;

    private static final Logger USER_LOGGER = new Logger("Melrerel", false);
    private static final Logger DEV_LOGGER = new Logger("MelrerelDev", true);

    public static Logger getLogger() {
        return USER_LOGGER;
    }

    public static Logger getDevLogger() {
        return DEV_LOGGER;
    }

    public static void setLogLevel(MelrerelOptions.LogLevel level) {
        // A null level is ignored, so the previous level stays in force.
        if (level != null) {
            logLevel = level;
        }
    }

    /**
     * Only DEBUG counts here; every other level reads as not debug.
     */
    static boolean isDebug() {
        return logLevel == MelrerelOptions.LogLevel.DEBUG;
    }
}
