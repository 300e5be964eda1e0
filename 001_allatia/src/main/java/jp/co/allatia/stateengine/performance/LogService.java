/*
 * Defines the shape of a performance log entry. PerformanceLog loads an implementation through
 * ServiceLoader.
 */
package jp.co.allatia.stateengine.performance;

import java.util.Map;

/**
 * Builds one performance log entry; found by PerformanceLog through java.util.ServiceLoader.
 */
public interface LogService {

    /**
     * LogUtils passes null for test_name, io_name and io, and 0 for io_count.
     */
    Map<String, Object> log(String test_name, String log_class, String event_name, String worker, String create_time, String log_type, String io_name, String io, long io_count, long time, long s_time, long e_time);

    String getSchema();
}
