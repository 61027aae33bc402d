/*
 * Wraps GET calls to the remote content service for paged content details, customized content,
 * forum posts, articles, videos and a unique-ID lookup. Each method copies paging and filter
 * fields from the caller's JSON query into request parameters. It then adds Site headers, Biz and
 * ContentType headers where needed, and the X-TOKEN header, and returns the parsed reply from
 * WebClientUtil. The token comes from a static AaaClient that Spring injects through an autowired
 * method, so the static token helpers yield null until this bean has been wired.
 */
package cn.vallavio.nbbaby.common.api.content;

import cn.com.pc.aaa.AaaClient;
import cn.vallavio.nbbaby.common.enums.ContentTypeEnum;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ContentTestApi {
    private static final Logger log = LoggerFactory.getLogger(ContentTestApi.class);
    private static String X_TOKEN_NAME = "X-TOKEN";
    private static String BASE_URI = "http://api2.platform.example/p.ctt.pcp";

    /**
     * Static so that the static token helpers can reach it; it is set only by the autowired method
     * below.
     */
    public static AaaClient aaaClient;

    private static Boolean useToken = true ;
    @Autowired
    public void ContentTestApi(@Value("${spring.profiles.active}") String active,
                               @Qualifier("aaaClient") AaaClient aaaClient) {
        ContentTestApi.aaaClient = aaaClient;
    }


    //内容详情获取
    private String CONTENT_DETAIL_URI = "/api/content/detail";
    //帖子列表
    private String POST_LIST_URI = "/api/posts";
    //文章列表
    private String ARTICLE_LIST_URI = "/api/articles";
    //视频列表
    private String VIDEO_LIST_URI = "/api/videos";
    //内容自定义信息列表
    private String CUSTOMIZED_CONTENT_LIST_URI = "/api/customized-content";
    //获取唯一ID
    private String GET_UNIQUE_ID = "/api/content/object-id";

    /**
     * Returns the client's global token when useToken is set, or null while no client has been
     * injected; when tokens are turned off it returns an empty string.
     */
    public static String getXToken(){
        if(useToken){
            return aaaClient != null ? aaaClient.getGlobalToken(): null;
        }else {
            return "" ;
        }
    }

    /**
     * Ignores useToken and always asks the client, still giving null before injection.
     */
    public static String getXTokenForce(){
        return aaaClient != null ? aaaClient.getGlobalToken(): null;
    }

    /**
     * {
     *         "contentIds":[],
     *          "pageNo": ,
     *          "pageSize":
     * }
     */
    public JSONObject pageContent(JSONObject query){
        log.debug("callContentDetailUri::queryParam = {}", JSON.toJSONString(query));

        // getIntValue yields 0 for missing keys, so absent paging sends pageSize 0 and pageNum 0;
        // the caller's pageNo is renamed pageNum, and the contentIds array goes through
        // StringUtils.join with a comma separator.
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        params.fluentPut("pageNum", query.getIntValue("pageNo"));
        params.fluentPut("viewType", "appView");
        params.fluentPut("ids", StringUtils.join(query.getJSONArray("contentIds"), ","));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put("Biz", query.getString("biz"));
        // The ContentType header is looked up from the numeric babyType, and a missing babyType is
        // read as 0.
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CONTENT_DETAIL_URI, params,headers);

        return jsonObject;
    }

    /**
     * Builds the same request as pageContent, except that the token is fetched with
     * getXTokenForce; only whether a token was present is logged, never its value.
     */
    public JSONObject pageContentTokenTest(JSONObject query){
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
        String xTokenForce = getXTokenForce();
        log.info("ContentTestApi:BASE_URI = {}, hasToken = {}", BASE_URI, xTokenForce != null);
        headers.put(X_TOKEN_NAME, xTokenForce);

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CONTENT_DETAIL_URI, params,headers);

        return jsonObject;
    }

    /**
     * {
     *         "ids":"",
     *          "pageNo": ,
     *          "pageSize":
     * }
     */
    public JSONObject pageCustomizedContent(JSONObject query){
        log.debug("callPageCustomizedContentUri::queryParam = {}", JSON.toJSONString(query));

        // Unlike pageContent, ids arrive already as a string, results are sorted by referId, and
        // no Biz header is sent.
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        params.fluentPut("pageNum", query.getIntValue("pageNo"));
        params.fluentPut("sortBy", "referId");
        params.fluentPut("ids", query.getString("ids"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put("ContentType", ContentTypeEnum.getContentTypeByBabyType(query.getIntValue("babyType")));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + CUSTOMIZED_CONTENT_LIST_URI, params,headers);

        return jsonObject;
    }

    /**
     * 查询论坛贴子列表
     */
    public JSONObject pagePost(JSONObject query) {
        log.debug("callPagePost::queryParam = {}", JSON.toJSONString(query));
        // getInteger and getBoolean keep missing values as null rather than 0 or false, so absent
        // fields are passed on as nulls.
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("sortBy", query.getString("sortBy"));
        params.fluentPut("asc", query.getBoolean("asc"));
        params.fluentPut("ids", query.getString("ids"));
        // getLongValue reads a missing or zero topic.id as 0, which is replaced by null so a topic
        // filter of 0 is never sent; for example, topic.id 42 is sent as 42.
        params.fluentPut("topic.id", query.getLongValue("topic.id") == 0 ? null : query.getLong("topic.id"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", query.getString("site"));
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + POST_LIST_URI, params,headers);
        return jsonObject;
    }

    /**
     * {
     *        "topic.id": ,
     *          "pageNo": ,
     *          "pageSize":
     * }
     */
    public JSONObject pageArticle(JSONObject query){
        log.debug("pageArticle::queryParam = {}", JSON.toJSONString(query));

        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("sortBy", query.getString("sortBy"));
        params.fluentPut("asc", query.getBoolean("asc"));
        params.fluentPut("ids", query.getString("ids"));
        params.fluentPut("topic.id", query.getLongValue("topic.id") == 0 ? null : query.getLong("topic.id"));

        Map<String, String> headers = new HashMap<>();
        // Uses the same parameter mapping as pagePost, but Site is fixed to VallaVio instead of
        // being taken from the query.
        headers.put("Site", "VallaVio");
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + ARTICLE_LIST_URI, params,headers);

        return jsonObject;
    }

    //获取唯一ID
    public String getUniqueId() {
        // Site and Biz are fixed here, and the request carries no query parameters.
        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put("Biz", "NBABY");
        headers.put(X_TOKEN_NAME,getXToken());

        // The reply is read as a raw String rather than parsed into JSON.
        String data =  WebClientUtil.doGetHeaders(BASE_URI + GET_UNIQUE_ID, null,headers,String.class);
        return data;
    }

    public JSONObject pageVideo(JSONObject query){
        log.debug("pageVideo::queryParam = {}", JSON.toJSONString(query));

        // Only paging and ids are forwarded; sortBy, asc and topic filters are not.
        JSONObject params = new JSONObject();
        params.fluentPut("pageSize", query.getInteger("pageSize"));
        params.fluentPut("pageNum", query.getInteger("pageNo"));
        params.fluentPut("ids", query.getString("ids"));

        Map<String, String> headers = new HashMap<>();
        headers.put("Site", "VallaVio");
        headers.put("Content-Type", "application/json");
        headers.put(X_TOKEN_NAME, getXToken());

        JSONObject jsonObject = WebClientUtil.doGetHeaders(BASE_URI + VIDEO_LIST_URI , params, headers);
        return jsonObject;
    }
}
