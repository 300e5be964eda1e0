/*
 * Holds the switch and settings for performance logging, read from system properties, and the
 * LogService implementation found on the classpath.
 */
package jp.co.allatia.stateengine.performance;

import java.util.ServiceLoader;

/**
 * Performance logging, on with the system property allatia.performanceLog=true; entries are
 * collected per allatia.performanceLog.collectInterval minutes (default 1).
 */
public class PerformanceLog {

    /**
     * Read once when the class loads. It is public and not final, and the tests set it directly.
     */
    public static boolean isPerformanceLogEnabled = Boolean.getBoolean("allatia.performanceLog");

    private static LogService logService;

    public static long getCollectInterval() {
        // Read on every call, so a change to the property takes effect at once.
        return Long.getLong("allatia.performanceLog.collectInterval", 1L);
    }

    /**
     * Synchronized, so the service is looked up once and shared. If none is registered, each call
     * throws again.
     */
    public static synchronized LogService getLogService() {
        if (logService == null) {
            logService = ServiceLoader.load(LogService.class).findFirst()
                    .orElseThrow(() -> new IllegalStateException("LogServiceが登録されていません。"));
        }
        return logService;
    }
}
