/*
 * Implements LogService under schema "dataflow", turning a performance measurement into a record
 * with a key (app, series, proc) and an elapsed time. Its static helpers time a pipeline step from
 * a nanoTime start, take the name and creation time from the first event in the JSON string, and
 * pass them to LogUtils.log_noIo.
 */
package jp.co.allatia.gcp.dataflow.log;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import jp.co.allatia.stateengine.model.datom.Event;
import jp.co.allatia.stateengine.performance.LogService;
import jp.co.allatia.stateengine.util.JacksonUtils;
import jp.co.allatia.stateengine.util.LocalDateUtils;
import jp.co.allatia.stateengine.util.LogUtils;

import org.apache.commons.lang.StringUtils;

public class DataflowLog implements LogService {

	@Override
	public Map<String, Object> log(String test_name, String log_class, String event_name, String worker, String create_time, String log_type, String io_name, String io, long io_count, long time, long s_time, long e_time) {
		Map<String, Object> map = Maps.newLinkedHashMap();
		Map<String, Object> subMap = Maps.newLinkedHashMap();
		subMap.put("app", event_name);
		subMap.put("series", create_time);
		// proc holds just the log type when there is no I/O name, and the log type then the I/O
		// name otherwise.
		if (StringUtils.isEmpty(io_name)) {
			subMap.put("proc", Lists.newArrayList(log_type));
		} else {
			subMap.put("proc", Lists.newArrayList(log_type, io_name));
		}
		map.put("key", subMap);
		map.put("time", time);
		return map;
	}

	public static Map<String, Object> log4Dataflow4Start(long start, String step, String eventStr) {
		long end = System.nanoTime();
		// eventStr must be a JSON list holding at least one Event; get(0) throws on an empty list,
		// and later events are ignored.
		List<Event> ret = (List<Event>)JacksonUtils.readStringAsObject(eventStr, List.class, Event.class);
    	String event_name = ret.get(0).getFullEventName();
    	// A missing creation time becomes an empty string rather than a null series.
    	String create_time = ret.get(0).getCreateTime() == null ? "" : LocalDateUtils.getLocalDateTimeAsString(ret.get(0).getCreateTime(), "yyyy/MM/dd HH:mm:ss");
    	// Elapsed nanoseconds: start 1000 and end 4000 give time 3000.
    	long time = end - start;
		return LogUtils.log_noIo(event_name, create_time, step, time, true);
	}

	/**
	 * Same computation as log4Dataflow4Start; only the caller's choice of name and step label
	 * differs.
	 */
	public static Map<String, Object> log4Dataflow4End(long start, String step, String eventStr) {
		long end = System.nanoTime();
		List<Event> ret = (List<Event>)JacksonUtils.readStringAsObject(eventStr, List.class, Event.class);
    	String event_name = ret.get(0).getFullEventName();
    	String create_time = ret.get(0).getCreateTime() == null ? "" : LocalDateUtils.getLocalDateTimeAsString(ret.get(0).getCreateTime(), "yyyy/MM/dd HH:mm:ss");
    	long time = end - start;
		return LogUtils.log_noIo(event_name, create_time, step, time, true);
	}

	@Override
	public String getSchema() {
		return "dataflow";
	}

}
