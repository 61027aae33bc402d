/*
 * Looks up staff accounts in a token-to-account map that is read once from
 * stub-data/business-users.json. Any token not in that file gets the NOT_LOGIN response, and the
 * accounts never change while the server runs.
 */
package cn.vallavio.stub;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.nbbaby.common.rest.RespCode;
import cn.vallavio.nbbaby.common.rest.RespResult;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the exclusive business user service (store staff sign-in), for local runs and tests.
 */
@RestController
@RequestMapping("/businessUser")
public class BusinessUserStubController {

    /**
     * Staff accounts by their auth token.
     */
    private final Map<String, StoreAccountVo> accounts;

    public BusinessUserStubController(ObjectMapper objectMapper) throws IOException {
        try (InputStream in = new ClassPathResource("stub-data/business-users.json").getInputStream()) {
            accounts = objectMapper.readValue(in, new TypeReference<Map<String, StoreAccountVo>>() {});
        }
    }

    @GetMapping("/userInfo")
    public RespResult<StoreAccountVo> userInfo(@RequestParam("authToken") String authToken) {
        StoreAccountVo account = accounts.get(authToken);
        if (account == null) {
            return RespResult.build(RespCode.NOT_LOGIN);
        }
        return RespResult.success(account);
    }
}
