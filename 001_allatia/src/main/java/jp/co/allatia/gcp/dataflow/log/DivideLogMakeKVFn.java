/*
 * Parses each element as a JSON array of entry objects and emits one KV per entry. The key is the
 * entry's key field, written back to JSON, and the value is the entry's time field.
 */
package jp.co.allatia.gcp.dataflow.log;

import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.util.JacksonUtils;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.beam.sdk.values.KV;

/**
 * Splits each JSON list of performance log entries into KVs of the entry's key (as JSON) and its
 * time.
 */
public class DivideLogMakeKVFn extends DoFn<String, KV<String, Long>> {

	private static final long serialVersionUID = 1L;

	@ProcessElement
	@SuppressWarnings("unchecked")
	public void processElement(ProcessContext c) {
		List<Map<String, Object>> entries = (List<Map<String, Object>>) JacksonUtils.readStringAsObject(c.element(), List.class, Map.class);
		for (Map<String, Object> entry : entries) {
			// Writing the key back as a string lets maps with the same fields in the same order
			// group together. The time must be a JSON number: 12 and 12.7 both give 12L, and a
			// missing time throws NullPointerException.
			c.output(KV.of(JacksonUtils.writeValueAsString(entry.get("key")), ((Number) entry.get("time")).longValue()));
		}
	}
}
