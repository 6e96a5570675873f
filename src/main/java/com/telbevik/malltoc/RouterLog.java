/*
 * Static logging front for the router: each logging call forwards to one shared Logger and is
 * dropped while no logger is set. setLoggingEnabled(true) creates a DefaultLogger the first time
 * it is called. The debug flag is stored separately and is only read through isDebugEnabled.
 */
package com.telbevik.malltoc;

class RouterLog {

    private static boolean debugEnabled = false;

    private static boolean loggingEnabled = false;

    private static Logger logger;

    static void setDebugEnabled(boolean enable) {
        debugEnabled = enable;
    }

    static boolean isDebugEnabled() {
        return debugEnabled;
    }

    static void setLoggingEnabled(boolean enable) {
        loggingEnabled = enable;
        // The logger is created lazily and only once; later calls reuse the same instance.
        if (loggingEnabled && logger == null) {
            logger = new DefaultLogger();
        }
    }

    static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    static void info(String msg, Object... args) {
        if (logger != null) {
            logger.info(msg, args);
        }
    }

    /**
     * <p>{@link #info(String, Object...)} 的重载，参数为 Throwable</p>
     */
    static void throwableInfo(Throwable e) {
        if (logger != null) {
            logger.throwableInfo(e);
        }
    }

    static void debug(String msg, Object... args) {
        if (logger != null) {
            logger.debug(msg, args);
        }
    }

    static void warn(String msg, Object... args) {
        if (logger != null) {
            logger.warn(msg, args);
        }
    }

    /**
     * <p>{@link #debug(String, Object...)} 的重载，参数为 Throwable</p>
     */
    static void throwableDebug(Throwable e) {
        if (logger != null) {
            logger.throwableDebug(e);
        }
    }

    /**
     * Sink that the static methods forward to, with message-and-arguments and Throwable variants
     * for the info and debug levels.
     */
    interface Logger {
        void info(String msg, Object... args);

        void throwableInfo(Throwable e);

        void debug(String msg, Object... args);

        void warn(String msg, Object... args);

        void throwableDebug(Throwable e);
    }

}
