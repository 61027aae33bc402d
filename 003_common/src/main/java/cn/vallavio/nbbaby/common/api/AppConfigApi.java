/*
 * Wraps GET calls to the app-config-api service for topic-square ids, column tag ids, home
 * configuration, flow lists, operating ads and banners, the ad switch, and search keyword
 * configuration. Each public method puts its arguments into a parameter map and sends it through
 * the shared ApiRestTemplate to one fixed endpoint URL. It then converts the RespResult data with
 * JsonUtils into a list, a JSONObject or response objects. Calls are independent and keep no state
 * between them beyond the injected template.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.api.rsp.OperatingAdvertisementRsp;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.JsonUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description 运营配置接口
 */
@Component
public class AppConfigApi {

    private static final Logger log = LoggerFactory.getLogger(AppConfigApi.class);

    private static final String APP_CONFIG_SERVICE_ID = "app-config-api";

    /**
     * The host part is the service id, not a DNS name, and is resolved by the load-balanced
     * template.
     */
    private static final String PREFIX = String.format("http://%s", APP_CONFIG_SERVICE_ID);

    private static final String GET_TOPIC_SQUARE_IDS = String.format("%s/%s", PREFIX, "u/common-config/topicSquareIds");
    private static final String GET_TAG_IDS_BY_COLUMN_ID = String.format("%s/%s", PREFIX, "u/column/getTagIds");
    private static final String GET_HOME_CONFIG = String.format("%s/%s", PREFIX, "u/home/homeConfig");
    private static final String HOME_FLOW_LIST_CONFIG = String.format("%s/%s", PREFIX, "u/flow/list");
    private static final String HOME_FLOW_OPERATING_ADVERTISEMENT = String.format("%s/%s", PREFIX, "u/operating/advertisement");
    private static final String GET_ADVERTISEMENT_SWITCH = String.format("%s/%s", PREFIX, "u/operating/advertisement-switch");
    private static final String GET_OPERATING_BANNER = String.format("%s/%s", PREFIX, "u/operating/get-operating-banner");
    private static final String GET_KEYWORD_CONFIG = String.format("%s/%s", PREFIX, "u/search/findConfigCommonConfig");
    //查排除资源
    private static final String GET_KEYWORD_EXCEPT_CONFIG = String.format("%s/%s", PREFIX, "u/search/findConfigCommonConfig/exceptKeyWords");

    /**
     * Every endpoint goes through this wrapper, so HTTP failures arrive as an error RespResult
     * rather than an exception.
     */
    @Autowired
    private ApiRestTemplate restTemplate;


    /**
     * 获取话题广场配置
     */
    public List<Long> getTopicSquareIds(int stage) {
        // A failed call still returns a RespResult, and its data is passed to jsonToList as is.
        // Each element is converted to Long.
        Map<String, Object> params = new HashMap<>();
        params.put("stage", stage);
        RespResult<JSONObject> result = this.restTemplate.getForRespResult(GET_TOPIC_SQUARE_IDS, params);
        List<Long> list = JsonUtils.jsonToList(result.getData(), Long.class);
        return list;
    }

    /**
     * Each argument becomes a query parameter. A null passportId, review or privacyToken is still
     * sent, as the text "null".
     */
    public JSONObject getHomeConfig(int pregnancyStage, String apiVersion, Long passportId, Integer review, String privacyToken, String isPersonal) {
        JSONObject result;
        Map<String, Object> params = new HashMap<>();
        params.put("pregnancyStage", pregnancyStage);
        params.put("apiVersion", apiVersion);
        params.put("passportId", passportId);
        params.put("review", review);
        params.put("privacyToken", privacyToken);
        params.put("isPersonal", isPersonal);
        RespResult<JSONObject> jsonObjectRespResult = this.restTemplate.getForRespResult(GET_HOME_CONFIG, params);
        // An unreachable service does not throw here. The error RespResult from ApiRestTemplate is
        // converted like any other reply.
        result = JsonUtils.jsonToPojo(jsonObjectRespResult.getData(), JSONObject.class);
        return result;
    }

    /**
     * 根据栏目id获取关联标签id
     * @param columnId
     * @return
     */
    public List<Long> getTagIdsByColumnId(int columnId) {
        Map<String, Object> params = new HashMap<>();
        params.put("columnId", columnId);
        // As in getTopicSquareIds, each element is converted to Long.
        RespResult<JSONObject> result = this.restTemplate.getForRespResult(GET_TAG_IDS_BY_COLUMN_ID, params);
        // The result is whatever JsonUtils builds from the reply data, including the data of an
        // error result.
        List<Long> list = JsonUtils.jsonToList(result.getData(), Long.class);
        return list;
    }

    /**
     * 集市-首页-列表接口
     */
    public List<JSONObject> getFlowList(int pregnancyStage, int positionType, int contentType, int status, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("positionType", positionType);
        params.put("contentType", contentType);
        params.put("pregnancyStage", pregnancyStage);
        params.put("status", status);
        params.put("limit", limit);
        RespResult<JSONObject> result = this.restTemplate.getForRespResult(HOME_FLOW_LIST_CONFIG, params);
        // Conversion targets a raw ArrayList, so the element types are not forced to JSONObject
        // and come from how JsonUtils parses the data.
        List<JSONObject> list = JsonUtils.jsonToPojo(result.getData(), ArrayList.class);
        return list;
    }

    /**
     * 首页运营位广告
     */
    public List<OperatingAdvertisementRsp> getOperatingAds(String ids, int status) {
        // ids is passed as a single string parameter and URL-encoded, so any separators inside it
        // are encoded too.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        params.put("status", status);
        RespResult result = this.restTemplate.getForRespResult(HOME_FLOW_OPERATING_ADVERTISEMENT, params);
        // Unlike the JSONObject lists, this call asks JsonUtils to build each element as an
        // OperatingAdvertisementRsp.
        List<OperatingAdvertisementRsp> list = JsonUtils.jsonToList(result.getData(), OperatingAdvertisementRsp.class);
        return list;
    }

    /**
     * 获取广告开关
     *
     * @return Boolean
     */
    public Boolean getAdvertisementSwitch() {

        Map<String, Object> params = new HashMap<>();
        // 获取全局状态
        params.put("type", 3);

        RespResult result = this.restTemplate.getForRespResult(GET_ADVERTISEMENT_SWITCH, params);
        // The reply data is read as an object that may contain a nested "value" object holding the
        // flags.
        JSONObject jsonObject = JsonUtils.jsonToPojo(result.getData(), JSONObject.class);
        log.info("获取广告开关（全局）:: jsonObject = {}", jsonObject);

        // Defaults to false, so a missing reply, a missing "value" key or a missing "ad" key all
        // leave ads switched off. For example, {"value":{"ad":true}} gives true, and {"value":{}}
        // gives false.
        Boolean adSwitch = false;
        if (jsonObject != null && jsonObject.containsKey("value")) {
            JSONObject value = jsonObject.getJSONObject("value");
            if (value.containsKey("ad")) {
                adSwitch = value.getBoolean("ad");
                log.info("获取广告开关（全局）:: adSwitch = {}", adSwitch);

            }
        }
        return adSwitch;
    }

    /**
     * 首页运营位
     */
    public List<JSONObject> getOperatingBanner(int bannerType) {
        Map<String, Object> params = new HashMap<>();
        params.put("bannerType", bannerType);
        RespResult<JSONObject> result = this.restTemplate.getForRespResult(GET_OPERATING_BANNER, params);
        // Same list conversion as getFlowList, with bannerType as the only filter.
        List<JSONObject> list = JsonUtils.jsonToPojo(result.getData(), ArrayList.class);
        return list;
    }

    /**
     * 配置词获取 不包含除外词结果
     */
    public List<JSONObject> getKeyWordConfig(String words) {
        Map<String, Object> params = new HashMap<>();
        // The keyword text is URL-encoded by ApiRestTemplate, so spaces and non-ASCII characters
        // are safe to pass raw.
        params.put("words", words);
        RespResult result = this.restTemplate.getForRespResult(GET_KEYWORD_CONFIG, params);
        List<JSONObject> list = JsonUtils.jsonToPojo(result.getData(), ArrayList.class);
        return list;
    }

    /**
     * 获取除外词结果
     */
    public List<JSONObject> getKeyWordExceptConfig(String words) {
        Map<String, Object> params = new HashMap<>();
        // Same request shape as getKeyWordConfig, sent to the exceptKeyWords endpoint.
        params.put("words", words);
        RespResult result = this.restTemplate.getForRespResult(GET_KEYWORD_EXCEPT_CONFIG, params);
        List<JSONObject> list = JsonUtils.jsonToPojo(result.getData(), ArrayList.class);
        return list;
    }
}
