/*
 * For each ReadData, rebuilds an engine call context from the element's facts, variants, AND-event
 * set and DSL version. It then runs the named read event through Allatia.execReadEvent.
 */
package jp.co.allatia.gcp.dataflow;

import jp.co.allatia.stateengine.context.StandardCallContext;
import jp.co.allatia.stateengine.starter.Allatia;

import org.apache.beam.sdk.transforms.DoFn;
import org.apache.beam.sdk.transforms.PTransform;
import org.apache.beam.sdk.transforms.ParDo;
import org.apache.beam.sdk.values.PCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadEventTransform extends PTransform<PCollection<ReadData>, PCollection<ReadData>> {

	private static final long serialVersionUID = -4747098921573656337L;

	private static final Logger LOGGER = LoggerFactory.getLogger(ReadEventTransform.class);

	@Override
	public PCollection<ReadData> expand(PCollection<ReadData> line) {
		// The ParDo's output is ignored and the input is returned unchanged, so the engine call
		// matters only for its side effects.
		line.apply("readEvent", ParDo.of(new execEngine()));
		return line;
	}

	/**
	 * Declares String output but never calls output, so the collection it produces is empty.
	 */
	static class execEngine extends DoFn<ReadData, String> {

		private static final long serialVersionUID = -1567324064219942550L;

		@ProcessElement
		public void processElement(ProcessContext c) throws Exception {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("read event処理を行います!" + c.element().getReadEventNameWithNameSpace());
			}
			
			// A new context per element keeps one read's facts and variants out of another's run.
			StandardCallContext context = new StandardCallContext();
			context.getStore().putAll(c.element().getFact());
			context.getVariantCache().putAll(c.element().getVariant());
			context.getAndEventSet().addAll(c.element().getAndEventSet());
			context.setDslVersion(c.element().getDslVersion());

			// Runs at the time stored in the element, not the current clock, so the read event
			// sees the same time as the run that made the ReadData.
			Allatia.execReadEvent(c.element().getReadEventNameWithNameSpace(), c.element().getNow(), context);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("read event処理を行いました!" + c.element().getReadEventNameWithNameSpace());
			}
		}
	}
}
