/*
 * Drops messages that are null or empty and passes every other message on unchanged.
 */
package jp.co.allatia.gcp.dataflow;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.commons.lang.StringUtils;

/**
 * Passes on only non-empty messages.
 */
public class FilterEmptyEventStringsFn extends DoFn<String, String> {

	private static final long serialVersionUID = 1L;

	@ProcessElement
	public void processElement(ProcessContext c) {
		// isNotEmpty does not trim, so a message of only spaces still passes.
		if (StringUtils.isNotEmpty(c.element())) {
			c.output(c.element());
		}
	}
}
