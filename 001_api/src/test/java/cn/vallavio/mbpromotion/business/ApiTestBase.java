/*
 * Base for the business API tests. It boots the full application with MockMvc and starts
 * StubServerApplication before the tests run. Its helpers send a request with an optional
 * authToken header and parse the JSON reply, whose code field the tests compare: 0 for success,
 * 400 for refused and 1000 for not logged in. STORE1 and STORE2 are tokens of staff of stores 1
 * and 2. newUser sets up customers by writing rows straight through the mappers.
 */
package cn.vallavio.mbpromotion.business;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.mybatisplus.entity.StoreUser;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.FrontUserMapper;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreUserMapper;
import cn.vallavio.stub.StubServerApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * The running business API on MariaDB and Redis, with the stand-in's staff accounts of stores 1
 * and 2.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class ApiTestBase {

    static final String STORE1 = "staff-token-store1";
    static final String STORE2 = "staff-token-store2";

    @Autowired
    MockMvc mvc;
    @Autowired
    FrontUserMapper frontUserMapper;
    @Autowired
    StoreUserMapper storeUserMapper;

    @BeforeAll
    static void startStub() {
        // As a static @BeforeAll in the base class, this runs before each test class. The port is
        // STUB_PORT when that is set, otherwise 8090.
        StubServerApplication.startOnce(Integer.parseInt(System.getenv().getOrDefault("STUB_PORT", "8090")));
    }

    JSONObject call(MockHttpServletRequestBuilder request, String token) throws Exception {
        // A null token sends no header, which is how the not-logged-in case is tested.
        if (token != null) {
            request.header("authToken", token);
        }
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    JSONObject get(String token, String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url), token);
    }

    JSONObject post(String token, String url, Object... body) throws Exception {
        return call(withBody(MockMvcRequestBuilders.post(url), body), token);
    }

    JSONObject delete(String token, String url, Object... body) throws Exception {
        return call(withBody(MockMvcRequestBuilders.delete(url), body), token);
    }

    private MockHttpServletRequestBuilder withBody(MockHttpServletRequestBuilder request, Object... keyValues) {
        JSONObject body = new JSONObject();
        // Arguments are alternating String keys and values, and their count must be even. For
        // example, "storeId", 1, "skuName", "milk" gives {"storeId":1,"skuName":"milk"}.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return request.contentType(MediaType.APPLICATION_JSON).content(body.toJSONString());
    }

    /**
     * A new front user; a customer of the store when storeId is not null.
     */
    int newUser(Integer storeId) {
        FrontUser frontUser = new FrontUser().setNickName("nick");
        frontUserMapper.insert(frontUser);
        if (storeId != null) {
            storeUserMapper.insert(new StoreUser().setStoreId(storeId).setUserId(frontUser.getUserId())
                    .setUserName("remark").setNote("note"));
        }
        // The id is read after the insert, so it is the key the mapper filled in for the new row.
        return frontUser.getUserId();
    }
}
