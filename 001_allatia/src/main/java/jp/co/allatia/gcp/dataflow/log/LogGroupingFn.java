/*
 * Sums the grouped times of one key. It writes a JSON line with the key parsed back into an
 * object, the entry count and the total time.
 */
package jp.co.allatia.gcp.dataflow.log;

import com.google.common.collect.Maps;

import java.util.Map;

import jp.co.allatia.stateengine.util.JacksonUtils;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.beam.sdk.values.KV;

/**
 * One JSON line per key of a window: the key, the count of its entries and their total time.
 */
public class LogGroupingFn extends DoFn<KV<String, Iterable<Long>>, String> {

	private static final long serialVersionUID = 1L;

	@ProcessElement
	public void processElement(ProcessContext c) {
		long count = 0;
		long total = 0;
		// For example, times 3, 5 and 4 give count 3 and time 12; an empty group gives 0 and 0.
		for (Long time : c.element().getValue()) {
			count++;
			total += time;
		}
		Map<String, Object> line = Maps.newLinkedHashMap();
		// Parsing turns the key into a nested JSON object rather than a quoted string. The linked
		// map keeps the field order key, count, time.
		line.put("key", JacksonUtils.readStringAsObject(c.element().getKey(), Map.class, String.class, Object.class));
		line.put("count", count);
		line.put("time", total);
		c.output(JacksonUtils.writeValueAsString(line));
	}
}
