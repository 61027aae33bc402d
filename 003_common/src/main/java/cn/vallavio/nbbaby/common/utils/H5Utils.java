/*
 * Builds front-end detail page links for content items from base URLs set in Spring configuration.
 * Spring injects the front-config properties, each defaulting to empty, and init copies the bean
 * into the static instance that the per-type builders read. Calling those builders before the bean
 * is initialized dereferences a null instance. getWapUrl and getCommentUrl pick a builder by
 * content type, and each builder except getShortVideoUrl ends in one of two getURL overloads: one
 * appends a parameter map, the other appends only cid.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.constant.BabyTypeConstant;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class H5Utils {
    @Value("${front-config.note-detail-url:}")
    public String noteUrl;
    @Value("${front-config.article-detail-url:}")
    public String articleUrl;
    @Value("${front-config.video-detail-url:}")
    public String videoUrl;
    @Value("${front-config.question-detail-url:}")
    public String wendaUrl;
    @Value("${front-config.topic-detail-url:}")
    public String topicUrl;
    @Value("${front-config.short-video-detail-url:}")
    public String shortVideoUrl;
    public static H5Utils instance;

    @PostConstruct
    public void init(){
        instance = this;
    }

    //用户端三方使用
    public static String getWapUrl(int babyType, String contentId,
                                   String site, String biz, String sourceId, String fromId) {
        // Both topic types map to getTopicUrl, and unknown types give "".
        switch (babyType) {
            case BabyTypeConstant.TYPE_NOTE:
                return getNoteUrl(contentId, site, biz, sourceId, fromId);
            case BabyTypeConstant.TYPE_ARTICLE:
                return getArticleUrl(contentId, site, biz, sourceId);
            case BabyTypeConstant.TYPE_ASK:
                return getQuestionUrl(contentId, site, biz, sourceId);
            case BabyTypeConstant.TYPE_VIDEO:
                return getVideoUrl(contentId, site, biz, sourceId);
            case BabyTypeConstant.TYPE_TOPIC_GUIDE:
                return getTopicUrl(contentId, site, biz, sourceId);
            case BabyTypeConstant.TYPE_MINI_VIDEO:
                return getMiniVideoUrl(contentId, site, biz, sourceId);
            case BabyTypeConstant.TYPE_TOPIC:
                return getTopicUrl(contentId, site, biz, sourceId);
            default:
                return "";
        }
    }

    /**
     * Null arguments such as a missing fromId are dropped later by getURL, so they never appear in
     * the link.
     */
    public static String getNoteUrl(String contentId, String site, String biz, String sourceId, String fromId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", sourceId);
        params.put("site", site);
        params.put("biz", biz);
        params.put("contentId", contentId);
        params.put("fromId", fromId);
        params.put("contentType", 1);
        return getURL(instance.noteUrl, params);
    }

    public static String getArticleUrl(String contentId, String site, String biz, String sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", sourceId);
        params.put("site", site);
        params.put("biz", biz);
        params.put("contentId", contentId);
        params.put("contentType", 2);
        return getURL(instance.articleUrl, params);
    }

    /**
     * Question links carry sourceId under its own name instead of cid and use contentType 3.
     */
    public static String getQuestionUrl(String contentId, String site, String biz, String sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("contentId", contentId);
        params.put("site", site);
        params.put("biz", biz);
        params.put("sourceId", sourceId);
        params.put("contentType", 3);
        return getURL(instance.wendaUrl, params);
    }

    public static String getVideoUrl(String contentId, String site, String biz, String sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", sourceId);
        params.put("site", site);
        params.put("biz", biz);
        params.put("contentId", contentId);
        params.put("contentType", 4);
        return getURL(instance.videoUrl, params);
    }

    /**
     * Mini videos share the video base URL and differ only by contentType 10.
     */
    public static String getMiniVideoUrl(String contentId, String site, String biz, String sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cid", sourceId);
        params.put("site", site);
        params.put("biz", biz);
        params.put("contentId", contentId);
        params.put("contentType", 10);
        return getURL(instance.videoUrl, params);
    }

    public static String getTopicGuideUrl(String contentId, String site, String biz, String sourceId){
        Map<String, Object> params = new HashMap<>();
        params.put("id",sourceId);

        return getURL(instance.topicUrl,params);
    }

    /**
     * Topic links carry only id=sourceId, and the other arguments are ignored.
     */
    public static String getTopicUrl(String contentId, String site, String biz, String sourceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", sourceId);
        return getURL(instance.topicUrl, params);
    }

    public static String getURL(String url, Map<String, Object> map) {
        // A blank base gives "" rather than a bare query string.
        if (StringUtils.isBlank(url)) {
            return "";
        }
        // 在url后拼接?，再拼接非空的参数
        StringBuilder newUrlBuilder = new StringBuilder(url);
        newUrlBuilder.append("?");
        if (map != null && !map.isEmpty()) {
            // HashMap iteration decides the parameter order, and values are appended as their
            // toString text. With base /note, cid 5 and contentType 1, the result is
            // /note?cid=5&contentType=1 or the same pairs in the other order.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    newUrlBuilder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        }
        //去除最后一个&
        String newUrl = newUrlBuilder.toString();
        // Only the single trailing & is removed. If every value was null, the trailing ? stays, as
        // in /note?.
        if (newUrl.substring(newUrl.length() - 1).equals("&")) {
            return newUrl.substring(0, newUrl.length() - 1);
        }
        return newUrl;
    }

    //内容评论三方使用
    public static String getCommentUrl(Long sourceId, int babyType) {
        // Topic types are not mapped here and fall to "".
        switch (babyType) {
            case BabyTypeConstant.TYPE_NOTE:
                return getNoteUrl(sourceId);
            case BabyTypeConstant.TYPE_ARTICLE:
                return getArticleUrl(sourceId);
            case BabyTypeConstant.TYPE_ASK:
                return getQuestionUrl(sourceId);
            case BabyTypeConstant.TYPE_VIDEO:
                return getVideoUrl(sourceId);
            case BabyTypeConstant.TYPE_MINI_VIDEO:
                return getShortVideoUrl(sourceId);
            default:
                return "";
        }
    }

    public static String getNoteUrl(Long sourceId) {
        return getURL(instance.noteUrl, sourceId);
    }

    public static String getArticleUrl(Long sourceId) {
        return getURL(instance.articleUrl, sourceId);
    }


    public static String getVideoUrl(Long sourceId) {
        return getURL(instance.videoUrl, sourceId);
    }

    public static String getShortVideoUrl(Long sourceId) {
        // The short-video base is used as a format template with the id as its argument, and it is
        // not checked for blankness as the other bases are.
        return String.format(instance.shortVideoUrl, sourceId);
    }

    public static String getQuestionUrl(Long sourceId) {
        return getURL(instance.wendaUrl, sourceId);
    }

    public static String getURL(String url, Long sourceId) {
        if (StringUtils.isBlank(url)) {
            return "";
        }
        // Every # in the base becomes the text hash, then cid is appended after a ?, so /a#/b with
        // id 7 gives /ahash/b?cid=7. A null id appears as cid=null.
        String hash = StringUtils.replace(url, "#", "hash");
        return hash + "?cid=" + sourceId;
    }
}
