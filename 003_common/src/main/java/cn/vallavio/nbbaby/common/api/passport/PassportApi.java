/*
 * Logs a user in against the passport service over HTTP. The host starts as the test domain and is
 * replaced with the production domain by an injected setup method, so accessPassport should run
 * only after Spring has initialised the bean. Credentials and the auto-login flag are sent with a
 * form-encoded content type, and the raw HttpResult goes back to the caller.
 */
package cn.vallavio.nbbaby.common.api.passport;

import cn.vallavio.nbbaby.common.utils.HttpClient;
import cn.vallavio.nbbaby.common.utils.HttpResult;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PassportApi {

    private static final Logger log = LoggerFactory.getLogger(PassportApi.class);

    private String PASSPORT_DOMAIN = "https://t-passport3.portal.example";

    /**
     * This is a void method rather than a constructor. Spring calls it after the field
     * initialisers have run, so only an active profile exactly equal to prod replaces the default
     * domain.
     */
    @Autowired
    public void PassportApi(@Value("${spring.profiles.active}") String active){
        if("prod".equals(active)){
            PASSPORT_DOMAIN = "https://passport3.portal.example";
        }
    }

    private String PASSPORT_URI = "/passport3/rest/login_new.jsp";

    public HttpResult accessPassport(String userName, String passWord, Integer autoLogin){
        JSONObject reqParams = new JSONObject();
        reqParams.put("username", userName);
        reqParams.put("password", passWord);
        reqParams.put("auto_login", autoLogin);
        HashMap<String, String> reqHeader = new HashMap<>();
        reqHeader.put("Content-Type", "application/x-www-form-urlencoded");
        HttpResult res = HttpClient.post(PASSPORT_DOMAIN + PASSPORT_URI, false,
                reqParams, reqHeader, "UTF-8", 10);
        return res;
    }

    private JSONArray parseArrayFromResponse(JSONArray response) {
        if (response == null) {
            return new JSONArray();
        }
        return response;
    }
}
