/*
 * Parses the three server response models with Gson: keys map to fields of the same names, and an
 * absent key leaves what the model itself set, an empty ads list and non-null cp and
 * inhouseresponse objects, while strings stay null.
 */
package app.server.v2;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.*;

public class ModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void modelsReadTheirKeys() {
        DataHubResponse hub = gson.fromJson(
                "{\"message\":\"m\",\"adsresponse\":[{\"a\":1},{}],\"cp\":{\"b\":2},\"update_key\":\"u\"}",
                DataHubResponse.class);
        assertEquals("m", hub.message);
        // Both array entries count, the empty object too.
        assertEquals(2, hub.adsresponse.size());
        assertNotNull(hub.cp);
        assertEquals("u", hub.update_key);
        InHouseResponse in = gson.fromJson(
                "{\"message\":\"m\",\"inhouseresponse\":{\"src\":\"s\",\"clicklink\":\"c\"}}", InHouseResponse.class);
        assertEquals("m", in.message);
        assertEquals("s", in.inhouseresponse.src);
        assertEquals("c", in.inhouseresponse.clicklink);
        VersionResponse v = gson.fromJson("{\"app_status\":\"1\",\"message\":\"m\"}", VersionResponse.class);
        assertEquals("1", v.app_status);
        assertEquals("m", v.message);
    }

    @Test
    public void absentKeysKeepDefaults() {
        // An empty object sets no field, so each value seen is the model's default.
        DataHubResponse hub = gson.fromJson("{}", DataHubResponse.class);
        assertTrue(hub.adsresponse.isEmpty());
        assertNotNull(hub.cp);
        assertNull(hub.message);
        assertNotNull(gson.fromJson("{}", InHouseResponse.class).inhouseresponse);
        VersionResponse v = gson.fromJson("{}", VersionResponse.class);
        assertNull(v.app_status);
        assertNull(v.message);
    }
}
