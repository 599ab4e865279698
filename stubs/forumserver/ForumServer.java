/*
 * Stand-in for the forum server that the reader's forum module talks to (no such server can be
 * had here). A JDK HTTP server on 127.0.0.1; its state is read from a JSON data file
 * (forum-data.json beside this file) and kept in memory, and every answer is computed from it.
 * Answers are JSON objects with "success" and, on failure, "message". The session token comes in
 * the "token" parameter. A person starts it with main (see README); a test creates it in-process.
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ForumServer {
    public static final String DATA = "stubs/forumserver/forum-data.json";

    /** The whole state; a test may change it. */
    public final JSONObject data;
    private final HttpServer http;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private int sessions;

    /** Port 0 takes a free one. */
    public ForumServer(String dataFile, int port) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        ForumServer s = new ForumServer(args.length > 0 ? args[0] : DATA, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("Forum server on " + s.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange x) throws java.io.IOException {
        String body = read(x.getRequestBody());
        Map<String, String> p = new HashMap<String, String>();
        for (String q : new String[] { x.getRequestURI().getRawQuery(), body }) {
            for (String kv : q == null || q.startsWith("{") ? new String[0] : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        String out;
        int status = 200;
        try {
            synchronized (this) {
                out = answer(x.getRequestURI().getPath(), p, body).toString();
            }
        } catch (Exception e) {
            status = 500;
            out = "{\"success\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] b = out.getBytes("UTF-8");
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    private JSONObject answer(String path, Map<String, String> p, String body) throws Exception {
        JSONObject me = find("users", "name", tokens.get(p.get("token")));
        JSONObject cfg = data.getJSONObject("config");
        JSONObject forum = data.getJSONObject("forum");
        boolean mod = me != null && me.optBoolean("moderator");
        String name = p.get("name");
        JSONObject topic = find("topics", "id", p.get("topic"));
        switch (path) {
            case "/config":
                if (!forum.getBoolean("open")) {
                    return fail(forum.optString("closedMessage"));
                }
                return ok().put("session", "s" + ++sessions).put("config", cfg);
            case "/login": {
                JSONObject u = find("users", "name", name);
                if (u == null) {
                    return fail("Unknown user");
                }
                return u.getString("password").equals(p.get("password")) ? signedIn(u) : fail("Wrong password");
            }
            case "/logout":
                tokens.remove(p.get("token"));
                return ok();
            case "/user":
                return me == null ? fail("Not signed in") : ok().put("user", person(me));
            case "/signup": {
                String email = p.containsKey("email") ? p.get("email") : "", password = p.containsKey("password") ? p.get("password") : "";
                if (!"1".equals(cfg.optString("signUp"))) {
                    return fail("Sign-up is closed");
                } else if (name == null || name.trim().isEmpty()) {
                    return fail("A user name is needed");
                } else if (find("users", "name", name) != null) {
                    return fail("That user name is taken");
                } else if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                    return fail("A valid email address is needed");
                } else if (password.length() < 6) {
                    return fail("The password needs at least 6 characters");
                }
                return signedIn(newUser(name, email, password));
            }
            case "/info": {
                JSONObject u = name != null ? find("users", "name", name) : find("users", "id", p.get("id"));
                if (u == null) {
                    return fail("No such user");
                }
                int posts = 0, threads = 0;
                long last = 0;
                for (JSONObject post : list("posts")) {
                    if (post.getString("author").equals(u.getString("name"))) {
                        posts++;
                        last = Math.max(last, post.getLong("time"));
                    }
                }
                for (JSONObject t : list("topics")) {
                    threads += t.getString("author").equals(u.getString("name")) ? 1 : 0;
                }
                JSONObject info = new JSONObject().put("name", forum.getString("name")).put("imageUrl", forum.optString("imageUrl"))
                        .put("open", forum.getBoolean("open")).put("created", u.getLong("created"))
                        .put("posts", posts).put("threads", threads).put("replies", posts - threads).put("details", u.getJSONArray("details"));
                return ok().put("info", last > 0 ? info.put("lastPost", last) : info);
            }
            case "/categories": {
                JSONArray out = new JSONArray();
                for (JSONObject c : list("categories")) {
                    int n = 0;
                    for (JSONObject t : list("topics")) {
                        n += t.getString("category").equals(c.getString("id")) && (mod || !t.getBoolean("deleted")) ? 1 : 0;
                    }
                    out.put(new JSONObject(c.toString()).put("topics", n));
                }
                return ok().put("categories", out);
            }
            case "/topics": {
                String mode = p.containsKey("mode") ? p.get("mode") : "CATEGORY";
                if ((mode.equals("SUBSCRIBED") || mode.equals("UNREAD")) && me == null) {
                    return fail("Not signed in");
                }
                JSONArray out = new JSONArray();
                List<JSONObject> all = list("topics");
                // a category lists its pinned topics first; every list then the newest last post first
                all.sort((a, b) -> mode.equals("CATEGORY") && a.optBoolean("sticky") != b.optBoolean("sticky")
                        ? Boolean.compare(b.optBoolean("sticky"), a.optBoolean("sticky")) : Long.compare(lastPost(b), lastPost(a)));
                for (JSONObject t : all) {
                    boolean in;
                    switch (mode) {
                        case "TIMELINE": in = true; break;
                        case "SUBSCRIBED": in = has(me.getJSONArray("subscriptions"), t.get("id")); break;
                        case "UNREAD": in = !has(me.getJSONArray("read"), t.get("id")); break;
                        case "USER_PRIMARY": in = t.getString("author").equals(name); break;
                        case "PARTICIPATED": in = postedIn(t, name, true); break;
                        case "USER_SECONDARY": in = postedIn(t, name, false); break;
                        default: in = t.getString("category").equals(p.get("category"));
                    }
                    if (in && (mod || !t.getBoolean("deleted"))) {
                        out.put(topicView(t, me));
                    }
                }
                return ok().put("topics", out);
            }
            case "/posts": {
                if (topic == null || (topic.getBoolean("deleted") && !mod)) {
                    return fail("No such topic");
                }
                JSONArray out = new JSONArray(), ids = new JSONArray();
                int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
                int count = p.containsKey("count") ? Integer.parseInt(p.get("count")) : Integer.MAX_VALUE;
                for (JSONObject post : list("posts")) {
                    if (post.get("topic").equals(topic.get("id")) && (post.getBoolean("approved") || mod || me != null && post.getString("author").equals(me.getString("name")))) {
                        if (ids.length() >= start && out.length() < count) {
                            out.put(post);
                        }
                        ids.put(post.getString("id"));
                    }
                }
                if (me != null && !has(me.getJSONArray("read"), topic.get("id"))) {
                    me.getJSONArray("read").put(topic.get("id"));
                }
                return ok().put("topic", topicView(topic, me)).put("ids", ids).put("posts", out);
            }
            case "/subscribe": {
                if (me == null || topic == null) {
                    return fail(me == null ? "Not signed in" : "No such topic");
                }
                JSONArray subs = me.getJSONArray("subscriptions");
                for (int i = subs.length() - 1; i >= 0; i--) {
                    if (subs.get(i).equals(topic.get("id"))) {
                        subs.remove(i);
                    }
                }
                if ("1".equals(p.get("on"))) {
                    subs.put(topic.get("id"));
                }
                return ok();
            }
            case "/moderate":
            case "/approve": {
                if (!mod) {
                    return fail("Only moderators can do this");
                } else if (topic == null) {
                    return fail("No such topic");
                } else if (path.equals("/approve")) {
                    for (String id : p.get("posts").split(",")) {
                        JSONObject post = find("posts", "id", id);
                        if (post == null || !post.get("topic").equals(topic.get("id"))) {
                            return fail("No such post");
                        }
                        post.put("approved", true);
                    }
                    return ok();
                }
                String flag = p.get("action");
                if (!(topic.opt(flag) instanceof Boolean)) {
                    return fail("Unknown action");
                }
                topic.put(flag, "1".equals(p.get("mode")));
                return ok().put("topic", topicView(topic, me));
            }
            case "/people": {
                if (!"1".equals(cfg.optString("people")) && me == null) {
                    return fail("Not signed in");
                }
                JSONArray out = new JSONArray();
                for (JSONObject u : list("users")) {
                    out.put(person(u));
                }
                return ok().put("people", out);
            }
            case "/messages":
            case "/conversations": {
                boolean messages = path.equals("/messages");
                if (me == null || !"1".equals(cfg.optString(messages ? "message" : "conversation"))) {
                    return fail(me == null ? "Not signed in" : "Not enabled");
                }
                JSONArray out = new JSONArray();
                String n = me.getString("name");
                for (JSONObject m : list(path.substring(1))) {
                    if (messages ? m.getString("to").equals(n) || m.getString("from").equals(n) : has(m.getJSONArray("members"), n)) {
                        out.put(m);
                    }
                }
                return ok().put(path.substring(1), out);
            }
            case "/search": {
                if (!"1".equals(cfg.optString("guestSearch")) && me == null) {
                    return fail("Not signed in");
                }
                String q = p.containsKey("q") ? p.get("q").toLowerCase() : "";
                JSONArray topics = new JSONArray(), posts = new JSONArray();
                for (JSONObject t : list("topics")) {
                    if (!q.isEmpty() && t.getString("title").toLowerCase().contains(q) && (mod || !t.getBoolean("deleted"))) {
                        topics.put(topicView(t, me));
                    }
                }
                for (JSONObject post : list("posts")) {
                    // the visibility of /posts: a deleted topic's posts for moderators, one awaiting approval also for its author
                    JSONObject in = find("topics", "id", String.valueOf(post.get("topic")));
                    if (!q.isEmpty() && post.getString("text").toLowerCase().contains(q) && in != null && (mod || !in.getBoolean("deleted")
                            && (post.getBoolean("approved") || me != null && post.getString("author").equals(me.getString("name"))))) {
                        posts.put(post);
                    }
                }
                return ok().put("topics", topics).put("posts", posts);
            }
            case "/auth/login": {
                // a provider sign-in: the Google stand-in's token for an account is "google:" + its name
                JSONObject r = new JSONObject(body);
                String account = r.optString("accountName");
                if (!r.optString("clientId").equals(data.getJSONObject("providers").optString(r.optString("provider")))
                        || !r.optString("token").equals("google:" + account) || account.isEmpty()) {
                    return new JSONObject().put("status", "FAILED");
                }
                JSONObject u = find("users", "email", account);
                if (u == null) {
                    String n = r.optString("displayName", account);
                    u = newUser(find("users", "name", n) == null ? n : account, account, UUID.randomUUID().toString());
                }
                return new JSONObject().put("status", "SUCCESS").put("token", signedIn(u).getString("token"));
            }
            default:
                return fail("Unknown request " + path);
        }
    }

    private JSONObject newUser(String name, String email, String password) throws Exception {
        JSONObject u = new JSONObject().put("id", String.valueOf(data.getJSONArray("users").length() + 1)).put("name", name)
                .put("password", password).put("email", email).put("moderator", false).put("created", System.currentTimeMillis())
                .put("avatarUrl", "").put("details", new JSONArray()).put("subscriptions", new JSONArray()).put("read", new JSONArray());
        data.getJSONArray("users").put(u);
        return u;
    }

    private JSONObject signedIn(JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.getString("name"));
        return ok().put("token", token).put("user", person(u));
    }

    private static JSONObject person(JSONObject u) throws Exception {
        return new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
                .put("avatarUrl", u.optString("avatarUrl")).put("moderator", u.optBoolean("moderator"));
    }

    private JSONObject topicView(JSONObject t, JSONObject me) throws Exception {
        int n = 0;
        for (JSONObject post : list("posts")) {
            n += post.get("topic").equals(t.get("id")) ? 1 : 0;
        }
        return new JSONObject(t.toString()).put("posts", n).put("lastPost", lastPost(t))
                .put("subscribed", me != null && has(me.getJSONArray("subscriptions"), t.get("id")));
    }

    private long lastPost(JSONObject t) {
        long last = 0;
        for (JSONObject post : list("posts")) {
            last = post.opt("topic").equals(t.opt("id")) ? Math.max(last, post.optLong("time")) : last;
        }
        return last;
    }

    /** Whether name wrote a post in t: any post, or only replies (not the first post). */
    private boolean postedIn(JSONObject t, String name, boolean any) throws Exception {
        boolean first = true;
        for (JSONObject post : list("posts")) {
            if (post.get("topic").equals(t.get("id"))) {
                if (post.getString("author").equals(name) && (any || !first)) {
                    return true;
                }
                first = false;
            }
        }
        return false;
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray a = data.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    private JSONObject find(String key, String field, String value) {
        for (JSONObject o : list(key)) {
            if (value != null && value.equals(o.opt(field) == null ? null : String.valueOf(o.opt(field)))) {
                return o;
            }
        }
        return null;
    }

    private static boolean has(JSONArray a, Object v) {
        for (int i = 0; i < a.length(); i++) {
            if (String.valueOf(a.opt(i)).equals(String.valueOf(v))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String message) throws Exception {
        return new JSONObject().put("success", false).put("message", message);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }
}
