/*
 * A servlet filter that logs one line per request with the URI, the X_Passport_Id header, query
 * parameters, request body, response body and elapsed milliseconds. It wraps the request and
 * response in content-caching wrappers, lets the rest of the chain run, and then reads what the
 * wrappers captured. Health-check URIs pass through unlogged. So do responses with no content type
 * or with exactly "image/jpg;charset=UTF-8".
 */
package cn.vallavio.nbbaby.common.handler;

import cn.vallavio.nbbaby.common.utils.ParamUtil;
import cn.vallavio.nbbaby.common.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.stereotype.Component;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.util.ContentCachingRequestWrapper;
import org.springframework.web.util.ContentCachingResponseWrapper;

@ConditionalOnClass(HttpServletRequest.class)
@Component
public class LogFilter extends OncePerRequestFilter {

    private static final Logger log = LoggerFactory.getLogger(LogFilter.class);

    @Override
    protected void doFilterInternal(
            HttpServletRequest request,
            HttpServletResponse response,
            FilterChain filterChain
    ) throws ServletException, IOException {
        String requestURI = request.getRequestURI();
        // Both wrappers are made before any branch, so every exit must call copyBodyToResponse.
        // The response wrapper holds the body in memory, and without that call the client would
        // receive nothing.
        ContentCachingRequestWrapper wrapperRequest = new ContentCachingRequestWrapper(request);
        ContentCachingResponseWrapper wrapperResponse = new ContentCachingResponseWrapper(response);
        // 排除健康检查请求的日志
        if (StringUtils.isEmpty(requestURI) || requestURI.contains("/actuator/health")) {
            filterChain.doFilter(wrapperRequest, wrapperResponse);
            wrapperResponse.copyBodyToResponse();
            return;
        }
        long startMs = System.currentTimeMillis();
        String userId = request.getHeader("X_Passport_Id");
        String urlParams = ParamUtil.getRequestParams(request);
        filterChain.doFilter(wrapperRequest, wrapperResponse);
        // The request wrapper caches only the bytes that downstream code actually read, so the
        // body can be taken only after doFilter. A body nobody read is logged as empty.
        String requestBody = this.getRequestBody(wrapperRequest);
        String responseBody = this.getResponseBody(wrapperResponse);
        responseBody = StringUtils.substring(responseBody, 0, 1000);
        // 过滤无类型和图片资源
        if (wrapperResponse.getContentType() == null || wrapperResponse.getContentType().equals("image/jpg;charset=UTF-8")) {
            wrapperResponse.copyBodyToResponse();
            return;
        }
        // The time covers the chain plus the decoding of both bodies.
        long costMs = (System.currentTimeMillis() - startMs);
        log.info("request uri:{} reqUserId:{} param:{} body:{} resp:{} cost:{}ms", requestURI, userId, urlParams, requestBody, responseBody, costMs);
        wrapperResponse.copyBodyToResponse();
    }

    private String getRequestBody(ContentCachingRequestWrapper request) {
        if (request == null) {
            return "";
        }
        byte[] buf = request.getContentAsByteArray();
        if (buf.length <= 0) {
            return "";
        }
        String payload;
        try {
            payload = new String(buf, 0, buf.length, request.getCharacterEncoding());
        } catch (UnsupportedEncodingException e) {
            payload = "[unknown]";
        }
        // Every whitespace character is removed, including those inside JSON string values: {"n":
        // "a b"} logs as {"n":"ab"}.
        return payload.replaceAll("\\s*|\\t|\\r|\\n", "");
    }

    private String getResponseBody(ContentCachingResponseWrapper response) {
        if (response == null) {
            return "";
        }
        byte[] buf = response.getContentAsByteArray();
        if (buf.length <= 0) {
            return "";
        }
        String payload;
        try {
            payload = new String(buf, 0, buf.length, response.getCharacterEncoding());
        } catch (UnsupportedEncodingException e) {
            payload = "[unknown]";
        }
        // Unlike the request body, the response text keeps its whitespace.
        return payload;
    }
}
