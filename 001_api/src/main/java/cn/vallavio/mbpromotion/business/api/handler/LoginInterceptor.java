/*
 * Checks the authToken request header before Spring MVC controller methods run. Methods marked
 * with AuthorityResource need a token that is either already cached in Redis under the
 * mb:businessapp:user: prefix or confirmed by the user service, which then caches the account for
 * a day. Unmarked methods always pass. An accepted token is copied into the authToken request
 * attribute.
 */
package cn.vallavio.mbpromotion.business.api.handler;

import cn.vallavio.exclusive.business.intf.api.ExclusiveBusinessUserService;
import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.business.api.annotation.AuthorityResource;
import cn.vallavio.nbbaby.common.redis.RedisClient;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.lang.Nullable;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录拦截器
 */
public class LoginInterceptor implements HandlerInterceptor {
	private Log logger = LogFactory.getLog(LoginInterceptor.class);
	 
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

		// Set first so the NOT_LOGIN JSON written on rejection is encoded and typed correctly; it
		// also applies to requests that pass.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json;charset=UTF-8");

		String authToken = request.getHeader("authToken");

		//处理静态资源
		if (!(handler instanceof HandlerMethod)) {
			// Handlers that are not controller methods, such as static resources, are never
			// checked.
			return true;
		}

		HandlerMethod methodHandler = (HandlerMethod) handler;
		AuthorityResource authorityResource = methodHandler.getMethodAnnotation(AuthorityResource.class);
		if (authorityResource != null) {

			// Only a non-blank token missing from the cache is checked remotely; a blank token
			// falls through to the rejection branch.
			if (StringUtils.isNotBlank(authToken) && !RedisClient.hasKey("mb:businessapp:user:" + authToken)) {

				ExclusiveBusinessUserService userService = SpringCtxUtils.getBean(ExclusiveBusinessUserService.class);

				RespResult<StoreAccountVo> respResult = userService.userInfo(authToken);

				if (respResult.getCode() == 0) {
					// Code 0 means the token is valid; the account is cached for 24 hours (86400
					// seconds), so later requests within that window skip the remote call.
					RedisClient.set("mb:businessapp:user:" + authToken, respResult.getData(),TimeUnit.HOURS.toSeconds(24));
					request.setAttribute("authToken",authToken);
					return  true;
				}else{
					response.getWriter().write(JSON.toJSONString(RespResult.build(RespCode.NOT_LOGIN)));
					return false;
				}

			} else if(StringUtils.isNotBlank(authToken) && RedisClient.hasKey("mb:businessapp:user:" + authToken)){
				request.setAttribute("authToken",authToken);
				return  true;
			}else{
				//需要认证，token为空或者不在redis中，都算未登录
				response.getWriter().write(JSON.toJSONString(RespResult.build(RespCode.NOT_LOGIN)));
				return false;
			}
		}else{
			//不需要鉴权，直接认为通过
			// 但如何 传了authToken，判断下是否有效，有效放入attr
			if (StringUtils.isNotBlank(authToken) && RedisClient.hasKey("mb:businessapp:user:" + authToken)) {
				// Unmarked methods consult only the cache, never the remote lookup, so a valid but
				// uncached token is not attached here.
				request.setAttribute("authToken",authToken);
			} 
			
			return  true;
		}
	}

	/**
	 * Nothing is done after the handler runs or on completion.
	 */
	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, @Nullable   ModelAndView modelAndView) throws Exception {

	}

	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, @Nullable   Exception ex) throws Exception {

	}
	
	
}
