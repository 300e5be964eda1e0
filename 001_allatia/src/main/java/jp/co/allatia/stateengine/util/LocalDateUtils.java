/*
 * Formats a date-time with the given pattern, building a new formatter on each call.
 */
package jp.co.allatia.stateengine.util;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class LocalDateUtils {

    public static String getLocalDateTimeAsString(LocalDateTime dateTime, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(dateTime);
    }
}
