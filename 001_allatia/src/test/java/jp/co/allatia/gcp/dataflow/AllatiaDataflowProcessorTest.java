/*
 * Runs the pipeline's DoFns on the direct runner, and also main in batch mode. It captures slf4j
 * output from System.err and checks the rule result lines and performance log lines.
 */
package jp.co.allatia.gcp.dataflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import jp.co.allatia.gcp.dataflow.log.DivideLogMakeKVFn;
import jp.co.allatia.gcp.dataflow.log.LogGroupingFn;
import jp.co.allatia.gcp.dataflow.log.LogOutputFn;
import jp.co.allatia.stateengine.performance.PerformanceLog;

import org.apache.beam.sdk.testing.PAssert;
import org.apache.beam.sdk.testing.TestPipeline;
import org.apache.beam.sdk.transforms.Create;
import org.apache.beam.sdk.transforms.GroupByKey;
import org.apache.beam.sdk.transforms.ParDo;
import org.apache.beam.sdk.values.PCollection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * The pipeline's steps as main joins them, on the test DSL; a Create stands in for Pub/Sub.
 */
public class AllatiaDataflowProcessorTest {

	/**
	 * One event t.a with a createTime, which appears formatted as the series in the performance
	 * key.
	 */
	private static final String EVENTS = "[{\"namespace\":\"t\",\"eventName\":\"a\",\"createTime\":\"2026-12-14T10:00:00\",\"property\":{\"item\":\"apple\",\"n\":1}}]";

	@Rule
	public final transient TestPipeline pipeline = TestPipeline.create();

	/**
	 * Output collects across every log call within one test.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	private final PrintStream err = System.err;

	/** The log (slf4j-simple writes to System.err) of what runs from here on. */
	private String log(Runnable run) {
		// Autoflush keeps the buffer up to date while the pipeline writes.
		System.setErr(new PrintStream(log, true));
		try {
			run.run();
		} finally {
			// The original stream is restored even when the run throws.
			System.setErr(err);
		}
		return log.toString();
	}

	@After
	public void performanceLogOff() {
		// The flag is static, so it is reset after each test to keep later tests from logging.
		PerformanceLog.isPerformanceLogEnabled = false;
	}

	private static int count(String text, String part) {
		// Counts occurrences; the -1 limit keeps trailing empties, so "aXbX" split on X gives 3
		// parts, meaning 2 occurrences.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void streamingRunsEachMessageAndDropsEmptyOnes() {
		// The empty message must be filtered out and the event passed through.
		PCollection<String> messages = pipeline.apply(Create.of(EVENTS, "")).apply(ParDo.of(new FilterEmptyEventStringsFn()));
		PAssert.that(messages).containsInAnyOrder(EVENTS);
		messages.apply(ParDo.of(new Transform()));
		// Only one message reaches Transform, so rule r.constant logs exactly once.
		assertEquals(1, count(log(() -> pipeline.run().waitUntilFinish()), "r.constant = 5"));
	}

	@Test
	public void streamingPerformanceLogIsAggregatedPerKey() {
		PerformanceLog.isPerformanceLogEnabled = true;
		// Two identical events give two entries with the same key, grouped into one line.
		PCollection<String> lines = pipeline.apply(Create.of(EVENTS, EVENTS))
				.apply(ParDo.of(new Transform()))
				.apply(ParDo.of(new DivideLogMakeKVFn()))
				.apply(GroupByKey.create())
				.apply(ParDo.of(new LogGroupingFn()));
		lines.apply(ParDo.of(new LogOutputFn()));
		PAssert.that(lines).satisfies(found -> {
			String line = found.iterator().next();
			// count 2 checks the grouping. The time varies between runs, so only the prefix is
			// compared.
			assertTrue(line, line.startsWith("{\"key\":{\"app\":\"t.a\",\"series\":\"2026/12/14 10:00:00\",\"proc\":[\"exec\"]},\"count\":2,\"time\":"));
			return null;
		});
		// The log line comes through LogOutputFn's logger.
		assertTrue(log(() -> pipeline.run().waitUntilFinish()).contains("LogOutputFn - {\"key\""));
	}

	@Test
	public void batchRunsReadEventsPerRowAndLogsStep4() {
		PerformanceLog.isPerformanceLogEnabled = true;
		String out = log(() -> AllatiaDataflowProcessor.main(new String[] {"--runner=DirectRunner", "--project=local-project",
				"--templateLocation=unused", "--eventJacksonStr=" + EVENTS}));
		// Both stock values must be logged.
		assertTrue(out, out.contains("r.stock = 4") && out.contains("r.stock = 10"));
		// The step-4 entry must appear exactly once in the output.
		assertEquals(1, count(out, "\"proc\":[\"step-4\"]"));
	}

	@Test
	public void argumentsAreChecked() {
		// The two messages check the missing-topic case in streaming mode and the missing
		// templateLocation case in batch mode.
		assertEquals("ストリーミングモードでトピック未設定です。", assertThrows(IllegalArgumentException.class,
				() -> AllatiaDataflowProcessor.main(new String[] {"--project=local-project", "--streaming"})).getMessage());
		assertEquals("templateLocation未設定です。", assertThrows(IllegalArgumentException.class,
				() -> AllatiaDataflowProcessor.main(new String[] {"--project=local-project"})).getMessage());
	}
}
