/*
 * Checks that UpcApi.getGravatarMono reads the image URL from a JSON answer and, when the service
 * answers 503, gives whatever getGravatarHystrixMono gives. A new local JDK HttpServer is started
 * before each test and stopped after it. It serves one good and one failing context, and the test
 * switches between them by changing the base URL it hands to the api object.
 */
package cn.vallavio.nbbaby.common.api.upc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.vallavio.nbbaby.common.utils.web.WebClientRUtil;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.web.reactive.function.client.WebClient;

class UpcApiTest {

    private HttpServer server;
    private final UpcApi upcApi = new UpcApi();

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This path and the failing one differ only in their first segment, which is part of the
        // base URL, so one request path reaches either context.
        server.createContext("/ok/api/gravatar", exchange -> {
            byte[] body = "{\"imageUrl\":\"https://img.example/a.png\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/down/api/gravatar", exchange -> {
            // A length of -1 sends the 503 with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        // The shared static client is set before UpcApi is used, so the test does not depend on a
        // Spring context creating it.
        WebClientRUtil.webClient = WebClient.builder().build();
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void gravatarMonoReadsTheImageOrFallsBack() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The method named like the class is called on the instance with the base URL of the
        // working context.
        upcApi.UpcApi("test", base + "/ok");
        JSONObject ok = upcApi.getGravatarMono(new UpcApi.GravatarReq().setPassportId(1L)).block();
        assertEquals("https://img.example/a.png", ok == null ? null : ok.getString("imageUrl"));

        upcApi.UpcApi("test", base + "/down");
        JSONObject fallback = upcApi.getGravatarMono(new UpcApi.GravatarReq().setPassportId(1L)).block();
        // The expected value is taken from the fallback method itself, so the test keeps passing
        // if that default changes; the null checks turn a missing result into a failed assertion
        // instead of a NullPointerException.
        assertEquals(upcApi.getGravatarHystrixMono(null).block().getString("imageUrl"),
                fallback == null ? null : fallback.getString("imageUrl"));
    }
}
