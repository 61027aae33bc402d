/*
 * Spring component that wraps HTTP calls to a remote content service. Each public method turns a
 * JSONObject query into request parameters and headers (Site, Biz, ContentType, X-TOKEN), calls
 * WebClientUtil with GET, PATCH or POST against BASE_URI plus an endpoint path, and returns the
 * parsed response. BASE_URI, useToken and aaaClient are static and are set by the @Autowired
 * injection method, so that method must run before token headers carry a real token; until then
 * getXToken returns null. Numeric content types are mapped to type names through ContentTypeEnum,
 * and those names pick path templates from urlMap or urlMapWithoutArgs for the update calls.
 */
package cn.vallavio.nbbaby.common.api.content;

import cn.com.pc.aaa.AaaClient;
import cn.vallavio.nbbaby.common.enums.ContentTypeEnum;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 调用内容服务方法
 */

@Component
public class ContentApi {

    private static final Logger log = LoggerFactory.getLogger(ContentApi.class);
    /**
     * Header name under which every call sends the token from getXToken or getXTokenForce.
     */
    public static String X_TOKEN_NAME = "X-TOKEN";
    /**
     * Starts as the production host and is replaced by the injection method when the active
     * profile is not "prod"; every request URL is built by prefixing this value.
     */
    private static String BASE_URI = "http://api.content.example/p.ctt.pcp";
    /**
     * Static so that the static token helpers can reach it; stays null until Spring runs the
     * injection method.
     */
    public static AaaClient aaaClient;
    private static Boolean useToken = true;


    @Autowired
    public void ContentApi(@Value("${spring.profiles.active}") final String active,@Qualifier("aaaClient") AaaClient aaaClient) {
        if(! "prod".equals(active)){
            //非生产环境，请使用测试接口
            BASE_URI = "http://qa-api.content.example/p.ctt.pcp";
            useToken = true;
        }
        // Although written through this, the target is the static field.
        this.aaaClient = aaaClient;
    }

    /**
     * Endpoint paths, each appended to BASE_URI at call time, so a profile switch of BASE_URI
     * applies to all of them.
     */
    private String CONTENT_DETAIL_URI = "/api/content/detail";
    private String POST_LIST_URI = "/api/posts";
    private String ARTICLE_LIST_URI = "/api/articles";
    private String VIDEO_LIST_URI = "/api/videos";
    private String CUSTOMIZED_CONTENT_LIST_URI = "/api/customized-content";
    private String GET_UNIQUE_ID = "/api/content/object-id";
    private String GEN_METADATA = "/api/metadata";
    /**
     * Maps type names to single-item paths with a %s slot for the content id; Video and MiniVideo
     * share one path. Used by getUpdateUrlByType, whose callers fill the slot with String.format.
     */
    private Map<String, String> urlMap = new HashMap<String, String>() {
        {
            put(ContentTypeEnum.Article.getName(), "/api/articles/%s");
            put(ContentTypeEnum.Video.getName(), "/api/videos/%s");
            put(ContentTypeEnum.MiniVideo.getName(), "/api/videos/%s");
            put(ContentTypeEnum.Post.getName(), "/api/posts/%s");
            put(ContentTypeEnum.Question.getName(), "/api/customized-content/%s");
        }
    };
    /**
     * Collection paths without an id, used by getUpdateUrlByTypeWithoutPathArgs; only the Question
     * entry still carries a %s slot, which that method fills for contentType "3".
     */
    private Map<String, String> urlMapWithoutArgs = new HashMap<String, String>() {
        {
            put(ContentTypeEnum.Article.getName(), "/api/articles");
            put(ContentTypeEnum.Video.getName(), "/api/videos");
            put(ContentTypeEnum.MiniVideo.getName(), "/api/videos");
            put(ContentTypeEnum.Post.getName(), "/api/posts");
            put(ContentTypeEnum.Question.getName(), "/api/customized-content/%s");
        }
    };
    /**
     * When useToken is set, returns the client's global token, or null if no client has been
     * injected yet; otherwise returns an empty string.
     */
    public static String getXToken() {
        if(useToken) {
            String returnToken = null;
            if(aaaClient != null){
                returnToken = aaaClient.getGlobalToken();
            }

            // Logs only whether a token exists, never the token itself.
            log.info("getXToken::hasToken={}",returnToken != null);
            return returnToken;
        }
        return "";
    }

    /**
     * Same lookup as getXToken but ignores the useToken flag.
     */
    public static String getXTokenForce() {
        String returnToken = null;
        if(aaaClient != null){
            returnToken = aaaClient.getGlobalToken();
        }
        log.info("getXTokenForce::hasToken={}",returnToken != null);
        return returnToken;
    }

    /**
     * 分页查询内容详情
     *
     * @param query
     *            查询参数
     * @return 返回结果
     */
    public JSONObject pageContent(JSONObject query) {
        // Callers pass pageNo, pageSize, contentIds, site, biz and babyType; missing numeric keys
        // become 0 through getIntValue.
        log.debug("callContentDetailUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        // The remote API names the page index pageNum, so pageNo is renamed here.
        params.fluentPut("pageNum", query.getIntValue("pageNo"));
        params.fluentPut("viewType", "appView");
        // The contentIds array is joined into one comma-separated ids parameter.
        params.fluentPut("ids", StringUtils.join(query.getJSONArray("contentIds"), ","));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put("Biz", query.getString("biz"));
        // The numeric babyType is translated by ContentTypeEnum into the type name that the
        // service expects in the ContentType header.
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXToken());

        log.info("ContentApi:BASE_URI = {}", BASE_URI);

        // One GET with the query parameters and headers; the response is returned as parsed JSON
        // without further checks.
        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CONTENT_DETAIL_URI, params,
                headers);
        return jsonObject;
    }

    /**
     * 专人测试用
     * @param query
     * @return
     */
    public JSONObject pageContentTokenTest(JSONObject query) {
        // Same request as pageContent, except that the token comes from getXTokenForce and
        // BASE_URI is not logged.
        log.debug("callContentDetailUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        params.fluentPut("pageNum", query.getIntValue("pageNo"));
        params.fluentPut("viewType", "appView");
        params.fluentPut("ids", StringUtils.join(query.getJSONArray("contentIds"), ","));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put("Biz", query.getString("biz"));
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXTokenForce());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CONTENT_DETAIL_URI, params,
                headers);
        return jsonObject;
    }

    public JSONObject pageCustomizedContent(JSONObject query) {
        log.debug("callPageCustomizedContentUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        params.fluentPut("pageNum", query.getIntValue("pageNo"));
        // Results are always sorted by referId, and ids are passed through as a string; no Biz
        // header is sent.
        params.fluentPut("sortBy", "referId");
        params.fluentPut("ids", query.getString("ids"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CUSTOMIZED_CONTENT_LIST_URI, params,
                headers);
        return jsonObject;
    }

    public JSONObject pagePost(JSONObject query) {
        log.debug("callPagePost::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        // getInteger and getBoolean keep missing values as null, unlike the getIntValue calls in
        // pageContent, which turn them into 0.
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("sortBy", query.getString("sortBy"));
        params.fluentPut("asc", query.getBoolean("asc"));
        params.fluentPut("ids", query.getString("ids"));
        // A missing or zero topic.id is sent as null rather than 0: topic.id 0 gives null, and
        // topic.id 12 gives 12.
        params.fluentPut("topic.id", query.getLongValue("topic.id") == 0 ? null : query.getLong("topic.id"));

        Map<String, String> headers = new HashMap<>();
        // Site comes from the query here, whereas pageArticle always uses VallaVio.
        headers.put("Site", query.getString("site"));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + POST_LIST_URI, params, headers);

        return jsonObject;
    }

    /**
     * 文章查询调用API
     *
     */
    public JSONObject pageArticle(JSONObject query) {
        log.debug("pageArticle::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        // Builds the same parameters as pagePost, but the Site header is fixed.
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("sortBy", query.getString("sortBy"));
        params.fluentPut("asc", query.getBoolean("asc"));
        params.fluentPut("ids", query.getString("ids"));
        params.fluentPut("topic.id", query.getLongValue("topic.id") == 0 ? null : query.getLong("topic.id"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + ARTICLE_LIST_URI, params, headers);

        return jsonObject;
    }

    /**
     * 获取唯一ID调用API
     *
     * @return
     */
    public String getUniqueId() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put("Biz", "NBABY");
        headers.put(X_TOKEN_NAME, getXToken());

        // No query parameters; the response body is read as a raw String instead of being parsed
        // as JSON.
        String data = WebClientUtil.doGetHeaders(BASE_URI + GET_UNIQUE_ID, null, headers, String.class);
        return data;
    }


    /**
     * 视频查询调用API
     *
     * @param query 查询参数
     * @return 返回数据
     */
    public JSONObject pageVideo(JSONObject query) {

        log.debug("pageVideo::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("ids", query.getString("ids"));
        // auditStatus is added only when non-blank, and onShelve only when present, so both true
        // and false are forwarded.
        if(StringUtils.isNotBlank(query.getString("auditStatus"))){
            params.fluentPut("auditStatus", query.getString("auditStatus"));
        }
        if(Objects.nonNull(query.getBoolean("onShelve"))){     //上下架
            params.fluentPut("onShelve", query.getBoolean("onShelve"));
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put("Content-Type", "application/json");
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + VIDEO_LIST_URI, params,
                headers);
        return jsonObject;
    }

    /**
     * 查询客制化内容接口，实现动态参数查询
     *
     * @param query 查询参数
     * @return 返回数据
     */
    public JSONObject pageCustomizedContentWithDynamicArgs(JSONObject query) {
        log.debug("callPageCustomizedContentUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        // Every key of the query is copied as a parameter, with pageNo renamed to pageNum; keys
        // such as site and babyType are also sent as parameters.
        for (Map.Entry entry : query.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if(Objects.equals(key, "pageNo")){
                key = "pageNum";
            }
            params.put(key, entry.getValue());
        }

        Map<String, String> headers = new HashMap<>();
        // A blank or missing site falls back to VallaVio.
        headers.put("Site", StringUtils.isBlank(query.getString("site")) ? "VallaVio":query.getString("site"));
        // The ContentType header below is set only when babyType is present and non-zero, so
        // {babyType: 0} sends no ContentType header.
        headers.put("Content-Type", "application/json");
        //非活动查询时，传递contentType
        if (query.containsKey("babyType") && query.getIntValue("babyType") != 0 )
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CUSTOMIZED_CONTENT_LIST_URI, params,
                headers);
        return jsonObject;
    }

    /**
     * 根据id查询客制化内容接口
     *
     * @param contentId 查询参数
     * @return 返回数据
     */
    public JSONObject singleCustomizedContent(String contentId, Integer babyType) {
        // contentId goes out as the ids filter, so the service answers with a page envelope rather
        // than a single item.
        log.debug("callSingleCustomizedContentUri::contentId = {}, babyType = {}, contentType = {}", contentId, babyType, ContentTypeEnum.getContentTypeByBabyType(babyType));
        JSONObject params = new JSONObject();
        params.fluentPut("ids", contentId);

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put("Content-Type", "application/json");
        //非活动查询时，传递contentType
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(babyType));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CUSTOMIZED_CONTENT_LIST_URI, params,
                headers);
        // When the envelope has a non-empty content array, only its first element is returned;
        // otherwise the whole response (possibly null or empty) is logged and returned as is.
        if (Objects.nonNull(jsonObject) && !jsonObject.isEmpty()) {
            if (jsonObject.containsKey("content")) {
                JSONArray contentArr = jsonObject.getJSONArray("content");
                if (Objects.nonNull(contentArr) && !contentArr.isEmpty()) {
                    return contentArr.getJSONObject(0);
                }
            }
        }
        log.info("callSingleCustomizedContentUri:: jsonObject= {}", jsonObject);
        return jsonObject;
    }


    /**
     * 更新内容虚假数据
     *
     * @param query
     * @return
     */
    public JSONObject updateCustomizedContentFakeData(JSONObject query) {
        // 请求参数信息
        Map<String, Object> params = new HashMap<>();
        // Counts are forwarded as strings, and viewCount is sent under the service's key pvTotal.
        JSONObject metaData = new JSONObject();
        metaData.fluentPut("pvTotal", query.getString("viewCount"));
        metaData.fluentPut("agreeCount", query.getString("agreeCount"));
        metaData.fluentPut("shareCount", query.getString("shareCount"));
        metaData.fluentPut("collectCount", query.getString("collectCount"));
        params.put("metaData", metaData);
        params.put("id", query.getString("contentId"));      //内容Id

        // 请求头信息
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Site", "VallaVio");
        // contentType is read as an Integer for the header and as a String for the URL lookup
        // below.
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getInteger("contentType")));   //内容类型
        headers.put(X_TOKEN_NAME, getXToken());
        // Resolves the collection path for the type; for contentType "3" the contentId is inserted
        // into the path.
        String uri = getUpdateUrlByTypeWithoutPathArgs(query.getString("contentType"), query.getString("contentId"));  //获取请求地址
        // PATCH with the metaData and id as the body.
        JSONObject json = WebClientUtil.doPatchWithBody(BASE_URI + uri, params, headers, null);
        return json;

    }


    /**
     * 更新内容隐私数据
     *
     * @param query
     * @return
     */
    public JSONObject updateCustomizedContentPrivacyData(JSONObject query) {
        // 请求参数信息
        Map<String, Object> params = new HashMap<>();
        // Holds the negative-feedback counters as strings; unlike the fake-data update, no
        // ContentType header is sent.
        JSONObject metaData = new JSONObject();
        metaData.fluentPut("unInterestCount", query.getString("unInterestCount"));
        metaData.fluentPut("contentBadCount", query.getString("contentBadCount"));
        metaData.fluentPut("titleBadCount", query.getString("titleBadCount"));
        metaData.fluentPut("vulgarCount", query.getString("vulgarCount"));
        metaData.fluentPut("violenceBloodyCount", query.getString("violenceBloodyCount"));
        metaData.fluentPut("nauseaCount", query.getString("nauseaCount"));
        params.put("metaData", metaData);
        params.put("id", query.getString("contentId"));      //内容Id

        // 请求头信息
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Site", "VallaVio");
        headers.put(X_TOKEN_NAME, getXToken());

        // Same URL resolution as in updateCustomizedContentFakeData.
        String uri = getUpdateUrlByTypeWithoutPathArgs(query.getString("contentType"), query.getString("contentId"));  //获取请求地址
        JSONObject json = WebClientUtil.doPatchWithBody(BASE_URI + uri, params, headers, null);
        return json;

    }

    /**
     * 获取内容更新地址
     * @param contentType
     * @return
     */
    public String getUpdateUrlByType(String contentType) {
        // Returns "" when no entry matches the mapped type name.
        String url = "";
        // 使用 iterator 遍历
        for (Iterator<Map.Entry<String, String>> it = urlMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // Integer.valueOf throws NumberFormatException for a null or non-numeric contentType.
            // The mapped name is the same on every pass, so the scan finds the same entry a direct
            // lookup would.
            String contentTypeName = ContentTypeEnum.getContentTypeByBabyType(Integer.valueOf(contentType));
            if (Objects.equals(entry.getKey(), contentTypeName)) {
                url = entry.getValue();
                break;
            }
        }
        return url;
    }


    /**
     * 获取内容更新地址
     * @param contentType
     * @return
     */
    public String getUpdateUrlByTypeWithoutPathArgs(String contentType, String contentId) {
        // Same scan as getUpdateUrlByType but over urlMapWithoutArgs; yields "" when nothing
        // matches.
        String url = "";
        // 使用 iterator 遍历
        for (Iterator<Map.Entry<String, String>> it = urlMapWithoutArgs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String contentTypeName = ContentTypeEnum.getContentTypeByBabyType(Integer.valueOf(contentType));
            if (Objects.equals(entry.getKey(), contentTypeName)) {
                url = entry.getValue();
                break;
            }
        }

        // 类型 3 的地址带有 id 占位符
        if(Objects.equals(contentType, String.valueOf(3)) && StringUtils.isNotBlank(url)){
            // Fills the %s slot with contentId, for example "/api/customized-content/%s" with id
            // 88 gives "/api/customized-content/88".
            url = String.format(url,contentId);
        }

        return url;
    }

    /**
     * 更新内容上下架状态
     *
     * @param query
     * @return
     */
    public JSONObject updateContentOnShelve(JSONObject query) {
        // 请求参数信息
        Map<String, Object> params = new HashMap<>();
        // The body carries only the onShelve flag; the content id travels in the path.
        params.put("onShelve", query.getBoolean("onShelve"));

        // 请求头信息
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("Site", "VallaVio"); //站点标识
        headers.put("Biz", query.getString("biz")); //组标识
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getInteger("contentType")));   //内容类型
        headers.put(X_TOKEN_NAME, getXToken());

        // The template is prefixed with BASE_URI and then formatted with contentId, for example an
        // Article type gives BASE_URI + "/api/articles/123". If no template matches, the URL is
        // BASE_URI alone, because String.format ignores the extra argument.
        JSONObject json = WebClientUtil.doPatchWithBody(String.format(BASE_URI + getUpdateUrlByType(query.getString("contentType")), query.getString("contentId")), params, headers, null);
        return json;
    }


    public JSONObject generateMetaData(JSONObject json) {
        JSONObject param = new JSONObject();
        Map<String, String> header = new HashMap<>();
        param.put("dataType", json.getString("dataType"));
        // Every generated metadata definition is sent with hasIndex true and needAudit false; only
        // dataType, contentType, name and the Biz header come from the input.
        param.put("hasIndex", true);
        param.put("needAudit",false);
        param.fluentPut("contentType", json.getString("contentType"));
        param.fluentPut("name", json.getString("name"));

        header.put("Content-Type", "application/json");
        header.put("Site", "VallaVio");
        header.put(X_TOKEN_NAME, getXToken());
        header.put("Biz", json.getString("biz"));
        // POST with the JSON body to the metadata endpoint; the parsed response is returned
        // unchanged.
        JSONObject resp = WebClientUtil.doPostWithBody(BASE_URI + GEN_METADATA, param, header, null);
        return resp;
    }

}
