/*
 * Before each test, one event is saved to a fresh temporary folder. upload does not send a cache
 * younger than five seconds. Older ones are posted to the local GameEventsServer and kept until it
 * answers OK. The server is started once for the whole class, so @Before clears the bodies it
 * recorded.
 */
package com.obbedex.services.external.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import stubs.gameevents.GameEventsServer;

@RunWith(RobolectricTestRunner.class)
public class GameEventCacheTest {

    private static GameEventsServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File saved;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameEventsServer();
    }

    @Before
    public void saveCache() {
        server.bodies.clear();
        HashMap<String, Object> data = new HashMap<>();
        data.put("event", "login_success");
        data.put("level", 12);
        new GameEventCache().fromData(data).save(folder.getRoot().getPath());
        // The folder is new for each test, so the one saved event is its only file.
        saved = folder.getRoot().listFiles()[0];
    }

    @Test
    public void cacheOlderThanFiveSecondsIsPostedAndDeletedOnceTheServerAnswersOk() throws Exception {
        // Waits just over five seconds so the saved cache counts as old enough to send.
        Thread.sleep(5100);
        server.answer("RETRY");
        GameEventCache.upload(folder.getRoot().getPath());
        // Any answer other than OK, as with RETRY here, leaves the file in place for a later
        // upload.
        assertTrue(saved.exists());
        server.answer("OK");
        GameEventCache.upload(folder.getRoot().getPath());
        assertFalse(saved.exists());
        assertEquals(2, server.bodies.size());
        // The second body is the post that got OK; its JSON carries the saved map's values.
        JSONObject posted = new JSONObject(server.bodies.get(1));
        assertEquals("login_success", posted.getString("event"));
        assertEquals(12, posted.getInt("level"));
    }

    @Test
    public void youngCacheIsNotSentAndIsStoredEncrypted() throws Exception {
        GameEventCache.upload(folder.getRoot().getPath());
        assertEquals(0, server.bodies.size());
        // ISO-8859-1 maps each byte to one char, so this searches the raw file bytes; the event
        // name not appearing in plain form shows the cache is stored encrypted.
        assertFalse(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("login_success"));
    }
}
