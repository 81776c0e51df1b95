/*
 * Builds a minimal remote config as JSON and parses it with RemoteConfig.fromJson. It checks the
 * parsed group and item, the lookup by group name and item name, and that input with no groups or
 * unreadable text gives null instead of a config.
 */
package app.clicklinks;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    // Field names are hidden (empty): the groups, params and rules all read the one array under "".
    @Test
    public void parsesGroupsAndFindsItemsAndRefusesIncompleteConfigs() throws Exception {
        JSONObject item = new JSONObject().put("", "7");
        JSONObject group = new JSONObject().put("", new JSONArray().put(item));
        // With only one key in play, the single item's name and link both read "7", as the asserts
        // below show.
        String json = new JSONObject().put("", new JSONArray().put(group)).toString();

        RemoteConfig config = RemoteConfig.fromJson(json);
        assertNotNull(config);
        // The parsed config keeps the exact text it was built from.
        assertEquals(json, config.getRawJson());
        RemoteConfig.Group parsed = config.getGroups().get(0);
        assertEquals("7", parsed.getItems().get(0).getName());
        assertEquals("7", config.findItem(RemoteConfig.Group.getGroupName(parsed), "7").getLink());
        // An item name that the group lacks gives null, not an exception.
        assertNull(config.findItem(RemoteConfig.Group.getGroupName(parsed), "other"));

        // An object with no group key, an empty group array and an empty string each yield null
        // rather than an empty config.
        assertNull(RemoteConfig.fromJson("{}"));
        assertNull(RemoteConfig.fromJson(new JSONObject().put("", new JSONArray()).toString()));
        assertNull(RemoteConfig.fromJson(""));
    }
}
