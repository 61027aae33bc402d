/*
 * Builds requests to an image service for upload signatures and avatar lookups. The sign methods
 * stamp the caller's request with the app code, token and watermarkProcess 0, then convert it to
 * JSON. They send the same parameters both in the query string and in the POST body. The Manager
 * variants first overwrite the passport id and biz type with shared values, then delegate. Avatar
 * lookups default the size to 150x150 and, on failure, return a fixed image URL through Hystrix or
 * onErrorResume. The domain and passport id are set from configuration when the bean is injected.
 */
package cn.vallavio.nbbaby.common.api.upc;

import cn.vallavio.nbbaby.common.utils.web.RequestBuilder;
import cn.vallavio.nbbaby.common.utils.web.WebClientRUtil;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import lombok.Data;
import lombok.experimental.Accessors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class UpcApi {
    private static final Logger log = LoggerFactory.getLogger(UpcApi.class);
    private String UPC_DOMAIN = "https://upc.example";
    private String APP_CODE = "YOUR_APP_CODE";
    private String TOKEN = "YOUR_UPC_TOKEN";
    private Long COMMON_PASSPORT_ID = 50913792L;
    private String COMMON_BIZ_TYPE = "common";

    /**
     * Spring calls this injection method once with the active profile and the upc.domain property.
     * The domain always replaces the field default, while the passport id changes only for
     * profiles other than exactly "prod".
     */
    @Autowired
    public void UpcApi(@Value("${spring.profiles.active}") String active, @Value("${upc.domain:https://upc.example}") String domain){
        UPC_DOMAIN = domain;
        if (!"prod".equals(active)) {
            COMMON_PASSPORT_ID = 48978950L;
        }
    }
    /**
     * These paths are plain field initializers, so they are set at construction, before Spring
     * runs the method above.
     */
    private String GET_IMAGE_SIGN = "/api/images";
    private String GET_IMAGE_POST_SIGN = "/api/images/post";
    private String GET_GRAVATAR_SIGN = "/api/gravatar";

    public JSONObject getImageSign(ImageSignReq req) {
        // The caller's request object is modified in place, and any token, app code or watermark
        // setting it already had is overwritten.
        req.setToken(TOKEN);
        req.setAppCode(APP_CODE);
        req.setWatermarkProcess(0);
        JSONObject params = (JSONObject) JSON.toJSON(req);
        // The same params go into the URL and into the POST body.
        String url = WebClientUtil.buildUrlWithParams(UPC_DOMAIN + GET_IMAGE_SIGN, params);
        JSONObject response = WebClientUtil.doPostWithBody(url, params);
        return response ;
    }

    public JSONObject getImagePostSign(ImageSignReq req) {
        req.setToken(TOKEN);
        req.setAppCode(APP_CODE);
        req.setWatermarkProcess(0);
        JSONObject params = (JSONObject) JSON.toJSON(req);
        String url = WebClientUtil.buildUrlWithParams(UPC_DOMAIN + GET_IMAGE_POST_SIGN, params);
        JSONObject response = WebClientUtil.doPostWithBody(url, params);
        return response ;
    }

    /**
     * This uses the same path as getGravatar but sends a POST with the token, while getGravatar
     * sends a GET without one.
     */
    public JSONObject getGravatarSign(ImageSignReq req) {
        req.setAppCode(APP_CODE);
        req.setToken(TOKEN);
        req.setWatermarkProcess(0);
        JSONObject params = (JSONObject) JSON.toJSON(req);
        String url = WebClientUtil.buildUrlWithParams(UPC_DOMAIN + GET_GRAVATAR_SIGN, params);
        JSONObject response = WebClientUtil.doPostWithBody(url, params);
        return response ;
    }

    @HystrixCommand(fallbackMethod = "getGravatarHystrix")
    public JSONObject getGravatar(GravatarReq req){
        req.setAppCode(APP_CODE);
        // Only null sizes get the default, so an explicit 0 is sent as given.
        if (req.getWidth() == null)
            req.setWidth(150);
        if (req.getHeight() == null) {
            req.setHeight(150);
        }
        JSONObject params = (JSONObject)JSON.toJSON(req);
        JSONObject response = WebClientUtil.doGet(UPC_DOMAIN + GET_GRAVATAR_SIGN, params);
        return response ;
    }

    /**
     * The fallback carries only "imageUrl", so a caller reading any other field gets null.
     */
    public JSONObject getGravatarHystrix(GravatarReq req) {
        JSONObject response = new JSONObject();
        response.put("imageUrl", "https://img.example/images/upload/upc/tx/nbaby/2105/24/c0/spcgroup/width_150/265890286_1621823705426_686x270.png");
        return response;
    }


    @HystrixCommand(fallbackMethod = "getGravatarHystrixMono")
    public Mono<JSONObject> getGravatarMono(GravatarReq req){
        req.setAppCode(APP_CODE);
        if (req.getWidth() == null)
            req.setWidth(150);
        if (req.getHeight() == null) {
            req.setHeight(150);
        }
        // Hystrix wraps only this method's own call, which builds the Mono. An exception thrown
        // while building it goes to getGravatarHystrixMono.
        RequestBuilder<JSONObject> request = RequestBuilder.build().url(UPC_DOMAIN + GET_GRAVATAR_SIGN).params((JSONObject)JSON.toJSON(req)).clazz(JSONObject.class);
        // The request runs on subscription, outside the breaker, so its failure falls back here.
        return WebClientRUtil.doGet(request).onErrorResume(e -> getGravatarHystrixMono(req));
    }

    public Mono<JSONObject> getGravatarHystrixMono(GravatarReq req) {
        JSONObject response = new JSONObject();
        response.put("imageUrl", "https://img.example/images/upload/upc/tx/nbaby/2105/24/c0/spcgroup/width_150/265890286_1621823705426_686x270.png");
        return Mono.just(response);
    }

    public JSONObject getImageSignForManager(ImageSignReq req) {
        // Replaces any passport id the caller set.
        req.setPassportId(COMMON_PASSPORT_ID); //匿名用户
        req.setBizType(COMMON_BIZ_TYPE);
        return getImageSign(req);
    }

    public JSONObject getImagePostSignForManager(ImageSignReq req) {
        req.setPassportId(COMMON_PASSPORT_ID); //匿名用户
        req.setBizType(COMMON_BIZ_TYPE);
        return getImagePostSign(req);
    }

    @Data
    @Accessors(chain = true)
    public static class ImageSignReq {
        Long passportId;
        String bizType;
        String clientIp;
        String appCode;
        String expireAt;
        String nickName;
        String fileExt;
        String token;
        Integer watermarkProcess;
    }

    @Data
    @Accessors(chain = true)
    public static class GravatarReq {
        Long passportId;
        String appCode;
        Integer width;
        Integer height;
    }
}
