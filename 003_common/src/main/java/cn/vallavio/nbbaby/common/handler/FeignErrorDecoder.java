package cn.vallavio.nbbaby.common.handler;

import cn.vallavio.nbbaby.common.exception.FeignException;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.JsonUtils;

import feign.Response;
import feign.Util;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FeignErrorDecoder implements ErrorDecoder {

    private static final Logger log = LoggerFactory.getLogger(FeignErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        // The body is expected to be a RespResult JSON so that its code and message can be passed
        // into FeignException. An empty or non-JSON body passes the HTTP status and the body
        // instead.
        try {
            String errorContent = response.body() == null ? "" : Util.toString(response.body().asReader());
            RespResult respResult = JsonUtils.jsonToPojo(errorContent, RespResult.class);
            if (respResult == null) {
                respResult = RespResult.build(response.status(), errorContent, null);
            }

            log.error("feign调用失败 method:{} url:{} body:{} resp:{}", methodKey, response.request().url(), response.request().body() == null ? "" : new String(response.request().body(), Util.UTF_8), respResult.toJSONString());
            return new FeignException(respResult.getCode(), respResult.getMsg());
        } catch (Exception e) {
            log.error("处理FeignClient异常错误", e);
            return e;
        }
    }
}
