/*
 * Jackson deserializer for LocalDateTime that reads the token text, maps the exact text "0" to
 * null, and converts any other text to a long for LocalDateTimeUtil.localDateTimeParse.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Objects;

public class JacksonLocalDateTimeDeSerializer extends JsonDeserializer<LocalDateTime> {
    @Override
    public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String ms = p.getText();
        if (Objects.equals(ms, "0")) {
            return null;
        }
        // Only the literal "0" is caught above, so text such as "00" still parses to 0L and
        // reaches localDateTimeParse.
        return LocalDateTimeUtil.localDateTimeParse(Long.valueOf(ms));
    }
}
