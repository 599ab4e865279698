package com.wellaren.data.forum;

/**
 * A forum module's state in the client: its server, the config of its session and the signed-in
 * user (null when signed out). Config flags are the server's strings, "1" for on.
 */
public final class ForumModule {
	public long moduleId;
	public String url;
	public String session;
	public Config forumConfig;
	public User user;

	public static final class Config {
		public String signUpEnabled;
		public String peopleEnabled;
		public String guestSearchEnabled;
		public String messageEnabled;
		public String conversationEnabled;
		public String timelineFlag;
		public String participatedFlag;
		public String unreadFlag;
		public String restricted;
	}

	public static final class User {
		public String userId;
		public String userName;
		public String avatarUrl;
		public boolean moderator;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean supportsUnread() {
		return on(forumConfig == null ? null : forumConfig.unreadFlag);
	}

	public boolean isMessageEnabled() {
		return on(forumConfig == null ? null : forumConfig.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return on(forumConfig == null ? null : forumConfig.conversationEnabled);
	}

	public boolean isRestricted() {
		return on(forumConfig == null ? null : forumConfig.restricted);
	}

	public boolean isGuestSearchEnabled() {
		return on(forumConfig == null ? null : forumConfig.guestSearchEnabled);
	}

	private static boolean on(String flag) {
		return "1".equals(flag);
	}
}
