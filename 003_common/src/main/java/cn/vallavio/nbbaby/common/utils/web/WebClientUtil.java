/*
 * Sends blocking HTTP GET, POST, PUT and PATCH requests through one shared Spring WebClient and
 * returns the response body decoded as a fastjson JSONObject, a JSONArray or a class the caller
 * gives. As a Spring component, its init runs after property injection and builds the static
 * webClient, which every request method reads, so the bean must exist before any call. Each
 * request method builds the target, adds headers and cookies whose values are not null, sends the
 * request, blocks for the body and, where it registers onStatus handlers, turns error statuses
 * into exceptions. A failure inside the try is logged and the method returns null.
 */
package cn.vallavio.nbbaby.common.utils.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.reactive.ReactorClientHttpConnector;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;
import org.springframework.web.util.UriUtils;

import reactor.core.publisher.Mono;
import reactor.netty.http.client.HttpClient;
import reactor.netty.tcp.ProxyProvider;

@Component
public class WebClientUtil {

	private final static Logger log = LoggerFactory.getLogger(WebClientUtil.class);

	/**
	 * 代理ip
	 */
	@Value("${sys.proxy.ip:192.168.11.254}")
	private String proxyIp;
	@Value("${sys.proxy.port:8080}")
	private int    proxyPort;
	@Value("${sys.proxy.user:}")
	private String proxyUser;
	@Value("${sys.proxy.password:}")
	private String proxyPassword;
	/**
	 * When true, the proxy client is built even under the prod profile; when false, the active
	 * profile alone decides.
	 */
	@Value("${sys.proxy.enable:false}")
	private boolean proxyEnable;

	/**
	 * Compared as a whole string with "prod" in init, so an empty value or any other string,
	 * including a list such as "prod,db", selects the proxy client.
	 */
	@Value("${spring.profiles.active:}")
	private String active;

	/**
	 * Built once by init and shared by all requests. It is null until the bean has been
	 * initialized, and each method dereferences it outside its try block, so an earlier call
	 * throws NullPointerException to the caller.
	 */
	public static WebClient webClient;

	/**
	 * Set to this bean in init; the code uses it only to reach the static webClient.
	 */
	private static WebClientUtil instance;

	/**
	 * Charset of the query values that doGet, doGetToArray and doPatch encode.
	 */
	private static final String DEFAULT_CHARSET = "UTF-8";

	@PostConstruct
	public void init() {
		instance = this;
		// 判断是否启用代理，如果未设置，则开发环境启用代理，生产环境关闭
		if (proxyEnable || !"prod".equals(active)) {
			//代理设置
			HttpClient httpClient = HttpClient.create().tcpConfiguration(tcpClient ->
					tcpClient.proxy(proxy ->
							proxy.type(ProxyProvider.Proxy.HTTP)
									.host(proxyIp).port(proxyPort)
					));
			// Wraps the Reactor Netty client so that WebClient sends through it; the else branch
			// leaves WebClient on its default connector with no proxy.
			ReactorClientHttpConnector connector = new ReactorClientHttpConnector(httpClient);
			instance.webClient = WebClient.builder()
					.clientConnector(connector)
					.build();
		} else {
			instance.webClient = WebClient.builder().build();
		}
	}


	/**
	 * Always appends "?", so null or all-null params give "url?". Values are appended via their
	 * toString, URL-encoded. flagFirst puts "&" only between written pairs: {a=1, b=null, c=2}
	 * gives url?a=1&c=2.
	 */
	public static JSONArray doGetToArray(String url, Map<String, Object> params) {
		StringBuilder urlParam = new StringBuilder(url).append("?");
		if (params != null) {
			boolean flagFirst = true;
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (!flagFirst) {
					urlParam.append("&");
				}
				urlParam.append(entry.getKey());
				urlParam.append("=");
				// UriUtils.encode percent-encodes the value as UTF-8, so a space becomes %20,
				// while the key is appended as it is.
				urlParam.append(UriUtils.encode(String.valueOf(entry.getValue()), DEFAULT_CHARSET));
				flagFirst = false;
			}
		}

		// URI.create runs outside the try, so a malformed url throws IllegalArgumentException to
		// the caller instead of giving null.
		WebClient.RequestHeadersSpec<?> uri = webClient
				.get()
				.uri(URI.create(urlParam.toString()));
		// Both onStatus handlers turn a 4xx or 5xx reply into an error signal that block()
		// rethrows. The catch logs it and the method returns null, the same result as an empty
		// body.
		try {
			return uri
					.retrieve()
					.onStatus(HttpStatus::is4xxClientError, resp -> {
						// Serializes the ClientResponse object itself with fastjson, not the
						// response body.
						log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.onStatus(HttpStatus::is5xxServerError, resp -> {
						log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.bodyToMono(JSONArray.class)
					.block();
		} catch (Exception e) {
			e.printStackTrace();
			log.warn("doGetErr:url = {}, params = {}, exception", url, JSON.toJSONString(params), e);
		}

		return null;
	}

	/**
	 * Runs the five-argument doGet and decodes the body as a fastjson JSONObject.
	 */
	public static JSONObject doGet(String url, Map<String, String> headers, Map<String, String> cookies, Map<String, Object> params) {
		return doGet(url, headers, cookies, params, JSONObject.class);
	}


	public static <T> T doGet(String url, Map<String, String> headers, Map<String, String> cookies, Map<String, Object> params, Class<T> clazz) {
		StringBuilder urlParam = new StringBuilder(url);
		// Unlike doGetToArray, "?" is added only for a non-empty map, so a null or empty map sends
		// the bare url.
		if (params != null && !params.isEmpty()) {
			urlParam.append("?");
			try {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (entry.getValue() == null) {
						continue;
					}
					String value = String.valueOf(entry.getValue());
					urlParam.append(entry.getKey());
					urlParam.append("=");
					// URLEncoder uses form encoding, so a space becomes "+" here, not the %20 that
					// UriUtils gives in doGetToArray and doPatch.
					urlParam.append(URLEncoder.encode(value, DEFAULT_CHARSET));
					urlParam.append("&");
				}
				// Drops the last character. That is the "&" after the final pair, or the "?"
				// itself when every value is null: {a=1, b=null} gives url?a=1, and {b=null} gives
				// url.
				urlParam.deleteCharAt(urlParam.length() - 1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		// Passed as a URI, so the encoded values are sent as they are and not encoded again.
		WebClient.RequestHeadersSpec<?> uri = webClient
				.get()
				.uri(URI.create(urlParam.toString()));
		// Header and cookie entries with null values are both skipped; each call adds to the same
		// request spec.
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			T block;
			// A null clazz falls back to JSONObject through an unchecked cast, so the caller's T
			// must accept a JSONObject.
			if (clazz != null) {
				block = uri
						.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> {
							log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.onStatus(HttpStatus::is5xxServerError, resp -> {
							log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.bodyToMono(clazz)
						.block();
			} else {
				block = (T) uri
						.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> {
							log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.onStatus(HttpStatus::is5xxServerError, resp -> {
							log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.bodyToMono(JSONObject.class)
						.block();
			}
			// Reached only on success, so this debug line marks a completed call; failures are
			// logged at warn level in the catch.
			log.debug("doGet:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			e.printStackTrace();
			log.warn("doGetErr:url = {}, headers = {}, cookies = {}, params = {}, exception", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
		}

		return null;
	}

	/**
	 * Reorders the arguments for the five-argument doGet and sends no cookies.
	 */
	public static <T> T doGetHeaders(String url, Map<String, Object> params, Map<String, String> headers, Class<T> clazz) {
		return doGet(url, headers, null, params, clazz);
	}

	/**
	 * Runs the general doGet with no headers or cookies, decoding into clazz.
	 */
	public static <T> T doGet(String url, Map<String, Object> params, Class<T> clazz) {
		return doGet(url, null, null, params, clazz);
	}

	public static JSONObject doGet(String url, Map<String, Object> params) {
		return doGet(url, null, null, params);
	}

	/**
	 * Runs the JSONObject doGet with headers and no cookies.
	 */
	public static JSONObject doGetHeaders(String url, Map<String, Object> params, Map<String, String> headers) {
		return doGet(url, headers, null, params);
	}

	public static JSONObject doPostWithBody(String url, Map<String, Object> params, Map<String, String> headers, Map<String, String> cookies) {
		// Passing a null class makes the general method decode the body as a JSONObject.
		return doPostWithBody(url, params, headers, cookies, null);
	}

	public static <T> T doPostWithBody(String url, Map<String, Object> params, Map<String, String> headers, Map<String, String> cookies, Class clazz) {
		// The url goes in as a String, so WebClient treats it as a URI template, unlike the GET
		// and doPatch methods, which pass a built URI. No query string is added, because params
		// travel in the body.
		WebClient.RequestBodySpec uri = webClient
				.post()
				.uri(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			// syncBody hands params to WebClient's codecs, which write them as the body. The
			// result is cast unchecked to T, so a clazz that does not match shows up only where
			// the caller uses the value.
			T block = (T) uri
					.syncBody(params)
					.retrieve()
					.onStatus(HttpStatus::is4xxClientError, resp -> {
						log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.onStatus(HttpStatus::is5xxServerError, resp -> {
						log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.bodyToMono(clazz != null ? clazz : JSONObject.class)
					.block();
			log.debug("doPostWithBody:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			log.warn("doPostWithBodyErr:url = {}, headers = {}, cookies = {}, params = {}, exception = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
			e.printStackTrace();
		}
		return null;
	}


	public static JSONObject doPutWithBody(String url, Map<String, Object> params, Map<String, String> headers, Map<String, String> cookies) {
		// Takes the same steps as doPostWithBody, using PUT and always decoding a JSONObject.
		WebClient.RequestBodySpec uri = webClient
				.put()
				.uri(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			// This method registers no onStatus handlers. retrieve's default raises
			// WebClientResponseException for 4xx and 5xx replies, and the catch turns that into a
			// null return, as in the other methods.
			JSONObject block = uri
					.syncBody(params)
					.retrieve()
					.bodyToMono(JSONObject.class)
					.block();
			log.debug("doPutWithBody:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			log.warn("doPutWithBodyErr:url = {}, headers = {}, cookies = {}, params = {}, exception = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
			e.printStackTrace();
		}
		return null;
	}


	public static JSONObject doPatchWithBody(String url, Map<String, Object> params, Map<String, String> headers, Map<String, String> cookies) {
		// Takes the same steps as doPostWithBody, including its 4xx and 5xx handlers, using PATCH
		// and always decoding a JSONObject.
		WebClient.RequestBodySpec uri = webClient
				.patch()
				.uri(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			JSONObject block = uri
					.syncBody(params)
					.retrieve()
					.onStatus(HttpStatus::is4xxClientError, resp -> {
						log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.onStatus(HttpStatus::is5xxServerError, resp -> {
						log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
						return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
					})
					.bodyToMono(JSONObject.class)
					.block();
			// Logged under the doPostWithBody labels, so log searches for PATCH body calls need
			// those names.
			log.debug("doPostWithBody:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			log.warn("doPostWithBodyErr:url = {}, headers = {}, cookies = {}, params = {}, exception = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Sends the params as a query string on a PATCH request with no body. The last-character check
	 * stands in for a first-entry flag: "&" is added only when something follows "?". Values are
	 * URL-encoded, and null values are skipped.
	 */
	public static <T> T doPatch(String url, Map<String, String> headers, Map<String, String> cookies, Map<String, Object> params, Class<T> clazz) {
		// With null params, or only null values, the request goes to "url?" with an empty query.
		StringBuilder urlParam = new StringBuilder(url).append("?");
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (urlParam.charAt(urlParam.length() - 1) != '?') {
					urlParam.append("&");
				}
				urlParam.append(entry.getKey());
				urlParam.append("=");
				urlParam.append(UriUtils.encode(String.valueOf(entry.getValue()), DEFAULT_CHARSET));
			}
		}

		WebClient.RequestHeadersSpec<?> uri = webClient
				.patch()
				.uri(URI.create(urlParam.toString()));
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			T block;
			// As in doGet, a null clazz decodes a JSONObject and casts it unchecked to T.
			if (clazz != null) {
				block = uri
						.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> {
							log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.onStatus(HttpStatus::is5xxServerError, resp -> {
							log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.bodyToMono(clazz)
						.block();
			} else {
				block = (T) uri
						.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> {
							log.error("doPostBodyErr4xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.onStatus(HttpStatus::is5xxServerError, resp -> {
							log.error("doPostBodyErr5xx:resp = {}", JSON.toJSONString(resp));
							return Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value()));
						})
						.bodyToMono(JSONObject.class)
						.block();
			}
			log.debug("doPatch:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			e.printStackTrace();
			log.warn("doPatchErr:url = {}, headers = {}, cookies = {}, params = {}, exception", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
		}
		return null;
	}

	public static <T> T postWithApplicationForm(String url, MultiValueMap<String, String> params, Map<String, String> headers, Map<String, String> cookies, Class<T> returnClazz) {
		WebClient.RequestBodySpec uri = webClient
				.post()
				.uri(url);
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				uri = uri.header(entry.getKey(), entry.getValue());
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
		try {
			// Sets the form content type and writes params through BodyInserters.fromFormData, so
			// a key with several values is sent as repeated fields.
			uri.contentType(MediaType.APPLICATION_FORM_URLENCODED)
					.body(BodyInserters.fromFormData(params));
			T block;
			// Only 4xx has a handler here. A 5xx reply falls to retrieve's default
			// WebClientResponseException, which the catch also turns into null.
			if (returnClazz != null) {
				block = uri.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value())))
						.bodyToMono(returnClazz)
						.block();
			} else {
				block = (T) uri.retrieve()
						.onStatus(HttpStatus::is4xxClientError, resp -> Mono.error(new Exception("请求服务端端错误，statsCode: " + resp.statusCode().value())))
						.bodyToMono(JSONObject.class)
						.block();
			}
			log.debug("doPostWithBody:url = {}, headers = {}, cookies = {}, params = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params));
			return block;
		} catch (Exception e) {
			log.warn("doPostWithBodyErr:url = {}, headers = {}, cookies = {}, params = {}, exception = {}", url, JSON.toJSONString(headers), JSON.toJSONString(cookies), JSON.toJSONString(params), e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a query string without sending anything and without encoding. Values go in through
	 * StringBuilder.append, so null becomes the text "null": {a=1, b=null} gives url?a=1&b=null,
	 * and a null or empty map gives url?.
	 */
	public static String buildUrlWithParams(String url, Map<String, Object> params) {
		StringBuilder urlParam = new StringBuilder(url).append("?");
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (urlParam.charAt(urlParam.length() - 1) != '?') {
					urlParam.append("&");
				}
				urlParam.append(entry.getKey());
				urlParam.append("=");
				urlParam.append(entry.getValue());
			}
		}
		return urlParam.toString();
	}

	/**
	 * Posts params as the body with no headers or cookies and decodes a JSONObject.
	 */
	public static JSONObject doPostWithBody(String url, Map<String, Object> params) {
		return doPostWithBody(url, params, null, null);
	}

	/**
	 * Posts params as the body with the given headers and no cookies and decodes a JSONObject.
	 */
	public static JSONObject doPostWithBodyWithHeaders(String url, Map<String, Object> params, Map<String, String> headers) {
		return doPostWithBody(url, params, headers, null);
	}


}
