package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;

import support.AppTest;

public class ApiHandlerTest extends AppTest {
    /**
     * The connection of the last call, which the tests read after call returns.
     */
    private HttpURLConnection connection;

    // Starts the local API the way the login does and asks it over HTTP on its port.
    private String call(String method, String path) throws Exception {
        // This runs on every request; the running-server test shows that another start keeps the
        // same server and port.
        AppConfig.startServer();
        connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppConfig.serverPort + path).openConnection();
        connection.setRequestMethod(method);
        // A POST sends an empty JSON object as its body.
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.getOutputStream().write("{}".getBytes());
        }
        // Statuses of 400 and above are read from the error stream, because getInputStream throws
        // for them.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The auth answer copies result_code, result and the three keys from AppConfig into JSON.
     */
    @Test
    public void authAnswersTheLoginKeys() throws Exception {
        AppConfig.userId = "user";
        AppConfig.peerId = "peer";
        AppConfig.sessionKey = "key";
        AppConfig.resultCode = "0";
        AppConfig.authResult = "ok";
        JSONObject root = new JSONObject(call("POST", "/v4/auth"));
        assertEquals(200, connection.getResponseCode());
        assertEquals("application/json", connection.getContentType());
        assertEquals("0", root.getString("result_code"));
        assertEquals("ok", root.getString("result"));
        JSONObject keys = root.getJSONObject("keys");
        assertEquals("user", keys.getString("user_id"));
        assertEquals("peer", keys.getString("peer_id"));
        assertEquals("key", keys.getString("session_key"));
    }

    /**
     * After an explicit start, the call must reuse that server with the same port, and the query
     * string does not change the route; the live entry takes its ua, epg and logo from AppConfig.
     */
    @Test
    public void apiAnswersTheLiveOnTheRunningServer() throws Exception {
        AppConfig.liveUa = "agent";
        AppConfig.liveEpg = "http://epg.test/{name}";
        AppConfig.liveLogo = "http://logo.test/";
        AppConfig.startServer();
        ApiHandler running = AppConfig.server;
        JSONObject root = new JSONObject(call("GET", "/api/v2/api?x=1"));
        assertSame(running, AppConfig.server);
        assertEquals(running.serverSocket.getLocalPort(), AppConfig.serverPort);
        assertEquals(1, root.getInt("status"));
        JSONObject live = root.getJSONArray("lives").getJSONObject(0);
        assertEquals("agent", live.getString("ua"));
        assertEquals("http://epg.test/{name}", live.getString("epg"));
        assertEquals("http://logo.test/", live.getString("logo"));
    }

    /**
     * Each route accepts one method, so a GET on the auth path and a POST on the API path both get
     * 404.
     */
    @Test
    public void otherPathsAreNotFound() throws Exception {
        call("GET", "/v4/auth");
        assertEquals(404, connection.getResponseCode());
        call("POST", "/api/v2/api");
        assertEquals(404, connection.getResponseCode());
    }

    /**
     * A method that neither route uses gets 405 instead of 404.
     */
    @Test
    public void otherMethodsAreNotAllowed() throws Exception {
        call("PUT", "/v4/auth");
        assertEquals(405, connection.getResponseCode());
    }
}
