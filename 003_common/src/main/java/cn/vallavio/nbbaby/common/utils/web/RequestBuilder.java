package cn.vallavio.nbbaby.common.utils.web;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import lombok.Getter;

import org.reactivestreams.Publisher;

import reactor.core.publisher.Mono;

/**
 * What a WebClient call sends: url, parameters, headers, cookies and the type the body is read
 * as, with an optional step applied to the decoded body.
 */
@Getter
public class RequestBuilder<T> {

    private String url;

    private Map<String, Object> params;

    private Map<String, String> headers;

    private Map<String, String> cookies;

    private Class<T> clazz;

    private Function<Mono<T>, Publisher<T>> extractData;

    public static RequestBuilder build() {
        return new RequestBuilder();
    }

    public RequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder<T> param(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public RequestBuilder<T> clazz(Class<T> clazz) {
        this.clazz = clazz;
        return this;
    }
}
