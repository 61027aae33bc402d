/*
 * Spot checks on common helpers and constants. They cover a user object whose text form hides the
 * password, a page target that depends on the URL's host, push URLs with exactly one slash after
 * the service id, and image URL rewriting. They also cover JSON helpers fed non-object elements or
 * missing keys, and date helpers given a missing or future date, which give empty results instead
 * of throwing.
 */
package cn.vallavio.nbbaby.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import cn.vallavio.nbbaby.common.constant.PageProtocol;
import cn.vallavio.nbbaby.common.constant.PushMessageConstant;
import cn.vallavio.nbbaby.common.domain.mbm.ConsumerUserVO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

    @Test
    void userToStringLeavesOutPassword() {
        String text = new ConsumerUserVO().setUserName("ann").setPassword("s3cret").toString();
        // The text itself is the failure message, so a failing run shows what leaked.
        assertFalse(text.contains("s3cret"), text);
    }

    @Test
    void onlyWhitelistedHostsOpenInternally() {
        // The whitelisted host as the real host opens inside the app.
        assertEquals(PageProtocol.TARGET_INNER_PAGE, PageProtocol.parseTarget("https://pages-two.example/vue/a.html"));
        // The same host text inside the path of another host opens outside, so the match must be
        // on the host and not on any substring.
        assertEquals(PageProtocol.TARGET_OUTER_PAGE, PageProtocol.parseTarget("https://other.example/pages-two.example/vue/a.html"));
    }

    @Test
    void pushUrlsHaveOneSlashAfterServiceId() {
        assertEquals("http://push-message/push/token", PushMessageConstant.sync_token);
        assertEquals("http://push-message/push/appVersionUpgrade", PushMessageConstant.app_upgrade);
    }

    @Test
    void imageUrlsWithSizeOrWithoutExtension() {
        // Only the size part of the file name changes, here 800x600 to 400x300.
        assertEquals("https://t-upc.pconline.com.cn/images/pic_400x300.jpg",
                ImageUtil.reSize("https://t-upc.pconline.com.cn/images/pic_800x600.jpg", 400, 300));
        // The dot in "v1.2" belongs to a directory, and the last segment has no extension, so the
        // URL comes back unchanged.
        assertEquals("https://img.example/v1.2/pic_800x600", ImageUtil.getOriginUrl("https://img.example/v1.2/pic_800x600"));
    }

    @Test
    void jsonArrayKeyAndSortWithMissingValue() {
        JSONArray array = new JSONArray(Arrays.<Object>asList("a", "b"));
        // The elements are strings, not objects, so the check must give false rather than fail on
        // the cast.
        assertFalse(JsonUtils.containKeyAndEquals(array, "a", "a"));

        JSONObject withName = new JSONObject().fluentPut("name", "b");
        JSONObject withoutName = new JSONObject();
        List<JSONObject> list = new ArrayList<>(Arrays.asList(withName, withoutName));
        // An object with no value for the key sorts ahead of one that has it in ascending order.
        JsonUtils.sortAsc(list, "name");
        assertEquals(Arrays.asList(withoutName, withName), list);
    }

    @Test
    void missingInputsGiveEmptyResults() {
        // A fixed reference date keeps the results independent of the day the test runs.
        LocalDate today = LocalDate.of(2024, 3, 10);
        // The second argument is null, so no stage can be worked out.
        assertNull(MensesCalculator.buildMenses(today.minusDays(5), null, 28, today).getStage());
        // A date one day after the reference date gives an empty display.
        assertEquals("", Parenting.build(today.plusDays(1), today).getDisplay());
    }
}
