/*
 * Sends push-related requests through ApiRestTemplate to endpoints defined in PushMessageConstant:
 * posting a message, syncing a device token, and a GET check for app upgrades by version and
 * platform. Each method passes the RespResult back unchanged, including error results built by
 * ApiRestTemplate.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.constant.PushMessageConstant;
import cn.vallavio.nbbaby.common.req.PushMessageReq;
import cn.vallavio.nbbaby.common.req.SyncTokenReq;
import cn.vallavio.nbbaby.common.rest.RespResult;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 消息推送
 */
@Component
public class PushMessageApi {

    @Autowired
    private ApiRestTemplate restTemplate;


    /**
     * 推送消息
     *
     * @param pushMessageReq
     * @return
     */
    public RespResult pushMessage(PushMessageReq pushMessageReq) {
        // The request object is posted as the JSON body, and failures come back as error
        // RespResults, not exceptions.
        RespResult result = this.restTemplate.postForRespResult(PushMessageConstant.push_message, pushMessageReq);
        return result;
    }

    /**
     * 同步token
     *
     * @param syncTokenReq
     * @return
     */
    public RespResult syncToken(SyncTokenReq syncTokenReq) {
        RespResult result = this.restTemplate.postForRespResult(PushMessageConstant.sync_token, syncTokenReq);
        return result;
    }

    public RespResult appUpgrade(String version, String platform) {
        Map<String, Object> params = new HashMap<>();
        params.put("version", version);
        params.put("platform", platform);
        // version and platform go out as URL-encoded query parameters, and a null value is sent as
        // the text "null".
        RespResult result = this.restTemplate.getForRespResult(PushMessageConstant.app_upgrade, params);
        return result;
    }

}
