/*
 * Resolves user avatar URLs by passport id, reading the Redis cache through UserRedis first and
 * falling back to the UPC gravatar call, with non-blank results written back. Batch lookups either
 * loop sequentially, fan cache misses out over the Reactor elastic scheduler and block for them,
 * or return a lazy parallel Flux. Every UPC call uses the static upcApi, which Spring fills
 * through the @Autowired method once this component is created, so static calls made before then
 * find it null.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.api.upc.UpcApi;
import cn.vallavio.nbbaby.common.domain.UserVO;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.redis.UserRedis;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

/**
 * @Description 用户相关
 */
@Component
@Slf4j
public class UserUtil {
    public static UpcApi upcApi = null;

    /**
     * A void method, not a constructor, despite the class name; Spring calls it with the UpcApi
     * bean and it copies that into the static field.
     */
    @Autowired
    public void UserUtil(UpcApi upcApi) {
        UserUtil.upcApi = upcApi;
    }

    /**
     * Cache key for UserVO entries; passport id 42 formats to userVo:42.
     */
    public static final String USER_VO_KEY = "userVo:%s";

    @Deprecated
    public static Map<Long, String> getGravatars(List<Long> passportIds) {
        if (CollectionUtils.isEmpty(passportIds)) {
            return new HashMap<>();
        }
        // The loop reads list.get(i) alongside passportIds.get(i), so it expects one cached value
        // per id in the same order.
        List<String> list = UserRedis.getUserLogos(passportIds);
        Map<Long, String> map = new HashMap<>();
        for (int i = 0; i < passportIds.size(); i++) {
            Long passportId = passportIds.get(i);
            String userLogo = list.get(i);
            // A repeated id is handled once; its first occurrence decides the value.
            if (!map.containsKey(passportId)) {
                if (StringUtils.isBlank(userLogo)) {
                    log.info("getGravatar : callUpc = {}", passportId);
                    userLogo = getGravatarWithoutCache(passportId);
                    if (StringUtils.isNotBlank(userLogo)) {
                        // Only non-blank logos are cached, so an id with no UPC avatar is queried
                        // again on every call.
                        UserRedis.setUserLogo(passportId, userLogo);
                    }
                }
                map.put(passportId, userLogo);
            }
        }
        log.info("getGravatars : passportIds = {}, map = {}", passportIds, map.toString());
        return map;
    }

    public static List<UserVO> getUserVOs(List<Long> pIds) {
        // Builds one userVo key per id and reads them all in a single RedisClient.mget,
        // deserialized as UserVO.
        List<String> passportIdStrList = pIds.stream().map(item -> getUserVOkey(item)).collect(Collectors.toList());
        return RedisClient.mget(passportIdStrList, UserVO.class);
    }

    public static String getUserVOkey(Long passportId) {
        return String.format(USER_VO_KEY, passportId);
    }

    /**
     * 异步获取用户头像, 缓存中没有的从接口获取并写入缓存
     *
     * @param pIds 用户ID
     * @return map 用户ID-头像地址
     */
    public static Map<Long, String> getGravatarsAsync(List<Long> pIds) {
        if (CollectionUtils.isEmpty(pIds)) {
            return new HashMap<>();
        }
        long start = System.currentTimeMillis();
        List<String> userLogos = UserRedis.getUserLogos(pIds);
        long p1 = System.currentTimeMillis();
        log.info("getGravatarsV533:p1:cost = {}, pIds = {}, userLogos = {}", p1 - start, JSON.toJSON(pIds), JSON.toJSON(userLogos));
        Map<Long, String> logoMap = new HashMap<>();
        List<Long> queryPIds = new ArrayList<>();
        // Splits ids into cache hits, kept in logoMap, and misses to query; a duplicate miss is
        // queried once per occurrence.
        for (int i = 0; i < pIds.size(); i++) {
            if (StringUtils.isBlank(userLogos.get(i))) {
                queryPIds.add(pIds.get(i));
            } else {
                logoMap.putIfAbsent(pIds.get(i), userLogos.get(i));
            }
        }
        long p2 = System.currentTimeMillis();
        log.info("getGravatarsV533:p2:cost = {}, queryPIds = {}", p2 - p1, JSON.toJSONString(queryPIds));
        if (CollectionUtils.isNotEmpty(queryPIds)) {
            // Parallelism matches the miss count up to 100 rails: 30 misses give 30, 250 give 100.
            int num = queryPIds.size() > 100 ? 100 : queryPIds.size();
            // The UPC call runs inside the flatMap lambda on each rail's elastic thread, skipping
            // the cache; the comparator returns -1 for every pair, so results are matched back by
            // user id, not by position.
            Flux<UserVO> ordered = Flux.fromIterable(queryPIds).parallel(num).runOn(Schedulers.elastic())
                    .flatMap(pId -> getGravatarUserVOWithoutCacheMono(pId))
                    .ordered((o1, o2) -> -1);
            // block waits until every lookup has finished; putIfAbsent keeps the first value per
            // id, and each returned avatar is cached with 24 * 60 as the setMin expiry argument.
            ordered.collectList().block().stream().forEach(item -> {
                logoMap.putIfAbsent(item.getUserId(), item.getAvatar());
                RedisClient.setMin(UserRedis.getUserLogoKey(item.getUserId()), item.getAvatar(), 24 * 60);
            });
        }
        long p3 = System.currentTimeMillis();
        log.info("getGravatarsV533:cost = {}, pIds = {}, map = {}", p3 - p2, pIds, logoMap.toString());
        return logoMap;
    }

    public static Flux<UserVO> getGravatarsFlux(List<Long> passportIds) {
        long start = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(passportIds)) {
            return Flux.empty();
        }
        int num = passportIds.size() > 100 ? 100 : passportIds.size();
        // Each rail calls getGravatarMono, so unlike getGravatarsAsync this path reads and writes
        // the cache per id.
        Flux<UserVO> ordered = Flux.fromIterable(passportIds).parallel(num).runOn(Schedulers.elastic())
                .flatMap(pId -> getGravatarMono(pId))
                .ordered((o1, o2) -> -1);
        log.info("getGravatars : passportIds = {}", passportIds);
        // Nothing runs until a subscriber arrives, so this cost covers only assembling the
        // pipeline, not the lookups.
        long end = System.currentTimeMillis();
        log.info("getGravatarsFlux : cost = {}", end - start);
        return ordered;
    }

    public static Mono<UserVO> getGravatarMono(long passportId) {
        // Mono.just takes an already computed value, so the cache and UPC lookup happen when this
        // method is called, not on subscription.
        return Mono.just(getGravatarUserVO(passportId));
    }

    public static String getGravatar(long passportId, int width, int height) {
        long start = System.currentTimeMillis();
        String userIcon = UserRedis.getUserLogo(passportId);
        long getRedis = System.currentTimeMillis();
        log.info("getRedisCost:{}, passportId = {}", getRedis - start, passportId);
        // A non-blank cached logo is returned without calling UPC.
        if (StringUtils.isNotBlank(userIcon)) {
            return userIcon;
        }
        UpcApi.GravatarReq req = new UpcApi.GravatarReq();
        req.setPassportId(passportId);
        JSONObject gravatar = upcApi.getGravatar(req);
        // A null UPC response yields an empty string and nothing is cached.
        if (gravatar == null) return "";
        long getIntf = System.currentTimeMillis();
        log.info("getIntfCost:{}, passportId = {}", getIntf - getRedis, passportId);
        // fastjson getString returns null for an absent key, so the result may be null; only a
        // non-blank URL is cached.
        String imageUrl = gravatar.getString("imageUrl");
        if (StringUtils.isNotBlank(imageUrl)) {
            UserRedis.setUserLogo(passportId, imageUrl);
        }
        long setRedis = System.currentTimeMillis();
        log.info("setRedisCost:{}, passportId = {}", setRedis - getIntf, passportId);
        return imageUrl;
    }

    public static UserVO getGravatarUserVO(long passportId) {
        String gravatar = getGravatar(passportId, 150, 150);
        UserVO vo = new UserVO();
        vo.setUserId(passportId);
        vo.setAvatar(gravatar);
        return vo;
    }

    public static Mono<UserVO> getGravatarUserVOWithoutCacheMono(long passportId) {
        // Calls UPC synchronously before building the Mono and neither reads nor writes the cache;
        // getGravatarsAsync does the caching itself.
        String gravatar = getGravatarWithoutCache(passportId);
        UserVO vo = new UserVO();
        vo.setUserId(passportId);
        vo.setAvatar(gravatar);
        return Mono.just(vo);
    }

    public static String getGravatar(long passportId) {
        return getGravatar(passportId, 150, 150);
    }

    public static String getGravatarFromOuter(long passportId) {
        UpcApi.GravatarReq req = new UpcApi.GravatarReq();
        req.setPassportId(passportId);
        JSONObject gravatar = upcApi.getGravatar(req);
        if (gravatar == null) return "";
        return  gravatar.getString("imageUrl");
    }

    public static String getGravatarWithoutCache(long passportId) {
        // Ids of zero or below return an empty string without calling UPC.
        if(passportId <= 0) return "";
        UpcApi.GravatarReq req = new UpcApi.GravatarReq();
        req.setPassportId(passportId);
        JSONObject gravatar = upcApi.getGravatar(req);
        if (gravatar == null) return "";
        return gravatar.getString("imageUrl");
    }

    public static Mono<String> getGravatarWithoutCacheMono(long passportId) {
        if(passportId <= 0) return Mono.just("");
        UpcApi.GravatarReq req = (new UpcApi.GravatarReq()).setPassportId(passportId);
        // The mapping below runs only when the returned Mono is subscribed.
        Mono<JSONObject> gravatarMono = upcApi.getGravatarMono(req);
        // An empty response becomes "" through defaultIfEmpty, and a missing imageUrl becomes "".
        return gravatarMono.map((gravatar) -> {
            return Objects.nonNull(gravatar) ? Objects.toString(gravatar.getString("imageUrl"), "") : "";
        }).defaultIfEmpty("");
    }

    /**
     * <p>清除头像的缓存
     *
     * @param passportId
     */
    public static void clearGravatarCache(long passportId) {
        if(passportId <= 0) return;
        // Removing the key makes the next getGravatar call fetch from UPC again; ids of zero or
        // below are ignored.
        RedisClient.del(UserRedis.getUserLogoKey(passportId));
    }

}
