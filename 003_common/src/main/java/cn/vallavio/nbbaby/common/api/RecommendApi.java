/*
 * Wraps HTTP calls to a recommendation service: topic counts, shielding a piece of content, and
 * recalling a page of recommendations, either blocking through WebClientUtil or reactively through
 * WebClientRUtil. Every endpoint address is BASE_URL plus a path, and BASE_URL is swapped by the
 * injection method when the active profile is not prod. Calls made before Spring runs that method
 * use the initial host. RecommendReq carries the reactive page request; its getters supply
 * defaults for the two flags, and equals, hashCode and toString all read through those getters.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.RequestBuilder;
import cn.vallavio.nbbaby.common.utils.web.WebClientRUtil;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Mono;

@Component
public class RecommendApi {
    private static final Logger log = LoggerFactory.getLogger(RecommendApi.class);

    /**
     * Not final, because the injection method RecommendApi may replace it with the test host once
     * Spring runs it.
     */
    private String BASE_URL = "http://api.recsys.example/p.dat.rsb";

    /**
     * The empty default means that, with the property unset, getTopicCount posts to BASE_URL with
     * no path.
     */
    @Value("${recommend-sys.topic-count-uri:}")
    private String TOPIC_COUNT;

    private String RECOMMEND_PAGE = "/vallavio/v1/recall";

    private String RECOMMEND_SHIELD = "/vallavio/v1/shield";

    // Switches to the test host outside the prod profile
    @Autowired
    public void RecommendApi(@Value("${spring.profiles.active}") String active) {
        // The comparison is exact and case-sensitive, so a list such as "prod,extra" or "PROD"
        // counts as non-prod and selects the test host.
        if (!"prod".equals(active)) {
            BASE_URL = "http://test.recsys.example";
        }
    }

    /**
     * Posts a JSON body of the form {"topicIds": [...]} and returns the parsed reply as given by
     * WebClientUtil.
     */
    public JSONObject getTopicCount(List<Long> topicIds) {
        JSONObject params = new JSONObject();
        params.put("topicIds", topicIds);
        return WebClientUtil.doPostWithBody(BASE_URL + TOPIC_COUNT, params);
    }

    /**
     * 屏蔽接口（不感兴趣，举报）
     *
     * @param userId      用户id
     * @param contentId   内容id
     * @param contentType 内容类型
     * @return 返回接口结果
     */
    public JSONObject shield(String userId, String contentId, String contentType) {
        // Builds a flat body of three string fields and sends it with an explicit JSON
        // Content-Type header.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("contentId", contentId);
        params.put("contentType", contentType);
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", MediaType.APPLICATION_JSON_VALUE);
        JSONObject result = WebClientUtil.doPostWithBodyWithHeaders(BASE_URL + RECOMMEND_SHIELD, params, header);
        // Logs the full endpoint and the reply after the call, so the test or prod host actually
        // used shows in the log.
        log.info("RecommendApi::shield::屏蔽接口（不感兴趣，举报）:: userId = {}, contentId = {}, contentType = {}, url = {}, result = {}",
                userId, contentId, contentType, BASE_URL + RECOMMEND_SHIELD, result);
        return result;
    }

    /**
     * Blocking counterpart of pageRecommendMono. Stage ids are Integers here, and no num is sent.
     */
    public JSONObject recommendPageWithPrivacy(Integer userStage1Id, Integer userStage2Id, String userId,
                                               boolean openPersonal, boolean isFirstPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("userStage1Id", userStage1Id);
        // userStage2Id is left out of the body entirely when null; userStage1Id and userId are put
        // in even when null.
        if (Objects.nonNull(userStage2Id)) {
            params.put("userStage2Id", userStage2Id);
        }
        params.put("userId", userId);
        params.put("openPersonal", openPersonal);
        params.put("isFirstPage", isFirstPage);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", MediaType.APPLICATION_JSON_VALUE);
        JSONObject result = WebClientUtil.doPostWithBodyWithHeaders(BASE_URL + RECOMMEND_PAGE, params, headers);
        return result;
    }

    /**
     * Composes a token from an optional cookie. Example: cookie "abc" with token "t1" gives
     * "cookie_abc_t1"; cookie "abc" with a blank token gives "cookie_abc_"; a blank cookie with
     * token null gives "".
     */
    public static String getPrivacyToken(String cookie, String token) {
        token = StringUtils.isNotBlank(token) ? token : "";
        return StringUtils.isNotBlank(cookie) ? ("cookie_" + cookie + "_" + token) : token;
    }


    /**
     * Reactive page recall. Unlike recommendPageWithPrivacy, it always passes userStage2Id and
     * also sends num. The flags come through the defaulting getters, so unset flags go out as true
     * and false.
     */
    public Mono<JSONObject> pageRecommendMono(RecommendReq req) {
        RequestBuilder request = RequestBuilder.build()
                .url(BASE_URL + RECOMMEND_PAGE)
                .clazz(JSONObject.class)
                .param("userStage1Id", req.getUserStage1Id())
                .param("userStage2Id", req.getUserStage2Id())
                .param("num", req.getNum())
                .param("openPersonal", req.getOpenPersonal())
                .param("isFirstPage", req.getIsFirstPage())
                .param("userId", req.getUserId());

        return WebClientRUtil.doPostBody(request);
    }


    /**
     * Request holder for pageRecommendMono. Stage ids are Strings here, unlike the Integer
     * parameters of the blocking method.
     */
    public static class RecommendReq {
        String userStage1Id;
        String userStage2Id;
        Integer num;
        String userId;
        Boolean openPersonal;
        Boolean isFirstPage;

        public Boolean getOpenPersonal() {
            // An unset openPersonal reads as true.
            return Objects.nonNull(openPersonal) ? openPersonal : true;
        }

        public Boolean getIsFirstPage() {
            // An unset isFirstPage reads as false.
            return Objects.nonNull(isFirstPage) ? isFirstPage : false;
        }

        public String getUserStage1Id() {
            return userStage1Id;

        }

        public String getUserStage2Id() {
            return userStage2Id;

        }

        public Integer getNum() {
            return num;

        }

        public String getUserId() {
            return userId;
        }

        public void setUserStage1Id(String userStage1Id) {
            this.userStage1Id = userStage1Id;
        }

        public void setUserStage2Id(String userStage2Id) {
            this.userStage2Id = userStage2Id;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setOpenPersonal(Boolean openPersonal) {
            this.openPersonal = openPersonal;
        }

        public void setIsFirstPage(Boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        /**
         * Compares field by field through the getters. As a result, a request with openPersonal
         * left null equals one with openPersonal set to true, and the same holds for isFirstPage
         * and false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof RecommendReq)) return false;
            final RecommendReq other = (RecommendReq) o;
            // The reverse canEqual check keeps equality symmetric if a subclass narrows canEqual.
            if (!other.canEqual(this)) return false;
            final Object this$userStage1Id = this.getUserStage1Id();
            final Object other$userStage1Id = other.getUserStage1Id();
            if (this$userStage1Id == null ? other$userStage1Id != null : !this$userStage1Id.equals(other$userStage1Id))
                return false;
            final Object this$userStage2Id = this.getUserStage2Id();
            final Object other$userStage2Id = other.getUserStage2Id();
            if (this$userStage2Id == null ? other$userStage2Id != null : !this$userStage2Id.equals(other$userStage2Id))
                return false;
            final Object this$num = this.getNum();
            final Object other$num = other.getNum();
            if (this$num == null ? other$num != null : !this$num.equals(other$num)) return false;
            final Object this$userId = this.getUserId();
            final Object other$userId = other.getUserId();
            if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
            final Object this$openPersonal = this.getOpenPersonal();
            final Object other$openPersonal = other.getOpenPersonal();
            if (this$openPersonal == null ? other$openPersonal != null : !this$openPersonal.equals(other$openPersonal))
                return false;
            final Object this$isFirstPage = this.getIsFirstPage();
            final Object other$isFirstPage = other.getIsFirstPage();
            if (this$isFirstPage == null ? other$isFirstPage != null : !this$isFirstPage.equals(other$isFirstPage))
                return false;
            return true;
        }
        /**
         * Multiplier for the running hash in hashCode.
         */
        private static final int PRIME = 59;

        protected boolean canEqual(Object other) {
            return other instanceof RecommendReq;
        }

        @Override
        public int hashCode() {
            // Folds each getter value as result*59 + hash, using 43 for null. The two flag getters
            // never return null, so 43 only ever stands in for the four plain fields. Because it
            // reads the same defaulted values as equals, equal requests hash alike.
            int result = 1;
            final Object $userStage1Id = this.getUserStage1Id();
            result = result * PRIME + ($userStage1Id == null ? 43 : $userStage1Id.hashCode());
            final Object $userStage2Id = this.getUserStage2Id();
            result = result * PRIME + ($userStage2Id == null ? 43 : $userStage2Id.hashCode());
            final Object $num = this.getNum();
            result = result * PRIME + ($num == null ? 43 : $num.hashCode());
            final Object $userId = this.getUserId();
            result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
            final Object $openPersonal = this.getOpenPersonal();
            result = result * PRIME + ($openPersonal == null ? 43 : $openPersonal.hashCode());
            final Object $isFirstPage = this.getIsFirstPage();
            result = result * PRIME + ($isFirstPage == null ? 43 : $isFirstPage.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Prints the defaulted flag values, not the raw fields, so an unset openPersonal shows
            // as true.
            return "RecommendApi.RecommendReq(userStage1Id=" + this.getUserStage1Id() + ", userStage2Id=" + this.getUserStage2Id() + ", num=" + this.getNum() + ", userId=" + this.getUserId() + ", openPersonal=" + this.getOpenPersonal() + ", isFirstPage=" + this.getIsFirstPage() + ")";
        }
    }
}
