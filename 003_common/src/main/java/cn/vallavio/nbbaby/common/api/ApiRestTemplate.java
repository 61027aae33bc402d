/*
 * Calls other services over HTTP and always hands back a RespResult instead of throwing. Spring
 * invokes apiRestTemplate to build a load-balanced RestTemplate, which is also kept in a field for
 * getForRespResult and postForRespResult. GET requests first pass through getURLWithParams to gain
 * an encoded query string. Any exception goes to handleException, which logs it and turns it into
 * an error RespResult, using getRespCode to map HTTP 400 to BAD_REQUEST.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cloud.client.loadbalancer.LoadBalanced;
import org.springframework.context.annotation.Bean;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * 服务间接口调用
 *
 */
@Component
public class ApiRestTemplate {

    private static final Logger log = LoggerFactory.getLogger(ApiRestTemplate.class);

    /**
     * Assigned only inside apiRestTemplate, so the request methods rely on Spring having created
     * that bean before they are called.
     */
    private RestTemplate restTemplate;

    @Bean(name = "apiRestTemplate")
    @LoadBalanced
    public RestTemplate apiRestTemplate() {
        SimpleClientHttpRequestFactory factory = new SimpleClientHttpRequestFactory();
        // Both limits are in milliseconds, so a slow or unreachable service fails after 15 seconds
        // and ends in handleException.
        factory.setReadTimeout(15000);// 15秒
        factory.setConnectTimeout(15000);// 15秒
        RestTemplate restTemplate = new RestTemplate(factory);
        this.restTemplate = restTemplate;
        return restTemplate;
    }

    /**
     * get请求获取响应结果
     *
     * @param url
     * @param params
     * @return RespResult
     */
    public RespResult getForRespResult(String url, Map<String, Object> params) {
        try {
            // URI.create takes the string as given, so parameters must already be percent-encoded,
            // which getURLWithParams does.
            String requestURL = getURLWithParams(url, params);
            return restTemplate.getForObject(URI.create(requestURL), RespResult.class);
        } catch (Exception e) {
            return handleException(url, params, e);
        }
    }


    /**
     * post请求获取响应结果
     *
     * @param url
     * @param req
     * @return RespResult
     */
    public RespResult postForRespResult(String url, Object req) {
        try {
            return restTemplate.postForObject(url, req, RespResult.class);
        } catch (Exception e) {
            return handleException(url, req, e);
        }
    }


    /**
     * 获取带请求参数的url
     *
     * @param url
     * @param params
     * @return String
     * @throws UnsupportedEncodingException
     */
    private String getURLWithParams(String url, Map<String, Object> params) throws UnsupportedEncodingException {


        // A null or empty map leaves the URL unchanged, with no trailing "?".
        if (params == null || params.isEmpty()) {
            return url;
        }

        // 构造请求url以及参数
        StringBuilder requestUrl = new StringBuilder(url);
        requestUrl.append("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8");
            // String.valueOf turns a null value into the text "null", so it is still sent.
            // URLEncoder also encodes spaces as "+".
            String value = URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
            requestUrl.append(key + "=" + value + "&");
        }
        return requestUrl.substring(0, requestUrl.length() - 1);
    }

    /**
     * 通用异常捕捉处理
     *
     * @param url
     * @param params
     * @param e
     * @return RespResult
     */
    private RespResult handleException(String url, Object params, Exception e) {
        // HttpClientErrorException covers 4xx replies, whose body is kept as the error message.
        // Every other failure, such as a timeout or a 5xx reply, falls through to the generic
        // branch below.
        if (e instanceof HttpClientErrorException) {

            int statusCode = ((HttpClientErrorException) e).getStatusCode().value();
            String rsp = ((HttpClientErrorException) e).getResponseBodyAsString();
            log.error("internal request error url:{} 请求参数:{} 返回结果:{}", url, params, rsp);
            return RespResult.error(getRespCode(statusCode), rsp);

        }

        // The exception is passed as the last argument with no placeholder, so SLF4J logs its
        // stack trace.
        log.error("internal request error url:{} 请求参数:{}", url, params, e);
        return RespResult.error(RespCode.ERROR, e.getMessage());
    }

    /**
     * 通过http 返回code 返回 RespCode
     *
     * @param code
     * @return RespCode
     */
    private RespCode getRespCode(int code) {
        // Only 400 gets its own code. For example, 404 or 401 both map to RespCode.ERROR.
        if (code == 400) {
            return RespCode.BAD_REQUEST;
        }
        return RespCode.ERROR;

    }


}
