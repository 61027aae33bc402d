/*
 * Gives controllers the user behind the current request. The authToken request attribute becomes
 * the suffix of a Redis key that holds the cached FrontUser. getCurUser returns null when there is
 * no user, and the getNeed methods turn that case into a FieldValidateException for endpoints that
 * require a login.
 */
package cn.vallavio.mbpromotion.customer.api.controller;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.utils.ContextHolderUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

public class BaseController {
    /**
     * 获取用户信息，包括未登录用户
     *
     * @return
     */
    public FrontUser getCurUser() {
        HttpServletRequest request = ContextHolderUtils.getRequest();
        // The attribute is read from the request returned by ContextHolderUtils; without it, no
        // Redis lookup is made and null is returned.
        if (Objects.nonNull(request.getAttribute("authToken"))){
            String authToken = request.getAttribute("authToken").toString();
            // For token abc the key is mbp:promotion:user:abc, and the stored value is cast to
            // FrontUser.
            return (FrontUser) RedisClient.get("mbp:promotion:user:"+authToken);
        }
        return null;
    }

    public FrontUser getNeedCurUser()throws FieldValidateException {
        FrontUser curUser = getCurUser();
        if (curUser == null) {
            throw new FieldValidateException("找不到登录用户");
        }
        return curUser;
    }

    public Integer getNeedUserId() throws FieldValidateException {
        FrontUser curUser = getNeedCurUser();
        Integer userId = curUser.getUserId();
        // A cached user without an id is also treated as an error, so callers always receive a
        // non-null id.
        if (userId == null) {
            throw new FieldValidateException("用户id为空");
        }
        return userId;
    }

    public String getUserName(){
        FrontUser curUser = getNeedCurUser();
        return curUser.getUserName();
    }



    public String getAuthToken(){
        HttpServletRequest request = ContextHolderUtils.getRequest();
        return request.getAttribute("authToken").toString();
    }


}
