/*
 * Carries what the engine needs to resume after one fetched row: the DSL version, the variant and
 * fact maps, the event names that have already arrived, the run's time and the read event's name.
 * It is encoded with Java serialization through SerializableCoder, so every map, set and value it
 * holds must itself be serializable, or encoding fails.
 */
package jp.co.allatia.gcp.dataflow;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import org.apache.beam.sdk.coders.DefaultCoder;
import org.apache.beam.sdk.coders.SerializableCoder;

/**
 * A snapshot of the engine's context for one fetched row, from ReadTransform to ReadEventTransform.
 */
@DefaultCoder(SerializableCoder.class)
public class ReadData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String dslVersion;
	private final Map<String, Object> variant;
	private final Map<String, Object> fact;
	private final Set<String> andEventSet;
	private final LocalDateTime now;
	private final String readEventNameWithNameSpace;

	/**
	 * The given collections are kept as references, not copied, so a later change made through
	 * them also shows here.
	 */
	public ReadData(String dslVersion, Map<String, Object> variant, Map<String, Object> fact, Set<String> andEventSet, LocalDateTime now, String readEventNameWithNameSpace) {
		this.dslVersion = dslVersion;
		this.variant = variant;
		this.fact = fact;
		this.andEventSet = andEventSet;
		this.now = now;
		this.readEventNameWithNameSpace = readEventNameWithNameSpace;
	}

	public String getDslVersion() {
		return dslVersion;
	}

	public Map<String, Object> getVariant() {
		return variant;
	}

	public Map<String, Object> getFact() {
		return fact;
	}

	public Set<String> getAndEventSet() {
		return andEventSet;
	}

	public LocalDateTime getNow() {
		return now;
	}

	public String getReadEventNameWithNameSpace() {
		return readEventNameWithNameSpace;
	}
}
