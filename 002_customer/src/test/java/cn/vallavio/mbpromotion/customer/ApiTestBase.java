/*
 * Base for the customer API tests: each subclass runs against the full Spring Boot context through
 * MockMvc, and the static block starts the stub server before any test runs. Helpers build JSON
 * POST requests and parse any answer body into a JSONObject, so tests assert on the body's code
 * field rather than the HTTP status. newUser saves a user with a random mobile. tokenOf logs that
 * mobile in through login, which calls /frontUser/curPhoneNum before /frontUser/login with the
 * same code, and returns the issued authToken.
 */
package cn.vallavio.mbpromotion.customer;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.stub.StubServerApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The customer API on MariaDB and Redis, with the stand-in server on STUB_PORT (default 8090).
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    static {
        // Runs once, when the class is first initialised; STUB_PORT must be a whole number, or
        // parseInt throws and every subclass fails to load.
        StubServerApplication.startOnce(Integer.parseInt(System.getenv().getOrDefault("STUB_PORT", "8090")));
    }

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected FrontUserService frontUserService;

    /**
     * The JSON body of the answer.
     */
    protected JSONObject call(RequestBuilder request) throws Exception {
        // The HTTP status is not checked, so error answers are parsed too and callers read their
        // code field.
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    protected static String newMobile() {
        // nextInt(90000000) gives 0 to 89999999, so the suffix always has eight digits, from
        // 10000000 to 99999999; for example, 12345678 yields 13922345678, an eleven-digit number.
        return "139" + (10000000 + ThreadLocalRandom.current().nextInt(90000000));
    }

    protected static MockHttpServletRequestBuilder json(MockHttpServletRequestBuilder request, Object body) {
        return request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
    }

    /**
     * A new user in the database.
     */
    protected FrontUser newUser() {
        // The random mobile keeps users from different tests and runs apart; callers read
        // getUserId from the returned entity after the save.
        FrontUser user = new FrontUser().setUserName("test-user").setNickName("test").setMobile(newMobile());
        frontUserService.save(user);
        return user;
    }

    /**
     * The body of /frontUser/curPhoneNum: the phone data encrypted with the session key that the stand-in
     * gives the code.
     */
    protected JSONObject phoneData(String code, String mobile) throws Exception {
        JSONObject phone = new JSONObject();
        phone.put("phoneNumber", mobile);
        phone.put("purePhoneNumber", mobile);
        // The 16-byte MD5 of the code makes an AES-128 key.
        byte[] key = MessageDigest.getInstance("MD5").digest(code.getBytes(StandardCharsets.UTF_8));
        // A fixed IV of 16 bytes, the AES block size, sent base64-encoded in the iv field.
        byte[] iv = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        JSONObject body = new JSONObject();
        body.put("code", code);
        // The whole phone JSON is encrypted, with the same mobile in both phoneNumber and
        // purePhoneNumber.
        body.put("encryptedData", Base64.getEncoder().encodeToString(cipher.doFinal(phone.toJSONString().getBytes(StandardCharsets.UTF_8))));
        body.put("iv", Base64.getEncoder().encodeToString(iv));
        return body;
    }

    /**
     * The mini-program's login: the phone number from /frontUser/curPhoneNum, then /frontUser/login.
     */
    protected JSONObject login(String code, String mobile) throws Exception {
        // The curPhoneNum answer is ignored, but the call must come first: login answers 400 for a
        // mobile that curPhoneNum has not decrypted for the same code.
        call(json(post("/frontUser/curPhoneNum"), phoneData(code, mobile)));
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("mobile", mobile);
        return call(json(post("/frontUser/login"), body));
    }

    /**
     * A login token for the user.
     */
    protected String tokenOf(FrontUser user) throws Exception {
        // A fresh random code starts a new WeChat session each time, so repeated calls for one
        // user give separate tokens; a failed login has no data object, and getString then throws
        // NullPointerException.
        return login("code-" + UUID.randomUUID(), user.getMobile()).getJSONObject("data").getString("authToken");
    }
}
