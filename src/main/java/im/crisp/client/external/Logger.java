package im.crisp.client.external;

import android.util.Log;

import androidx.annotation.NonNull;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Public interface for forwarding {@link im.crisp.client.external.Crisp} logs
 * to external logging libraries or modules.
 */
public interface Logger {
    /**
     * Logger verbosity level enumeration.
     */
    enum Level {
        /**
         * Assert error log level.
         */
        ASSERT(Log.ASSERT),

        /**
         * Error log level.
         */
        ERROR(Log.ERROR),

        /**
         * Warning log level.
         */
        WARN(Log.WARN),

        /**
         * Information log level.
         */
        INFO(Log.INFO),

        /**
         * Debug log level.
         */
        DEBUG(Log.DEBUG),

        /**
         * Verbose log level.
         */
        VERBOSE(Log.VERBOSE);

        /**
         * Value level.
         */
        private final int level;

        /**
         * Constructor.
         *
         * @param level Level value.
         */
        Level(int level) {
            // Holds the matching android.util.Log priority, so VERBOSE (2) is the lowest and
            // ASSERT (7) the highest; isAtLeast compares these numbers.
            this.level = level;
        }

        /**
         * Maps a {@code java.util.logging.Level} to a known {@link Logger.Level}.
         *
         * @param level JUL logging level.
         *
         * @return corresponding {@link Logger.Level} or {@code null}
         * if {@link java.util.logging.Level#OFF} was passed.
         */
        public static Logger.Level fromJavaLevel(@NonNull java.util.logging.Level level) {
            int levelValue = level.intValue();

            // OFF has the largest JUL value, so it must be tested before SEVERE; moved below it,
            // OFF would map to ERROR and null would never be returned.
            if (levelValue == java.util.logging.Level.OFF.intValue()) {
                return null;
            }

            // Thresholds cover ranges, not exact levels, so a custom JUL level falls into the
            // nearest lower bucket, e.g. a value of 950 gives WARN.
            if (levelValue >= java.util.logging.Level.SEVERE.intValue()) {
                return ERROR;
            }

            if (levelValue >= java.util.logging.Level.WARNING.intValue()) {
                return WARN;
            }

            if (levelValue >= java.util.logging.Level.INFO.intValue()) {
                return INFO;
            }

            // CONFIG, FINE, FINER and FINEST all give DEBUG; only ALL, the smallest int value,
            // gives VERBOSE. ASSERT is never returned from here.
            if (levelValue > java.util.logging.Level.ALL.intValue()) {
                return DEBUG;
            }

            return VERBOSE;
        }

        /**
         * Getter for the private level value.
         *
         * @return Level value.
         */
        public final int getLevel() {
            return this.level;
        }

        /**
         * Indicates if the provided level is higher than or equal to the current one.
         *
         * @param level Level to check.
         *
         * @return {@code true} if the current level {@link #getLevel()} value
         * is equal or lower to the provided level {@link #getLevel()} one.
         */
        public final boolean isAtLeast(@NonNull final Level level) {
            // True when the argument is as severe as this level or more, e.g.
            // DEBUG.isAtLeast(WARN) is true (3 <= 5) and WARN.isAtLeast(DEBUG) is false.
            return this.getLevel() <= level.getLevel();
        }

        /**
         * Converts the current logger level to the associated
         * HTTP logging level.
         *
         * @return Corresponding {@link HttpLoggingInterceptor.Level}.
         */
        @NonNull
        public final HttpLoggingInterceptor.Level toHttpLevel() {
            // WARN, ERROR and ASSERT switch HTTP logging off entirely.
            switch (this) {
                case VERBOSE:
                case DEBUG:
                    return HttpLoggingInterceptor.Level.BODY;
                case INFO:
                    return HttpLoggingInterceptor.Level.BASIC;
                default:
                    return HttpLoggingInterceptor.Level.NONE;
            }
        }

        /**
         * Converts the current logger level to the associated
         * {@code java.util.logging} level.
         *
         * @return Corresponding {@link java.util.logging.Level}.
         */
        @NonNull
        public final java.util.logging.Level toJavaLevel() {
            // Not an exact inverse of fromJavaLevel: ASSERT maps to SEVERE and comes back as
            // ERROR. Every constant has a case, so the default only gives the method a return on
            // every path.
            switch (this) {
                case VERBOSE:
                    return java.util.logging.Level.ALL;
                case DEBUG:
                    return java.util.logging.Level.FINEST;
                case INFO:
                    return java.util.logging.Level.INFO;
                case WARN:
                    return java.util.logging.Level.WARNING;
                case ERROR:
                case ASSERT:
                    return java.util.logging.Level.SEVERE;
                default:
                    return java.util.logging.Level.OFF;
            }
        }

        /**
         * Props this object value as text.
         *
         * @return String value representation.
         */
        @NonNull
        @Override
        public String toString() {
            // Strings match the constant names; every constant has a case, so the default is never
            // reached.
            switch (this) {
                case VERBOSE:
                    return "VERBOSE";
                case DEBUG:
                    return "DEBUG";
                case INFO:
                    return "INFO";
                case WARN:
                    return "WARN";
                case ERROR:
                    return "ERROR";
                case ASSERT:
                    return "ASSERT";
                default:
                    return "WARN";
            }
        }
    }

    /**
     * Logger interface for logging various level messages.
     *
     * @param level   Logging level.
     * @param tag     Logging tag.
     * @param message Logging message.
     */
    void log(@NonNull final Level level, final String tag, @NonNull final String message);

    /**
     * Logger interface for logging errors.
     *
     * @param tag Logging tag.
     * @param e   Error to log.
     */
    void log(final String tag, @NonNull final Throwable e);
}
