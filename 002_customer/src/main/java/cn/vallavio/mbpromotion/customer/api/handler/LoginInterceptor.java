/*
 * Checks every request's authToken header against the Redis key mbp:promotion:user:<token>. It
 * records a valid token on the request, and stops only requests to handler methods marked
 * @AuthorityResource, writing a not-logged-in JSON reply instead.
 */
package cn.vallavio.mbpromotion.customer.api.handler;

import cn.vallavio.mbpromotion.customer.api.annotation.AuthorityResource;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSON;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 登录拦截器: the token is the one /frontUser/login stored in Redis; a valid one is put in the
 * request attribute authToken, where BaseController reads it.
 */
public class LoginInterceptor implements HandlerInterceptor {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Encoding and content type are set before any decision, so the refusal body below goes
		// out as UTF-8 JSON.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");

		String authToken = request.getHeader("authToken");
		boolean valid = StringUtils.isNotBlank(authToken) && RedisClient.hasKey("mbp:promotion:user:" + authToken);
		if (valid) {
			// Only a valid token is stored, so controllers treat an unknown token the same as no
			// token.
			request.setAttribute("authToken", authToken);
		}

		//处理静态资源
		if (!(handler instanceof HandlerMethod)) {
			// Static resources and other handlers that are not controller methods pass without a
			// login.
			return true;
		}
		AuthorityResource authorityResource = ((HandlerMethod) handler).getMethodAnnotation(AuthorityResource.class);
		if (authorityResource != null && !valid) {
			//需要认证，token为空或者不在redis中，都算未登录
			response.getWriter().write(JSON.toJSONString(RespResult.build(RespCode.NOT_LOGIN)));
			// Returning false ends handling here, so the controller method is not called.
			return false;
		}
		return true;
	}
}
