/*
 * Calls an external search service over HTTP and returns its JSON without mapping it to typed
 * classes. Spring creates the component and then calls the @Autowired setup method, which switches
 * the base domain to the production host only when the active profile is exactly "prod"; both
 * request methods read that field afterwards. Each request object is turned into a JSONObject by
 * fastjson and sent as GET parameters. Associate-word lookups go through WebClientUtil, while
 * paged search goes through HttpClient, logs the parameters and raw body, and then parses the
 * body.
 */
package cn.vallavio.nbbaby.common.api.search;

import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;
import cn.vallavio.nbbaby.common.utils.JsonUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import lombok.Data;
import lombok.experimental.Accessors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 搜索调用
 */
@Component
public class SearchApi {
    private static final Logger log = LoggerFactory.getLogger(SearchApi.class);

    /**
     * Base domain used for every profile except "prod"; it is not final so that the setup method
     * can overwrite it.
     */
    private String SEARCH_DOMAIN = "http://qa-search.example";

    @Autowired
    public void SearchApi(@Value("${spring.profiles.active}") String active) {
        if ("prod".equals(active)) {
            SEARCH_DOMAIN = "http://search.example";
        }
    }

    private String GET_ASSOCIATE_WORDS_URI = "/baby/api/completion";
    /**
     * The %s takes the search type, so type "ask" yields SEARCH_DOMAIN + "/baby/api/ask".
     */
    private String SEARCH_URI = "/baby/api/%s";

    public JSONArray listAssociateWords(AssociateWordReq req) {
        // fastjson maps bean properties to JSON keys, so q and size become the query parameters of
        // the completion call.
        JSONObject params = (JSONObject) JSON.toJSON(req);
        JSONArray response = WebClientUtil.doGet(SEARCH_DOMAIN + GET_ASSOCIATE_WORDS_URI, params, JSONArray.class);
        return response;
    }

    /**
     * 搜索
     */
    public JSONObject pageSearch(SearchReq req) {
        JSONObject params = (JSONObject) JSON.toJSON(req);
        String url = String.format(SEARCH_DOMAIN + SEARCH_URI, req.getType());
        HttpResult httpResult = HttpClient.get(url, params);
        log.info("SearchApi:pageSearch:params = {}, content = {} ", JSON.toJSONString(params), httpResult.content);

        // The whole body is parsed as one object, so callers read the paged result's fields
        // themselves.
        return JsonUtils.jsonToPojo(httpResult.content, JSONObject.class);
    }

    private JSONArray parseArrayFromResponse(JSONArray response) {
        if (response == null) {
            return new JSONArray();
        }
        return response;
    }

    /**
     * Chained accessors make each setter return this, as in new
     * AssociateWordReq().setQ(text).setSize(10).
     */
    @Data
    @Accessors(chain = true)
    public static class AssociateWordReq {
        String q;
        int size;
    }

    @Data
    @Accessors(chain = true)
    public static class SearchReq {
        /**
         * 搜索类型，header：预设推荐词、completion：联想词搜索、topic：tag、ask：问答、video：用户视频（暂不支持）、user：用户、book：小组
         */
        String type;
        /**
         * 文本
         */
        String q;
        /**
         * 页码
         */
        int pageNo;
        /**
         * 分页大小
         */
        int pageSize;
        /**
         * 是否忽略纠错词提示
         */
        boolean ignoreSuggest;
    }
}
