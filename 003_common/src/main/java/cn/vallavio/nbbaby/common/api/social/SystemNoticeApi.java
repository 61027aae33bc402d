/*
 * Sends create, list and mark-all-read calls to a remote system-notice service, all through one
 * endpoint path with an "act" parameter choosing the operation. The list and mark-all-read calls
 * identify the user by a cookie from setHeaders. Its cookie name, like the host, is switched by
 * the active Spring profile when the bean is injected. Create is sent without a cookie and a fixed
 * sender id of 0. Every method returns the raw response body parsed as a JSON object.
 */
package cn.vallavio.nbbaby.common.api.social;

import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class SystemNoticeApi {
    private  static final Logger log = LoggerFactory.getLogger(SystemNoticeApi.class);
    private  String BASE_URL = "http://sysnotice.example";
    private  String SYSTEM_NOTICE = "/intf/sysnotice.jsp";
    private String commonSessionIdName = "common_session_id";
    private Integer siteId = 5;

    @Autowired
    public void SystemNoticeApi(@Value("${spring.profiles.active}") String active){
        if (!"prod".equals(active)) {
            BASE_URL = "http://t-sysnotice.example";
            commonSessionIdName = "common_session_id1";
        }
    }

    public JSONObject createSystemNotice(Long accountId, Integer typeId, Object contentObj) {
        log.info("createSystemNotice:: accountId = {}, typeId = {}, contentObj = {}", accountId, typeId, JSON.toJSONString(contentObj));
        Map<String, Object> params = new HashMap<>();
        params.put("act", "create");
        params.put("accountId", accountId);
        params.put("typeId", typeId);
        params.put("senderId", 0);
        // The content is wrapped twice: contentObj becomes a JSON string under "content", and that
        // wrapper is serialized again, so an object {a:1} is sent as the string
        // {"content":"{\"a\":1}"}.
        JSONObject content = new JSONObject();
        content.put("content", JSON.toJSONString(contentObj));
        params.put("content", content.toJSONString());
        // Unlike the two calls below, this one has no try/catch and no status check, so a
        // transport or parse exception reaches the caller.
        HttpResult httpResult = HttpClient.post(BASE_URL + SYSTEM_NOTICE, false, params, null, "GBK", 3);
        log.info("create system message response is {}", httpResult.content);
        return JSON.parseObject(httpResult.content);
    }

    /**
     * 获取系统消息
     * @param typeId 系统消息类型
     * @param status 消息状态
     */
    public JSONObject getUserSystemNotices(Integer pageNo, Integer pageSize,String commonSessionId, String typeId,Integer status){
        JSONObject params = new JSONObject();
        params.put("act","find");
        params.put("status",status);
        params.put("siteId",siteId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("typeIds",typeId);
        params.put("groupType",0);
        try {
            HttpResult httpResult = HttpClient.get(BASE_URL+SYSTEM_NOTICE, params,setHeaders(commonSessionId),"GBK",3);
            // A non-200 status is only logged; the body is still parsed and returned, so callers
            // must inspect its contents themselves.
            if (httpResult.statusCode != HttpStatus.OK.value()){
                log.error("request error,method getCurUserSystemNotices,params:{},result:{}", JSON.toJSONString(params),httpResult.content);
            }
            return JSON.parseObject(httpResult.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject readAllSysNotice(String commonSessionId, String typeId){
        JSONObject params = new JSONObject();
        params.put("act","readAll");
        params.put("siteId",siteId);
        params.put("typeIds", typeId);
        params.put("groupType",0);
        try {
            HttpResult httpResult = HttpClient.post(BASE_URL+SYSTEM_NOTICE, false, params,setHeaders(commonSessionId),"GBK",3);
            if (httpResult.statusCode != HttpStatus.OK.value()){
                log.error("request error,method readAllSysNotice,params:{},result:{}", JSON.toJSONString(params),httpResult.content);
            }
            return JSON.parseObject(httpResult.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the single cookie header, for example "common_session_id=abc" in prod. A null session
     * id becomes the literal text "null" through string concatenation.
     */
    public Map<String, String> setHeaders(String commonSessionId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("cookie", commonSessionIdName + "=" + commonSessionId);
        return headers;
    }
}
