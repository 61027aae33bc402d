/*
 * Each request is recorded by one handler, which stores the raw query, Content-Type and body in
 * static fields. It answers "[]" on paths starting with /arr and "{}" otherwise, and status 500 on
 * paths starting with /fail. The server starts once for the class, and every test reads back those
 * shared fields after its call. The tests therefore need each call to finish before the fields are
 * read, and they cannot run at the same time. Parameter tests compare what received() decodes from
 * the raw query with a fresh params() map.
 */
package cn.vallavio.nbbaby.common.utils.web;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.reactive.function.client.WebClient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The web helpers against a local server that records the last request.
 */
class WebUtilTest {

    private static HttpServer server;
    private static String base;
    /**
     * Volatile because the handler writes these on the server's thread and the test thread reads
     * them.
     */
    private static volatile String lastQuery;
    private static volatile String lastContentType;
    private static volatile String lastBody;

    @BeforeAll
    static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buf = new byte[4096];
            // read gives -1 at the end of the body, which ends the loop; partial reads are
            // appended as they come.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            lastBody = new String(body.toByteArray(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // The /arr answer is an array, for the helper that reads an array response.
            byte[] out = (path.startsWith("/arr") ? "[]" : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the real byte count, so the client reads exactly that much.
            exchange.sendResponseHeaders(path.startsWith("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static Map<String, Object> params() {
        Map<String, Object> params = new LinkedHashMap<>();
        // Each value holds characters that break a query if left unencoded or encoded twice.
        // Unencoded, "a&b=c d{x}" would split into q=a and a parameter b. An unencoded "+" decodes
        // back as a space. A "%26" encoded twice comes back as "%2526" instead of "%26".
        params.put("q", "a&b=c d{x}");
        params.put("name", "好 ü+%26");
        return params;
    }

    private static Map<String, Object> received() throws Exception {
        Map<String, Object> map = new HashMap<>();
        // The raw query is split on '&' and each side of the first '=' is decoded once. For
        // example "q=a%26b%3Dc%20d%7Bx%7D" yields key q with value "a&b=c d{x}". A pair with no
        // '=' maps to "".
        for (String pair : lastQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    @Test
    @SuppressWarnings("unchecked")
    void aaaGetSendsParamValuesUnchanged() throws Exception {
        // The method named like the class is given a WebClient on a new instance before the static
        // calls are made.
        new WebClientAAAUtil().WebClientAAAUtil(WebClient.create());
        RequestBuilder<JSONObject> builder = RequestBuilder.build().url(base + "/a").clazz(JSONObject.class).params(params());
        WebClientAAAUtil.doGet(builder);
        // HashMap and LinkedHashMap compare by entries, so order of parameters does not matter.
        assertEquals(params(), received());

        // The URL-and-map form of doGet must encode the same way as the builder form.
        WebClientAAAUtil.doGet(base + "/a", params());
        assertEquals(params(), received());
    }

    @Test
    void aaaFailedRequestLogsNoHeaderOrCookieValues() {
        new WebClientAAAUtil().WebClientAAAUtil(WebClient.create());
        // The capturing appender is attached to this class's logback logger only and removed in
        // finally, so later tests log as before.
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        Logger logger = (Logger) LoggerFactory.getLogger(WebClientAAAUtil.class);
        logger.addAppender(appender);
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer secret-token");
            Map<String, String> cookies = new HashMap<>();
            cookies.put("SESSION", "secret-session");
            Map<String, Object> params = new HashMap<>();
            params.put("id", 1);
            // The server answers 500 on /fail, and both helpers give null for it.
            assertNull(WebClientAAAUtil.doGet(base + "/fail", headers, cookies, params));
            assertNull(WebClientAAAUtil.doPostWithBody(base + "/fail", params, headers, cookies));
        } finally {
            logger.detachAppender(appender);
        }
        // Exactly one log event per failed call. Each event must name the Authorization header,
        // yet the token and the cookie value both contain "secret" and must not appear.
        assertEquals(2, appender.list.size());
        for (ILoggingEvent event : appender.list) {
            assertTrue(event.getFormattedMessage().contains("Authorization"), event.getFormattedMessage());
            assertFalse(event.getFormattedMessage().contains("secret"), event.getFormattedMessage());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void rUtilGetSendsParamValuesAfterTheUrlsQuery() throws Exception {
        WebClientRUtil util = new WebClientRUtil();
        // The private active field is set by reflection because init reads it and no Spring
        // context fills it here.
        ReflectionTestUtils.setField(util, "active", "prod");
        util.init();
        // The URL already carries k=1, so the expected map is params() plus that pair.
        RequestBuilder<JSONObject> builder = RequestBuilder.build().url(base + "/r?k=1").clazz(JSONObject.class).params(params());
        // block waits for the response, so the recorded query belongs to this call.
        WebClientRUtil.doGet(builder).block();
        Map<String, Object> expected = params();
        expected.put("k", "1");
        assertEquals(expected, received());
    }

    @Test
    void webClientUtilQueryValuesAreEncodedOnce() throws Exception {
        WebClientUtil util = new WebClientUtil();
        ReflectionTestUtils.setField(util, "active", "prod");
        util.init();
        WebClientUtil.doGet(base + "/u", params());
        assertEquals(params(), received());

        // The /arr path returns an array, which doGetToArray needs.
        WebClientUtil.doGetToArray(base + "/arr", params());
        assertEquals(params(), received());

        // The null arguments leave only the parameters to be encoded.
        WebClientUtil.doPatch(base + "/u", null, null, params(), JSONObject.class);
        assertEquals(params(), received());
    }

    @Test
    void buildTaskEmitsTheDefaultWhenTheTaskGivesNull() {
        // A task that gives null must still emit the default rather than complete empty.
        assertEquals("default", RUtil.buildTask(() -> null, "default").block());
    }

    @Test
    void httpPostFileSendsAFormWithTheFilesContentType() throws Exception {
        Map<String, Object> paramMap = new HashMap<>();
        // httpPostFile takes the file's type, bytes and name from these three keys.
        paramMap.put("contentType", "image/png");
        paramMap.put("fileBytes", "png-bytes".getBytes(StandardCharsets.UTF_8));
        paramMap.put("filename", "a.png");
        // try-with-resources closes the OkHttp response and frees its connection.
        try (Response response = OkHttpUtils.httpPostFile(base + "/f", new HashMap<>(), paramMap, new OkHttpClient())) {
            assertEquals(200, response.code());
        }
        // startsWith because the header also carries the boundary.
        assertTrue(lastContentType.startsWith("multipart/form-data"), lastContentType);
        assertTrue(lastBody.contains("filename=\"a.png\""), lastBody);
        // The file part must carry the type taken from paramMap.
        assertTrue(lastBody.contains("Content-Type: image/png"), lastBody);
        assertTrue(lastBody.contains("png-bytes"), lastBody);
    }
}
