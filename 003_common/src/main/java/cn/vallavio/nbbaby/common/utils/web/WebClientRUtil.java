/*
 * Spring component that builds one shared reactive WebClient at startup and offers static GET and
 * POST helpers over it. init() stores the client in a static field and routes it through an HTTP
 * proxy unless the proxy flag is off and the active profile is exactly prod. Both helpers need
 * init() to have run first. doGet appends params as an encoded query string, while doPostBody
 * sends them as the body. Both add headers and cookies, fail on 4xx/5xx statuses and decode the
 * body into the builder's class.
 */
package cn.vallavio.nbbaby.common.utils.web;

import com.alibaba.fastjson.JSON;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriUtils;

import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;
import reactor.netty.tcp.ProxyProvider;

@Component
public class WebClientRUtil {
    private static final Logger log = LoggerFactory.getLogger(WebClientRUtil.class);

    /**
     * Proxy host and port; they are read only in the proxy branch of init().
     */
    @Value("${sys.proxy.ip:192.168.11.254}")
    private String proxyIp;
    @Value("${sys.proxy.port:8080}")
    private int proxyPort;
    @Value("${sys.proxy.user:}")
    private String proxyUser;
    @Value("${sys.proxy.password:}")
    private String proxyPassword;

    @Value("${sys.proxy.enable:false}")
    private boolean proxyEnable;

    /**
     * Active profile string. Proxying is skipped only when it equals prod exactly, so the empty
     * default or a list like prod,dev keeps the proxy.
     */
    @Value("${spring.profiles.active:}")
    private String active;

    /**
     * Null until init() runs; doGet and doPostBody read it directly, so calling them earlier
     * throws NullPointerException.
     */
    public static WebClient webClient;

    private static WebClientRUtil instance;

    @PostConstruct
    public void init() {
        instance = this;
        /**
         * 本地开发调试，开代理
         */
        if (proxyEnable || !"prod".equals(active)) {
            // Only the proxy type, host and port are set, and every request from this client goes
            // through that HTTP proxy.
            HttpClient httpClient = HttpClient.create()
                    .tcpConfiguration(tcpClient -> tcpClient
                            .proxy(proxy -> proxy
                                    .type(ProxyProvider.Proxy.HTTP)
                                    .host(proxyIp)
                                    .port(proxyPort)
                            )
                    );
            ReactorClientHttpConnector connector = new ReactorClientHttpConnector(httpClient);
            webClient = WebClient.builder()
                    .clientConnector(connector)
                    .build();
        } else {
            webClient = WebClient.builder()
                    .build();
        }

    }

    /**
     * 统一通过get请求返回结果
     */
    public static <T> Mono<T> doGet(RequestBuilder<T> builder) {
        Objects.requireNonNull(builder);
        // A url that already holds a query gets the params after it.
        StringBuilder urlParam = new StringBuilder(builder.getUrl()).append(builder.getUrl().contains("?") ? "" : "?");
        if (Objects.nonNull(builder.getParams())) {
            Map<String, Object> params = builder.getParams();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // no separator directly after the '?'
                if (urlParam.charAt(urlParam.length() - 1) != '?') {
                    urlParam.append("&");
                }
                // Only the value is percent-encoded as UTF-8, so a space becomes %20. The key goes
                // in unchanged, and a null value becomes the text null.
                urlParam.append(entry.getKey()).append("=")
                        .append(UriUtils.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
            }
        }

        // URI.create takes the finished string as is, so WebClient does not encode or expand it
        // again; a malformed string throws here, before the try.
        WebClient.RequestHeadersSpec<?> uri = webClient.get().uri(URI.create(urlParam.toString()));
        if (Objects.nonNull(builder.getHeaders())) {
            for (Map.Entry<String, String> entry : builder.getHeaders().entrySet()) {
                uri = uri.header(entry.getKey(), entry.getValue());
            }
        }

        if (Objects.nonNull(builder.getCookies())) {
            for (Map.Entry<String, String> entry : builder.getCookies().entrySet()) {
                uri = uri.cookie(entry.getKey(), entry.getValue());
            }
        }

        try{
            // Nothing is sent yet; the request runs on subscription. A 4xx or 5xx response is
            // logged and turned into an error signal carrying the status code, and other statuses
            // go on to decode the body.
            return uri.retrieve()
                    .onStatus(HttpStatus::is4xxClientError,
                            resp -> {
                                log.error("doPostBodyErr4xx:request = {}, resp = {}",
                                        JSON.toJSONString(builder),
                                        JSON.toJSONString(resp));
                                return Mono
                                        .error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
                            })
                    .onStatus(HttpStatus::is5xxServerError,
                            resp -> {
                                log.error("doPostBodyErr5xx:request = {}, resp = {}",
                                        JSON.toJSONString(builder),
                                        JSON.toJSONString(resp));
                                return Mono
                                        .error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
                            })
                    .bodyToMono(builder.getClazz());
        }catch (Exception e) {
            // Only failures while assembling the pipeline land here and yield an empty Mono;
            // request and decoding errors arrive later through the returned Mono.
            e.printStackTrace();
            log.warn("AsyncUtilDoGetErr:builder = {}, exception", JSON.toJSONString(builder), e);
            return Mono.empty();
        }
    }

    /**
     * 统一通过post请求返回结果
     */
    public static <T> Mono<T> doPostBody(RequestBuilder<T> request) {
        Objects.requireNonNull(request);
        // The url is used without query building, because the params travel as the request body
        // instead.
        WebClient.RequestBodySpec uri = webClient.post().uri(request.getUrl());
        if (Objects.nonNull(request.getHeaders())) {
            for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.header(headerKey, headerValue);
            }
        }

        if (Objects.nonNull(request.getCookies())) {
            for (Map.Entry<String, String> entry : request.getCookies().entrySet()) {
                String headerKey = entry.getKey();
                String headerValue = entry.getValue();
                uri = uri.cookie(headerKey, headerValue);
            }
        }

        try{
            Mono<T> mono = uri.syncBody(request.getParams())
                    .retrieve()
                    .onStatus(HttpStatus::is4xxClientError,
                            resp -> {
                                log.error("doPostBodyErr4xx:request = {}, resp = {}",
                                        JSON.toJSONString(request),
                                        JSON.toJSONString(resp));
                                return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
                            })
                    .onStatus(HttpStatus::is5xxServerError,
                            resp -> {
                                log.error("doPostBodyErr5xx:request = {}, resp = {}",
                                        JSON.toJSONString(request),
                                        JSON.toJSONString(resp));
                                return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
                            })
                    .bodyToMono(request.getClazz());

            // Optional hook applied to the decoded Mono before it is returned, so callers can
            // post-process the response lazily.
            if (Objects.nonNull(request.getExtractData())) {
                mono = mono.transform(request.getExtractData());
            }
            // Runs at assembly time, before the request is sent.
            log.debug("doPostBody:request = {}, resp = {}", JSON.toJSONString(request));
            return mono;
        }catch (Exception e) {
            // Unlike doGet, an assembly failure here is returned as an error Mono rather than an
            // empty one.
            log.warn("doPostBodyErr:builder = {}, exception = {}", JSON.toJSONString(request), e);
            e.printStackTrace();
            return Mono.error(e);
        }

    }


}
