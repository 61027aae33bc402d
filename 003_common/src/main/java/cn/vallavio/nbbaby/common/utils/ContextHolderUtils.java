/*
 * Returns the servlet request bound to the calling thread by Spring's request context; on a thread
 * with no bound request the lookup throws rather than returning null.
 */
package cn.vallavio.nbbaby.common.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ContextHolderUtils {

    /**
     * The request the current thread is serving.
     */
    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
}
