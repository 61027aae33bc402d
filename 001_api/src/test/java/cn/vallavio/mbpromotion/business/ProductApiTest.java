/*
 * Exercises the product endpoints for store staff: adding a SKU and editing it through
 * save-or-update, reading it back and paging a store's list. Any read or write touching another
 * store's product must be refused with code 400. Products are created through the API itself by
 * addProduct, which also asserts that the save succeeded.
 */
package cn.vallavio.mbpromotion.business;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProductApiTest extends ApiTestBase {

    /**
     * No skuId in the body means a new product, and the reply's data.skuId is the new id.
     */
    int addProduct(String token, int storeId, String name) throws Exception {
        JSONObject resp = post(token, "/product/save-or-update", "storeId", storeId, "skuName", name,
                "imageUrl", "http://img/" + name + ".png", "price", "9.90");
        assertEquals(0, resp.getIntValue("code"));
        return resp.getJSONObject("data").getIntValue("skuId");
    }

    @Test
    void saveOrUpdateAddsThenEdits() throws Exception {
        int skuId = addProduct(STORE1, 1, "milk");
        // Sending the existing skuId edits that row in place, so the same id must come back.
        JSONObject edit = post(STORE1, "/product/save-or-update", "skuId", skuId, "storeId", 1,
                "skuName", "milk2", "imageUrl", "http://img/milk2.png", "price", "12.50");
        assertEquals(skuId, edit.getJSONObject("data").getIntValue("skuId"));
        assertEquals("milk2", get(STORE1, "/product-info?skuId=" + skuId).getJSONObject("data").getString("skuName"));
    }

    @Test
    void productInfo() throws Exception {
        int skuId = addProduct(STORE1, 1, "bread");
        JSONObject data = get(STORE1, "/product-info?skuId=" + skuId).getJSONObject("data");
        assertEquals("http://img/bread.png", data.getString("coverImage"));
        // compareTo rather than equals, so the check passes whether the price comes back with
        // scale 9.9 or 9.90.
        assertEquals(0, data.getBigDecimal("price").compareTo(new java.math.BigDecimal("9.90")));
        // updatedTime must be text in yyyy-MM-dd HH:mm:ss form, not a number.
        assertTrue(data.getString("updatedTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    void products() throws Exception {
        int skuId = addProduct(STORE1, 1, "cake");
        // The check that the just-added SKU is row 0 of a one-row page relies on the list putting
        // the newest product first.
        JSONObject page = get(STORE1, "/products?storeId=1&pageSize=1").getJSONObject("data").getJSONObject("products");
        assertEquals(skuId, page.getJSONArray("rows").getJSONObject(0).getIntValue("skuId"));
    }

    @Test
    void anotherStoresProductsAreRefused() throws Exception {
        int foreign = addProduct(STORE2, 2, "tea");
        assertEquals(400, get(STORE1, "/products?storeId=2").getIntValue("code"));
        assertEquals(400, get(STORE1, "/product-info?skuId=" + foreign).getIntValue("code"));
        assertEquals(400, post(STORE1, "/product/save-or-update", "storeId", 2, "skuName", "x",
                "imageUrl", "http://img/x.png", "price", "1").getIntValue("code"));
        // store 2's row, though the body names store 1
        assertEquals(400, post(STORE1, "/product/save-or-update", "skuId", foreign, "storeId", 1, "skuName", "x",
                "imageUrl", "http://img/x.png", "price", "1").getIntValue("code"));
        // The refused calls must have left store 2's product and its name unchanged.
        assertEquals("tea", get(STORE2, "/product-info?skuId=" + foreign).getJSONObject("data").getString("skuName"));
    }
}
