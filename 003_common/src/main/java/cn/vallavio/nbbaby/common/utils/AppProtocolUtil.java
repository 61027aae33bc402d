/*
 * Builds fastjson `JSONObject` jump protocols for a client app; each one carries a "target" key
 * that names the screen to open, plus that screen's parameters. H5 page URLs are kept as mutable
 * static format templates, and `buildContentDetail` fills them in and wraps them in an internal
 * webview protocol. When Spring creates the bean, `init` rewrites every template from the test
 * host to the production host if the active profile is "prod". The templates are static, so that
 * rewrite applies to every caller in the JVM. Calls made before the bean is initialised format the
 * test URLs.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.constant.BabyTypeConstant;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AppProtocolUtil {

    private static final Logger log = LoggerFactory.getLogger(AppProtocolUtil.class);

    /**
     * Spring calls this once, when it injects the bean, and passes in `spring.profiles.active`.
     * Only the exact value "prod" triggers the rewrite; any other profile keeps the test URLs. A
     * second call would change nothing, because neither search string is left in the templates
     * after the first pass.
     */
    @Autowired
    public void init(@Value("${spring.profiles.active}")String active) {
        if ("prod".equals(active)) {
            replaceDomainByEnv();
        }
    }

    /**视频详情h5*/
    public static String VIDEO_DETAIL_H5 = "https://h5-test.example/vue/kmappbase/a/#/videoDetail?cid=%s&contentType=4&contentId=%s&site=%s&biz=%s";

    /**电子刊详情h5*/
    public static String ARTICLE_DETAIL_H5 = "https://h5-test.example/vue/kmappbase/a/#/artDetail?cid=%s&contentType=2&contentId=%s&site=%s&biz=%s";

    /**卡片详情h5*/
    public static String NOTE_DETAIL_H5 ="https://h5-test.example/vue/kmappbase/a/#/cardDetail?cid=%s&contentType=1&contentId=%s&site=%s&biz=%s";

    /**百科详情h5*/
    public static String WIKI_DETAIL_H5 ="https://h5-test.example/vue/kmappbase/a/#/wikiDetail?cid=%s&contentType=%d";

    /**问答详情h5*/
    public static String ASK_DETAIL_H5 = "https://h5-test.example/vue/kmwd/a/#/wenda?contentId=%s&sourceId=%d";

    /**官方h5*/
    public static String OFFICIAL_H5 ="https://h5-test.example/vue/kmnews/a/#/official?id=%d";

    /**系统消息详情h5*/
    public static String SYSTEM_MESSAGE_INFO_H5 = "https://h5-test.example/vue/kmnews/a/#/systemInfo";

    /**赞列表h5*/
    public static String LIKE_LIST_H5 ="https://h5-test.example/vue/kmnews/a/#/like";

    /**评论列表h5*/
    public static String COMMENT_LIST_H5= "https://h5-test.example/vue/kmnews/a/#/reply";

    /**收藏列表h5*/
    public static String COLLECT_LIST_H5 ="https://h5-test.example/vue/kmnews/a/#/collection";

    /**关注列表h5*/
    public static String FOCUS_LIST_H5 = "https://h5-test.example/vue/kmnews/a/#/fans";

    /**
     * Values for the "target" key, which are final, unlike the URL templates above.
     */
    public final static String WEBVIEW_EXTERNAL_LINK = "webView-externalLinks";
    public final static String WEBVIEW_INTERNAL_LINK = "webView-internalLink";
    public final static String SHORT_VIDEO_DETAIL = "shortVideo-detail";
    public final static String WXMINI_PROGRAM_OBJECT = "WXMiniProgramObject";
    public final static String MAP_NAVIGATION = "mapNavigation";
    public final static String LIVE_ROOM ="liveRoom";
    public static final String PERSONAL_HOME_PAGE = "personalHomepage";
    public static final String NOTE_POST ="notePost";
    public static final String SHU_TAI_DONG = "shuTaiDong-home";
    public static final String BABY_ALBUM_DETAIL = "babyAlbum-detail";

    /**
     * 封装消息协议
     * @param contentId
     * @param mustLogin
     * @param url
     * @return
     */
    public static JSONObject buildMessageProtocol(String contentId, boolean mustLogin, String url) {
        // Same shape as `buildWebViewInternalProtocol` with contentId and mustLogin added, but
        // without a tag. msgId is always 0.
        JSONObject protocol = new JSONObject()
                .fluentPut("contentId", contentId)
                .fluentPut("mustLogin", mustLogin)
                .fluentPut("url", url)
                .fluentPut("msgId", 0)
                .fluentPut("target", WEBVIEW_INTERNAL_LINK);

        // Serialises the protocol a second time just for the log, and does so on every call at
        // info level.
        log.info("AppProtocolUtil::buildMessageProtocol:: protocol = {}", JSON.toJSONString(protocol));
        return protocol;
    }

    /**
     * 打开卡片app内部网页(卡片详情等)
     */
    public static JSONObject buildWebViewInternalProtocol(Integer tag, String url) {
        // tag is passed through as given, and msgId is fixed at 0.
        return new JSONObject()
                .fluentPut("tag", tag)
                .fluentPut("url", url)
                .fluentPut("msgId", 0)
                .fluentPut("target", WEBVIEW_INTERNAL_LINK);
    }

    /**
     * 打开app外部网页(百度等外部链接)
     */
    public static JSONObject buildWebViewExternalProtocol(Integer tag, String url) {
        // Differs from the internal variant only in its target value.
        return new JSONObject()
                .fluentPut("tag", tag)
                .fluentPut("url", url)
                .fluentPut("msgId", 0)
                .fluentPut("target", WEBVIEW_EXTERNAL_LINK);
    }

    /***
     * 小树苗发卡片协议
     *
     * @param id
     * @param name
     */
    public static JSONObject buildNotePostProtocol(Integer id, String name) {
        return new JSONObject().fluentPut("id", id).fluentPut("name", name)
                .fluentPut("target", NOTE_POST);
    }

    /**
     * 直播间跳转
     *
     * @param roomId 直播房间id
     * @param playId 直播场次(playId)
     */
    public static JSONObject buildLiveRoomProtocol(Integer roomId, Integer playId) {
        return new JSONObject().fluentPut("roomId", roomId).fluentPut("playId", playId)
                .fluentPut("target", LIVE_ROOM);
    }

    /**
     * 个人主页
     * @param userId
     * @return
     */
    public static JSONObject buildPersonHomeProtocol(Long userId) {
        return new JSONObject().fluentPut("userId", userId).fluentPut("target", PERSONAL_HOME_PAGE);
    }

    /**
     * 根据内容类型封装内容详情
     * @param contentType 1:卡片 2:电子刊 3:问答 4:视频
     * @param contentId
     * @param sourceId 卡片id、电子刊id、百科id、问答id、视频id
     * @param site
     * @param biz
     * @return
     */
    public static JSONObject buildContentDetail(Integer contentType, String contentId, Long sourceId, String site, String biz) {
        // url starts out empty, so any contentType outside the four cases, such as a wiki type,
        // yields an internal-link protocol with url "". A null contentType throws
        // `NullPointerException` when the switch unboxes it.
        String url = "";
        switch (contentType) {
            case BabyTypeConstant.TYPE_NOTE:
                // sourceId fills cid. For example, sourceId 12, contentId "c9", site "s" and biz
                // "b" give "...cardDetail?cid=12&contentType=1&contentId=c9&site=s&biz=b".
                url = String.format(NOTE_DETAIL_H5, sourceId, contentId, site, biz);
                break;
            case BabyTypeConstant.TYPE_ARTICLE:
                url = String.format(ARTICLE_DETAIL_H5, sourceId, contentId, site, biz);
                break;
            case BabyTypeConstant.TYPE_ASK:
                // The ask template reverses the order: contentId comes first and sourceId fills
                // the %d sourceId slot. site and biz are not used.
                url = String.format(ASK_DETAIL_H5, contentId, sourceId);
                break;
            case BabyTypeConstant.TYPE_VIDEO:
                url = String.format(VIDEO_DETAIL_H5, sourceId, contentId, site, biz);
                break;
            default:
                break;
        }
        // Every content type uses tag 0.
        return AppProtocolUtil.buildWebViewInternalProtocol(0, url);
    }

    /**
     * 首页短视频视频详情协议（站外视频）
     */
    public static JSONObject buildShortVideoDetail(String contentId, Long sourceId, String biz) {
        // site is always the literal "VallaVio" and is not taken from a parameter.
        return new JSONObject().fluentPut("contentId", contentId).fluentPut("sourceId", sourceId)
                .fluentPut("target", SHORT_VIDEO_DETAIL).fluentPut("biz", biz).fluentPut("site", "VallaVio");
    }

    /**
     * 宝宝相册
     * @param babyId
     * @param albumId
     * @return
     */
    public static JSONObject buildBabyAlbumDetail(Integer babyId, Integer albumId) {
        return new JSONObject().fluentPut("babyId", babyId).fluentPut("albumId", albumId)
                .fluentPut("target", BABY_ALBUM_DETAIL);
    }

    /**
     * 微信小程序
     * @param miniProgID
     * @param path
     * @return
     */
    public static JSONObject buildWxMiniProgram(String miniProgID, String path) {
        return new JSONObject().fluentPut("miniProgID", miniProgID).fluentPut("path", path)
                .fluentPut("target", WXMINI_PROGRAM_OBJECT);
    }

    /**
     * 根据当前环境替换协议内部的h5链接
     */
    private static void replaceDomainByEnv() {
        // Runs in two passes: swap the host first, then strip "/a/". For example,
        // ".../h5-test.example/vue/kmwd/a/#/wenda" becomes ".../h5.example/klmm/kmwd/a/#/wenda"
        // and then ".../h5.example/klmm/kmwd/#/wenda".
        String path = "h5-test.example/vue";
        String proPath = "h5.example/klmm";
        // 替换域名
        replacePath(path, proPath);

        path = "/a/";
        proPath = "/";
        // 替换开发映射路径
        replacePath(path, proPath);
    }

    /**
     * Rewrites all eleven templates with `String.replace`, which replaces every occurrence. A
     * template that is not listed here keeps the test host in prod.
     */
    private static void replacePath(String path, String proPath) {
        VIDEO_DETAIL_H5 = VIDEO_DETAIL_H5.replace(path, proPath);
        ARTICLE_DETAIL_H5 = ARTICLE_DETAIL_H5.replace(path, proPath);
        NOTE_DETAIL_H5 = NOTE_DETAIL_H5.replace(path, proPath);
        WIKI_DETAIL_H5 = WIKI_DETAIL_H5.replace(path, proPath);
        ASK_DETAIL_H5 = ASK_DETAIL_H5.replace(path, proPath);
        OFFICIAL_H5 = OFFICIAL_H5.replace(path, proPath);
        SYSTEM_MESSAGE_INFO_H5 = SYSTEM_MESSAGE_INFO_H5.replace(path, proPath);
        LIKE_LIST_H5 = LIKE_LIST_H5.replace(path, proPath);
        COMMENT_LIST_H5 = COMMENT_LIST_H5.replace(path, proPath);
        COLLECT_LIST_H5 = COLLECT_LIST_H5.replace(path, proPath);
        FOCUS_LIST_H5 = FOCUS_LIST_H5.replace(path, proPath);
    }
}
