/*
 * Tests store tags and tags on customers. It covers creating and renaming a store's tags, deleting
 * several at once, linking a tag to a customer only once and removing that link. All of these are
 * refused with code 400 for another store's tags. The helpers unwrap the reply shapes: /tags
 * returns the store's tags under data.rsList.data, and the given user's tags under data.userTags.
 */
package cn.vallavio.mbpromotion.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TagApiTest extends ApiTestBase {

    /**
     * No tagId means create, and data.tagId is the new id.
     */
    int addTag(String token, String name) throws Exception {
        return post(token, "/tag/save-or-update", "tagName", name).getJSONObject("data").getIntValue("tagId");
    }

    /**
     * The reply's data is the id of the new user-tag link, which /delete-user-tag takes later.
     */
    int addUserTag(String token, int userId, int tagId) throws Exception {
        return post(token, "/add-user-tag", "userId", userId, "tagId", tagId).getIntValue("data");
    }

    JSONArray storeTags(String token) throws Exception {
        return get(token, "/tags").getJSONObject("data").getJSONObject("rsList").getJSONArray("data");
    }

    JSONArray userTags(String token, int userId) throws Exception {
        return get(token, "/user-tags?userId=" + userId).getJSONObject("data").getJSONArray("userTags");
    }

    /**
     * Id and name are matched together so that a rename or a delete shows up, whatever other rows
     * the shared database holds.
     */
    boolean hasTag(JSONArray tags, int tagId, String name) {
        return tags.stream().map(JSONObject.class::cast)
                .anyMatch(tag -> tag.getIntValue("tagId") == tagId && name.equals(tag.getString("tagName")));
    }

    @Test
    void tags() throws Exception {
        int tagId = addTag(STORE1, "vip");
        int userId = newUser(1);
        addUserTag(STORE1, userId, tagId);
        JSONObject data = get(STORE1, "/tags?userId=" + userId).getJSONObject("data");
        assertTrue(hasTag(data.getJSONObject("rsList").getJSONArray("data"), tagId, "vip"));
        assertEquals(tagId, data.getJSONArray("userTags").getJSONObject(0).getIntValue("tagId"));
        // Without a userId, userTags is still present but empty.
        assertTrue(get(STORE1, "/tags").getJSONObject("data").getJSONArray("userTags").isEmpty());
    }

    @Test
    void saveOrUpdateTag() throws Exception {
        int tagId = addTag(STORE1, "new");
        assertEquals(0, post(STORE1, "/tag/save-or-update", "tagId", tagId, "tagName", "regular").getIntValue("code"));
        assertTrue(hasTag(storeTags(STORE1), tagId, "regular"));
    }

    @Test
    void batchDelete() throws Exception {
        int first = addTag(STORE1, "a");
        int second = addTag(STORE1, "b");
        // ids goes as a JSON array in the body of a DELETE request.
        assertEquals(0, delete(STORE1, "/tag/batch-delete", "ids", Arrays.asList(first, second)).getIntValue("code"));
        JSONArray tags = storeTags(STORE1);
        assertFalse(hasTag(tags, first, "a") || hasTag(tags, second, "b"));
    }

    @Test
    void userTags() throws Exception {
        int tagId = addTag(STORE1, "tea lover");
        int userId = newUser(1);
        addUserTag(STORE1, userId, tagId);
        assertEquals("tea lover", userTags(STORE1, userId).getJSONObject(0).getString("tagName"));
    }

    @Test
    void addUserTagOnlyOnce() throws Exception {
        int tagId = addTag(STORE1, "once");
        int userId = newUser(1);
        assertTrue(addUserTag(STORE1, userId, tagId) > 0);
        // A second link of the same tag to the same user is refused with 400, and the user still
        // has only one tag.
        assertEquals(400, post(STORE1, "/add-user-tag", "userId", userId, "tagId", tagId).getIntValue("code"));
        assertEquals(1, userTags(STORE1, userId).size());
    }

    @Test
    void deleteUserTag() throws Exception {
        int userId = newUser(1);
        int id = addUserTag(STORE1, userId, addTag(STORE1, "gone"));
        assertEquals(0, delete(STORE1, "/delete-user-tag", "id", id).getIntValue("code"));
        assertTrue(userTags(STORE1, userId).isEmpty());
    }

    @Test
    void anotherStoresTagsAreRefused() throws Exception {
        int foreignTag = addTag(STORE2, "store2");
        int foreignUser = newUser(2);
        int foreignUserTag = addUserTag(STORE2, foreignUser, foreignTag);
        // Each of these calls names store 2's tag or link while logged in as store 1's staff.
        assertEquals(400, post(STORE1, "/tag/save-or-update", "tagId", foreignTag, "tagName", "x").getIntValue("code"));
        assertEquals(400, delete(STORE1, "/tag/batch-delete", "ids", Arrays.asList(foreignTag)).getIntValue("code"));
        assertEquals(400, delete(STORE1, "/delete-user-tag", "id", foreignUserTag).getIntValue("code"));
        assertTrue(hasTag(storeTags(STORE2), foreignTag, "store2"));
        // After the refusals, store 2 still has its tag and the customer's link to it.
        assertEquals(foreignTag, userTags(STORE2, foreignUser).getJSONObject(0).getIntValue("tagId"));
        // the store comes from the account, never from the request
        assertTrue(userTags(STORE1, foreignUser).isEmpty());
    }
}
