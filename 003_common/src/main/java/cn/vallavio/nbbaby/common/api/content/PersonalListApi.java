/*
 * Calls two external HTTP services for a personal homepage: an author recall endpoint on the
 * recommendation host and a batch topic lookup on the content host. Both POST JSON bodies through
 * WebClientUtil and return its parsed reply. The hosts are instance fields that the autowired
 * method swaps for test hosts when the profile is not "prod".
 */
package cn.vallavio.nbbaby.common.api.content;

import cn.vallavio.nbbaby.common.utils.StringUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 个人主页列表推荐
 */
@Component
public class PersonalListApi {
    private static final Logger log = LoggerFactory.getLogger(PersonalListApi.class);
    private String RECOMMEND_BASE_URL = "http://api2.platform.example/p.dat.rsb";
    private String AUTHOR_RECALL = "/pcbaby/v1/authorRecall";
    private String CONTENT_BASE_URL = "http://bip.babysite.example";
    private String BATCH_THEMES_URL = "/api/theme/batchThemes";

    @Autowired
    public void PersonalListApi(@Value("${spring.profiles.active}") String active) {
        if(!"prod".equals(active)) {
            RECOMMEND_BASE_URL = "http://t-recommend.portal.example";
            CONTENT_BASE_URL = "http://t-bip.babysite.example";
        }
    }
    /**
     * 作者全量增量召回接口
    */
    public JSONObject authorRecall(int num, int size, Map<String, Object> sort, String maxCreatedAt, List<Long> passportIds, Boolean onShelve) {
        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();

        params.put("num", num);
        params.put("size", size);
        params.put("sort", sort);
        // maxCreatedAt is sent under the key maxCreateAt, and only when it is not blank, so
        // omitting it leaves no date bound in the body; sort, onShelve and passportIds are added
        // as given.
        if(StringUtils.isNotBlank(maxCreatedAt)){
            params.put("maxCreateAt", maxCreatedAt);
        }
        params.put("onShelve", onShelve);
        params.put("passportIds", passportIds);
        headers.put("Content-Type", "application/json");

        JSONObject jsonObject = WebClientUtil.doPostWithBodyWithHeaders(RECOMMEND_BASE_URL + AUTHOR_RECALL , params,headers);
        log.info("PersonalListApi --> authorRecall :: jsonObject = {}", jsonObject);
        return jsonObject;
    }

    /**
     * 查询话题详情列表
     */
    public JSONObject getBatchThemes(JSONArray topicIds) {
        // A null or empty list returns an empty JSONObject without making any request.
        if(topicIds == null || topicIds.isEmpty()) {
            return new JSONObject();
        }

        JSONArray themeList = new JSONArray();
        // Each topic ID becomes {id, siteId: 1}; for example, [5, 9] gives
        // [{id:5,siteId:1},{id:9,siteId:1}], and getLongValue turns a null element into 0.
        for(int i = 0; i< topicIds.size(); i++) {
            JSONObject obj =  new JSONObject();
            obj.put("id", topicIds.getLongValue(i));
            obj.put("siteId", 1);
            themeList.add(obj);
        }

        Map<String, Object> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");

        params.put("themeList", themeList);
        JSONObject jsonObject = WebClientUtil.doPostWithBodyWithHeaders(CONTENT_BASE_URL + BATCH_THEMES_URL ,params, headers);

        return jsonObject;
    }
}
