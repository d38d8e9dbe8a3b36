// Stand-in for the app's server (test sources only): the push tokens each user's devices register.
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * PUT /api/v1/push/tokens {vendor, token} (PushApi): the signed-in user's device is reachable by
 * that vendor's push service under the token; a vendor registers one token per user, the latest
 * replacing the one before.
 */
public final class PushRoutes {
    private final Map<String, Map<String, String>> byUser = new HashMap<>();

    PushRoutes(Routes routes) {
        routes.put("/api/v1/push/tokens", call -> {
            Account account = call.account();
            String vendor = AuthRoutes.required(call.string("vendor"), "vendor");
            String token = AuthRoutes.required(call.string("token"), "token");
            synchronized (byUser) {
                byUser.computeIfAbsent(account.id, k -> new HashMap<>()).put(vendor, token);
            }
            return null;
        });
    }

    /** The user's tokens by vendor ("firebase", "mi", ...). */
    public Map<String, String> tokens(String userId) {
        synchronized (byUser) {
            return new HashMap<>(byUser.getOrDefault(userId, Map.of()));
        }
    }
}
