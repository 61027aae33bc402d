/*
 * Runs myOrder while the order service cannot be reached, to check the answer the fallback gives;
 * the changed property gives this class its own Spring context.
 */
package cn.vallavio.mbpromotion.customer;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * mb-order-api points at a port where nothing listens: its clients' fallbacks answer.
 */
@SpringBootTest(properties = "mb-order-api.ribbon.listOfServers=localhost:1")
class OrderFallbackTest extends ApiTestBase {

    @Test
    void myOrderAnswersEmptyWhenOrderApiIsDown() throws Exception {
        JSONObject body = call(get("/order/myOrder").param("userId", "900001")
                .param("pageNo", "1").param("pageSize", "2"));
        // Code 0 with no data: the outage shows as an empty success, not as an error code.
        assertEquals(0, body.getIntValue("code"));
        assertNull(body.get("data"));
    }
}
