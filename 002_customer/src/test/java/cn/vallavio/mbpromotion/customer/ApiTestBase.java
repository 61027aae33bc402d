package cn.vallavio.mbpromotion.customer;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.FrontUser;
import cn.vallavio.mbpromotion.base.service.FrontUserService;
import cn.vallavio.stub.StubServerApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * The customer API on MariaDB and Redis, with the stand-in server on STUB_PORT (default 8090).
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    static {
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
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString());
    }

    /**
     * A new user in the database.
     */
    protected FrontUser newUser() {
        FrontUser user = new FrontUser().setUserName("test-user").setNickName("test");
        frontUserService.save(user);
        return user;
    }

    /**
     * A login token for the user, as /frontUser/testUserToken issues it.
     */
    protected String tokenOf(FrontUser user) throws Exception {
        return call(get("/frontUser/testUserToken").param("userId", String.valueOf(user.getUserId())))
                .getJSONObject("data").getString("authToken");
    }
}
