/*
 * Static helpers that send blocking GET and POST requests through one shared WebClient and turn
 * the response body into a caller-chosen type, by default a fastjson JSONObject. Spring creates
 * the component and calls the injection method, which stores the client in a static field. The
 * static methods only work after that has happened. Each request method builds the target URL,
 * adds headers and cookies to the request spec, blocks for the body and returns null instead of
 * throwing when the call fails. The many small overloads fill in nulls and delegate to the full
 * GET or POST method.
 */
package cn.vallavio.nbbaby.common.utils.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriUtils;

@Component
public class WebClientAAAUtil {
    private static final Logger log = LoggerFactory.getLogger(WebClientAAAUtil.class);

    @Value("${sys.proxy.ip:192.168.11.254}")
    private String proxyIp;

    @Value("${sys.proxy.port:8080}")
    private int proxyPort;

    @Value("${sys.proxy.user:}")
    private String proxyUser;

    @Value("${sys.proxy.password:}")
    private String proxyPassword;

    @Value ("${sys.proxy.enable:false}")
    private boolean proxyEnable;

    @Value("${spring.profiles.active:}")
    private String active;
    /**
     * Shared by every static method and set only by the injection method below. Calling any
     * request method before the Spring context has injected it gives a NullPointerException.
     */
    private static WebClient webClient;
    private static WebClientAAAUtil instance;

    /**
     * 注入共享的静态 WebClient
     */
    @Autowired
    public void WebClientAAAUtil(@Qualifier("WC_GT") WebClient webClient) {
        // Writes a static field from an instance method, so the last bean Spring initialises
        // decides which client every caller uses.
        WebClientAAAUtil.webClient = webClient;
    }

    /**
     * Unlike the String-based GET, null header and cookie values are not skipped here. Building
     * the URL and the URI happens outside the try, so errors there reach the caller instead of
     * becoming null.
     */
    public static <T> T doGet(RequestBuilder<T> builder){
        String url = buildUrlWithParams(builder);
        // URI.create does no encoding, so the URL and parameter keys must already be valid URI
        // text or IllegalArgumentException is thrown.
        WebClient.RequestHeadersSpec<?> uri  = webClient.get().uri(URI.create(url));
        if(builder.getHeaders() != null) {
            for (Map.Entry<String, String> entry : builder.getHeaders().entrySet()) {
                uri= uri.header(entry.getKey(), entry.getValue());
            }
        }
        if (builder.getCookies() != null) {
            for (Map.Entry<String, String> entry : builder.getCookies().entrySet()) {
                uri = uri.cookie(entry.getKey(), entry.getValue());
            }
        }

        try{
            // retrieve() turns a 4xx or 5xx status into an error that the catch below turns into
            // null. An empty body also makes block() return null, so callers cannot tell the two
            // apart.
            T block = uri.retrieve().bodyToMono(builder.getClazz()).block();
            log.info("AAADoGetBuilder:request = {}, result = {}", JSON.toJSONString(builder), JSON.toJSON(block));
            return block;
        }catch (Exception e){
            e.printStackTrace();
            log.warn("AAADoGetBuilderErr:request = {}, exception = ", JSON.toJSONString(builder), e);
            return null;
        }
    }

    @NotNull
    private static String buildUrlWithParams(RequestBuilder builder) {
        // With no parameters the URL is returned unchanged, with no trailing '?'.
        if (builder.getParams() == null || builder.getParams().isEmpty()) {
            return builder.getUrl();
        }

        StringBuilder urlParam = new StringBuilder(builder.getUrl()).append("?");

        if (builder.getParams() != null) {
            Map<String, Object> params = builder.getParams();
            for (Map.Entry<String, Object> entry : params.entrySet()) {

                // The builder already ends in '?', so only pairs after the first get '&'. For
                // example, params {a=1, b="x y"} give "url?a=1&b=x%20y".
                if (urlParam.charAt(urlParam.length() - 1) != '?') {
                    urlParam.append("&");
                }

                urlParam.append(entry.getKey());
                urlParam.append("=");
                // Only the value is percent-encoded, as UTF-8. A null value becomes the text
                // "null" through String.valueOf, so {a=null} sends "a=null".
                urlParam.append(UriUtils.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
        }
        return urlParam.toString();
    }

    /**
     * uri(String) treats the URL as a URI template, so '{' and '}' in it are read as variables to
     * expand. Headers and cookies are added as given, without null filtering.
     */
    public static <T> T doPostWithBody(RequestBuilder<T> builder){

        WebClient.RequestBodySpec uri = webClient.post().uri(builder.getUrl());

        if (builder.getHeaders() != null) {
            Map<String, String> headers =  builder.getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.header(headerKey, headerValue);
            }
        }

        if (builder.getCookies() != null) {
            Map<String, String> cookies = builder.getCookies();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.cookie(headerKey, headerValue);
            }
        }

        try {
            // The params map is the request body, written by the client's configured encoders. The
            // content type comes only from the supplied headers or from those encoders. Any
            // failure, including body encoding and error statuses, returns null.
            T block = uri.syncBody(builder.getParams()).retrieve().bodyToMono(builder.getClazz()).block();
            log.info("AAADoPostWithBodyBuilder:request = {}, result = {} ", JSON.toJSONString(builder), JSON.toJSONString(block));
            return  block;

        } catch (Exception e) {
            log.warn("AAADoPostWithBodyBuilderErr:request = {}, exception = {}", JSON.toJSONString(builder), e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * GET请求
     * @param url
     * @param headers
     * @param cookies
     * @param params
     * @return
     */
    public static JSONObject doGet(String url, Map<String, String> headers, Map<String, String> cookies, Map<String, Object> params) {
        // Fixes the response type to JSONObject.
        return doGet(url, headers, cookies, params, JSONObject.class);
    }



    /**
     * GET请求
     */
    public static <T> T doGet(String url, Map<String, String> headers, Map<String, String> cookies, Map<String, Object> params, Class<T> clazz) {
        StringBuilder urlParam = new StringBuilder(url).append("?");

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values drop the whole pair, so {a=null, b=2} gives "url?b=2".
                if (entry.getValue() == null) {
                    continue;
                }
                if (urlParam.charAt(urlParam.length() - 1) != '?') {
                    urlParam.append("&");
                }
                urlParam.append(entry.getKey());
                urlParam.append("=");
                urlParam.append(UriUtils.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
        }

        // This runs before the try, so a malformed URL throws IllegalArgumentException to the
        // caller instead of returning null.
        WebClient.RequestHeadersSpec<?> uri  = webClient.get().uri(URI.create(urlParam.toString()));
        if(headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // Null header and cookie values are skipped here as well, so the key is not sent
                // at all.
                if (entry.getValue() == null) {
                    continue;
                }
                uri= uri.header(entry.getKey(), entry.getValue());
            }
        }
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                uri = uri.cookie(entry.getKey(), entry.getValue());
            }
        }

        try{
            T block;
            // A null class falls back to JSONObject through an unchecked cast. If T is a different
            // type, the ClassCastException happens at the caller's assignment, not here.
            if (clazz != null) {
                block = uri.retrieve().bodyToMono(clazz).block();
            } else {
                block = (T)uri.retrieve().bodyToMono(JSONObject.class).block();
            }

            // Success is logged at debug level only. Failures go to warn. Both name the headers and
            // cookies but leave out their values, which may hold credentials.
            log.debug("AAADoGet:url = {}, headers = {}, cookies = {}, params = {}",
                    url,
                    JSON.toJSONString(headers == null ? null : headers.keySet()),
                    JSON.toJSONString(cookies == null ? null : cookies.keySet()),
                    JSON.toJSONString(params));
            return block;
        }catch (Exception e){
            e.printStackTrace();
            log.warn("AAADoGetErr:url = {}, headers = {}, cookies = {}, params = {}, exception",
                    url,
                    JSON.toJSONString(headers == null ? null : headers.keySet()),
                    JSON.toJSONString(cookies == null ? null : cookies.keySet()),
                    JSON.toJSONString(params),
                    e);
            // Null covers both a failed request and an empty body.
            return null;
        }
    }

    /**
     * GET请求，带请求头
     * @param url
     * @param params
     * @param headers
     * @param clazz
     * @return
     */
    public static <T> T doGetHeaders(String url, Map<String, Object> params, Map<String, String> headers, Class<T> clazz) {
        // The parameter order differs from the core method (params before headers), so the
        // arguments are reordered when delegating. No cookies are sent.
        return doGet(url, headers, null, params, clazz);
    }

    /**
     * GET请求
     * @param url
     * @param params
     * @param clazz
     * @return
     */
    public static <T> T doGet(String url, Map<String, Object> params, Class<T> clazz) {
        // Sends a GET with no headers or cookies and parses the body into the given class.
        return doGet(url, null, null, params, clazz);
    }


    /**
     * GET请求
     * @param url
     * @param params
     * @return
     */
    public static JSONObject doGet(String url, Map<String, Object> params) {
        // Simplest GET: no headers or cookies, JSONObject result.
        return doGet(url, null, null, params);
    }

    /**
     * GET请求
     * @param url
     * @param headers
     * @param params
     * @return
     */
    public static JSONObject doGetHeaders(String url, Map<String, Object> params, Map<String, String> headers) {
        // Again takes params before headers and passes them to the JSONObject overload in the core
        // order.
        return doGet(url, headers, null, params);
    }




    /**
     * POST请求
     * @param url
     * @param params
     * @param headers
     * @param cookies
     * @return
     */
    public static JSONObject doPostWithBody(String url, Map<String, Object> params, Map<String, String> headers, Map<String, String> cookies){

        // As in the builder variant, the URL is expanded as a URI template and header and cookie
        // entries are passed on without null checks.
        WebClient.RequestBodySpec uri = webClient.post().uri(url);

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.header(headerKey, headerValue);
            }
        }
        if (cookies != null) {
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.cookie(headerKey, headerValue);
            }
        }

        try {
            // The parsed JSONObject is returned. Success is logged only at debug level, with
            // header and cookie names but not their values.
            JSONObject block = uri.syncBody(params).retrieve().bodyToMono(JSONObject.class).block();
            log.debug("AAADoPostWithBody:url = {}, headers = {}, cookies = {}, params = {}",
                    url,
                    JSON.toJSONString(headers == null ? null : headers.keySet()),
                    JSON.toJSONString(cookies == null ? null : cookies.keySet()),
                    JSON.toJSONString(params));
            return block;

        } catch (Exception e) {
            // On any failure the method logs the URL, the header and cookie names and the params
            // at warn level, then returns null.
            log.warn("AAADoPostWithBodyErr:url = {}, headers = {}, cookies = {}, params = {}, exception = {}",
                    url,
                    JSON.toJSONString(headers == null ? null : headers.keySet()),
                    JSON.toJSONString(cookies == null ? null : cookies.keySet()),
                    JSON.toJSONString(params),
                    e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST请求
     * @param url
     * @param params
     * @return
     */
    public static JSONObject doPostWithBody(String url, Map<String, Object> params){
        // POST with no headers or cookies.
        return doPostWithBody(url, params, null, null);
    }

    /**
     * POST请求
     * @param url
     * @param params
     * @param headers
     * @return
     */
    public static JSONObject doPostWithBodyWithHeaders(String url, Map<String, Object> params, Map<String, String> headers){
        // POST with headers but no cookies.
        return doPostWithBody(url, params, headers, null);
    }



}
