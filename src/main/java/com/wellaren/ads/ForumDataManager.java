/*
 * Talks to a forum server over HTTP and turns its JSON answers into the app's forum model objects.
 * Each operation goes through call, which builds a query from the held session token plus
 * name/value pairs, sends it as a GET query or a POST body to the module url plus a path, and
 * parses the reply as JSON. result then reads success and message, and list or the readers user,
 * topic, post and date fill the data. getModule caches one ForumModule per id and makes it
 * current, so the calls without a module id need a call with a module id first. A successful
 * sign-in or sign-up stores the token that every later call sends.
 */
package com.wellaren.ads;

import com.wellaren.api.model.LoginRequest;
import com.wellaren.api.model.LoginResult;
import com.wellaren.context.ApplicationContext;
import com.wellaren.context.forum.DisplayMode;
import com.wellaren.data.DetailRow;
import com.wellaren.data.forum.Category;
import com.wellaren.data.forum.Conversation;
import com.wellaren.data.forum.ForumInfo;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.data.forum.Message;
import com.wellaren.data.forum.Post;
import com.wellaren.data.forum.Topic;
import com.wellaren.http.HttpRequest;
import com.wellaren.metadata.MetadataModule;
import com.wellaren.model.forum.ActionResult;
import com.wellaren.service.forum.ApiResult;
import com.wellaren.util.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of the forum server at a FORUM module's Url: one method per server operation. The
 * calls without a module id go to the module last looked up. A failed request throws
 * IllegalStateException.
 */
public final class ForumDataManager {
    /**
     * The session id of the last successful loadConfig, also stored on that module.
     */
    public volatile String sessionKey;
    /**
     * Sent as the token parameter of every call, as an empty value while null. It is set by a
     * successful sign-in or sign-up, or taken from the auth manager by hasSession, and it is
     * shared by all modules rather than kept per module.
     */
    public volatile String sessionToken;
    private final ApplicationContext app;
    /**
     * Modules by id, filled lazily by getModule and read or written only under this object's lock.
     */
    private final Map<Long, ForumModule> modules = new HashMap<Long, ForumModule>();
    /**
     * The module last returned by getModule. It is volatile so that threads other than the one
     * that looked it up see the newest module. It is null until getModule first runs.
     */
    private volatile ForumModule current;

    public ForumDataManager(ApplicationContext app) {
        this.app = app;
    }

    /**
     * Looks in the cache first. On a miss it builds the module, takes its url from the metadata
     * and caches it. Either way the module becomes current, so any call that takes a module id
     * also redirects the later calls that take none.
     */
    public synchronized ForumModule getModule(long moduleId) {
        ForumModule module = modules.get(moduleId);
        if (module == null) {
            module = new ForumModule();
            module.moduleId = moduleId;
            // There is no break, so when several metadata entries share the id, the Url of the
            // last one is kept.
            for (MetadataModule m : app.metadata.MetadataModules) {
                if (m.ModuleId == moduleId) {
                    module.url = m.Url;
                }
            }
            modules.put(moduleId, module);
        }
        return current = module;
    }

    /** Opens a session and reads the forum's config; fails with the server's message when closed. */
    public ApiResult<ForumModule.Config> loadConfig(long moduleId) throws Exception {
        ForumModule module = getModule(moduleId);
        // A GET carrying only the token. A request or JSON failure throws from call before
        // anything is parsed.
        JSONObject o = call(module, "config", false);
        ApiResult<ForumModule.Config> result = result(o);
        if (result.success) {
            JSONObject c = o.getJSONObject("config");
            ForumModule.Config config = new ForumModule.Config();
            // The null fallback keeps a flag the server leaves out as null, so it can be told
            // apart from an empty value.
            config.signUpEnabled = c.optString("signUp", null);
            config.peopleEnabled = c.optString("people", null);
            config.guestSearchEnabled = c.optString("guestSearch", null);
            config.messageEnabled = c.optString("message", null);
            config.conversationEnabled = c.optString("conversation", null);
            config.timelineFlag = c.optString("timeline", null);
            config.participatedFlag = c.optString("participated", null);
            config.unreadFlag = c.optString("unread", null);
            config.restricted = c.optString("restricted", null);
            // Config and session are saved only on success. A failed load leaves the module with
            // the values of an earlier load.
            module.forumConfig = result.data = config;
            module.session = sessionKey = o.getString("session");
        }
        return result;
    }

    /** Whether a session token is held; a provider sign-in's token is taken over here. */
    public synchronized boolean hasSession() {
        // The auth manager's token is moved, not copied, because its field is cleared, so it is
        // taken over only once. A token already held here is never replaced by it.
        if (sessionToken == null && app.authManager.sessionToken != null) {
            sessionToken = app.authManager.sessionToken;
            app.authManager.sessionToken = null;
        }
        return sessionToken != null;
    }

    /** Signs in with a user name and password; a failure keeps the session held before. */
    public ApiResult<ForumModule.User> signIn(String userName, String password) throws Exception {
        // Goes to the current module, so a call with a module id must come first. session stores
        // the new token only when the answer reports success.
        return session(current, call(current, "login", true, "name", userName, "password", password));
    }

    public ApiResult<ForumModule.User> signUp(long moduleId, String userName, String email, String password) throws Exception {
        ForumModule module = getModule(moduleId);
        return session(module, call(module, "signup", true, "name", userName, "email", email, "password", password));
    }

    /** Reads the session's user into the module; null there when the session has none. */
    public ApiResult<ForumModule.User> loadUser(long moduleId) throws Exception {
        ForumModule module = getModule(moduleId);
        // Called for its side effect: a pending provider sign-in token is taken over before the
        // request, so the user call carries it.
        hasSession();
        JSONObject o = call(module, "user", false);
        ApiResult<ForumModule.User> result = result(o);
        // Unlike loadConfig, a failure clears the module's user to null.
        module.user = result.data = result.success ? user(o.getJSONObject("user")) : null;
        return result;
    }

    /** Ends the session on the server; false when that failed. */
    public boolean signOut(long moduleId) {
        try {
            // A missing success key reads as false. Any exception, including the
            // IllegalStateException that call throws, is logged and also gives false. The token
            // held here is not cleared.
            return call(getModule(moduleId), "logout", true).optBoolean("success");
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public ApiResult<ForumInfo> fetchForumInfo(long moduleId, String userName, String userId) throws Exception {
        // A null user name or id is sent as an empty parameter value by call.
        JSONObject o = call(getModule(moduleId), "info", false, "name", userName, "id", userId);
        ApiResult<ForumInfo> result = result(o);
        if (result.success) {
            JSONObject i = o.getJSONObject("info");
            ForumInfo info = result.data = new ForumInfo();
            info.name = i.optString("name");
            info.imageUrl = i.optString("imageUrl");
            // The has checks make these values null when the key is absent, rather than false or
            // 0.
            info.isOpen = i.has("open") ? i.getBoolean("open") : null;
            info.lastPost = date(i, "lastPost");
            info.createdDate = date(i, "created");
            info.postCount = i.has("posts") ? i.getInt("posts") : null;
            info.threadCount = i.has("threads") ? i.getInt("threads") : null;
            info.replyCount = i.has("replies") ? i.getInt("replies") : null;
            // details is always a list, and it stays empty when the answer has no details array.
            info.details = new ArrayList<DetailRow>();
            JSONArray details = i.optJSONArray("details");
            // The null test in the loop condition covers an answer without a details array.
            for (int n = 0; details != null && n < details.length(); n++) {
                DetailRow row = new DetailRow();
                row.label = details.getJSONObject(n).optString("label");
                row.value = details.getJSONObject(n).optString("value");
                info.details.add(row);
            }
        }
        return result;
    }

    /** The topics a list of the given mode shows; user name and id name the user of the user modes. */
    public ApiResult<List<Topic>> loadTopics(long moduleId, DisplayMode mode, String userName, String userId) throws Exception {
        // The mode is sent as its enum constant name.
        return list(call(getModule(moduleId), "topics", false, "mode", mode.name(), "name", userName, "id", userId), "topics", TOPIC);
    }

    public ApiResult<List<Category>> loadCategories(long moduleId) throws Exception {
        // optInt gives a topic count of 0 when the server leaves it out.
        return list(call(getModule(moduleId), "categories", false), "categories", new Parser<Category>() {
            @Override
            public Category parse(JSONObject o) throws Exception {
                Category category = new Category();
                category.id = o.optString("id");
                category.name = o.optString("name");
                category.topicCount = o.optInt("topics");
                return category;
            }
        });
    }

    /** The topics of a category. */
    public ApiResult<List<Topic>> loadTopics(long moduleId, String categoryId) throws Exception {
        return list(call(getModule(moduleId), "topics", false, "category", categoryId), "topics", TOPIC);
    }

    public ApiResult<List<ForumModule.User>> loadPeople(long moduleId) throws Exception {
        return list(call(getModule(moduleId), "people", false), "people", USER);
    }

    public ApiResult<List<Message>> loadMessages(long moduleId) throws Exception {
        return list(call(getModule(moduleId), "messages", false), "messages", new Parser<Message>() {
            @Override
            public Message parse(JSONObject o) throws Exception {
                Message message = new Message();
                message.from = o.optString("from");
                message.to = o.optString("to");
                message.subject = o.optString("subject");
                message.text = o.optString("text");
                message.time = date(o, "time");
                return message;
            }
        });
    }

    public ApiResult<List<Conversation>> loadConversations(long moduleId) throws Exception {
        return list(call(getModule(moduleId), "conversations", false), "conversations", new Parser<Conversation>() {
            @Override
            public Conversation parse(JSONObject o) throws Exception {
                Conversation conversation = new Conversation();
                conversation.title = o.optString("title");
                conversation.members = new ArrayList<String>();
                // getJSONArray throws when members or messages is missing, which fails the whole
                // load rather than just this entry.
                for (int i = 0; i < o.getJSONArray("members").length(); i++) {
                    conversation.members.add(o.getJSONArray("members").getString(i));
                }
                conversation.messages = new ArrayList<Post>();
                for (int i = 0; i < o.getJSONArray("messages").length(); i++) {
                    conversation.messages.add(post(o.getJSONArray("messages").getJSONObject(i)));
                }
                return conversation;
            }
        });
    }

    /** The topics whose title holds query; posts receives the posts whose text holds it. */
    public ApiResult<List<Topic>> search(long moduleId, String query, List<Post> posts) throws Exception {
        // One request answers both lists, and both lists share its success flag.
        JSONObject o = call(getModule(moduleId), "search", false, "q", query);
        ApiResult<List<Post>> found = list(o, "posts", POST);
        if (found.success) {
            // Appended without clearing first, so entries the caller put in the list beforehand
            // stay.
            posts.addAll(found.data);
        }
        return list(o, "topics", TOPIC);
    }

    /** Reads a topic and fills postIds with the ids of all its posts; the server sends count posts from start. */
    public ApiResult<Topic> loadPosts(long topicId, List<String> postIds, int start, int count) throws Exception {
        // Example: start 20 and count 10 send "start=20&count=10" to the current module.
        JSONObject o = call(current, "posts", false, "topic", String.valueOf(topicId), "start", String.valueOf(start), "count", String.valueOf(count));
        ApiResult<Topic> result = result(o);
        if (result.success) {
            result.data = topic(o.getJSONObject("topic"));
            // The posts come from the same answer, whose success was already checked, so data is
            // not null here.
            result.data.posts = list(o, "posts", POST).data;
            JSONArray ids = o.getJSONArray("ids");
            // Cleared only on success, so on a failure the caller's list keeps its old ids.
            postIds.clear();
            for (int i = 0; i < ids.length(); i++) {
                postIds.add(ids.getString(i));
            }
        }
        return result;
    }

    public ApiResult<Void> subscribeTopic(long topicId, String threadId) throws Exception {
        // The subscribe and unsubscribe calls share one path, and "on" is 1 for subscribe and 0
        // for unsubscribe.
        return result(call(current, "subscribe", true, "topic", String.valueOf(topicId), "on", "1"));
    }

    public ApiResult<Void> unsubscribeTopic(long topicId, String threadId) throws Exception {
        return result(call(current, "subscribe", true, "topic", String.valueOf(topicId), "on", "0"));
    }

    /** mode 1 sets the flag, 2 clears it. */
    public ActionResult setTopicDeleted(long topicId, String threadId, int mode) {
        return moderate(topicId, "deleted", mode);
    }

    public ActionResult setTopicSticky(long topicId, String threadId, int mode) {
        return moderate(topicId, "sticky", mode);
    }

    public ActionResult setTopicClosed(long topicId, String threadId, int mode) {
        return moderate(topicId, "closed", mode);
    }

    public ActionResult setTopicFlagged(long topicId, String threadId, int mode) {
        return moderate(topicId, "flagged", mode);
    }

    /** Like the moderation calls, a failed request throws unchecked. */
    public ApiResult<Void> approvePosts(long topicId, List<String> postIds) {
        // Example: ids ["7","9"] are joined to "7,9", which call encodes as "7%2C9".
        return result(call(current, "approve", true, "topic", String.valueOf(topicId), "posts", android.text.TextUtils.join(",", postIds)));
    }

    public LoginResult providerLogin(LoginRequest request) throws Exception {
        HttpRequest http = new HttpRequest();
        // Built here rather than through call, so no token or form query is sent. The body is a
        // JSON object with the app key as a string.
        http.url = current.url + "auth/login";
        http.body = new JSONObject().put("appKey", String.valueOf(request.appKey)).put("provider", request.provider).put("token", request.token)
                .put("displayName", request.displayName).put("accountName", request.accountName).put("clientId", request.clientId).toString();
        JSONObject o = new JSONObject(app.httpClient.readText(app.httpClient.execute(http)));
        LoginResult result = new LoginResult();
        // A missing status reads as an empty string, and a missing token stays null.
        result.status = o.optString("status");
        result.token = o.optString("token", null);
        return result;
    }

    /**
     * Copies only success and message into an ActionResult. An exception from call passes through
     * unchecked.
     */
    private ActionResult moderate(long topicId, String flag, int mode) {
        ApiResult<Void> answer = result(call(current, "moderate", true, "topic", String.valueOf(topicId), "action", flag, "mode", String.valueOf(mode)));
        ActionResult result = new ActionResult();
        result.success = answer.success;
        result.message = answer.message;
        return result;
    }

    /**
     * The token is read with getString, so a success answer without one throws before the user is
     * stored.
     */
    private ApiResult<ForumModule.User> session(ForumModule module, JSONObject o) throws Exception {
        ApiResult<ForumModule.User> result = result(o);
        if (result.success) {
            sessionToken = o.getString("token");
            module.user = result.data = user(o.getJSONObject("user"));
        }
        return result;
    }

    /**
     * params alternate names and values, so their count must be even. Example: a null token with
     * params "q" and "a b" gives "token=&q=a+b".
     */
    private JSONObject call(ForumModule module, String path, boolean post, String... params) {
        try {
            StringBuilder query = new StringBuilder("token=").append(sessionToken == null ? "" : URLEncoder.encode(sessionToken, "UTF-8"));
            for (int i = 0; i < params.length; i += 2) {
                query.append('&').append(params[i]).append('=').append(params[i + 1] == null ? "" : URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpRequest request = new HttpRequest();
            // path is appended directly to the module url. A GET puts the query after "?", and a
            // POST sends it as the body.
            request.url = module.url + path + (post ? "" : "?" + query);
            request.body = post ? query.toString() : null;
            return new JSONObject(app.httpClient.readText(app.httpClient.execute(request)));
        } catch (Exception e) {
            // Every failure, including a reply that is not JSON, leaves here unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A missing success reads as false, so an answer without it counts as a failure. A missing
     * message stays null.
     */
    private static <T> ApiResult<T> result(JSONObject o) {
        ApiResult<T> result = new ApiResult<T>();
        result.success = o.optBoolean("success");
        result.message = o.optString("message", null);
        return result;
    }

    /**
     * Missing keys give empty strings and a false moderator flag.
     */
    private static ForumModule.User user(JSONObject o) {
        ForumModule.User user = new ForumModule.User();
        user.userId = o.optString("id");
        user.userName = o.optString("name");
        user.avatarUrl = o.optString("avatarUrl");
        user.moderator = o.optBoolean("moderator");
        return user;
    }

    private static Topic topic(JSONObject o) {
        Topic topic = new Topic();
        topic.id = o.optString("id");
        topic.title = o.optString("title");
        topic.author = o.optString("author");
        topic.postCount = o.optInt("posts");
        topic.lastPost = date(o, "lastPost");
        topic.subscribed = o.optBoolean("subscribed");
        topic.deleted = o.optBoolean("deleted");
        topic.closed = o.optBoolean("closed");
        topic.sticky = o.optBoolean("sticky");
        topic.flagged = o.optBoolean("flagged");
        return topic;
    }

    private static Post post(JSONObject o) {
        Post post = new Post();
        post.id = o.optString("id");
        post.author = o.optString("author");
        post.text = o.optString("text");
        post.time = date(o, "time");
        // A post without an approved key counts as approved.
        post.approved = o.optBoolean("approved", true);
        return post;
    }

    /**
     * Reads one JSON object of an answer's array into a model object.
     */
    private interface Parser<T> {
        T parse(JSONObject o) throws Exception;
    }

    /**
     * These readers hold no state, so one shared instance of each serves every call.
     */
    private static final Parser<Topic> TOPIC = new Parser<Topic>() {
        @Override
        public Topic parse(JSONObject o) throws Exception {
            return topic(o);
        }
    };

    private static final Parser<Post> POST = new Parser<Post>() {
        @Override
        public Post parse(JSONObject o) throws Exception {
            return post(o);
        }
    };

    private static final Parser<ForumModule.User> USER = new Parser<ForumModule.User>() {
        @Override
        public ForumModule.User parse(JSONObject o) throws Exception {
            return user(o);
        }
    };

    /** The answer with the list under key, each entry read by parser. */
    private static <T> ApiResult<List<T>> list(JSONObject o, String key, Parser<T> parser) throws Exception {
        // On failure data stays null. On success the entries are read in order, and a missing
        // array or an entry that is not an object throws.
        ApiResult<List<T>> result = result(o);
        if (result.success) {
            result.data = new ArrayList<T>();
            JSONArray a = o.getJSONArray(key);
            for (int i = 0; i < a.length(); i++) {
                result.data.add(parser.parse(a.getJSONObject(i)));
            }
        }
        return result;
    }

    private static Date date(JSONObject o, String key) {
        // The value is taken as milliseconds since the epoch. An absent key gives null, while a
        // value optLong cannot read gives the epoch itself.
        return o.has(key) ? new Date(o.optLong(key)) : null;
    }
}
