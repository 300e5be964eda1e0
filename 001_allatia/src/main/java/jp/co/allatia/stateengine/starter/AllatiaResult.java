/*
 * Collects the performance log entries of one exec call in an empty mutable list that exec fills
 * when logging is on.
 */
package jp.co.allatia.stateengine.starter;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

/**
 * What one run of the engine hands back: its performance log entries.
 */
public class AllatiaResult {

    private final List<Map<String, Object>> performanceLog = Lists.newArrayList();

    public List<Map<String, Object>> getPerformanceLog() {
        return performanceLog;
    }
}
