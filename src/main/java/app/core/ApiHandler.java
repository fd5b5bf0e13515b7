/*
 * Runs a small HTTP server on the loopback interface that answers two fixed JSON endpoints from
 * values held in AppConfig's static fields. serve reads those fields on every request, so values
 * set on AppConfig after the server starts show up in the next response. A POST to /v4/auth
 * returns the result code, the result and a keys object with the user, peer and session values. A
 * GET to /api/v2/api returns status 1 and a one-element lives array. Other paths get a 404 text
 * response, and other methods get a METHOD_NOT_ALLOWED status.
 */
package app.core;

import httpd.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiHandler extends HttpServer {
    public ApiHandler() {
        // Port 0 lets the system pick a free port. AppConfig.startServer reads the chosen port
        // back into serverPort, so callers must use that field rather than a fixed number.
        super("127.0.0.1", 0);
    }

    @Override
    public final HttpServer.Response serve(HttpServer.Session session) {
        HttpServer.Response.Status status1 = HttpServer.Response.Status.OK;
        HttpServer.Response.Status status6 = HttpServer.Response.Status.INTERNAL_ERROR;
        HttpServer.Response.Status status7 = HttpServer.Response.Status.NOT_FOUND;
        // The cast assumes the server hands in its own SessionImpl; any other Session type throws
        // ClassCastException.
        HttpServer.SessionImpl sessionImpl = (HttpServer.SessionImpl) session;
        // The result is compared below with the exact upper-case strings POST and GET, and
        // anything else falls to the last branch.
        String method = androidx.appcompat.widget.d.o(sessionImpl.method);
        String path = sessionImpl.uri;
        // These are copied at request time. A null field given to JSONObject.put removes that key
        // from the output rather than failing.
        String USER_ID = AppConfig.userId;
        String PEER_ID = AppConfig.peerId;
        String SESSION_KEY = AppConfig.sessionKey;
        String RESULT_CODE = AppConfig.resultCode;
        String RESULT = AppConfig.authResult;

        if (method.equals("POST")) {
            if (path.equals("/v4/auth")) {

                JSONObject root = new JSONObject();
                JSONObject keys = new JSONObject();

                // JSONObject.put declares JSONException. A construction failure therefore becomes
                // a 500 with a fixed JSON error body instead of escaping serve.
                try {
                    keys.put("user_id", USER_ID);
                    keys.put("peer_id", PEER_ID);
                    keys.put("session_key", SESSION_KEY);

                    root.put("result_code", RESULT_CODE);
                    root.put("result", RESULT);
                    root.put("keys", keys);

                } catch (Exception e) {
                    return HttpServer.newFixedLengthResponse(status6, "application/json", "{\"error\":\"JSON construction failed\"}");
                }

                return HttpServer.newFixedLengthResponse(status1, "application/json", root.toString());
            } else {
                return HttpServer.newFixedLengthResponse(status7, "text/plain", "404 Not Found");
            }

        } else if (method.equals("GET")) {
            // Path matching is exact, including case, with no allowance for a trailing slash.
            if (path.equals("/api/v2/api")) {

                String uaLine = AppConfig.liveUa;
                String epgUrl = AppConfig.liveEpg;
                String logoUrl = AppConfig.liveLogo;

                JSONObject root = new JSONObject();

                try {
                    JSONObject live0 = new JSONObject();
                    live0.put("ua", uaLine);
                    live0.put("epg", epgUrl);
                    live0.put("logo", logoUrl);

                    JSONArray lives = new JSONArray();
                    lives.put(live0);

                    root.put("status", 1);
                    root.put("lives", lives);

                } catch (Exception e) {
                    return HttpServer.newFixedLengthResponse(status6, "application/json", "{\"error\":\"JSON construction failed\"}");
                }

                return HttpServer.newFixedLengthResponse(status1, "application/json", root.toString());
            } else {
                return HttpServer.newFixedLengthResponse(status7, "text/plain", "404 Not Found");
            }

        } else {
            return HttpServer.newFixedLengthResponse(HttpServer.Response.Status.METHOD_NOT_ALLOWED, "text/plain", "404 Not Found");
        }
    }
}
