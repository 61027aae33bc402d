package cn.vallavio.mbpromotion.business.api.config;

import cn.vallavio.mbpromotion.base.config.SpringCtxUtils;
import cn.vallavio.mbpromotion.business.api.handler.LoginInterceptor;
import cn.vallavio.nbbaby.common.handler.LogFilter;
import cn.vallavio.nbbaby.common.handler.RestControllerExceptionHandler;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@Import({RestControllerExceptionHandler.class, LogFilter.class})
public class ApiConfig implements WebMvcConfigurer {

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new LoginInterceptor())
                .addPathPatterns("/**")
                .excludePathPatterns("/static/**");
    }

    @Override
    public void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
        // 移除 fast json ,使用 jackson
        converters.removeIf(httpMessageConverter -> httpMessageConverter instanceof FastJsonHttpMessageConverter);
        // The ObjectMapper is taken from the Spring context through SpringCtxUtils, so response
        // JSON follows that bean's settings rather than a default mapper's.
        ObjectMapper bean = SpringCtxUtils.getBean(ObjectMapper.class);
        // Index 0 puts this converter ahead of the others still in the list, so Jackson is tried
        // first for JSON bodies.
        converters.add(0, new MappingJackson2HttpMessageConverter(bean));
    }
}
