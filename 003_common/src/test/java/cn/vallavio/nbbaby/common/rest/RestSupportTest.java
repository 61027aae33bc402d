/*
 * Three independent checks on rest-support code. Checker.lessEqualThanTip accepts values up to and
 * including the limit. The fastjson date deserializers turn JSON null into null. FeignErrorDecoder
 * keeps the status and raw body of an error response that is not JSON.
 */
package cn.vallavio.nbbaby.common.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.vallavio.nbbaby.common.exception.FeignException;
import cn.vallavio.nbbaby.common.handler.FeignErrorDecoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;

import feign.Request;
import feign.Response;
import feign.Util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;

import lombok.Data;

import org.junit.jupiter.api.Test;

class RestSupportTest {

    @Test
    void lessEqualThanTipAcceptsValuesUpToTheLimit() {
        // A null result means no tip. With a limit of 10, 5 and 10 pass and 11 gives the tip, for
        // both the long and the int arguments.
        assertNull(Checker.build().lessEqualThanTip("too big", 5L, 10L).result());
        assertEquals("too big", Checker.build().lessEqualThanTip("too big", 11L, 10L).result());
        assertNull(Checker.build().lessEqualThanTip("too big", 10, 10).result());
        assertEquals("too big", Checker.build().lessEqualThanTip("too big", 11, 10).result());
    }

    @Test
    void nullDatesDeserializeToNull() {
        // A private ParserConfig keeps these deserializers out of fastjson's global configuration.
        ParserConfig config = new ParserConfig();
        config.putDeserializer(LocalDate.class, new LocalDateDeSerializer());
        config.putDeserializer(LocalDateTime.class, new LocalDateTimeDeSerializer());
        Dates dates = JSON.parseObject("{\"day\":null,\"time\":null}", Dates.class, config);
        assertNull(dates.getDay());
        assertNull(dates.getTime());
    }

    @Test
    void nonJsonErrorBodyKeepsStatusAndBody() {
        // A request with a null body is enough here, since the decoder only needs it to build the
        // response.
        Request request = Request.create(Request.HttpMethod.GET, "http://image-api/x", Collections.emptyMap(), null, Util.UTF_8, null);
        // The HTML body stands for a gateway error page that cannot be parsed as JSON.
        Response response = Response.builder().status(502).reason("Bad Gateway").request(request)
                .headers(Collections.emptyMap()).body("<html>bad gateway</html>", Util.UTF_8).build();
        // The first argument is the Feign method key in its usual Interface#method() form.
        Exception e = new FeignErrorDecoder().decode("ImageApiIntf#get()", response);
        assertTrue(e instanceof FeignException, String.valueOf(e));
        assertEquals(502, ((FeignException) e).getCode());
        // The message is the body verbatim, not a parsed field.
        assertEquals("<html>bad gateway</html>", e.getMessage());
    }

    @Data
    public static class Dates {
        private LocalDate day;
        private LocalDateTime time;
    }
}
