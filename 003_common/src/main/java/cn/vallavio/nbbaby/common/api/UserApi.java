/*
 * Client for an internal user service addressed by the service id "user-api". Most methods send a
 * blocking GET through ApiRestTemplate, take the data of the RespResult and map it to a domain
 * type. getUserInfo and getUserByIds share the Redis key "newBaby::UserSocialInfo::<userId>".
 * getUserInfo fills that key after replacing the image, while getUserByIds only reads it and
 * fetches misses in parallel through a reactive WebClient, blocking until all are done.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.api.rsp.UserBabyFamilyRelation;
import cn.vallavio.nbbaby.common.api.rsp.UserBabyRsp;
import cn.vallavio.nbbaby.common.domain.UserFamilyRelation;
import cn.vallavio.nbbaby.common.domain.UserInfoVO;
import cn.vallavio.nbbaby.common.domain.UserSocialInfoVO;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.RespResult;
import cn.vallavio.nbbaby.common.utils.JsonUtils;
import cn.vallavio.nbbaby.common.utils.LocalDateTimeUtil;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.UserUtil;
import cn.vallavio.nbbaby.common.utils.ValidateUtil;

import com.alibaba.fastjson.JSON;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

@Component
public class UserApi {
    public static final Logger log = LoggerFactory.getLogger(UserApi.class);

    @Autowired
    private WebClient.Builder webClientBuilder;

    private static final String USER_SERVICE_ID = "user-api";

    /**
     * Every endpoint constant below appends its own path segment to this prefix.
     */
    private static final String PREFIX = String.format("http://%s/internal", USER_SERVICE_ID);

    private static final String GET_BABY_BY_ID = String.format("%s/%s", PREFIX, "getBabyById");//获取指定宝宝信息

    private static final String USER_HAS_BABY = String.format("%s/%s", PREFIX, "userHasBaby");

    private static final String GET_USER_INFO = String.format("%s/%s", PREFIX, "getUserInfo");

    private static final String GET_FAMILY_RELATIONS = String.format("%s/%s", PREFIX, "getFamilyRelations");

    @Autowired
    private ApiRestTemplate restTemplate;

    /**
     * 获取指定宝宝信息
     */
    public UserBabyRsp getBabyById(long babyId, LocalDate date) {

        Map<String, Object> params = new HashMap<>();
        params.put("babyId", babyId);
        // The date is sent as the dateTime parameter in the form returned by
        // LocalDateTimeUtil.millisecondsStartParse.
        params.put("dateTime", LocalDateTimeUtil.millisecondsStartParse(date));

        RespResult result = restTemplate.getForRespResult(GET_BABY_BY_ID, params);

        UserBabyRsp rsp = JsonUtils.jsonToPojo(result.getData(), UserBabyRsp.class);

        return rsp;

    }

    /**
     * 查询用户与宝宝的关系，id 非正数时返回 null
     */
    public UserBabyFamilyRelation userHasBaby(long userId, long babyId) {
        // A zero or negative id on either side returns null without a request, e.g. userId 0 with
        // babyId 5.
        if (ValidateUtil.notPositive(userId) || ValidateUtil.notPositive(babyId)) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("babyId", babyId);

        RespResult result = restTemplate.getForRespResult(USER_HAS_BABY, params);

        UserBabyFamilyRelation relation = JsonUtils.jsonToPojo(result.getData(), UserBabyFamilyRelation.class);

        return relation;

    }

    /**
     * 查询用户的信息
     */
    public UserSocialInfoVO getUserInfo(long userId) {

        // Same key format that getUserByIds reads, so entries written here serve both methods.
        String cache = "newBaby::UserSocialInfo::" + userId;
        String userJson = RedisClient.getString(cache);
        // A cache hit returns at once. It already carries the replaced image, since only the
        // post-replacement object is stored.
        if (StringUtils.isNotEmpty(userJson)) {
            return JsonUtils.jsonToPojo(userJson, UserSocialInfoVO.class);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        RespResult result = restTemplate.getForRespResult(GET_USER_INFO, params);

        UserSocialInfoVO rsp = JsonUtils.jsonToPojo(result.getData(), UserSocialInfoVO.class);

        // A null mapping is not cached, so the next call goes to the service again.
        if (Objects.nonNull(rsp)) {
            //替换头像
            String gravatar = UserUtil.getGravatar(userId, 0, 0);
            // The image from the service is overwritten with UserUtil.getGravatar(userId, 0, 0)
            // before the object is returned or cached.
            rsp.setImage(gravatar);

            //缓存
            RedisClient.set(cache, JsonUtils.objectToJSONString(rsp), 300L);
        }

        return rsp;
    }


    public List<UserFamilyRelation> getFamilyRelations(Long userId) {

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        RespResult result = restTemplate.getForRespResult(GET_FAMILY_RELATIONS, params);

        List<UserFamilyRelation> resultData = JsonUtils.jsonToList(result.getData(), UserFamilyRelation.class);

        return resultData;
    }

    public List<UserSocialInfoVO> getUserByIds(Set<Long> userIds) {
        // Each id is handled on an elastic-scheduler rail. A cache hit is wrapped as
        // RespResult.success, and a miss is fetched from GET_USER_INFO. Rails are merged in
        // descending order of each result's currentTime. Fetched results neither replace the image
        // nor write the cache.
        Flux<RespResult> userResults = Flux.fromIterable(userIds).parallel().runOn(Schedulers.elastic()).flatMap(userId -> {
            String cache = "newBaby::UserSocialInfo::" + userId;
            String userJson = RedisClient.getString(cache);
            if (StringUtils.isNotEmpty(userJson)) {
                return Mono.just(RespResult.success(JsonUtils.jsonToPojo(userJson, UserSocialInfoVO.class)));
            }

            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);

            return webClientBuilder.build().get().uri(GET_USER_INFO + "?userId=" + userId).retrieve().bodyToMono(RespResult.class);
        }).ordered((u1, u2) -> (int) (u2.getCurrentTime() - u1.getCurrentTime()));

        Mono<List<RespResult>> listMono = userResults.collectList();
        // Blocks the calling thread until every id has produced a result.
        List<RespResult> respResultList = listMono.block();
        List<UserSocialInfoVO> users = new ArrayList<>();
        for (RespResult respResult : respResultList) {
            // Only results with code 0 are kept, so the returned list can be shorter than userIds.
            if (respResult.getCode() == 0) {
                // The data is untyped after bodyToMono(RespResult.class), so it is re-serialized
                // and parsed to get a UserSocialInfoVO.
                users.add(JSON.parseObject(JSON.toJSONString(respResult.getData()), UserSocialInfoVO.class));
            }
        }
        return users;
    }

    public Flux<UserInfoVO> listSimpleUser(Set<Long> userIds) {
        return null;
    }
}
