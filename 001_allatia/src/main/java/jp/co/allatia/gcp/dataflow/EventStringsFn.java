/*
 * Turns each trigger element into the event option's value, which is read when the element is
 * processed, not when the pipeline is built.
 */
package jp.co.allatia.gcp.dataflow;

import org.apache.beam.sdk.options.ValueProvider;
import org.apache.beam.sdk.transforms.DoFn;

/**
 * Outputs the event option's value for its trigger element.
 */
public class EventStringsFn extends DoFn<String, String> {

	private static final long serialVersionUID = 1L;

	private final ValueProvider<String> eventJacksonStr;

	public EventStringsFn(ValueProvider<String> eventJacksonStr) {
		this.eventJacksonStr = eventJacksonStr;
	}

	@ProcessElement
	public void processElement(ProcessContext c) {
		// The element itself is ignored, so one input always gives exactly one output, even when
		// the value is empty.
		c.output(eventJacksonStr.get());
	}
}
