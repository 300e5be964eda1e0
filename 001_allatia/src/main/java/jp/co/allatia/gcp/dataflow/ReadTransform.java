/*
 * Runs the engine on each event string with a fresh context, then drains every Fetch the run left
 * in the read store. It emits one ReadData per fetched row. Each ReadData carries copies of the
 * context's variants, facts and AND-event set, plus the read's key as the event name, which
 * ReadEventTransform later executes.
 */
package jp.co.allatia.gcp.dataflow;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import jp.co.allatia.gcp.dataflow.log.DataflowLog;
import jp.co.allatia.stateengine.context.StandardCallContext;
import jp.co.allatia.stateengine.performance.PerformanceLog;
import jp.co.allatia.stateengine.plugin.Fetch;
import jp.co.allatia.stateengine.starter.Allatia;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 変換処理
 */
public class ReadTransform extends DoFn<String, ReadData> {
  private static final long serialVersionUID = -6645301346247522187L;

  private static final Logger LOGGER = LoggerFactory.getLogger(ReadTransform.class);

  /**
   * Held as a field but replaced at the start of every element, so no state carries over between
   * elements.
   */
  private StandardCallContext context;

  @ProcessElement
  public void processElement(ProcessContext c) {
    
	    //パフォーマンス
	    long start = 0;
	    // start stays 0 when logging is off; the end log runs under the same flag, so a zero start
	    // is never used.
	    if (PerformanceLog.isPerformanceLogEnabled) {
	      start = System.nanoTime();
	    }

	    context = new StandardCallContext();

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Fluxengine処理を開始ます!");
    }
    // Passing the context lets the run's read requests be collected in its read store afterwards.
    Allatia.exec(c.element(), LocalDateTime.now(), context);
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Fluxengine処理を終了ます!");
    }
    Map<String, Object> readObject = context.getReadStore().getFacts();
    if (MapUtils.isNotEmpty(readObject)) {
      if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("read 結果フェッチします。! read件数:" + readObject.size());
      }
      for(Map.Entry<String, Object> entry : readObject.entrySet()) {
        // Each read-store value is cast to Fetch; any other type throws ClassCastException here.
        Fetch readFetch = (Fetch)entry.getValue();
        Map<String,Object> readResult = null;
        // fetch returns rows until null, so a read with no rows emits nothing.
        while((readResult = readFetch.fetch()) != null) {
          // Each row overwrites the fact under the read's key, so every ReadData carries only its
          // own row.
          context.getStore().put(entry.getKey(), readResult);
          // Copies are taken so that later puts into the shared context do not change ReadData
          // already emitted.
          Map<String, Object> variantMap = Maps.newHashMap();
          variantMap.putAll(context.getVariantCache());
          Map<String, Object> factMap = Maps.newHashMap();
          factMap.putAll(context.getStore().getFacts());
          Set<String> andEventSet = Sets.newHashSet();
          andEventSet.addAll(context.getAndEventSet());
          ReadData readData = new ReadData(context.getDslVersion(), variantMap, factMap, andEventSet, context.getNow(), entry.getKey());
          c.output(readData);
        }
      }
    }
    
    if (PerformanceLog.isPerformanceLogEnabled) {
        // Elapsed time is logged as step-4; the element is parsed again to find the event name.
        DataflowLog.log4Dataflow4End(start, "step-4", c.element());
    }

  }
}
