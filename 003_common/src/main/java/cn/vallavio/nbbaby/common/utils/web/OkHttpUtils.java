/*
 * Sends blocking HTTP GET, POST, PUT and multipart upload requests through OkHttp and hands back
 * the raw Response, or null when execution throws and the stack trace is printed. Each request
 * method takes an optional client vararg. doWithClient uses the first client given, or else builds
 * a new proxied client through getOkClient(true), which reads the static IP and PORT that Spring
 * injects into the bean, so the bean must be set up before such calls. The builders that take no
 * timeouts set 10 s connect and 20 s read timeouts and turn redirects off. getUserAgent composes a
 * random browser User-Agent, and getResponseStr reads a successful body into a string.
 */
package cn.vallavio.nbbaby.common.utils.web;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class OkHttpUtils {

    /**
     * Platform tokens for the {0} slot of every User-Agent template; getUserAgent picks one with
     * nextInt(6), so the array must keep six entries.
     */
    private static String[] windowsArray = new String[]{
            "Windows NT 6.3; WOW64",
            "Windows NT 6.1; WOW64",
            "Windows NT 6.2; WOW64",
            "Windows NT 6.0; WOW64",
            "Windows NT 10.0; WOW64",
            "Windows NT 6.1; WOW32"};
    /**
     * Three IE templates chosen with nextInt(3); {0} receives a windowsArray entry.
     */
    private static String[] ieArray = new String[]{"Mozilla/5.0 ({0}; Trident/7.0; rv:11.0) like Gecko",
            "Mozilla/5.0 (compatible; MSIE 9.0; {0}; Trident/5.0)",
            "Mozilla/5.0 (compatible; MSIE 10.0; {0}; Trident/6.0)"};

    //火狐浏览器
    private static String fireFoxUa = "Mozilla/5.0 ({0}; rv:{1}) Gecko/20100101 Firefox/{2}";

    //谷歌
    private static String chromeUa = "Mozilla/5.0 ({0}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/{1}.0.{2}.{3} Safari/537.36";

    /**
     * Static so the static request helpers can read it, but only the instance setter writes it, so
     * it stays null until Spring injects the bean.
     */
    private static String IP;
    private static String PORT;

    public static String getIP() {
        return IP;
    }

    @Value("${sys.proxy.ip:192.168.11.254}")
    public void setIP(String IP) {
        OkHttpUtils.IP = IP;
    }

    public static String getPORT() {
        return PORT;
    }

    /**
     * PORT is kept as text and parsed with Integer.parseInt each time a proxy is built, so it must
     * be numeric.
     */
    @Value("${sys.proxy.port:8080}")
    public void setPORT(String PORT) {
        OkHttpUtils.PORT = PORT;
    }

    /**
     * Read only by getOkClient2(); the other useProxy names in this class are parameters that
     * shadow it, and doWithClient always asks for a proxy.
     */
    public static boolean useProxy = false;

    /**
     * This is an injection method, not a constructor, so it runs once when the bean is set up.
     * sys.proxy.enable or any active profile other than "prod" turns useProxy on.
     */
    @Autowired
    public void OkHttpUtils(@Value("${spring.profiles.active}") String active, @Value("${sys.proxy.enable:false}") boolean proxyEnable) {
        // For example, active "dev" with proxyEnable false sets true, while "prod" with false
        // leaves it false; nothing sets it back to false.
        if (proxyEnable || !"prod".equals(active)) {
            useProxy = true;
        }
    }

    // GET请求
    public static Response httpGet(String url, Map<String, String> headerMap, OkHttpClient... clients) {
        OkHttpClient client = doWithClient(clients);

        Request.Builder builder = new Request.Builder().url(url).get();

        // headerMap must not be null here; addHeader appends a header line and does not replace an
        // existing one.
        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        Request request = builder.build();

        Response response = null;

        try {
            // execute() blocks until the response headers arrive; the caller owns the returned
            // Response.
            response = client.newCall(request).execute();
        } catch (IOException e) {
            // The failure only reaches stderr, and null is returned, so callers must check for
            // null; getResponseStr does.
            e.printStackTrace();
        }
        return response;
    }


    // GET请求 带入param
    public static Response httpGet(String url, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... clients) {
        boolean hasParam = url.contains("?");
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (hasParam) {
                    url += "&" + entry.getKey() + "=" + entry.getValue();
                } else {
                    url += "?" + entry.getKey() + "=" + entry.getValue();
                    hasParam = true;
                }

            }
        }

        return httpGet(url, headerMap, clients);
    }

    // GET请求 不带headermap
    public static Response httpGet(String url, OkHttpClient... clients) {

        // This overload sends no headers and catches Exception, not just IOException, so any
        // failure during the call yields null.
        OkHttpClient client = doWithClient(clients);

        Request.Builder builder = new Request.Builder().url(url).get();


        Request request = builder.build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }


    // POST请求
    public static Response httpPost(String url, Map<String, String> headerMap, String contentType, String param, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);

        // An explicit contentType argument wins; headerMap's Content-Type is only the fallback.
        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }

        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(url).post(body);

        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        Request request = builder.build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    // POST请求 参数拼接为 key=value&key=value
    public static Response httpPost(String url, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... clients) {

        // Joins pairs as key=value& in map iteration order without encoding; e.g. {a=1,b=2} gives
        // "a=1&b=2&", which becomes "a=1&b=2" after the trailing '&' is dropped. An empty or null
        // map gives "".
        StringBuffer param = new StringBuffer();
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                param.append(e.getKey() + "=" + e.getValue() + "&");
            }
        }
        if (param.length() > 0) {
            param.deleteCharAt(param.length() - 1);
        }

        // The String overload it calls always types the body as application/x-www-form-urlencoded.
        return httpPost(url, headerMap, param.toString(), clients);
    }


    public static Response httpPost(String url, Map<String, String> headerMap, String param, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);

        // The body type is fixed here, whatever headerMap says.
        String contentType = "application/x-www-form-urlencoded";

        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }

        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(url).post(body);

        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            // A null header value is sent as an empty string rather than passed to addHeader.
            builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }

        Request request = builder.build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }


    public static Response httpPostForm(String url, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);

        // FormBody.Builder URL-encodes names and values itself, unlike the httpPost overload that
        // joins the pairs by hand.
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        if (paramMap != null && !paramMap.isEmpty()) {
            paramMap.forEach((paramKey, paramValue) -> {
                formBodyBuilder.add(paramKey, paramValue);
            });
        }

        RequestBody body = formBodyBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).post(body);

        // Unlike the other POST helpers, a null or empty headerMap is accepted here, and blank
        // values are sent as "".
        if (headerMap != null && !headerMap.isEmpty()) {
            headerMap.forEach((headKey, headValue) -> {
                builder.addHeader(headKey, StringUtils.isBlank(headValue) ? "" : headValue);
            });
        }

        Request request = builder.build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * 上传文件并带代理
     *
     * @param url
     * @param headerMap
     * @param paramMap
     * @param proxyIp   首个是代理ip 格式为 ip:port，不传则不使用代理
     * @return
     */
    public static Response httpPostFileWithProxyIp(String url, Map<String, String> headerMap, Map<String, Object> paramMap, String... proxyIp) {
        // Builds a one-off client: the first vararg as "host:port" becomes an HTTP proxy, while no
        // argument or an empty first entry falls back to getOkClient(false), a client with no
        // proxy set.
        OkHttpClient client = getOkClient(proxyIp);
        return httpPostFile(url, headerMap, paramMap, client);

    }

    /**
     * 可选时间 带代理
     *
     * @param url
     * @param headerMap
     * @param paramMap
     * @param connectTimeout 连接等待时间
     * @param readTimeout    读取等待时间
     * @param proxyIp        传入代理IP
     * @return
     */
    public static Response httpPostFileWithProxyIp(String url, Map<String, String> headerMap, Map<String, Object> paramMap, int connectTimeout, int readTimeout, String... proxyIp) {
        // Same as above, but with the caller's timeouts, raised to at least 10 s connect and 20 s
        // read.
        OkHttpClient client = getOkClient(proxyIp, connectTimeout, readTimeout);
        return httpPostFile(url, headerMap, paramMap, client);
    }


    public static Response httpPostFile(String url, Map<String, String> headerMap, Map<String, Object> paramMap, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);

        String contentType = "multipart/form-data";
        // A "contentType" entry replaces multipart/form-data. It is used for the file part below,
        // and for the body only when it is itself a multipart type; otherwise the body stays a form.
        if (paramMap.containsKey("contentType")) {
            contentType = paramMap.get("contentType").toString();
        }

        if (StringUtils.isEmpty(contentType)) {
            contentType = headerMap.get("Content-Type");
        }

        // A "fileBytes" entry holding a byte[] is needed; its value is cast without a check and
        // becomes the file part's content.
        byte[] fileBytes = null;
        String filename = "";
        String paramName = "file";

        MediaType mediaType = MediaType.parse(contentType);
        // setType accepts only multipart types, so other media types fall back to
        // MultipartBody.FORM. E.g. contentType "image/png" gives a form body whose file part is
        // typed image/png.
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType("multipart".equals(mediaType.type()) ? mediaType : MultipartBody.FORM);

        // "fileBytes", "filename" and "paramName" are taken out of the map; every other entry with
        // a non-null value, "contentType" included, becomes a text part in map iteration order.
        for (Map.Entry<String, Object> map : paramMap.entrySet()) {
            String key = map.getKey();
            Object value = map.getValue();
            if ("fileBytes".equals(key)) {
                fileBytes = (byte[]) value;
            } else if ("filename".equals(key)) {
                filename = value.toString();
            } else if ("paramName".equals(key)) {
                paramName = value.toString();
            } else if (value != null) {
                bodyBuilder.addFormDataPart(key, value.toString());
            }
        }

        RequestBody body = RequestBody.create(mediaType, fileBytes);
        // The file part is always added after the text parts, under paramName ("file" unless
        // overridden).
        bodyBuilder.addFormDataPart(paramName, filename, body);

        RequestBody fileBody = bodyBuilder.build();
        Request.Builder builder = new Request.Builder().url(url).post(fileBody);

        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }

        Request request = builder.build();

        Response response = null;

        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }


    // 上传字节的方法
    public static Response httpPutFileBytes(String url, byte[] fileBytes, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);


        // A null media type means the body carries no Content-Type of its own.
        RequestBody body = RequestBody.create(null, fileBytes);
        Request.Builder builder = new Request.Builder().url(url).put(body);

        Request request = builder.build();

        Response response = null;

        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static OkHttpClient getOkClient(String[] proxyIp) {
        // Null, empty or an empty first entry means no proxy is requested.
        if (proxyIp == null || proxyIp.length == 0 || StringUtils.isEmpty(proxyIp[0])) {
            return getOkClient(false);
        }

        //设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS); //默认10
        builder.readTimeout(20, TimeUnit.SECONDS); // 默认20
        String[] proxyIpArray = null;
        Proxy proxy = null;
        if (StringUtils.isNotBlank(proxyIp[0])) {
            // Without a ':' the proxy stays null and the client gets no explicit proxy.
            if (proxyIp[0].contains(":")) {
                // "host:3128" splits into the host and 3128; a non-numeric port makes parseInt
                // throw NumberFormatException, which is not caught here.
                proxyIpArray = proxyIp[0].split(":");
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIpArray[0], Integer.parseInt(proxyIpArray[1])));
            }
        }
        builder.proxy(proxy);

        // With both redirect flags off, 3xx responses come back to the caller unchanged.
        return builder
                .followRedirects(false) // 禁止OkHttp的重定向操作
                .followSslRedirects(false) //禁止https跳转http
                .build();
    }

    private static OkHttpClient getOkClient(String[] proxyIp, int connectTimeout, int readTimeout) {
        if (proxyIp == null || proxyIp.length == 0 || StringUtils.isEmpty(proxyIp[0])) {
            // The caller's timeouts, with the same floors as below, on the client without a proxy.
            return getOkClient(false).newBuilder()
                    .connectTimeout(Math.max(connectTimeout, 10), TimeUnit.SECONDS)
                    .readTimeout(Math.max(readTimeout, 20), TimeUnit.SECONDS)
                    .build();
        }

        //设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts below the floors are raised: e.g. connect 5 becomes 10, while read 60 stays 60.
        if (connectTimeout < 10) {
            connectTimeout = 10;
        }
        if (readTimeout < 20) {
            readTimeout = 20;
        }
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS); //最少10
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);   //最少20
        String[] proxyIpArray = null;
        Proxy proxy = null;
        if (StringUtils.isNotBlank(proxyIp[0])) {
            if (proxyIp[0].contains(":")) {
                proxyIpArray = proxyIp[0].split(":");
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIpArray[0], Integer.parseInt(proxyIpArray[1])));
            }
        }
        builder.proxy(proxy);
        return builder
                .followRedirects(false) // 禁止OkHttp的重定向操作
                .followSslRedirects(false) //禁止https跳转http
                .build();
    }

    public static OkHttpClient getOkClient(boolean useProxy) {

        //设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10, TimeUnit.SECONDS); //默认10
        builder.readTimeout(20, TimeUnit.SECONDS);   //默认20

        if (useProxy) {
            // The joined string always contains ':', so a proxy is built whenever useProxy is
            // true; the IP and PORT injection must have run first, or parseInt gets the text
            // "null" and throws.
            String proxyIp = IP + ":" + PORT;
            String[] proxyIpArray = null;
            Proxy proxy = null;
            if (StringUtils.isNotBlank(proxyIp)) {
                if (proxyIp.contains(":")) {
                    proxyIpArray = proxyIp.split(":");
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIpArray[0], Integer.parseInt(proxyIpArray[1])));
                }
            }
            builder.proxy(proxy);
        }

        return builder
                .followRedirects(false) // 禁止OkHttp的重定向操作
                .followSslRedirects(false) //禁止https跳转http
                .build();
    }

    /**
     * 50 s connect and read, with no floors; getOkClient(boolean, int, int) does not disable
     * redirects, so OkHttp's default redirect following applies.
     */
    public static OkHttpClient getOkClient2(boolean useProxy) {
        return getOkClient(useProxy, 50, 50);
    }

    /**
     * Same as above, but whether to proxy comes from the useProxy field set at bean setup.
     */
    public static OkHttpClient getOkClient2() {
        return getOkClient(useProxy, 50, 50);
    }

    public static OkHttpClient getOkClient(boolean useProxy, int connectionTime, int readTime) {
        //设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are used exactly as given, with no minimums.
        builder.connectTimeout(connectionTime, TimeUnit.SECONDS);
        builder.readTimeout(readTime, TimeUnit.SECONDS);

        if (useProxy) {
            String proxyIp = IP + ":" + PORT;
            String[] proxyIpArray = null;
            Proxy proxy = null;
            if (StringUtils.isNotBlank(proxyIp)) {
                if (proxyIp.contains(":")) {
                    proxyIpArray = proxyIp.split(":");
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIpArray[0], Integer.parseInt(proxyIpArray[1])));
                }
            }
            builder.proxy(proxy);
        }
        return builder.build();
    }

    /**
     * A fresh client is built on every call when none is passed, and it is always proxied.
     */
    private static OkHttpClient doWithClient(OkHttpClient[] clients) {
        OkHttpClient client = null;
        //判断是否传入了client
        if (clients == null || clients.length == 0) {
            //没有传
            //OkHttpClient 的 创建最好使用单例的
            client = getOkClient(true);
        } else {
            client = clients[0];
        }
        return client;
    }

    /**
     * Fills in a random User-Agent only when it is missing or empty, writing into the caller's
     * map; a null map is replaced by a new HashMap.
     */
    private static Map<String, String> initHeaderMap(Map<String, String> headerMap) {
        if (headerMap == null) {
            headerMap = new HashMap<>();
        }

        String userAgent = headerMap.get("User-Agent");
        if (StringUtils.isEmpty(userAgent)) {
            userAgent = getUserAgent();
            headerMap.put("User-Agent", userAgent);
        }

        return headerMap;
    }

    public static String getUserAgent() {
        // Seeded from the clock, so calls within the same millisecond produce the same User-Agent.
        Random random = new Random(System.currentTimeMillis());
        String ua = null;
        // windowNum ranges 0–5; browserNum 0 selects IE, 1 Firefox, and 2 Chrome.
        int windowNum = random.nextInt(6);
        int browserNum = random.nextInt(3);
        switch (browserNum) {
            case 0:
                int ieNum = random.nextInt(3);
                ua = MessageFormat.format(ieArray[ieNum], windowsArray[windowNum]);
                break;
            case 1:
                // Gives 36.0 to 53.0, e.g. nextInt returning 4 gives "40.0", used for both the rv
                // and Firefox fields.
                String versionId = (random.nextInt(18) + 36) + ".0";
                ua = MessageFormat.format(fireFoxUa, windowsArray[windowNum], versionId, versionId);
                break;
            default:
                // Major 45–57, build 2661–2962 and patch 39–110. The build is turned into a String
                // first because MessageFormat would format a four-digit Integer with a locale
                // grouping separator.
                ua = MessageFormat.format(chromeUa, windowsArray[windowNum], (random.nextInt(13) + 45), (random.nextInt(302) + 2661) + "", (random.nextInt(72) + 39));
                break;
        }
        return ua;
    }


    public static String getHost(String url) {
        String[] urls = url.split("/");
        String host = "";
        if (urls != null && urls.length > 2) {
            host = urls[2];
        }
        int index = host.indexOf("?");
        if (index > -1) {
            host = host.substring(0, index);
        }
        return host;
    }


    /**
     * okhttp put方法
     *
     * @param url
     * @param headerMap 请求头
     * @param paramMap  参数
     * @param clients   可选的客户端，不传则使用默认带代理的客户端
     * @return
     */
    public static Response httpPut(String url, Map<String, String> headerMap, Map<String, String> paramMap, OkHttpClient... clients) {

        // Same key=value& joining, without encoding, as the map-based httpPost.
        StringBuffer param = new StringBuffer();
        if (paramMap != null) {
            for (Map.Entry<String, String> e : paramMap.entrySet()) {
                param.append(e.getKey() + "=" + e.getValue() + "&");
            }
        }
        if (param.length() > 0) {
            param.deleteCharAt(param.length() - 1);
        }

        return httpPut(url, headerMap, param.toString(), clients);
    }


    public static Response httpPut(String url, Map<String, String> headerMap, String param, OkHttpClient... clients) {

        OkHttpClient client = doWithClient(clients);


        // Here headerMap's Content-Type takes priority over the form-urlencoded default, and
        // headerMap must not be null.
        String contentType = headerMap.get("Content-Type");

        if (StringUtils.isEmpty(contentType)) {
            contentType = "application/x-www-form-urlencoded";
        }

        MediaType mediaType = MediaType.parse(contentType);
        RequestBody body = RequestBody.create(mediaType, param);
        Request.Builder builder = new Request.Builder().url(url).put(body);

        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }

        Request request = builder.build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return response;
    }

    public static String getResponseStr(Response response) {
        String result = "";
        // Returns "" for a null response, a status outside 200–299, or a read failure; only
        // successful bodies are read.
        if (response != null && response.isSuccessful()) {
            //获取返回数据
            try {
                // string() reads the whole body into memory and closes it, so it can be called
                // only once per response.
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        return result;
    }


}
