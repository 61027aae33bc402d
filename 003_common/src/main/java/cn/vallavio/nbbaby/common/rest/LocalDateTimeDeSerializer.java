/*
 * Fastjson ObjectDeserializer for LocalDateTime that acts only when the requested type name is
 * exactly java.time.LocalDateTime. It reads the next value through parser.parse(), turns it into
 * text, and hands that text, parsed as a long, to LocalDateTimeUtil.localDateTimeParse.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.util.Objects;

public class LocalDateTimeDeSerializer implements ObjectDeserializer {
    @Override
    public LocalDateTime deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        if ("java.time.LocalDateTime".equals(type.getTypeName())) {
            // Unlike the Jackson deserializer, a value of 0 gets no special case here and reaches
            // localDateTimeParse as 0L.
            String value = Objects.toString(parser.parse(), null);
            // JSON null or empty text gives null. Non-numeric text throws NumberFormatException.
            if (value != null && value.length() > 0) {
                return LocalDateTimeUtil.localDateTimeParse(Long.valueOf(value));
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
