/*
 * Sets up servlet requests and responses for JSON, JSONP, XML and HTML output: setting the
 * charset, setting the content type and adding CORS headers for allowed origins. It then writes
 * the body, optionally wrapped in a JSONP call and then in a script tag. The servlet API only
 * applies a response charset set before getWriter is called, so build and the content-type helpers
 * belong before print.
 */
package cn.vallavio.nbbaby.common.utils;

import java.io.PrintWriter;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ApiUtil {
    /**
     * Callback names may contain only word characters, '$', dots and square brackets. "cb.f[0]"
     * passes, while "a(b)" fails, and the content is then written without wrapping.
     */
    private static final Pattern CALLBACK_PATTERN = Pattern.compile("[\\w$.\\[\\]]+");

    /**
     * 为jsonp和json和xml装载request和response
     * @param request
     * @param response
     * @param charset
     */
    public static void build(HttpServletRequest request ,HttpServletResponse response ,String charset){
        if(request == null || response == null){
            return ;
        }
        // A null or empty charset falls back to UTF-8.
        if(charset == null || "".equals(charset)){
            charset = "UTF-8";
        }
        // An unknown charset throws here; the error is only logged, so the caller carries on with
        // the container's default encodings.
        try {
            request.setCharacterEncoding(charset);
            response.setCharacterEncoding(charset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 输出内容，可包装为jsonp回调或script标签
     * @param response
     * @param content
     * @param callback
     * @param windowname
     */
    public static void print(HttpServletResponse response ,String content ,String callback ,boolean windowname){
        if(content == null || "".equals(content)){
            return ;
        }
        // For example, callback "cb" with content {"a":1} gives cb({"a":1});
        if(callback != null && !"".equals(callback) && CALLBACK_PATTERN.matcher(callback).matches()){
            content = callback+"("+content+");";
        }
        // This runs after the JSONP step, so both options together give <script>cb(...);</script>.
        if(windowname){
            content = "<script>"+content+"</script>";
        }
        if(response != null){
            try {
                // The writer is neither flushed nor closed here.
                PrintWriter writer = response.getWriter();
                writer.print(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * json编译为application/json
     * @param response
     */
    public static void jsonBuilder(HttpServletResponse response){
        if(response != null) {
            response.setContentType("application/json");
        }
    }

    public static void originHeader(HttpServletRequest request,HttpServletResponse response) {
        // The request is not null-checked here, unlike in the other helpers.
        String origin = request.getHeader("Origin");
        // The Origin value is echoed back rather than sent as "*", because browsers refuse a
        // wildcard origin together with credentials.
        if(isAllowOrigin(origin)) {
            response.addHeader("Access-Control-Allow-Origin", origin);
            response.setHeader("Access-Control-Allow-Credentials", "true");
        }
    }

    /**
     * xml编译为text/xml
     * @param response
     */
    public static void xmlBuilder(HttpServletResponse response){
        if(response != null) {
            response.setContentType("text/xml");
        }
    }

    /**
     * html编译为text/html
     * @param response
     */
    public static void htmlBuilder(HttpServletResponse response){
        if(response != null) {
            response.setContentType("text/html");
        }
    }

    /**
     * 判断是否为POST请求
     * @param request
     * @return
     */
    public static boolean isPost(HttpServletRequest request){
        // Only the exact strings "POST" and "post" count; "Post" returns false.
        if(request != null && ("POST".equals(request.getMethod()) || "post".equals(request.getMethod()))) {
            return true;
        }
        return false;
    }

    /**
     * 判断来源是否在允许跨域的域名范围
     * @param origin
     * @return
     */
    public static boolean isAllowOrigin(String origin){
        // Both patterns are case-insensitive, must match the whole string and allow an optional
        // port. The first needs a subdomain of one of six fixed hosts, and the second accepts any
        // subdomain of another host.
        if(!StringUtils.isBlank(origin) && (origin.matches("(?i)http(s)?://.*\\.portal(one|two|three|four|five|six)\\.example(:\\d+)?") || origin.matches("(?i)http(s)?://.+\\.mediagroup\\.example(:\\d+)?"))) {
            return true ;
        }
        return false ;
    }

}
