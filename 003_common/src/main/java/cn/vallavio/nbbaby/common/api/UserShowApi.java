/*
 * Forwards follow-list and fan-list queries to a configured external service, copying four integer
 * fields from the caller's query into the request parameters and passing an optional cookie as a
 * header; both methods return the service's JSON through WebClientUtil.doGetHeaders.
 */
package cn.vallavio.nbbaby.common.api;

import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class UserShowApi {
    private static final Logger log = LoggerFactory.getLogger(UserShowApi.class);

    /**
     * Each property defaults to an empty string when unset, and request URLs are plain
     * concatenations of baseUrl with the chosen path.
     */
    @Value("${connect-sys.api-base-url:}")
    private String baseUrl;

    @Value("${connect-sys.focus-uri:}")
    private String FOCUS;
    @Value("${connect-sys.fans-uri:}")
    private String FANS;

    public JSONObject getFocus(JSONObject query) {
        log.debug("callFocusUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        // getIntValue sends 0 for any missing key, e.g. a query without pageSize sends pageSize=0.
        params.fluentPut("accountId", query.getIntValue("accountId"));
        params.fluentPut("appId", query.getIntValue("appId"));
        params.fluentPut("pageNo", query.getIntValue("pageNo"));
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        Map<String, String> headers = new HashMap<>();
        // The cookie header is added only when the query carries a cookie string.
        if (query.getString("cookie") != null) {
            headers.put("cookie", query.getString("cookie"));
        }
        JSONObject jsonObject = WebClientUtil.doGetHeaders(baseUrl + FOCUS, params, headers);
        return jsonObject;
    }

    public JSONObject getFans(JSONObject query) {
        // Builds the same parameters and headers as getFocus but targets the FANS path; the log
        // label is shared with getFocus.
        log.debug("callFocusUri::queryParam = {}", JSON.toJSONString(query));
        JSONObject params = new JSONObject();
        params.fluentPut("accountId", query.getIntValue("accountId"));
        params.fluentPut("appId", query.getIntValue("appId"));
        params.fluentPut("pageNo", query.getIntValue("pageNo"));
        params.fluentPut("pageSize", query.getIntValue("pageSize"));
        Map<String, String> headers = new HashMap<>();
        if (query.getString("cookie") != null) {
            headers.put("cookie", query.getString("cookie"));
        }
        JSONObject jsonObject = WebClientUtil.doGetHeaders(baseUrl + FANS, params, headers);
        return jsonObject;
    }
}
