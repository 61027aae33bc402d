/*
 * Keeps the Spring context in a static field once Spring calls setApplicationContext, so static
 * code can look beans up by type.
 */
package cn.vallavio.mbpromotion.base.config;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code that Spring does not create (interceptors, static helpers) the application's beans.
 */
@Component
public class SpringCtxUtils implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    /**
     * Works only after the context is set at startup; before that the field is null and this call
     * throws.
     */
    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }
}
