/*
 * Obtains upload credentials for two backends: the OSS prepare-upload endpoint for baby album
 * files, and a social service endpoint for note videos. Spring calls an injection method with the
 * active profile, which switches the hosts and the session-cookie name between the prod and
 * non-prod values. Both request methods then send the caller's session cookie value under that
 * name and parse the JSON reply into a JSONObject.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OssApi{

    private static final Logger log = LoggerFactory.getLogger(OssApi.class);

    /**
     * The field values here are overwritten by the injection method below once Spring has built
     * the bean.
     */
    private String OSS_BASE_URL = "http://upload.corp.example";

    private String OSS_PREPARE_UPLOAD = "/prepareUpload.do";

    private String OSS_APPLICATION = "vallavio_album";

    private String OSS_COMMAND = "392";

    private String SOCIAL_STS_URL = "/note/getVideoSts";

    private String SOCIAL_BASE_URI = "http://bip.corp.example";

    private String COMMON_SESSION_ID = "common_session_id";

    @Autowired
    public void OssApi(@Value("${spring.profiles.active}") String active) {
        this.SOCIAL_BASE_URI = "prod".equals(active) ? "http://bip.corp.example" : "http://t-bip.corp.example";
        this.COMMON_SESSION_ID = "prod".equals(active) ? "common_session_id" : "common_session_id1";
        this.OSS_BASE_URL = "prod".equals(active) ? "http://upload.corp.example" : "http://qa-upload.corp.example";
    }

    /**
     * 获取当前用户上传宝宝相册专用OSSSTS
     *
     * @param cookie
     * @param fileName
     * @return
     */
    public JSONObject getBabyAlbumOssStsByFrontEnd(String cookie, String fileName) {

        // A blank cookie or file name returns an empty object without any HTTP call. Only the
        // blank flag of the cookie is logged, not its value.
        if (StringUtils.isBlank(cookie) || StringUtils.isBlank(fileName)) {
            log.error("OssApi::getOssSts参数错误  cookieBlank = {}, fileName = {}" , StringUtils.isBlank(cookie), fileName);
            return new JSONObject();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("upWay", 0);
        params.put("application", OSS_APPLICATION);
        params.put("command", OSS_COMMAND);
        params.put("fileName", fileName);

        // The session is passed as a form parameter named after the environment's session key, not
        // as a Cookie header.
        params.put(COMMON_SESSION_ID, cookie);


        HttpResult httpResult = HttpClient.postWithParams(OSS_BASE_URL + OSS_PREPARE_UPLOAD, params, 10);
        log.info("OssApi::getOssSts httpResult = {}", httpResult);

        // Any status other than 200 gives an empty JSONObject, so callers check for missing keys
        // rather than null.
        if (httpResult.statusCode == 200) {
            String content = httpResult.content;
            return JSON.parseObject(content);
        }
        return new JSONObject();
    }


    /**
     * 获取笔记视频上传sts
     *
     * @param cookie
     * @param fileName
     * @return
     */
    public JSONObject getNoteOssSts(String cookie, String fileName) {
        // Unlike the album method, there is no blank check, so a null cookie is sent as
        // "common_session_id=null".
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", fileName);
        Map<String, String> headers = new HashMap<>();
        String sessionId = COMMON_SESSION_ID + "=" + cookie;
        headers.put("cookie", sessionId);
        String json = WebClientUtil.doGetHeaders(SOCIAL_BASE_URI + SOCIAL_STS_URL, params, headers, String.class);
        log.info("OssApi::getNoteOssSts::获取笔记视频上传sts:: json = {}, fileName = {}", json, fileName);
        // The raw JSON string is parsed without any status check, so the result is whatever the
        // social endpoint returned.
        return JSON.parseObject(json);
    }
}
