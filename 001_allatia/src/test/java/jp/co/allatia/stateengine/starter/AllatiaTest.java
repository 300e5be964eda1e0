/*
 * Drives the engine end to end through Allatia.exec with a JSON array of events and a fixed clock.
 * It then reads back the facts, state engines and read fetchers that the run left in the
 * StandardCallContext. Every test builds a fresh context through exec, so no engine state carries
 * from one test to the next. The one exception is the static
 * PerformanceLog.isPerformanceLogEnabled switch, which the performance test resets in a finally
 * block. The expected values come from the rules of the test DSL, so editing that DSL changes
 * these assertions.
 */
package jp.co.allatia.stateengine.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;

import jp.co.allatia.stateengine.context.StandardCallContext;
import jp.co.allatia.stateengine.engine.StandardStateEngine;
import jp.co.allatia.stateengine.exceptions.StateEngineException;
import jp.co.allatia.stateengine.performance.PerformanceLog;
import jp.co.allatia.stateengine.plugin.Fetch;
import jp.co.allatia.stateengine.util.typeconverter.TypeConverter;

import org.junit.Test;

/**
 * Runs the engine on the test DSL (src/test/resources/test-dsl.json, named by allatia.dsl).
 */
public class AllatiaTest {

    /**
     * Fixed clock passed as the engine's current time, so results that depend on time repeat. It
     * equals the createTime that event() writes into every event.
     */
    private static final LocalDateTime NOW = LocalDateTime.of(2026, 12, 14, 10, 0);

    /**
     * Builds one event in namespace t. The property text is spliced in unquoted, so it must
     * already be valid JSON (an object literal here), and name is inserted without escaping.
     */
    private static String event(String name, String property) {
        return "{\"namespace\":\"t\",\"eventName\":\"" + name + "\",\"createTime\":\"2026-12-14T10:00:00\",\"property\":" + property + "}";
    }

    /**
     * Event t.a with a nested customer object and a lines list whose second element alone holds
     * sku; r.path and r.throughList read these.
     */
    private static final String A = event("a", "{\"item\":\"apple\",\"n\":1,\"customer\":{\"name\":\"Ann\"},\"lines\":[{\"qty\":1},{\"sku\":\"S2\"}]}");

    /**
     * Wraps the events in a JSON array and runs them against a new context, which is returned so a
     * test can inspect the store, operator store and read store.
     */
    private static StandardCallContext exec(String... events) {
        StandardCallContext context = new StandardCallContext();
        Allatia.exec("[" + String.join(",", events) + "]", NOW, context);
        return context;
    }

    @Test
    public void rulesEvaluateEachReference() {
        // Each r. rule exercises one kind of reference; the rules that resolve to nothing must
        // come back null rather than make the run throw.
        Map<String, Object> facts = exec(A).getStore().getFacts();
        assertEquals(5, facts.get("r.constant"));
        assertEquals("apple", ((Map<?, ?>) facts.get("r.event")).get("item"));
        assertEquals("Ann", facts.get("r.path"));
        assertEquals("S2", facts.get("r.throughList"));
        assertNull(facts.get("r.missing"));
        assertNull(facts.get("r.missingFirst"));
        assertNull(facts.get("r.missingInner"));
        assertEquals(1, facts.get("r.fact"));
        assertEquals(1, facts.get("cached"));
        assertEquals(5, facts.get("r.rule"));
        assertEquals("Ann", facts.get("r.member"));
        assertEquals("[x, 5]", facts.get("r.list").toString());
        assertEquals("{k=v}", facts.get("r.map").toString());
        assertEquals(5, facts.get("r.index"));
        assertEquals("v", facts.get("r.listObject"));
        // The template rule must yield a Double, since assertEquals on objects would not match an
        // equal Float or BigDecimal.
        assertEquals(0.1, facts.get("r.template"));
        // 42L, because an Integer 42 and a Long 42 are unequal as objects, so the typed rule must
        // produce a Long.
        assertEquals(42L, facts.get("r.typed"));
    }

    @Test
    public void ruleReferenceToUnfiredRuleFails() {
        // Only event c arrives, so its rule refers to a rule that never fired, and the engine must
        // throw StateEngineException rather than return null.
        assertThrows(StateEngineException.class, () -> exec(event("c", "{}")));
    }

    @Test
    public void statesMoveOnTheirEventsAndLoadTheirParent() {
        StandardCallContext context = exec(event("b", "{}"), A, event("b", "{}"));
        // The rules fire once, as soon as t.a joins the first t.b; the second t.b moves on.
        assertEquals("busy", context.getStore().get("r.current"));
        // r.previous holds the state left behind, so the move went from idle to busy.
        assertEquals("idle", context.getStore().get("r.previous"));
        // State engines live in the operator store under their namespaced names and are cast to
        // StandardStateEngine to read their current and previous state.
        StandardStateEngine child = (StandardStateEngine) context.getOperatorStore().get("t.child");
        assertEquals("done busy", child.getCurrentState() + " " + child.getPreState());
        assertEquals("off", ((StandardStateEngine) context.getOperatorStore().get("t.parent")).getCurrentState());
    }

    @Test
    public void ruleOnSeveralEventsFiresOnceAllHaveArrived() {
        // One t.a alone is not enough, so r.both must be absent from the store, not merely null.
        assertFalse(exec(A).getStore().contains("r.both"));
        String secondA = event("a", "{\"item\":\"pear\",\"n\":2}");
        // After t.a, t.b and a second t.a, r.both is 1 once every event it needs has arrived.
        assertEquals(1, exec(A, event("b", "{}"), secondA).getStore().get("r.both"));
    }

    @Test
    public void readsYieldRowsAndReadEventsRunTheirRules() {
        StandardCallContext context = exec(A);
        // Each fetch() returns the next row and then null when the rows run out, so the order of
        // these three calls matters.
        Fetch fetch = (Fetch) context.getReadStore().get("t.stock");
        assertEquals("{QTY=4}", fetch.fetch().toString());
        Map<String, Object> row = fetch.fetch();
        assertEquals("{QTY=10}", row.toString());
        assertNull(fetch.fetch());

        // The row is stored under the read's own name before execReadEvent runs, and the rules it
        // runs then yield r.stock = 10, that row's QTY.
        context.getStore().put("t.stock", row);
        Allatia.execReadEvent("t.stock", NOW, context);
        assertEquals(10, context.getStore().get("r.stock"));
    }

    @Test
    public void performanceLogOnlyWhenEnabled() {
        String events = "[" + A + "," + event("b", "{}") + "]";
        // With the switch off, exec without a context still returns a result, and its performance
        // log is empty.
        assertTrue(Allatia.exec(events, NOW).getPerformanceLog().isEmpty());
        // The flag is static and shared by every test in the JVM, so it is reset in finally even
        // when an assertion fails.
        PerformanceLog.isPerformanceLogEnabled = true;
        try {
            Map<String, Object> first = Allatia.exec(events, NOW).getPerformanceLog().get(0);
            assertEquals("{app=t.a, series=2026/12/14 10:00:00, proc=[exec]}", first.get("key").toString());
        } finally {
            PerformanceLog.isPerformanceLogEnabled = false;
        }
    }

    @Test
    public void typeConverterConvertsNumbersAndStringsAndRejectsTheRest() {
        // 3.7 becomes 3, so conversion to Integer truncates rather than rounds to 4.
        assertEquals(3, TypeConverter.convert(3.7d).to(Integer.class));
        assertEquals(new BigDecimal("2.5"), TypeConverter.convert("2.5").to(BigDecimal.class));
        assertEquals(Boolean.TRUE, TypeConverter.convert("true").to(Boolean.class));
        assertNull(TypeConverter.convert(null).to(Long.class));
        // A non-numeric string to Long and a number to Boolean are both rejected with
        // StateEngineException, while null passes through as null.
        assertThrows(StateEngineException.class, () -> TypeConverter.convert("abc").to(Long.class));
        assertThrows(StateEngineException.class, () -> TypeConverter.convert(1).to(Boolean.class));
    }
}
