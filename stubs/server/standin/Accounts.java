// Stand-in for the app's server (test sources only): accounts, sessions and verification codes.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All in memory. Verification codes are 4 digits, one per request, valid 10 minutes, used up by
 * login, register and password reset (the check endpoint only reads them); each is printed to
 * standard output ("[stand-in server] verification code ...") and kept for lastCode(phone).
 */
public final class Accounts {
    static final long CODE_LIFETIME = 10 * 60 * 1000L;

    /** A verification code as it was sent. */
    public static final class Code {
        public final String phone;
        public final String type;
        public final String code;
        public final long expiresAt;

        Code(String phone, String type, String code, long expiresAt) {
            this.phone = phone;
            this.type = type;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final Snowflakes ids;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> byId = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> resets = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final List<Code> sent = new ArrayList<>();

    Accounts(Snowflakes ids) {
        this.ids = ids;
    }

    public synchronized Account create(String username, String phone, String password) {
        Account account = new Account(ids.next(), username, phone, password);
        byId.put(account.id, account);
        return account;
    }

    public synchronized Account byId(String id) {
        return byId.get(id);
    }

    public synchronized Account byUsername(String username) {
        for (Account a : byId.values()) if (a.username.equalsIgnoreCase(username)) return a;
        return null;
    }

    public synchronized Account byPhone(String phone) {
        for (Account a : byId.values()) if (phone != null && phone.equals(a.phone)) return a;
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byId.values());
    }

    /** A new session token for the account. */
    public synchronized String signIn(Account account) {
        String token = hex(24);
        tokens.put(token, account.id);
        return token;
    }

    /** The account a token signs in, or null. */
    public synchronized Account account(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId.get(id);
    }

    public synchronized void signOut(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the account. */
    public synchronized void signOutAll(Account account) {
        tokens.values().removeIf(account.id::equals);
    }

    /** Makes, logs and keeps a new code for the phone. */
    public synchronized String sendCode(String phone, String type) {
        String value = String.format("%04d", random.nextInt(10000));
        Code code = new Code(phone, type, value, System.currentTimeMillis() + CODE_LIFETIME);
        codes.put(phone, code);
        sent.add(code);
        System.out.println("[stand-in server] verification code for " + phone + " (" + type + "): " + value);
        return value;
    }

    /** The last code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        for (int i = sent.size() - 1; i >= 0; i--) if (sent.get(i).phone.equals(phone)) return sent.get(i).code;
        return null;
    }

    /** Every code sent, oldest first. */
    public synchronized List<Code> sentCodes() {
        return new ArrayList<>(sent);
    }

    /** Whether the code is the phone's current one and not expired. */
    public synchronized boolean checkCode(String phone, String code) {
        Code current = phone == null ? null : codes.get(phone);
        return current != null && current.code.equals(code) && System.currentTimeMillis() < current.expiresAt;
    }

    /** Uses the code up; a wrong or expired one fails the request. */
    public synchronized void useCode(String phone, String code) {
        if (!checkCode(phone, code)) throw new ApiError(400, ApiError.WRONG_CODE, "验证码错误或已过期");
        codes.remove(phone);
    }

    /** A one-time token that lets PATCH /api/v1/auth/password set a new password. */
    public synchronized String resetToken(Account account) {
        String token = hex(24);
        resets.put(token, account.id);
        return token;
    }

    /** The account of a reset token, which is used up; null when unknown. */
    public synchronized Account takeReset(String token) {
        String id = token == null ? null : resets.remove(token);
        return id == null ? null : byId.get(id);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
