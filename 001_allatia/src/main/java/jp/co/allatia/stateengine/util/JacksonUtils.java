/*
 * Shares one configured ObjectMapper for all JSON the engine reads and writes. Both methods turn
 * Jackson's failures into StateEngineException.
 */
package jp.co.allatia.stateengine.util;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.cfg.ConstructorDetector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import jp.co.allatia.stateengine.exceptions.StateEngineException;

/**
 * The one ObjectMapper of the engine: events, logs and the DSL. Classes bind through their
 * fields and their constructors' parameter names.
 */
public class JacksonUtils {

    /**
     * Field access of any visibility means classes need no setters. ParameterNamesModule with
     * properties-based construction lets classes without a no-argument constructor be built from
     * their constructor parameter names. JavaTimeModule with timestamps off writes LocalDateTime
     * as ISO text. Unknown JSON fields are ignored instead of failing.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .registerModule(new ParameterNamesModule())
            .registerModule(new JavaTimeModule())
            .setConstructorDetector(ConstructorDetector.USE_PROPERTIES_BASED)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    public static String writeValueAsString(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new StateEngineException("JSONに変換できません。" + e.getMessage());
        }
    }

    /**
     * Reads JSON as raw, parameterized by parameters, e.g. (json, List.class, Event.class).
     */
    public static Object readStringAsObject(String json, Class<?> raw, Class<?>... parameters) {
        try {
            // For example, (json, List.class, Event.class) gives List<Event>, and (json,
            // Map.class, String.class, Object.class) gives Map<String, Object>.
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructParametricType(raw, parameters));
        } catch (JsonProcessingException e) {
            throw new StateEngineException("JSONを読み込めません。" + e.getMessage());
        }
    }
}
