/*
 * Builds and runs an Apache Beam pipeline whose mode depends on whether a source topic is set.
 * With a topic, it streams strings from Pub/Sub, drops empty ones, and runs each through
 * Transform. When performance logging is on, the JSON that Transform emits is windowed, keyed,
 * grouped and written out. Without a topic it runs as a batch job: one seed element leads to the
 * event string option, which goes through ReadTransform, and each fetched read result then goes
 * through ReadEventTransform.
 */
package jp.co.allatia.gcp.dataflow;

import jp.co.allatia.gcp.dataflow.log.DivideLogMakeKVFn;
import jp.co.allatia.gcp.dataflow.log.LogGroupingFn;
import jp.co.allatia.gcp.dataflow.log.LogOutputFn;
import jp.co.allatia.stateengine.performance.PerformanceLog;

import org.apache.beam.sdk.Pipeline;
import org.apache.beam.sdk.io.gcp.pubsub.PubsubIO;
import org.apache.beam.sdk.options.PipelineOptionsFactory;
import org.apache.beam.sdk.transforms.Create;
import org.apache.beam.sdk.transforms.GroupByKey;
import org.apache.beam.sdk.transforms.ParDo;
import org.apache.beam.sdk.transforms.windowing.AfterProcessingTime;
import org.apache.beam.sdk.transforms.windowing.FixedWindows;
import org.apache.beam.sdk.transforms.windowing.Repeatedly;
import org.apache.beam.sdk.transforms.windowing.Window;
import org.apache.beam.sdk.values.PCollection;
import org.apache.commons.lang.StringUtils;
import org.joda.time.Duration;

public class AllatiaDataflowProcessor {

  public static void main(String[] args) {
    // コマンドラインからオプションをパース
    EventOptions options = PipelineOptionsFactory
        .fromArgs(args)
        .withValidation()
        .as(EventOptions.class);

    // 引数チェック
    if (StringUtils.isEmpty(options.getFromTopic()) && options.isStreaming()) {
      throw new IllegalArgumentException("ストリーミングモードでトピック未設定です。");
    }
    // With no topic the job is batch-only and must be staged as a template, so templateLocation is
    // required and streaming is forced off.
    if (StringUtils.isEmpty(options.getFromTopic())) {
      if (StringUtils.isEmpty(options.getTemplateLocation())) {
        throw new IllegalArgumentException("templateLocation未設定です。");
      }
      options.setStreaming(false);
    }
    
    // パイプラインの作成
    Pipeline p = Pipeline.create(options);

    if (StringUtils.isNotEmpty(options.getFromTopic())) {
    	PCollection<String> trans = p.apply("ReadEventFromPubsub", PubsubIO.readStrings().fromTopic(options.getFromTopic()))
		        .apply(ParDo.of(new FilterEmptyEventStringsFn()))
		        .apply(ParDo.of(new Transform()));
    	if (PerformanceLog.isPerformanceLogEnabled) {
    		// The collect interval sets both the window length and the trigger delay. For example,
    		// an interval of 5 gives 5-minute windows that fire 5 processing-time minutes after a
    		// pane's first element. Discarded panes mean each firing carries only new logs, and
    		// zero lateness drops late ones.
    		trans.apply(Window
			        .<String>into(FixedWindows.of(Duration.standardMinutes(PerformanceLog.getCollectInterval())))
			        .triggering(Repeatedly.forever(AfterProcessingTime.pastFirstElementInPane()
			        		.plusDelayOf(Duration.standardMinutes(PerformanceLog.getCollectInterval()))))
			        .discardingFiredPanes()
			        .withAllowedLateness(Duration.ZERO))
			        .apply(ParDo.of(new DivideLogMakeKVFn()))
			        .apply(GroupByKey.create())
			        .apply(ParDo.of(new LogGroupingFn()))
			        .apply(ParDo.of(new LogOutputFn()));
    	}
    	p.run();
    } else {
    	// The single empty string gives EventStringsFn exactly one element to run on, so the event
    	// string option is processed once.
    	p.apply("ReadEventFromParameter", Create.of(""))
        .apply(ParDo.of(new EventStringsFn(options.getEventJacksonStr())))
        .apply(ParDo.of(new ReadTransform()))
        .apply(new ReadEventTransform());
    	p.run();
    }
  }

}
