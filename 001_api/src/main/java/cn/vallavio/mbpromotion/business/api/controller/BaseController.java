/*
 * Gives controllers the logged-in staff account by reading the authToken request attribute and
 * loading the StoreAccountVo kept in Redis under mb:businessapp:user:<token>.
 */
package cn.vallavio.mbpromotion.business.api.controller;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.ContextHolderUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

public class BaseController {
    /**
     * 获取门店员工信息: the account LoginInterceptor cached for the request's authToken
     */
    public StoreAccountVo getCurUser() {
        HttpServletRequest request = ContextHolderUtils.getRequest();
        if (Objects.nonNull(request.getAttribute("authToken"))) {
            String authToken = request.getAttribute("authToken").toString();
            return (StoreAccountVo) RedisClient.get("mb:businessapp:user:" + authToken);
        }
        // Null when the request has no authToken attribute, so callers must check before use.
        return null;
    }
}
