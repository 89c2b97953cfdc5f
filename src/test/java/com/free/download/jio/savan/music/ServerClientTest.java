/*
 * Checks makeHttpRequest against a real local server. A known path parses, an unknown path gives
 * null, and once the server stops, the refused connection also gives null.
 */
package com.free.download.jio.savan.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;

import api.ApiStandIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {

    @Test
    public void answersNullWhenTheRequestFails() throws Exception {
        ServerClient client = new ServerClient();
        HashMap<String, String> noParams = new HashMap<>();
        String base = "http://127.0.0.1:" + ApiStandIn.PORT;
        HttpServer standIn = ApiStandIn.start(ApiStandIn.PORT);
        try {
            assertEquals(4, client.makeHttpRequest(base + "/home", "POST", noParams).getJSONArray("new_albums").length());
            // An unknown path must end in null rather than an exception.
            assertNull(client.makeHttpRequest(base + "/no-such-path", "POST", noParams));
        } finally {
            standIn.stop(0);
        }
        // This runs after stop, so the connection is refused.
        assertNull(client.makeHttpRequest(base + "/home", "POST", noParams));
    }
}
