/*
 * Checks the business API's login gate. A missing or unknown token gets code 1000. A token whose
 * account is already cached in Redis under mb:businessapp:user: is accepted without any other
 * check.
 */
package cn.vallavio.mbpromotion.business;

import cn.vallavio.exclusive.business.intf.vo.StoreAccountVo;
import cn.vallavio.nbbaby.common.redis.RedisClient;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LoginInterceptorTest extends ApiTestBase {

    @Test
    void missingOrUnknownTokenIsNotLoggedIn() throws Exception {
        assertEquals(1000, get(null, "/products?storeId=1").getIntValue("code"));
        assertEquals(1000, get("unknown-" + UUID.randomUUID(), "/products?storeId=1").getIntValue("code"));
    }

    @Test
    void tokenCachedByEarlierCallPassesWithoutRemoteCall() throws Exception {
        // checked by the user service, then cached
        RedisClient.del("mb:businessapp:user:" + STORE1);
        // With the cache entry deleted first, STORE1 has to be checked afresh, and afterwards its
        // account (id 101) must be in Redis.
        assertEquals(0, get(STORE1, "/products?storeId=1").getIntValue("code"));
        assertEquals(101, ((StoreAccountVo) RedisClient.get("mb:businessapp:user:" + STORE1)).getAccountId());

        // a token the stand-in does not know passes once it is cached
        String token = "cached-" + UUID.randomUUID();
        StoreAccountVo account = new StoreAccountVo();
        account.setAccountId(900);
        account.setStoreId(2);
        account.setEmployeeId(9000);
        account.setUserName("cached-staff");
        RedisClient.set("mb:businessapp:user:" + token, account, 60);
        // The cached account's store 2 matches storeId=2 in the request, so the cached login alone
        // decides the result.
        assertEquals(0, get(token, "/products?storeId=2").getIntValue("code"));
    }
}
