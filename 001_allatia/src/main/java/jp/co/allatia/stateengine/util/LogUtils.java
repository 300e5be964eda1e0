/*
 * Builds a performance entry without IO through the registered LogService, and can also log it as
 * one JSON line.
 */
package jp.co.allatia.stateengine.util;

import java.util.Map;

import jp.co.allatia.stateengine.performance.PerformanceLog;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(LogUtils.class);

    /**
     * Builds a performance entry with no io through the LogService in use; when output is true it
     * is also logged as one JSON line.
     */
    public static Map<String, Object> log_noIo(String eventName, String createTime, String logType, long time, boolean output) {
        // The end is taken here, and the start is worked back from the duration. For example, end
        // 5000 ns and time 1200 give s_time 3800.
        long end = System.nanoTime();
        // The worker is the current thread's name.
        Map<String, Object> entry = PerformanceLog.getLogService().log(null, LogUtils.class.getSimpleName(), eventName,
                Thread.currentThread().getName(), createTime, logType, null, null, 0, time, end - time, end);
        if (output) {
            LOGGER.info(JacksonUtils.writeValueAsString(entry));
        }
        return entry;
    }
}
