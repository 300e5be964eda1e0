/*
 * Runs each event string through Allatia.exec at the current time. Only when performance logging
 * is on does it emit the result's performance log entries as one JSON string. Otherwise it emits
 * nothing, so the streaming branch's log stage gets input only when logging is enabled.
 */
package jp.co.allatia.gcp.dataflow;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.performance.PerformanceLog;
import jp.co.allatia.stateengine.starter.Allatia;
import jp.co.allatia.stateengine.starter.AllatiaResult;
import jp.co.allatia.stateengine.util.JacksonUtils;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 変換処理
 */
public class Transform extends DoFn<String, String> {

  private static final Logger LOGGER = LoggerFactory.getLogger(Transform.class);

  private static final long serialVersionUID = 2305609961440385109L;

  @ProcessElement
  public void processElement(ProcessContext c) {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Fluxengine処理を開始ます!");
    }

    AllatiaResult result = Allatia.exec(c.element(), LocalDateTime.now());
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Fluxengine処理を終了ます!");
    }
    if (PerformanceLog.isPerformanceLogEnabled) {
    	List<Map<String, Object>> list = result.getPerformanceLog();
    	// A null or empty list produces no output element.
    	if (CollectionUtils.isNotEmpty(list)) {
    	      c.output(JacksonUtils.writeValueAsString(list));
    	}
    }
  }
}
