/*
 * Pipeline options adding a Pub/Sub source topic and an event string held as a ValueProvider, so a
 * template can supply it at run time.
 */
package jp.co.allatia.gcp.dataflow;

import org.apache.beam.runners.dataflow.options.DataflowPipelineOptions;
import org.apache.beam.sdk.options.ValueProvider;

/**
 * Dataflow Options
 *
 */
public interface EventOptions extends DataflowPipelineOptions {

    String getFromTopic();

    void setFromTopic(String topic);

    ValueProvider<String> getEventJacksonStr();

    void setEventJacksonStr(ValueProvider<String> eventJacksonStr);

}
