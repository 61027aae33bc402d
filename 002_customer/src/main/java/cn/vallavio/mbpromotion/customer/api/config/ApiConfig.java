/*
 * Configures Spring MVC for the customer API. Every request path except the login endpoint and
 * static resources goes through LoginInterceptor, and JSON is read and written by Jackson instead
 * of FastJson. The @Import adds five shared classes from the common library to this context as
 * beans.
 */
package cn.vallavio.mbpromotion.customer.api.config;

import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.customer.api.handler.LoginInterceptor;
import cn.vallavio.nbbaby.common.api.upc.UpcApi;
import cn.vallavio.nbbaby.common.handler.LogFilter;
import cn.vallavio.nbbaby.common.handler.RestControllerExceptionHandler;
import cn.vallavio.nbbaby.common.utils.web.OkHttpUtils;
import cn.vallavio.nbbaby.common.utils.web.WebClientUtil;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@Import({RestControllerExceptionHandler.class, LogFilter.class, UpcApi.class, OkHttpUtils.class, WebClientUtil.class})
public class ApiConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        List<String> excludePath = new ArrayList<>();
        excludePath.add("/frontUser/login");
        excludePath.add("/static/**");

        registry.addInterceptor(new LoginInterceptor())
                .addPathPatterns("/**")
                .excludePathPatterns(excludePath);
    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // 移除 fast json ,使用 jackson
        converters.removeIf(httpMessageConverter -> httpMessageConverter instanceof FastJsonHttpMessageConverter);
        // Takes the ObjectMapper bean from the Spring context, so the converter uses that bean's
        // configuration rather than a fresh default mapper.
        ObjectMapper bean = SpringCtxUtils.getBean(ObjectMapper.class);
        // Index 0 puts Jackson ahead of the remaining converters; Spring tries converters in list
        // order, so this one handles JSON bodies first.
        converters.add(0, new MappingJackson2HttpMessageConverter(bean));
    }
}
