/*
 * Stand-in for the SDK's own server, which can't be had here: a small HTTP server on 127.0.0.1.
 * /login accepts a non-empty SdkToken inside SdkLoginDetail (ErrorCode 4, SdkExtra with a
 * channelUid made from the token) and remembers it; /realname verifies the sid in extra when
 * /login accepted it; /hotupdate offers the newest version it was started with when the
 * VersionCode sent is older.
 */
package com.telvonix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final int newestVersion;

    public SdkServer(int port, int newestVersion) throws IOException {
        this.newestVersion = newestVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (OutputStream out = exchange.getResponseBody()) {
                    byte[] answer = answer(exchange.getRequestURI().getPath(), new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
                            .toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, answer.length);
                    out.write(answer);
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(400, -1);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        JSONObject answer = new JSONObject();
        if ("/login".equals(path)) {
            String token = new JSONObject(request.optString("SdkLoginDetail", "{}")).optString("SdkToken");
            if (token.isEmpty()) {
                return answer.put("ErrorCode", 5).put("ErrorMsg", "token invalid");
            }
            tokens.add(token);
            return answer.put("ErrorCode", 4).put("ErrorMsg", "success")
                    .put("SdkExtra", new JSONObject().put("channelUid", "uc_" + token).toString());
        } else if ("/realname".equals(path)) {
            String sid = new JSONObject(request.optString("extra", "{}")).optString("sid");
            return tokens.contains(sid) ? answer.put("ErrorCode", 0).put("ErrorMsg", "verified")
                    : answer.put("ErrorCode", 1).put("ErrorMsg", "sid not verified");
        } else if ("/hotupdate".equals(path)) {
            return answer.put("ErrorCode", 0).put("VersionCode", newestVersion)
                    .put("HasUpdate", request.optInt("VersionCode") < newestVersion);
        }
        throw new JSONException("no such path: " + path);
    }
}
