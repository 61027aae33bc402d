/*
 * Turns exceptions thrown from @RestController classes into RespResult bodies and chooses the HTTP
 * status for each exception type. Spring picks the most specific matching handler. SQL grammar
 * errors, validation errors, AppRuntimeException, Feign errors and video-callback errors each
 * reach their own method, and everything else falls to handleException. Most handlers log the URI,
 * the X_Passport_Id header, the query parameters and the body read by getBodyData. SQL and
 * validation errors are logged at info level, and the catch-all at error level with a stack trace.
 */
package cn.vallavio.nbbaby.common.handler;

import cn.vallavio.nbbaby.common.exception.AppRuntimeException;
import cn.vallavio.nbbaby.common.exception.FeignException;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.exception.VideoCallbackException;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.ParamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.NoHandlerFoundException;

@ConditionalOnClass(HttpServletRequest.class)
@ControllerAdvice(annotations = RestController.class)
public class RestControllerExceptionHandler {

    public static final Logger log = LoggerFactory.getLogger(RestControllerExceptionHandler.class);

    @ResponseStatus(HttpStatus.NOT_FOUND)
    @ResponseBody
    @ExceptionHandler(VideoCallbackException.class)
    public RespResult<?> handleVideoCallbackException(HttpServletRequest request, VideoCallbackException e) {
        String params = ParamUtil.getRequestParams(request);
        log.info("Bad Request VideoCallbackException uri:{} param:{} errMsg:{}", request.getRequestURI(), params, e.getMessage());
        // Logged at info level with no stack trace. The message and the exception's error code
        // are returned to the client with HTTP 404.
        return RespResult.build(e.getErrorCode(), e.getMessage(), null);
    }

    /**
     * Answers HTTP 200 with RespCode.ERROR and a fixed "network busy" message, so the SQL error
     * text reaches only the log.
     */
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ExceptionHandler(BadSqlGrammarException.class)
    public RespResult<?> databaseExceptionHandler(HttpServletRequest request, Exception e) {
        String userId = request.getHeader("X_Passport_Id");
        String params = ParamUtil.getRequestParams(request);
        String bodyData = getBodyData(request);
        log.info("SQLException:{} userId:{} param:{} body:{} errMsg:{}", request.getRequestURI(), userId, params, bodyData, e.getMessage());
        return RespResult.build(RespCode.ERROR, "网络繁忙", null);
    }

    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ResponseBody
    @ExceptionHandler(Exception.class)
    public RespResult<?> handleException(HttpServletRequest request, Exception e) {
        String userId = request.getHeader("X_Passport_Id");
        String params = ParamUtil.getRequestParams(request);
        String bodyData = getBodyData(request);
        // The exception is passed after the last placeholder, so SLF4J prints its stack trace.
        log.error("Internal Server Error 500 uri:{} userId:{} param:{} body:{} errMsg:{}", request.getRequestURI(), userId, params, bodyData, e.getMessage(), e);
        // An unmatched route gets the not-found code in the body, while the HTTP status stays 500.
        if (e instanceof NoHandlerFoundException) {
            return RespResult.build(RespCode.SC_NOT_FOUND, e.getMessage());
        }

        return RespResult.build(RespCode.ERROR, e.getMessage(), null);
    }

    /**
     * Bad Request
     * 此处捕获 ConstraintViolationException, FieldValidateException, AppRuntimeException
     * code 400 or 新的错误码
     */
    @ResponseStatus(HttpStatus.OK)
    @ResponseBody
    @ExceptionHandler({ConstraintViolationException.class, FieldValidateException.class, AppRuntimeException.class})
    public RespResult<?> constraintViolationExceptionHandler(HttpServletRequest request, Exception e) {
        String userId = request.getHeader("X_Passport_Id");
        String params = ParamUtil.getRequestParams(request);
        String bodyData = getBodyData(request);
        log.info("Bad Request 400 uri:{} userId:{} param:{} body:{} errMsg:{}", request.getRequestURI(), userId, params, bodyData, e.getMessage());
        // 捕获AppRuntimeException自定义异常 返回指定的错误码
        if (e instanceof AppRuntimeException) {
            AppRuntimeException appRuntimeException = (AppRuntimeException) e;
            // A set error code overrides BAD_REQUEST. It is converted with Integer.valueOf, and
            // only code and msg are filled on a new RespResult instead of going through
            // RespResult.build.
            if (Objects.nonNull(appRuntimeException.getErrorCode())) {
                RespResult respResult = new RespResult();
                respResult.setCode(Integer.valueOf(appRuntimeException.getErrorCode()));
                respResult.setMsg(e.getMessage());
                return respResult;
            }
        }
        // ConstraintViolationException, FieldValidateException and AppRuntimeException without a
        // code all end here.
        return RespResult.build(RespCode.BAD_REQUEST, e.getMessage(), null);
    }

    /**
     * 底层接口报错
     * 这里抛出500 code
     */
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ResponseBody
    @ExceptionHandler(FeignException.class)
    public RespResult<?> feignExceptionHandler(HttpServletRequest request, FeignException feignException) {
        // Delegating reuses the catch-all's error logging, stack trace and response body, under
        // this method's own 500 status.
        return handleException(request, feignException);
    }

    /**
     * 获取 body 内容
     */
    private String getBodyData(HttpServletRequest req) {
        // The servlet API reports -1 when the length is unknown, for example with chunked
        // requests, so those bodies are not read either.
        if (req.getContentLength() <= 0) {
            return "";
        }
        try {
            BufferedReader reader = req.getReader();  // 获取请求内容
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // Lines are joined without separators and all whitespace is removed, so "{\n  \"a\":
            // 1\n}" becomes {"a":1}.
            return sb.toString().replaceAll("\\s*", "");
        } catch (IOException e) {
            // A read failure is logged and gives an empty body, so the calling handler still
            // builds its response.
            log.error("获取请求body内容", e);
            return "";
        }
    }

}
