/*
 * Fetches user profiles from a remote user-center service over HTTP and reshapes them for callers,
 * with Redis caching in front of several lookups. The single-user lookups return a JSONObject
 * envelope of code, msg and data, which innerGetUserVO reads for the nickname. The batch path
 * takes UserVOs already held by UserUtil, asks the remote batch endpoint only for the ids it
 * lacked, and writes those results back to Redis. listUserVOV533 runs the batch profile lookup and
 * the avatar lookup as two tasks and zips them, while listUserVO and getUserVO resolve one id at a
 * time. DOMAIN is fixed once, when Spring calls the initialiser with the active profile.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.domain.UserVO;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;
import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.UserUtil;
import cn.vallavio.nbbaby.common.utils.web.RUtil;
import cn.vallavio.nbbaby.common.utils.web.RequestBuilder;
import cn.vallavio.nbbaby.common.utils.web.WebClientRUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;
import reactor.util.function.Tuple2;

@Component
public class UserInfoFromUC {
    private static final Logger log = LoggerFactory.getLogger(UserInfoFromUC.class);
    /**
     * 用户接口域名
     */
    private String DOMAIN = "https://admin.usercenter.example";
    /**
     * 获取用户信息
     */
    private String USER_DETAILS_URI = "/api/getUserInfo.do";
    /**
     * 获取用户信息--批量
     */
    private String BATCH_USER_URI = "/intf/user_info.jsp";
    /**
     * 根据用户昵称获取用户信息
     */
    private String GET_INFO_BY_NICKNAME = "/api/getUserInfoByNickName.do";

    /**
     * Base address handed to StringUtils.getUserLogo together with an account id to build the
     * "image" field of getUserInfo results.
     */
    private String FACE_URL = "https://img.usercenter.example/images/upload/upc/face/";

    /**
     * Spring calls this during injection with the active profile; any value other than exactly
     * "prod" (a list such as "prod,dev" included) selects the test host, and every URI constant is
     * appended to DOMAIN at request time.
     */
    @Autowired
    private void initUserInfoFromUC(@Value("${spring.profiles.active}") String active) {
        // 非正式环境使用测试环境地址
        this.DOMAIN = !"prod".equals(active) ? "https://test.usercenter.example" : "https://admin.usercenter.example";
    }

    /**
     * 通过用户id获取用户信息(过滤掉身份证之类的敏感信息)
     * @param accountId -
     * @return -
     */
    public JSONObject getUserInfo(Long accountId) {
        //访问地址拼接
        Map<String, Object> params = new HashMap<>();
        // Stays empty in this overload; the cookie overload is the one that fills it.
        Map<String, String> headers = new HashMap<>();
        JSONObject json = new JSONObject();
        // The id is sent as a string, alongside the fixed refresh and Origin parameters.
        params.put("uid", String.valueOf(accountId));
        params.put("refresh", true);
        params.put("Origin", "*");
        HttpResult httpUserInfoResult = null;
        try {
            // Any exception from the call is turned into a code 500 envelope instead of
            // propagating to the caller.
            httpUserInfoResult = HttpClient.get(DOMAIN + USER_DETAILS_URI, params, headers, "UTF-8", 5);
        } catch (Exception e) {
            log.error("获取用户信息失败:params:{}", params, e);
            json.put("code", 500);
            json.put("msg", "请求用户信息接口失败");
            json.put("data", new JSONObject());
            return json;
        }

        String userInfoContent = httpUserInfoResult.content;
        log.info("UserInfoFromUC::获取用户信息::userInfoContent_headers  >>>>>>>  headers = {} , params = {}", headers, params);
        log.info("UserInfoFromUC::获取用户信息::userInfoContent = {}", userInfoContent);
        // A non-200 status returns code 500 before the body is looked at.
        if (httpUserInfoResult.statusCode != 200) {
            json.put("code", 500);
            json.put("msg", "请求用户信息接口失败");
            json.put("data", new JSONObject());
            return json;
        }
        if (StringUtils.isBlank(userInfoContent)) {
            json.put("code", 500);
            json.put("msg", "获取用户信息失败");
            json.put("data", new JSONObject());
            return json;
        }
        // The parse is outside the try block, so a body that is not JSON makes parseObject throw
        // out of this method.
        JSONObject userInfoJson = JSONObject.parseObject(userInfoContent);
        // A response with no data key gives code 500, while a data key whose value is null or
        // empty gives code 401.
        if (!userInfoContent.isEmpty() && userInfoJson.containsKey("data")) {
            JSONObject userData = userInfoJson.getJSONObject("data");
            if (userData == null || userData.isEmpty()) {
                json.put("code", 401);
                json.put("msg", "获取用户信息失败");
                json.put("data", new JSONObject());
                return json;
            }
            // Only the fields listed below are copied from upstream data, so anything else it
            // carries is dropped; missing strings become "", missing dates become 0, and present
            // dates become epoch milliseconds via getTime.
            JSONObject data = new JSONObject();
            data.put("nickname", userData.getString("nickname") == null ? "" : userData.getString("nickname"));
            data.put("accountId", userData.getLong("accountId") == 0 ? 0 : userData.getLong("accountId"));
            data.put("createTime", userData.getDate("createTime") == null ? 0 : userData.getDate("createTime").getTime());
            data.put("birthday", userData.getDate("birthday") == null ? 0 : userData.getDate("birthday").getTime());
            data.put("phone", StringUtils.isBlank(userData.getString("phone")) ? "" : userData.getString("phone"));
            data.put("constellation", StringUtils.isBlank(userData.getString("constellation")) ? "" : userData.getString("constellation"));
            String image = userData.getString("image");
            if (StringUtils.isNotEmpty(image)) {
                data.put("avatar", "http://" + image);
            }
            data.put("image", userData.getLong("accountId") == 0 ? "" : StringUtils.getUserLogo(userData.getLong("accountId"), FACE_URL));
            // getIntValue yields 0 when a key is absent, so these flags and gender default to 0.
            data.put("isShowAge", userData.getIntValue("isShowAge"));
            data.put("isShowGender", userData.getIntValue("isShowGender"));
            data.put("name", StringUtils.isBlank(userData.getString("name")) ? "" : userData.getString("name"));
            data.put("gender", userData.getIntValue("gender"));
            data.put("qq", StringUtils.isBlank(userData.getString("qq")) ? "" : userData.getString("qq"));
            data.put("signature", StringUtils.isBlank(userData.getString("signature")) ? "" : userData.getString("signature"));
            data.put("ageGroup", StringUtils.isBlank(userData.getString("ageGroup")) ? "" : userData.getString("ageGroup"));

            // Code 0 marks success; every failure branch above returns 500 or 401 with an empty
            // data object.
            json.put("code", 0);
            json.put("msg", "成功");
            json.put("data", data);
            log.info("UserInfoFromUC::获取用户信息::json = {}", json);
        } else {
            json.put("code", 500);
            json.put("msg", "无法获取用户信息");
            json.put("data", new JSONObject());
        }
        return json;
    }

    /**
     * 通过用户id获取用户信息 <br>
     * 并设置cookie访问用户信息接口
     * @param accountId -
     * @return -
     */
    public JSONObject getUserInfo(Long accountId, String cookie) {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // The cookie is sent as a request header rather than a parameter.
        headers.put("cookie",cookie);
        JSONObject json = new JSONObject();
        // When accountId is null no uid parameter is sent, and the request carries only the cookie
        // plus the fixed parameters.
        if (accountId!=null){
            params.put("uid", String.valueOf(accountId));//将Long转化为String
        }
        params.put("refresh", true);
        params.put("Origin", "*");
        HttpResult httpUserInfoResult = null;
        try {
            httpUserInfoResult = HttpClient.get(DOMAIN + USER_DETAILS_URI, params, headers, "UTF-8", 5);
        } catch (Exception e) {
            log.error("获取用户信息失败:params:{}", params, e);
            json.put("code", 500);
            json.put("msg", "请求用户信息接口失败");
            json.put("data", new JSONObject());
            return json;
        }

        String userInfoContent = httpUserInfoResult.content;
        // Only the header names are logged here, so the cookie value is kept out of the log.
        log.info("UserInfoFromUC::获取用户信息::userInfoContent_headers  >>>>>>>  headers = {} , params = {}", headers.keySet(), params);
        log.info("UserInfoFromUC::获取用户信息::userInfoContent = {}", userInfoContent);
        if (httpUserInfoResult.statusCode != 200) {
            json.put("code", 500);
            json.put("msg", "请求用户信息接口失败");
            json.put("data", new JSONObject());
            return json;
        }
        if (StringUtils.isBlank(userInfoContent)) {
            json.put("code", 500);
            json.put("msg", "获取用户信息失败");
            json.put("data", new JSONObject());
            return json;
        }
        JSONObject userInfoJson = JSONObject.parseObject(userInfoContent);
        if (!userInfoContent.isEmpty() && userInfoJson.containsKey("data")) {
            JSONObject userData = userInfoJson.getJSONObject("data");
            if (userData == null || userData.isEmpty()) {
                json.put("code", 401);
                json.put("msg", "获取用户信息失败");
                json.put("data", new JSONObject());
                return json;
            }
            // Same field filtering and defaults as the single-argument overload.
            JSONObject data = new JSONObject();
            data.put("nickname", userData.getString("nickname") == null ? "" : userData.getString("nickname"));
            data.put("accountId", userData.getLong("accountId") == 0 ? 0 : userData.getLong("accountId"));
            data.put("createTime", userData.getDate("createTime") == null ? 0 : userData.getDate("createTime").getTime());
            data.put("birthday", userData.getDate("birthday") == null ? 0 : userData.getDate("birthday").getTime());
            data.put("phone", StringUtils.isBlank(userData.getString("phone")) ? "" : userData.getString("phone"));
            data.put("constellation", StringUtils.isBlank(userData.getString("constellation")) ? "" : userData.getString("constellation"));
            String image = userData.getString("image");
            if (StringUtils.isNotEmpty(image)) {
                data.put("avatar", "http://" + image);
            }
            data.put("image", userData.getLong("accountId") == 0 ? "" : StringUtils.getUserLogo(userData.getLong("accountId"), FACE_URL));
            data.put("isShowAge", userData.getIntValue("isShowAge"));
            data.put("isShowGender", userData.getIntValue("isShowGender"));
            data.put("name", StringUtils.isBlank(userData.getString("name")) ? "" : userData.getString("name"));
            data.put("gender", userData.getIntValue("gender"));
            data.put("qq", StringUtils.isBlank(userData.getString("qq")) ? "" : userData.getString("qq"));
            data.put("signature", StringUtils.isBlank(userData.getString("signature")) ? "" : userData.getString("signature"));
            data.put("ageGroup", StringUtils.isBlank(userData.getString("ageGroup")) ? "" : userData.getString("ageGroup"));

            json.put("code", 0);
            json.put("msg", "成功");
            json.put("data", data);
            log.info("UserInfoFromUC::获取用户信息::json = {}", json);
        } else {
            json.put("code", 500);
            json.put("msg", "无法获取用户信息");
            json.put("data", new JSONObject());
        }
        return json;
    }

    /**
     * 批量根据用户id获取用户信息
     * @param ids -
     * @return -
     */
    @Deprecated
    public JSONObject getbatchUserInfo(List<Long> ids) {
        Map<String, Object> params = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the ids with commas, e.g. [3, 5, 8] becomes "3,5,8"; an empty list gives "".
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                stringBuilder.append(ids.get(i));
            } else {
                stringBuilder.append(ids.get(i)).append(",");
            }
        }
        params.put("ids", stringBuilder.toString());

        // The builder already holds the base URL and "?", so the length check is always true and
        // "&" precedes the first pair, giving ".../user_info.jsp?&ids=3,5,8".
        StringBuilder urlParam = new StringBuilder(DOMAIN + BATCH_USER_URI).append("?");
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (urlParam.length() > 0) {
                urlParam.append("&");
            }
            urlParam.append(entry.getKey());
            urlParam.append("=");
            urlParam.append(entry.getValue());
        }
        // A new WebClient is built on each call, and block waits on the calling thread for the
        // body.
        WebClient webClient = WebClient.builder().build();
        WebClient.RequestHeadersSpec<?> uri = webClient.get().uri(urlParam.toString());
        String block = uri.retrieve().bodyToMono(String.class).block();
        // A blank body becomes an empty JSONObject; otherwise the trimmed text is parsed.
        if (StringUtils.isBlank(block)) {
            return new JSONObject();
        }
        String trim = block.trim();
        return JSONObject.parseObject(trim);
    }

    public JSONObject getBatchUserInfo(List<Long> ids) {
        // Blocks the caller until the reactive lookup finishes; an error signalled by the Mono is
        // rethrown by block.
        JSONObject block = getBatchUserInfoMono(ids).block();
        return block;
    }

    public Mono<JSONObject> getBatchUserInfoMono(List<Long> ids) {
        // Null or empty input skips the network call entirely.
        if (CollectionUtils.isEmpty(ids)) {
            return Mono.just(new JSONObject());
        }
        // Ids are comma-joined into the single "ids" parameter, e.g. [3, 5] becomes "3,5".
        RequestBuilder<String> req = RequestBuilder.build()
                .url(DOMAIN + BATCH_USER_URI)
                .clazz(String.class)
                .param("ids", StringUtils.join(ids, ","));
        Mono<JSONObject> resp = WebClientRUtil.doGet(req).map(item -> JSON.parseObject(item));
        // Supplies an empty object when the request completes without emitting a body.
        return resp.defaultIfEmpty(new JSONObject());
    }

    public List<UserVO> getBatchUserVO(List<Long> uIds) {
        long start = System.currentTimeMillis();
        if (CollectionUtils.isEmpty(uIds)) {
            return new ArrayList<>();
        }
        // The loop below reads this list by the same index as uIds, so UserUtil.getUserVOs must
        // return one entry per id with null marking an id it could not supply.
        List<UserVO> userVOs = UserUtil.getUserVOs(uIds);
        long p1 = System.currentTimeMillis();
        log.info("getBatchUserVO:getUserVOs:cost = {}", p1 - start);
        // Collects the ids whose slot is null, e.g. uIds [3, 5, 8] with results [vo3, null, vo8]
        // gives [5].
        List<Long> queryUIds = new ArrayList<>();
        for (int i = 0; i < uIds.size(); i++) {
            if (Objects.isNull(userVOs.get(i))) {
                queryUIds.add(uIds.get(i));
            }
        }

        // After this filter the result holds the found VOs in input order, and remote results are
        // appended after them, so output order can differ from uIds.
        userVOs = userVOs.stream().filter(Objects::nonNull).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(queryUIds)) {
            JSONObject userBaseInfos = getBatchUserInfo(queryUIds);
            long p2 = System.currentTimeMillis();
            log.info("getBatchUserVO:getBatchUserInfo:cost = {}", p2 - p1);
            // Reads userId and nickName from each element of the "accounts" array; ids absent from
            // the response are simply missing from the result and are not cached.
            if (Objects.nonNull(userBaseInfos) && CollectionUtils.isNotEmpty(userBaseInfos.getJSONArray("accounts"))) {
                List<UserVO> userVOSAdd = userBaseInfos.getJSONArray("accounts").stream().map(item -> {
                    JSONObject itemJ = ((JSONObject)item);
                    long userId = itemJ.getLongValue("userId");
                    UserVO vo = new UserVO();
                    vo.setNickName(((JSONObject)item).getString("nickName"));
                    vo.setUserId(userId);
                    return vo;
                }).collect(Collectors.toList());
                userVOs.addAll(userVOSAdd);
                // Each newly fetched VO is stored under UserUtil's key for its id, with 24 * 60 =
                // 1440 passed to setMin, so the next call finds it without a remote lookup.
                userVOSAdd.stream().forEach(item -> RedisClient.setMin(UserUtil.getUserVOkey(item.getUserId()), item, 24 * 60));
                long p3 = System.currentTimeMillis();
                log.info("getBatchUserVO:setRedis:cost = {}, userVOSAdd = {}", p3 - p2, JSON.toJSONString(userVOSAdd));
            }
        }
        return userVOs;
    }

    @Deprecated
    public List<UserVO> listUserVO(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return new ArrayList<>();
        }
        // Resolves each id one after another through innerGetUserVO, keeping input order and
        // duplicates.
        List<UserVO> vos = userIds.stream().map(userId -> {
            return innerGetUserVO(userId);
        }).collect(Collectors.toList());
        // Ids missing from the avatar map get a null avatar here, unlike listUserVOV533 which
        // substitutes "".
        Map<Long, String> avatars = UserUtil.getGravatars(new ArrayList<>(userIds));
        for (UserVO vo : vos) {
            String avatar = avatars.get(vo.getUserId());
            vo.setAvatar(avatar);
        }
        return vos;
    }

    public List<UserVO> listUserVOV533(List<Long> userIds) {
        if (CollectionUtils.isEmpty(userIds)) {
            return new ArrayList<>();
        }
        // Duplicates are removed keeping first occurrence, e.g. [5, 3, 5] becomes [5, 3], so each
        // id is queried once.
        List<Long> finalUserIds = userIds.stream().distinct().collect(Collectors.toList());
        long start = System.currentTimeMillis();
        // The profile task and the avatar task are built as separate Monos so that zip can combine
        // their results.
        Mono<List<UserVO>> userInfoMono = RUtil.buildTask(() -> getBatchUserVO(finalUserIds));
        long p1 = System.currentTimeMillis();
        log.info("listUserVOMono:userInfoMono:cost:p1 = {}", p1 - start);
        Mono<Map<Long, String>> mapMono = RUtil.buildTask(() -> UserUtil.getGravatarsAsync(finalUserIds));
        long p2 = System.currentTimeMillis();
        log.info("listUserVOMono:logMap:cost:p2 = {}", p2 - p1);
        // zip waits for both results before the avatars are merged into the VOs.
        Tuple2<List<UserVO>, Map<Long, String>> block = Mono.zip(userInfoMono, mapMono).block();
        long p3 = System.currentTimeMillis();
        log.info("listUserVOMono:zip:cost:p3 = {}", p3 - p2);
        List<UserVO> userVOS = block.getT1();
        if (CollectionUtils.isEmpty(userVOS)) {
            return new ArrayList<>();
        }
        Map<Long, String> logoMap = block.getT2();
        userVOS.stream().forEach(item -> {
            String logo = logoMap.get(item.getUserId());
            // Ids with no entry in the avatar map get "" rather than null.
            item.setAvatar(Objects.isNull(logo) ? "" : logo);
        });
        long p4 = System.currentTimeMillis();
        log.info("listUserVOMono:cost:p4 = {}", p4 - p3);
        log.info("listUserVOMono:total = {}", p4 - start);
        return userVOS;
    }

    /**
     * 获取用户昵称和头像
     *
     * @param userId -
     * @return -
     */
    public UserVO getUserVO(Long userId) {
        // Null or non-positive ids return an empty UserVO without any lookup.
        if (userId == null || userId <= 0) {
            return new UserVO();
        }
        List<Long> userIds = Collections.singletonList(userId);
        // Going through listUserVO means the returned VO also carries its avatar.
        List<UserVO> vos = listUserVO(userIds);
        if (CollectionUtils.isEmpty(vos)) {
            return new UserVO();
        }
        return vos.get(0);
    }

    private UserVO innerGetUserVO(Long userId) {
        if (userId == null || userId <= 0) {
            return new UserVO();
        }
        // Cache key is the fixed prefix plus the id, e.g. 42 gives "NewBaby_UserInfo_V6_42".
        String cache = "NewBaby_UserInfo_V6_" + userId;
        UserVO userVO = RedisClient.getValue(cache, UserVO.class);
        if (Objects.nonNull(userVO)) {
            return userVO;
        }
        // On a failed lookup getUserInfo still returns an empty data object, so nickname is null
        // and that VO is cached like a successful one.
        JSONObject userInfo = getUserInfo(userId);
        String nickName = userInfo.getJSONObject("data").getString("nickname");
        UserVO vo = new UserVO();
        vo.setUserId(userId);
        vo.setNickName(nickName);
        // Cached with 5 * 60 = 300 passed as the expiry.
        RedisClient.setValue(cache, vo, 5 * 60L);
        return vo;
    }

    public JSONObject getUserInfoByNickName(String nickName) {
        JSONObject result = new JSONObject();
        // A blank nickname returns code 500 without touching the cache or the network.
        if (StringUtils.isBlank(nickName)) {
            result.put("code", 500);
            result.put("msg", "昵称不能为空");
            result.put("data", new JSONObject());
            return result;
        }
        String cacheKey = "getUserInfoByNickName_" + nickName;
        // A cache hit returns the stored envelope as is, skipping the HTTP call.
        result = RedisClient.getValue(cacheKey, JSONObject.class);
        if (Objects.nonNull(result)) {
            return result;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("nickName", nickName);
        // There is no try block here, so an exception from HttpClient.get propagates to the
        // caller.
        HttpResult httpResult = HttpClient.get(DOMAIN + GET_INFO_BY_NICKNAME, params, 20);
        String content = httpResult.content;
        log.info("getUserInfoByNickName():根据用户昵称获取用户信息:nickName = {}, content = {}", nickName, content);
        // Non-200 or blank responses return code 500 and are not cached, so the next call retries
        // the request.
        if (httpResult.statusCode != 200 || StringUtils.isBlank(content)) {
            result = new JSONObject();
            result.put("code", 500);
            result.put("msg", "获取用户信息失败");
            result.put("data", new JSONObject());
            return result;
        }
        JSONObject json = JSONObject.parseObject(content);
        JSONArray array = new JSONArray();
        // An upstream code other than 0, or a missing data key, still produces a success envelope
        // with an empty array.
        if (Objects.nonNull(json) && json.containsKey("code") && json.getIntValue("code") == 0 && json.containsKey("data")) {
            array = json.getJSONArray("data");
        }
        result = new JSONObject();
        result.put("code", 0);
        result.put("msg", "成功");
        result.put("data", array);
        // Every success envelope, including one with an empty array, is cached under the nickname
        // key with 5 * 60 = 300 passed as the expiry.
        RedisClient.setValue(cacheKey, result, 5 * 60L);
        return result;
    }
}
