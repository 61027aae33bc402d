/*
 * Jackson deserializer that reads the current token's text and returns null when that text is
 * exactly "0". Otherwise it parses the text as a long and passes it to
 * LocalDateTimeUtil.localDateParse to produce the LocalDate.
 */
package cn.vallavio.nbbaby.common.rest;

import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Objects;

public class JacksonLocalDateDeSerializer extends JsonDeserializer<LocalDate> {
    @Override
    public LocalDate deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        String ms = p.getText();
        if (Objects.equals(ms, "0")) {
            return null;
        }
        // Non-numeric or missing text makes Long.valueOf throw NumberFormatException, which
        // propagates out of deserialize.
        return LocalDateTimeUtil.localDateParse(Long.valueOf(ms));
    }
}
