/*
 * Sends a push-message request as an HTTP POST to the push-message URL and returns the response
 * body converted to RespResult, with the request object serialized as the body.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.constant.PushMessageConstant;
import cn.vallavio.nbbaby.common.req.PushMessageReq;
import cn.vallavio.nbbaby.common.rest.RespResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class PushMessageApi {
    /**
     * Field injection takes the RestTemplate bean named apiRestTemplate rather than any other
     * template bean in the context.
     */
    @Autowired
    @Qualifier("apiRestTemplate")
    private RestTemplate restTemplate;

    public RespResult pushMessage(PushMessageReq pushMessageReq) {

        return restTemplate.postForObject(PushMessageConstant.push_message, pushMessageReq, RespResult.class);
    }
}
