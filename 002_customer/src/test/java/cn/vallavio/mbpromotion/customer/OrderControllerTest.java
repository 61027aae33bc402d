/*
 * Checks the order endpoints against order data already in the database for user 900001 and orders
 * 7000002 and 7000004; the expected totals, ids and times are the values of those rows. These
 * endpoints take the user or order id as a request parameter, and the calls send no authToken. The
 * store test inserts its own row.
 */
package cn.vallavio.mbpromotion.customer;

import cn.vallavio.mbpromotion.base.mybatisplus.entity.Store;
import cn.vallavio.mbpromotion.base.mybatisplus.mapper.StoreMapper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class OrderControllerTest extends ApiTestBase {

    @Autowired
    private StoreMapper storeMapper;

    @Test
    void myOrderPagesByStatus() throws Exception {
        // queryStatus 2 keeps two of the user's five orders, listed as 7000005 and then 7000002.
        JSONObject data = call(get("/order/myOrder").param("userId", "900001")
                .param("pageNo", "1").param("pageSize", "10").param("queryStatus", "2")).getJSONObject("data");
        assertEquals(2, data.getIntValue("total"));
        JSONArray rows = data.getJSONArray("rows");
        assertEquals(7000005L, rows.getJSONObject(0).getLongValue("orderAttachedId"));
        assertEquals(7000002L, rows.getJSONObject(1).getLongValue("orderAttachedId"));

        // Without queryStatus all five orders count, and page 2 of size 2 holds the third and
        // fourth rows.
        data = call(get("/order/myOrder").param("userId", "900001")
                .param("pageNo", "2").param("pageSize", "2")).getJSONObject("data");
        assertEquals(5, data.getIntValue("total"));
        assertEquals(2, data.getJSONArray("rows").size());

        // A request without userId answers 400.
        assertEquals(400, call(get("/order/myOrder").param("pageNo", "1").param("pageSize", "10")).getIntValue("code"));
    }

    @Test
    void orderDetailBottomJoinsOrderAndRefundTimes() throws Exception {
        // Times come back as ISO local date-time text; for this refunded order, cancelTime and
        // refundTime are the same moment.
        JSONObject data = call(get("/order/orderDetailBottom").param("orderAttachedId", "7000004")).getJSONObject("data");
        assertEquals("MB202106041805004", data.getString("orderNo"));
        assertEquals("2021-06-04T18:05:00", data.getString("createdTime"));
        assertEquals("2021-06-04T18:06:45", data.getString("payTime"));
        assertEquals("2021-06-06T11:02:00", data.getString("cancelTime"));
        assertEquals("2021-06-05T09:12:00", data.getString("refundApplyTime"));
        assertEquals("2021-06-06T11:02:00", data.getString("refundTime"));

        // no refund: the refund steps stay empty
        data = call(get("/order/orderDetailBottom").param("orderAttachedId", "7000002")).getJSONObject("data");
        // Order 7000002 was paid but has no finish or refund, so those fields are absent or null.
        assertEquals("2021-06-02T14:17:32", data.getString("payTime"));
        assertNull(data.get("finishTime"));
        assertNull(data.get("refundTime"));

        // A request without orderAttachedId answers 400.
        assertEquals(400, call(get("/order/orderDetailBottom")).getIntValue("code"));
    }

    @Test
    void orderDetailStoreReadsStoreTable() throws Exception {
        Store store = new Store();
        store.setStoreName("test-store");
        store.setAddress("1 Test Road");
        store.setTelNumber("010-1234");
        // insert fills storeId, which the request below uses.
        storeMapper.insert(store);

        JSONObject data = call(get("/order/orderDetailStore").param("storeId", String.valueOf(store.getStoreId()))).getJSONObject("data");
        assertEquals("test-store", data.getString("storeName"));
        assertEquals("1 Test Road", data.getString("address"));
        assertEquals("010-1234", data.getString("telNumber"));
    }
}
