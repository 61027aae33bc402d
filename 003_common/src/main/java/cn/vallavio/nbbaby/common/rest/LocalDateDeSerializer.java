/*
 * Fastjson ObjectDeserializer that builds a LocalDate from a parsed JSON value. It acts only when
 * the requested type name is exactly java.time.LocalDate. It then stringifies whatever the parser
 * returns and passes that text as a long to LocalDateTimeUtil.localDateParse.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.time.LocalDate;
import java.util.Objects;

public class LocalDateDeSerializer implements ObjectDeserializer {
    @Override
    public LocalDate deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // For any other requested type, parser.parse() is never called, so no input is consumed
        // before the final return null.
        if ("java.time.LocalDate".equals(type.getTypeName())) {
            String value = Objects.toString(parser.parse(), null);
            // JSON null or empty text gives null. Otherwise the text must parse as a long.
            if (value != null && value.length() > 0) {
                return LocalDateTimeUtil.localDateParse(Long.valueOf(value));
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
