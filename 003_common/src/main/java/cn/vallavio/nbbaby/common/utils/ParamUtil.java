/*
 * Wraps one HttpServletRequest and reads typed values from its query or form parameters, its JSON
 * body, its headers and its cookies. The constructor reads the body once and parses it with
 * fastjson into bodyJSONObject. Every body getter reads that cached object, while parameter,
 * header and cookie getters query the request directly on each call. Required getters throw
 * FieldValidateException when a value is missing or empty, and the Default variants return the
 * caller's fallback instead. When the request has any parameter names, the body stream is not read
 * at all and the body is treated as empty. Static helpers bind parameters to a bean, format
 * parameters as text, and unwrap or build encrypted payloads.
 */
package cn.vallavio.nbbaby.common.utils;

import cn.vallavio.nbbaby.common.exception.FieldValidateException;
import cn.vallavio.nbbaby.common.rest.LocalDateDeSerializer;
import cn.vallavio.nbbaby.common.rest.LocalDateTimeDeSerializer;
import cn.vallavio.nbbaby.common.rest.Request;
import cn.vallavio.nbbaby.common.utils.encrypt.EncryptUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取参数
 * 从requestParam / body参数中获取参数
 * GET请求只能从requestParam 中获取参数
 */
public class ParamUtil {

	private static final Logger log = LoggerFactory.getLogger(ParamUtil.class);

	/**
	 * Only getObjectFromParam uses this config. The static block registers the LocalDateTime and
	 * LocalDate deserializers, so parameter values can be bound to date fields; the instance
	 * getters parse with fastjson's defaults instead.
	 */
	private static ParserConfig parserConfig = new ParserConfig();
	static {
		parserConfig.putDeserializer(LocalDateTime.class, new LocalDateTimeDeSerializer());
		parserConfig.putDeserializer(LocalDate.class, new LocalDateDeSerializer());
	}

	/**
	 * Kept for every parameter, header and cookie lookup.
	 */
	private HttpServletRequest request;
	/**
	 * Raw body text read in the constructor, or "" when the request carried parameters; getObject
	 * and getNeedObject parse it directly.
	 */
	private String bodyContent;
	/**
	 * A blank body gets an empty JSONObject here, so body getters find no keys rather than failing
	 * on that path.
	 */
	private JSONObject bodyJSONObject;
	/**
	 * Used by getRequestParams to join a key and its value, then separate pairs, giving for
	 * example "a:1, b:2".
	 */
	private static final String SPLIT_STRING_COLON = ":";
	private static final String SPLIT_STRING_DOT =   ", ";

	/**
	 * Each call builds a new instance and so runs getRequestContent again for the same request.
	 */
	public static ParamUtil build(HttpServletRequest request) {
		return new ParamUtil(request);
	}

	public ParamUtil(HttpServletRequest request) {
		this.request = request;
		// For a request with parameters, getRequestContent returns "", so the blank check below
		// sends that case to an empty JSONObject; a non-JSON body makes fastjson throw out of the
		// constructor.
		this.bodyContent = getRequestContent(request);
		if (bodyContent != null && !bodyContent.trim().isEmpty()) {
			this.bodyJSONObject = JSON.parseObject(bodyContent);
		} else {
			this.bodyJSONObject = new JSONObject();
		}
	}

	/**
	 * 从requestParam中获取某个key关联的数据 并转换为字符串
	 * @param key 需要获取参数的键
	 * @return
	 * @throws FieldValidateException 找不到key 或者 key关联的值为null 或者 blank
	 */
	public String getStringFromParam(String key) throws FieldValidateException {
		String param = request.getParameter(key);
		// A missing parameter and an empty one both give the same "参数不存在" exception.
		if (StringUtils.isEmpty(param)) { throw getKeyNotExistException(key); }
		return param;
	}

	/**
	 * 从body中获取某个key关联的数据 并转换为字符串
	 * @param key 需要获取参数的键
	 * @return
	 * @throws FieldValidateException 找不到key 或者 key关联的值为null 或者 blank
	 */
	public String getStringFromBody(String key) throws FieldValidateException {
		// A null bodyJSONObject is reported as a missing key rather than failing on the lookup.
		if (Objects.isNull(bodyJSONObject)) { throw getKeyNotExistException(key); }
		// fastjson's getString turns non-string values into their text, so a body number 5 comes
		// back as "5".
		String param = bodyJSONObject.getString(key);
		if (StringUtils.isEmpty(param)) { throw getKeyNotExistException(key); }
		return param;
	}

	/**
	 * 获取String参数
	 * 如果本身的参数为空则设置参数默认值
	 * @param param
	 * @param defaultValue
	 * @return
	 */
	public String getStringDefaultValue(String param, String defaultValue) {
		String result = request.getParameter(param);
		if (StringUtils.isEmpty(result)) {
			return defaultValue;
		}
		return result;
	}

	/**
	 * 从body中获取某个key关联的数据 并转换为字符串
	 * 如果值为null则返回默认值
	 * @param key 需要获取参数的键
	 * @return
	 */
	public String getStringFromBodyDefault(String key, String defaultValue) {
		// Only a missing or null value falls back; an empty string in the body is returned as it
		// is, unlike getStringDefaultValue.
		String param = bodyJSONObject.getString(key);
		return param==null? defaultValue : param;
	}

	/**
	 * 从requestParam中获取某个key关联的数据 并转换为Long
	 * @param key 需要获取参数的键
	 * @return
	 * @throws FieldValidateException 找不到key 或者 key关联的值为null 或者 blank
	 */
	public Long getLongFromParam(String key) throws FieldValidateException {
		String param = request.getParameter(key);
		if (StringUtils.isEmpty(param)) {
			throw getKeyNotExistException(key);
		}
		// A present but non-numeric value such as "12a" returns null instead of throwing, so
		// callers must check for null. Twenty digits pass the regex but are outside the long
		// range, so Long.valueOf throws NumberFormatException.
		if (!isNum(param)) {
			return null;
		}
		return Long.valueOf(param);
	}

	/**
	 * 从body中获取某个key关联的数据 并转换为Long
	 * @param key 需要获取参数的键
	 * @return
	 * @throws FieldValidateException 找不到key 或者 key关联的值为null
	 */
	public Long getLongFromBody(String key) throws FieldValidateException {
		// fastjson converts numbers and numeric strings, so both 42 and "42" give 42.
		Long param = bodyJSONObject.getLong(key);
		if (param == null) {
			throw getKeyNotExistException(key);
		}
		return param;
	}

	/**
	 * 获取Long参数
	 * 如果本身的参数为空则设置参数默认值
	 * @param param
	 * @param defaultValue
	 * @return
	 */
	public Long getLongDefaultValue(String param, Long defaultValue) {
		String result = request.getParameter(param);
		if (StringUtils.isEmpty(result)) {
			return defaultValue;
		}
		// As in getLongFromParam, non-numeric text gives null and does not fall back to
		// defaultValue.
		if (!isNum(result)) {
			return null;
		}
		return Long.valueOf(result);
	}

	/**
	 * 从body中获取某个key关联的数据 并转换为Long
	 * 如果本身的参数为空则设置参数默认值
	 * @param key 需要获取参数的键
	 * @return
	 */
	public Long getLongFromBodyDefault(String key, long defaultValue) {
		// The primitive default is boxed when the key is missing or null.
		Long param = bodyJSONObject.getLong(key);
		return param==null? defaultValue : param;
	}

	public <T> List<T> getListFromBody(String key, Class<T> tClass) {
		// Missing or null array values return null rather than throwing, unlike getList.
		if (bodyJSONObject.getJSONArray(key) == null) { return null; }
		return bodyJSONObject.getJSONArray(key).toJavaList(tClass);
	}

	public <T> T getObjectFromBody(String key, Class<T> tClass) {
		// The value must be a nested JSON object; getObject then maps it onto tClass.
		if (bodyJSONObject.getJSONObject(key) == null) { return null; }
		return bodyJSONObject.getObject(key, tClass);
	}

	/**
	 * 获取整形参数
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Integer getIntegerFromParamDefault(String key, Integer defaultValue) {
		String param = request.getParameter(key);
		if (StringUtils.isEmpty(param)) {
			return defaultValue;
		}
		// Integer.valueOf throws NumberFormatException for digit strings outside the int range,
		// for example "3000000000".
		if (!isNum(param)) {
			return null;
		}
		return Integer.valueOf(param);
	}

	/**
	 * 获取整形参数
	 * @param key
	 * @return
	 * @throws FieldValidateException
	 */
	public Integer getIntegerFromParam(String key) {
		String param = request.getParameter(key);
		if (StringUtils.isEmpty(param)) {
			throw getKeyNotExistException(key);
		}
		// Non-numeric text returns null, while a missing or empty parameter throws.
		if (!isNum(param)) {
			return null;
		}
		return Integer.valueOf(param);
	}

	/**
	 * 从body中获取整形参数
	 * @param key
	 * @return
	 * @throws FieldValidateException
	 */
	public Integer getIntegerFromBody(String key) {
		Integer param = bodyJSONObject.getInteger(key);
		if (param == null) {
			throw getKeyNotExistException(key);
		}
		return param;
	}

	/**
	 * 获取大于0的整形参数
	 * @param key
	 * @return
	 */
	public Integer getPositiveIntegerFromBody(String key) {
		Integer param = bodyJSONObject.getInteger(key);
		if (param == null) {
			throw getKeyNotExistException(key);
		}
		// Zero and negative values are both rejected, so 0 gives the "需要大于0" exception and 1 is
		// the smallest value accepted.
		if (param <=0 ) {
			throw new FieldValidateException(key+"需要大于0");
		}
		return param;
	}

	/**
	 * 获取整形参数并设置默认值
	 * @param key
	 * @param defaultValue
	 * @return 如果参数为null 则返回默认值
	 */
	public Integer getIntegerFromBodyDefault(String key, Integer defaultValue) {
		Integer param = bodyJSONObject.getInteger(key);
		if (param == null) {
			return defaultValue;
		}
		return param;
	}

	public Integer getIntegerDefaultValue(String param, Integer defaultValue) {
		String result = request.getParameter(param);
		if (StringUtils.isEmpty(result)) {
			return defaultValue;
		}
		// Same pattern as isNum: an optional sign followed by digits only, so "-7" passes and
		// "7.0" does not.
		boolean isNum = result.matches("^[+-]?[0-9]+");
		if (!isNum) {
			return null;
		}
		return Integer.valueOf(result);
	}

	public Date getDateDefaultValue(String param, String format, Date defaultValue) {

		String result = request.getParameter(param);
		if(StringUtils.isEmpty(result)){
			// An empty parameter is turned into text by DateUtils.dateString with the same format
			// and then parsed back below, so both paths go through one parser.
			result=DateUtils.dateString(format,defaultValue);
		}
		Date date=null;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			 date= dateFormat.parse(result);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
    }


    public LocalDateTime getLocalDateTimeDefaultValue(String param, LocalDateTime defaultValue) {

	    String result = request.getParameter(param);
	    if (StringUtils.isEmpty(result) && defaultValue != null) {
	        // LocalDateTime.toString gives ISO-8601 text, which is then parsed by the same helper
	        // as a real parameter; an empty parameter with a null default returns null.
	        result = defaultValue.toString();
        }
        LocalDateTime dateTime = null;
	    if (StringUtils.isNotEmpty(result)) {
	        dateTime = LocalDateTimeUtil.localDateTimeParse(result);
        }
        return dateTime;
    }

    public LocalDateTime getLocalDateTimeDefaultValue(String key, long defaultTimeMillis) {
	    String param = request.getParameter(key);
	    // A default of zero or less means "no default", so an empty parameter then returns null.
	    if (StringUtils.isEmpty(param) && defaultTimeMillis <= 0) {
	        return null;
        }
        long timeMillis;
        if (StringUtils.isEmpty(param)) {
            timeMillis = defaultTimeMillis;
        } else {
            // The parameter is read as a whole long; non-numeric text throws
            // NumberFormatException.
            timeMillis = Long.parseLong(param);
        }
        return LocalDateTimeUtil.localDateTimeParse(timeMillis);
    }

    public LocalDate getLocalDateDefaultValue(String key, long defaultTimeMillis) {
        String param = request.getParameter(key);
        // As in the LocalDateTime overload, a default of zero or less with an empty parameter
        // returns null.
        if (StringUtils.isEmpty(param) && defaultTimeMillis <= 0) {
            return null;
        }
        long timeMillis;
        if (StringUtils.isEmpty(param)) {
            timeMillis = defaultTimeMillis;
        } else {
            timeMillis = Long.parseLong(param);
        }
        return LocalDateTimeUtil.localDateParse(timeMillis);
    }

    public LocalDate getLocalDateDefaultValue(String param, LocalDate defaultValue) {

	    String result = request.getParameter(param);
	    // The default goes through LocalDate.toString and back through localDateParse, so it is
	    // parsed the same way as a parameter.
	    if (StringUtils.isEmpty(result) && defaultValue != null) {
	        result = defaultValue.toString();
        }
        LocalDate date = null;
	    if (StringUtils.isNotEmpty(result)) {
	        date = LocalDateTimeUtil.localDateParse(result);
        }
        return date;
    }

    public LocalDate getLocalDateFromParam(String key) {
        // A null default makes a missing parameter come back as null, which is then turned into
        // the missing-key exception.
        LocalDate localDate = getLocalDateFromParamDefault(key, null);
        if (localDate == null) { throw getKeyNotExistException(key); }
        return localDate;
    }

    public LocalDateTime getLocalDateTimeFromParam(String key) {
        LocalDateTime localDateTime = getLocalDateTimeFromParamDefault(key, null);
        if (localDateTime == null) { throw getKeyNotExistException(key); }
        return localDateTime;
    }

    public LocalDateTime getLocalDateTimeFromParamDefault(String key, LocalDateTime defaultValue) {
        String param = request.getParameter(key);
        if(StringUtils.isEmpty(param)){
            return defaultValue;
        }
        // The parameter is expected as a number; "2020-01-01" style text throws
        // NumberFormatException here.
        Long ms = Long.valueOf(param);
        return LocalDateTimeUtil.localDateTimeParse(ms);
    }

    public LocalDate getLocalDateFromParamDefault(String key, LocalDate defaultValue) {
        String param = request.getParameter(key);
        if(StringUtils.isEmpty(param)){
            return defaultValue;
        }
        Long ms = Long.valueOf(param);
        return LocalDateTimeUtil.localDateParse(ms);
    }

	public LocalDate getLocalDateFromBody(String key) {
		// The body value is read as a long and converted; a missing or null key throws.
		Long param = bodyJSONObject.getLong(key);
		if (param ==null) {
			throw getKeyNotExistException(key);
		}
		return LocalDateTimeUtil.localDateParse(param);
	}

	public LocalDateTime getLocalDateTimeFromBody(String key) {
		Long param = bodyJSONObject.getLong(key);
		if (param ==null) {
			throw getKeyNotExistException(key);
		}
		return LocalDateTimeUtil.localDateTimeParse(param);
	}

	public String getRequestContent(HttpServletRequest request){

	    //当存在参数时 不读原文 而是使用params
        Enumeration params = request.getParameterNames();
	    // Any parameter at all, even one from the query string of a POST, makes the body be
	    // ignored and returns "" without touching the input stream.
	    if (params.hasMoreElements()) {
	        return "";
        }

        // Returns text already held in bodyContent; during construction the field is still null,
        // so the stream is read.
        if (StringUtils.isNotBlank(bodyContent)) { return bodyContent; }

		StringBuffer requestContent = new StringBuffer();
		String line = null;
		BufferedReader reader =null;
		try {
			//通过request获取请求流
			reader =new BufferedReader(new InputStreamReader(request.getInputStream(),"UTF-8"));
			//一次读一行
			while((line=reader.readLine())!=null){
				// Lines are appended without their line breaks, which JSON parsing does not need.
				requestContent.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// Read failures surface as FieldValidateException with "body读取失败", and the finally
			// block still closes the reader.
			throw new FieldValidateException("body读取失败");
		}finally {
			try {
				if (reader != null) { reader.close(); }
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return requestContent.toString();
	}

	/**
	 * 通过fastjson将requestBody中的数据转为object对象
	 * @param object
	 * @param <T>
	 * @return
	 */
	public <T> T getObject(Class<T> object) {
		// Parses the whole raw body, not bodyJSONObject; fastjson returns null for empty text such
		// as the "" stored when parameters exist.
		return JSON.parseObject(bodyContent, object);
	}

	/**
	 * 获取bodyContent 没有的话则返回新建的T
	 * @param object
	 * @param <T>
	 * @return
	 */
	public <T> T getObjectElseEmpty(Class<T> object) {
		T t = getObject(object);
		if (Objects.isNull(t)) {
			try {
				// Needs an accessible no-argument constructor; if instantiation fails the trace is
				// printed and null is returned.
				t = object.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * 获取bodyContent
	 * 没有的话则抛异常
	 * @param object
	 * @param <T>
	 * @return
	 * @throws FieldValidateException
	 */
	public <T> T getNeedObject(Class<T> object) throws FieldValidateException {
		// The "" stored for requests with parameters also triggers this exception.
		if (bodyContent == null || bodyContent.length() <= 0 ) {
			throw new FieldValidateException("body中没有参数");
		}
		return getObject(object);
	}

	/**
	 * 获取request的param数据 并转化为对象
	 * @param request
	 * @param type
	 * @param <T>
	 * @return
	 */
	public static <T> T getObjectFromParam(HttpServletRequest request, Class<T> type) {

		Map<String, String[]> requestParams = request.getParameterMap();
		Map<String, Object> paramsMap = new HashMap<>(requestParams.size());
		for(Map.Entry<String, String[]> entry:requestParams.entrySet()){
			// Only the first value of a repeated parameter is kept, so ?id=1&id=2 binds id as "1".
			Object valueStr = entry.getValue() == null ? null : entry.getValue()[0];
			paramsMap.put(entry.getKey(), valueStr);
		}
		// The map is turned into a JSON string and parsed back, so fastjson converts the string
		// values to the field types of type, using the date deserializers from parserConfig.
		return JSON.parseObject(JSON.toJSONString(paramsMap), type, parserConfig);
	}

    /**
     * 从body中获取List
     * @param key
     * @param type
     * @param <T>
     * @return
     */
	public <T> List<T> getList(String key, Class<T> type) {

		// Presence is checked with containsKey, then the array is written back to JSON and parsed
		// into a typed list.
		if (!bodyHasKey(key)) { throw getKeyNotExistException(key); }
		String arrayStr = bodyJSONObject.getJSONArray(key).toJSONString();
		return JSON.parseArray(arrayStr, type);
	}

	private boolean bodyHasKey(String key) {
	    return bodyJSONObject.containsKey(key);
    }

	private JSONObject getJSONObject(HttpServletRequest request) {
		// Reads the body through getRequestContent, so a request with parameters yields "" and
		// fastjson's result for empty text.
		String jsonContent = getRequestContent(request);
		return JSON.parseObject(jsonContent);
	}

    /**
     * 获取请求平台
     */
    public String getPlatform() {
        return header("X-Platform");
    }

    /**
     * 获取接口版本号
     */
    public String getApiVersion() {
        String header = header("X-Api-Version");
        if (StringUtils.isBlank(header)) {
            // A blank or missing header defaults to "0.0.0".
            return "0.0.0";
        } else {
            return header;
        }
    }

    /**
     * 获取app版本号
     */
    public String getAppVersion() {
        String header = header("X-App-Version");
        if (StringUtils.isBlank(header)) {
            // Same "0.0.0" fallback as getApiVersion.
            return "0.0.0";
        } else {
            return header;
        }
    }

    /**
     * 获取呼号
     */
    public String getCallSign() {
        return header("X-Call-Sign");
    }

    /**
     * 获取设备号
     *
     * @return
     */
    public String getDeviceId() {
        return header("X-Device-Id");
    }

    public String getNeedDeviceId() throws FieldValidateException {
        String deviceId = getDeviceId();
        // Missing and empty headers both throw.
        if (StringUtils.isEmpty(deviceId)) {
            throw new FieldValidateException("header X-Device-Id is empty");
        }
        return deviceId;
    }

    /**
     * 获取设备型号
     *
     * @return
     */
    public String getModel() {
        return header("X-Model");
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getPushToken() {
        return header("X-Push-Token");
    }

    public String getPassportId() {
        // The header name is looked up exactly as written here.
        return header("X_Passport_Id");
    }

    /**
     * 获取苹果审核，0：非审核，1：审核
     * @return
     */
    public Integer getReview() {
        String header = header("X-InAppStore-Review");
        // A missing header means 0; non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        if (StringUtils.isEmpty(header)) return 0;
        return Integer.valueOf(header("X-InAppStore-Review"));
    }

    public long getPassportIdLong() {
        String passportId = getPassportId();
        // Missing or empty gives 0; non-numeric text throws NumberFormatException.
        if (passportId == null || passportId.isEmpty()) {
            return 0L;
        } else {
            return Long.valueOf(passportId);
        }
    }

    public long getNeedUserId() throws FieldValidateException {
        String userId = getPassportId();
        // Same header as getPassportIdLong, but an absent value throws instead of giving 0.
        if (userId == null || userId.isEmpty()) {
            throw new FieldValidateException("userId empty");
        } else {
            return Long.valueOf(userId);
        }
    }

    public String header(String key) {
        return request.getHeader(key);
    }

    public static String getRequestParams(HttpServletRequest request) {
        StringBuilder sb = new StringBuilder();
        Enumeration<String> enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
            String key = enu.nextElement();
            // getParameter returns the first value only, so repeated keys show one value each.
            String value = request.getParameter(key);
            sb.append(key).append(SPLIT_STRING_COLON).append(value);
            // The separator is added only when more names remain, so there is no trailing ", ".
            if (enu.hasMoreElements()) { sb.append(SPLIT_STRING_DOT); }
        }
        return sb.toString();
    }

    private boolean isNum(String num) {
        return num.matches("^[+-]?[0-9]+");
    }

    private static FieldValidateException getKeyNotExistException(String key) {
        return new FieldValidateException(key + "参数不存在");
    }

    public String getCommonSessionId(String profiles) {
        // Only the exact profile "prod" selects "common_session_id"; any other value, including
        // null, selects "common_session_id1".
        String sessionIdName = "prod".equals(profiles) ? "common_session_id" : "common_session_id1";
        return getCookieValueByName(sessionIdName);
    }

    public static String getCommonSessionIdName(String profiles) {
        return "prod".equals(profiles) ? "common_session_id" : "common_session_id1";
    }

    public String getHeaderCookie(String profiles) {
        // If the cookie is absent, string concatenation writes the value as "null", giving
        // "name=null".
        return getCommonSessionIdName(profiles) + "=" + getCommonSessionId(profiles);
    }

    public String getCookieValueByName(String cookieName) {

        Cookie[] cookies = request.getCookies();
        if (cookies != null && cookies.length > 0) {
            for (Cookie cookie : cookies) {
                // Returns the value of the first cookie whose name matches; no cookies or no match
                // gives null.
                if (cookieName.equals(cookie.getName())) { return cookie.getValue(); }
            }
        }
        return null;
    }

    public String getIndividualIsAllowed() {
        return header("X-Indivaidual-IsAllowed");
    }

    public static <T> T decryptReqData(HttpServletRequest httpServletRequest, Class<T> t) {
        ParamUtil param = ParamUtil.build(httpServletRequest);
        // getNeedObject throws when the body is empty. The body is read as a Request wrapper, its
        // reqData is decrypted with EncryptUtils.decryptForTransfer, and the JSON result is mapped
        // to t with JsonUtils.
        Request<String> request = param.getNeedObject(Request.class);
        String reqJson = EncryptUtils.decryptForTransfer(request.getReqData());
        T reqData = JsonUtils.jsonToPojo(reqJson, t);
        log.info("decryptReqData:encryptData = {}, afterDecryptData = {}", request.getReqData(), reqJson);
        return reqData;
    }

    public static <T> T decryptReqData(ParamUtil paramUtil, Class<T> t) {
        // Same as the HttpServletRequest overload, but it reuses the body already read by
        // paramUtil instead of building a new instance.
        Request<String> request = paramUtil.getNeedObject(Request.class);
        String reqJson = EncryptUtils.decryptForTransfer(request.getReqData());
        T reqData = JsonUtils.jsonToPojo(reqJson, t);
        log.info("decryptReqData:encryptData = {}, afterDecryptData = {}", request.getReqData(), reqJson);
        return reqData;
    }

    public static String encryptData(Object object) {
        // Serializes with JsonUtils and then encrypts with EncryptUtils.encryptForTransfer, the
        // counterpart of the decryption used in decryptReqData.
        String jsonStr = JsonUtils.objectToJson(object);
        String encrypt = EncryptUtils.encryptForTransfer(jsonStr);
        log.info("encryptData:oriData = {}, afterEncryptData = {}", jsonStr, encrypt);
        return encrypt;
    }
}
