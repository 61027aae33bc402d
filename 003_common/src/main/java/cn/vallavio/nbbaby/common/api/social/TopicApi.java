/*
 * Reads topic ("theme") data from a connect-system HTTP API and keeps a per-topic Redis cache of
 * small TopicVO summaries. listTopicVO is the cached path: it reads every key in one mget and
 * fetches only the misses through getBatchThemes. It then writes the fetched topics back and
 * stores empty placeholders for ids the API did not return. If it fails, Hystrix substitutes an
 * empty list. pageTopic and getTopic call the API directly, and the two private helpers unwrap the
 * {code, data} envelope.
 */
package cn.vallavio.nbbaby.common.api.social;

import cn.vallavio.nbbaby.common.api.social.vo.TopicVO;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.CollectionUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class TopicApi {
    private static final Logger log = LoggerFactory.getLogger(TopicApi.class);

    /**
     * The default is empty, so without the property each request goes to the bare path.
     */
    @Value("${connect-sys.api-base-url:}")
    private String BASE_URL;
    private String BATCH_THEMES_URL = "/api/theme/batchThemes";
    private String TOPIC_PAGE_URI = "/api/theme/themePage";

    /**
     * Cache key template; for example getTopicVoKey("42") gives
     * "social:topic:topic_simple_vo_tid_42".
     */
    public static String TOPIC_SIMPLE_VO_KEY = "social:topic:topic_simple_vo_tid_%s";

    public static String getTopicVoKey(String tId) {
        return String.format(TOPIC_SIMPLE_VO_KEY, tId);
    }

    public JSONObject pageTopic(int pageNo, int pageSize) {
        JSONObject params = new JSONObject().fluentPut("pageNo", pageNo).fluentPut("siteId", 1).fluentPut("pageSize", pageSize);
        JSONObject response = WebClientUtil.doGet(BASE_URL + TOPIC_PAGE_URI, params);
        return parseObjectFromResponse(response);
    }

    public JSONArray getBatchThemes(List<String> topicIds) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // Duplicate ids are removed, and each remaining id becomes {"id":..., "siteId":1} in the
        // JSON body's themeList.
        List<JSONObject> themeList = topicIds.stream().distinct().map(item -> new JSONObject().fluentPut("id", item).fluentPut("siteId", 1)).collect(Collectors.toList());
        Map<String, Object> params = new HashMap<>();
        params.put("themeList", themeList);
        JSONObject jsonObject = WebClientUtil.doPostWithBodyWithHeaders(BASE_URL + BATCH_THEMES_URL, params, headers);
        return parseArrayFromResponse(jsonObject);
    }

    @HystrixCommand(fallbackMethod = "listTopicVOHystrix")
    public List<TopicVO> listTopicVO(List<String> topicIds) {
        if (CollectionUtils.isEmpty(topicIds)) {
            return Collections.emptyList();
        }
        // Deduplicating before building the keys keeps keys, ids and cached values aligned by
        // index. The loop below indexes topicVOS with i, so it needs mget to return one entry per
        // key in key order.
        topicIds = topicIds.stream().distinct().collect(Collectors.toList());
        List<String> keys = topicIds.stream().map(item -> getTopicVoKey(item)).collect(Collectors.toList());
        List<TopicVO> topicVOS = RedisClient.mget(keys, TopicVO.class);
        log.info("listTopicVO : cache = {}", JSON.toJSONString(topicVOS));
        List<String> queryIds = new ArrayList<>();
        for (int i = 0; i < topicIds.size(); i++) {
            TopicVO topicVO = topicVOS.get(i);
            if (topicVO == null) {
                queryIds.add(topicIds.get(i));
            }
        }
        topicVOS = topicVOS.stream().filter(item -> Objects.nonNull(item) && Objects.nonNull(item.getId())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(queryIds)) {
            return topicVOS;
        }
        JSONArray batchThemes = getBatchThemes(queryIds);
        List<JSONObject> topicsJson = batchThemes.toJavaList(JSONObject.class);
        List<TopicVO> newTopicVOs = topicsJson.stream()
                .filter(item -> Objects.nonNull(item)&&Objects.nonNull(item.getJSONObject("theme")))
                .map(topicAll -> {
                    JSONObject theme = topicAll.getJSONObject("theme");
                    TopicVO topicVO = new TopicVO();
                    topicVO.setId(String.valueOf(theme.getLongValue("id")));
                    // replaceFirst removes the first '#' wherever it appears: "#baby" gives
                    // "baby", and "a#b" gives "ab".
                    String title = theme.getString("name").replaceFirst("#", "");
                    topicVO.setTitle(title);
                    return topicVO;
                })
                .collect(Collectors.toList());
        List<String> matchIds = newTopicVOs.stream().map(item -> item.getId()).collect(Collectors.toList());
        queryIds.stream().filter(item -> !matchIds.contains(item)).collect(Collectors.toList())
                .forEach(item -> RedisClient.setMinInaccurate(getTopicVoKey(item), new TopicVO(), 60 * 24));
        newTopicVOs.stream().forEach(item -> RedisClient.setMinInaccurate(getTopicVoKey(item.getId()), item, 60 * 24));
        topicVOS.addAll(newTopicVOs);
        return topicVOS;
    }

    /**
     * Hystrix needs the fallback to take the same parameters; it returns an empty, mutable list.
     */
    public List<TopicVO> listTopicVOHystrix(List<String> topicIds) {
        return new ArrayList<>(1);
    }

    public JSONObject getTopic(String topicId) {
        // Bypasses the cache. The result is the first entry's "theme" object, or null when the API
        // returned nothing or that entry has no theme.
        JSONArray batchThemes = getBatchThemes(Arrays.asList(topicId));
        if (CollectionUtils.isNotEmpty(batchThemes)) {
            JSONObject themeData = (JSONObject)batchThemes.get(0);
            JSONObject theme = themeData.getJSONObject("theme");
            return theme;
        }
        return null;
    }

    private JSONArray parseArrayFromResponse(JSONObject response) {
        // A 200 code with an empty data array still gives an empty array, so callers cannot tell
        // that case apart from a failed request.
        if (response != null && response.getIntValue("code") == 200 && !CollectionUtils.isEmpty(response.getJSONArray("data"))) {
            return response.getJSONArray("data");
        }
        return new JSONArray();
    }

    private JSONObject parseObjectFromResponse(JSONObject response) {
        if (response != null && response.getIntValue("code") == 200) {
            // This can be null when data is missing, while a failed response gives an empty
            // object.
            return response.getJSONObject("data");
        }
        return new JSONObject();
    }
}
