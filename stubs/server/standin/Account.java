// Stand-in for the app's server (test sources only): one user account.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user as the server keeps it. user() gives the JSON of the app's User model, self() that of
 * Self (User's fields plus token and usernameRemain).
 */
public final class Account {
    public final String id;
    public final long createdAt;
    public volatile String username;
    public volatile String name;
    public volatile String phone;
    public volatile String password;
    public volatile String description;
    public volatile String avatar;
    public volatile String background;
    public volatile String profile;
    public volatile boolean canDm = true;
    public volatile boolean isProtected;
    public volatile boolean deactivated;
    public volatile long updatedAt;
    /** Username changes left, and when the next one is allowed (usernameRemain). */
    public volatile int usernameChanges = 1;
    public volatile long usernameAvailableAt;

    Account(String id, String username, String phone, String password) {
        this.id = id;
        this.createdAt = System.currentTimeMillis();
        this.username = username;
        this.name = username;
        this.phone = phone;
        this.password = password;
        this.usernameAvailableAt = createdAt;
    }

    /** The User JSON; relationship flags and counts as another user sees them. */
    public Map<String, Object> user() {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", id);
        user.put("username", username);
        user.put("name", name);
        user.put("description", description);
        user.put("avatar", avatar);
        user.put("background", background);
        user.put("canDm", canDm);
        user.put("protected", isProtected);
        user.put("profile", profile);
        user.put("deactivated", deactivated);
        user.put("createdAt", Json.date(createdAt));
        if (updatedAt != 0) user.put("updatedAt", Json.date(updatedAt));
        user.put("following", false);
        user.put("followedBy", false);
        user.put("requested", false);
        user.put("requestedBy", false);
        user.put("blocking", false);
        user.put("blockedBy", false);
        user.put("followerCount", 0);
        user.put("followingCount", 0);
        return user;
    }

    /** The Self JSON for a signed-in session. */
    public Map<String, Object> self(String token) {
        Map<String, Object> self = user();
        self.put("token", token);
        Map<String, Object> remain = new LinkedHashMap<>();
        remain.put("count", usernameChanges);
        remain.put("availableAt", Json.date(usernameAvailableAt));
        self.put("usernameRemain", remain);
        return self;
    }
}
