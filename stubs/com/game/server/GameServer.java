// Stand-in for the game's own server (account, cash and red packets, invites, PvP, chat, word filter, uploads,
// server-side orders, notices, update info, redeem codes), which isn't rebuilt here. It keeps one account in memory
// and answers as the server would for an empty new account: no coins, nothing bound, empty lists, no update, no
// notice; it issued no redeem code, so each is refused, a withdrawal is beyond the empty balance and refused, an
// identity it cannot check is not certified and a WeChat sign-in it cannot check is refused, an upload has no storage to go to. Each answer is JSON text with "code" 0 for done and 1 for refused.
// A page call (open...) is answered with an address of its own on localhost, built from the call's name and
// arguments; nothing serves it.
package com.game.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {
    private static final GameServer INSTANCE = new GameServer();

    private String userId;
    private final Map<String, String> bound = new HashMap<>();

    public static GameServer getInstance() {
        return INSTANCE;
    }

    /** The server's answer to one call: api names the service, args are what the game sends with it. */
    public synchronized String call(String api, Object... args) {
        try {
            JSONObject answer = new JSONObject().put("code", 0).put("api", api);
            if (api.startsWith("open")) {
                StringBuilder url = new StringBuilder("http://localhost/").append(api);
                for (int i = 0; i < args.length; i++) {
                    url.append(i == 0 ? '?' : '&').append('a').append(i).append('=')
                            .append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
                }
                return answer.put("url", url).toString();
            }
            switch (api) {
                case "login":
                    if (userId == null) {
                        userId = UUID.randomUUID().toString();
                    }
                    return answer.put("userId", userId).toString();
                case "bind":
                    bound.put(String.valueOf(args[0]), String.valueOf(args[1]));
                    return answer.toString();
                case "balance":
                    return answer.put("coins", 0).put("bound", new JSONObject(bound)).toString();
                case "withdraw":
                    return answer.put("code", 1).put("coins", 0).toString();
                case "filter":
                    return answer.put("text", args.length > 0 ? String.valueOf(args[0]) : "").toString();
                case "redeem":
                case "certify":
                case "wxLogin":
                case "upload":
                    return answer.put("code", 1).toString();
                case "update":
                    return answer.put("update", false).toString();
                case "report":
                    return answer.toString();
                default:
                    return answer.put("list", new JSONArray()).toString();
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            return "{\"code\":1}";
        }
    }
}
