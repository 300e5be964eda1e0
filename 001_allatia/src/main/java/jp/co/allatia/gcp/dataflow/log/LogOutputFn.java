/*
 * Ends the performance-log branch by writing each aggregated line at info level through slf4j. It
 * emits nothing downstream.
 */
package jp.co.allatia.gcp.dataflow.log;

import org.apache.beam.sdk.transforms.DoFn;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes each aggregated performance log line to the log.
 */
public class LogOutputFn extends DoFn<String, Void> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(LogOutputFn.class);

	@ProcessElement
	public void processElement(ProcessContext c) {
		LOGGER.info(c.element());
	}
}
