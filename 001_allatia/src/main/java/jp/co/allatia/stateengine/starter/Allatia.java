/*
 * Runs the thread's DSL over a batch of events. Each event is stored, moves the states that have a
 * transition on it, fires the rules whose events have all arrived, and opens the reads it triggers
 * as Fetch objects in the read store. execReadEvent later feeds each fetched row back in as a read
 * event, running only the rules. The same StandardCallContext must be passed to both calls for
 * rules to see earlier events.
 */
package jp.co.allatia.stateengine.starter;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import jp.co.allatia.stateengine.context.StandardCallContext;
import jp.co.allatia.stateengine.context.ThreadLocalDslModel;
import jp.co.allatia.stateengine.engine.StandardStateEngine;
import jp.co.allatia.stateengine.engine.StateEngineConfig;
import jp.co.allatia.stateengine.model.Definition;
import jp.co.allatia.stateengine.model.Inference;
import jp.co.allatia.stateengine.model.datom.Event;
import jp.co.allatia.stateengine.performance.PerformanceLog;
import jp.co.allatia.stateengine.plugin.Fetch;
import jp.co.allatia.stateengine.util.JacksonUtils;
import jp.co.allatia.stateengine.util.LocalDateUtils;
import jp.co.allatia.stateengine.util.LogUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The engine's entry points: runs a JSON list of events, or one read event, against the thread's
 * DSL.
 */
public class Allatia {

    private static final Logger LOGGER = LoggerFactory.getLogger(Allatia.class);

    public static AllatiaResult exec(String eventsJson, LocalDateTime now) {
        // Uses a fresh context, so nothing carries over from earlier calls.
        return exec(eventsJson, now, new StandardCallContext());
    }

    /**
     * For each event in order: stores it, fires the states that move on it and the rules whose
     * events have all arrived, and opens the reads it starts.
     */
    @SuppressWarnings("unchecked")
    public static AllatiaResult exec(String eventsJson, LocalDateTime now, StandardCallContext context) {
        Definition dsl = ThreadLocalDslModel.getThreadInstance().getDsl();
        context.setNow(now);
        context.setDslVersion(dsl.getVersion());
        // Each element is read as an Event whose property becomes a map.
        List<Event> events = (List<Event>) JacksonUtils.readStringAsObject(eventsJson, List.class, Event.class);
        Set<String> namespaces = Sets.newHashSet();
        for (Event event : events) {
            namespaces.add(event.getNamespace());
        }
        // All namespaces of the batch are stored under a fixed key before any event runs, so
        // expressions see the full set even at the first event.
        context.getStore().put("#NAMESPACE_KEY#", namespaces);

        AllatiaResult result = new AllatiaResult();
        for (Event event : events) {
            long start = System.nanoTime();
            String eventName = event.getFullEventName();
            // A later event with the same full name replaces the earlier one in the store.
            context.getStore().put(eventName, event);
            context.getAndEventSet().add(eventName);
            // Only the first transition carrying this event in each state config triggers a fire.
            // The engine itself then chooses the transition that matches its current state.
            for (StateEngineConfig config : dsl.getStates()) {
                for (StateEngineConfig.Transition transition : config.getTransitions()) {
                    if (transition.getEvent().equals(eventName)) {
                        // The engine must exist before the cast and fire that follow; this loads
                        // it along with its parents.
                        context.readAllRelationState(config.getName());
                        ((StandardStateEngine) context.getOperatorStore().get(config.getName())).fire(eventName);
                        break;
                    }
                }
            }
            // Rules run after the state moves, so they see the new states.
            fireRules(dsl, context);
            for (Definition.Read read : dsl.getReads()) {
                if (read.getEvents().contains(eventName)) {
                    List<Object> params = Lists.newArrayList();
                    for (Inference param : read.getParams()) {
                        // Params are evaluated now, against the context that already holds this
                        // event and any rule results.
                        params.add(param.execute(context));
                    }
                    // A second trigger of the same read replaces its Fetch, and the earlier one is
                    // dropped without being fetched.
                    context.getReadStore().put(read.getName(), new Fetch(read.getUrl(), read.getSql(), params));
                }
            }
            if (PerformanceLog.isPerformanceLogEnabled) {
                // A missing createTime gives an empty string rather than a formatted time.
                String createTime = event.getCreateTime() == null ? ""
                        : LocalDateUtils.getLocalDateTimeAsString(event.getCreateTime(), "yyyy/MM/dd HH:mm:ss");
                // The time is the nanoseconds spent on this event. output is false, so the entry
                // is only returned, not logged here.
                result.getPerformanceLog().add(LogUtils.log_noIo(eventName, createTime, "exec", System.nanoTime() - start, false));
            }
        }
        return result;
    }

    /**
     * Runs the rules of a read event, whose row ReadTransform stored under its name.
     */
    public static void execReadEvent(String readEventNameWithNameSpace, LocalDateTime now, StandardCallContext context) {
        context.setNow(now);
        context.getAndEventSet().add(readEventNameWithNameSpace);
        fireRules(ThreadLocalDslModel.getThreadInstance().getDsl(), context);
    }

    @SuppressWarnings("unchecked")
    private static void fireRules(Definition dsl, StandardCallContext context) {
        for (Definition.Rule rule : dsl.getRules()) {
            // Example: a rule on {t.a, t.b} does not fire after t.a alone, fires after t.b, and
            // never fires again in that context.
            if (!context.getStore().contains(rule.getName()) && context.getAndEventSet().containsAll(rule.getEvents())) {
                Object value = rule.getInference().execute(context);
                context.getStore().put(rule.getName(), value);
                // Each result is logged as name = value; the tests count these lines.
                LOGGER.info(rule.getName() + " = " + value);
            }
        }
    }
}
