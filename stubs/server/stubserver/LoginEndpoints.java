package stubserver;

import com.google.gson.JsonObject;
import com.norrenia.core.CoreApp;
import com.norrenia.core.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in login endpoints: SMS codes (kept in {@link #sms} where a test reads them), password
 * accounts (one seeded), phone accounts made on the first login, third-party accounts per provider
 * and openid, and each user's device id. The password arrives AES-encrypted (SecretUtils) and is
 * decrypted here with the same key setting.
 */
public class LoginEndpoints {

    public static final String SEEDED_USER = "norrenia";
    public static final String SEEDED_PASSWORD = "pass1234";
    /** The endpoints of the server started last. */
    public static LoginEndpoints last;

    /** phone -> the code "sent" by SMS */
    public final Map<String, String> sms = new ConcurrentHashMap<>();
    /** "password:name", "phone:number" or "provider:openid" -> user id */
    public final Map<String, Long> accounts = new ConcurrentHashMap<>();
    /** user id -> device id */
    public final Map<Long, String> devices = new ConcurrentHashMap<>();
    private final Map<Long, String> passwords = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private final StubServer server;

    private LoginEndpoints(StubServer server) {
        this.server = server;
        long seeded = server.ids.incrementAndGet();
        accounts.put("password:" + SEEDED_USER, seeded);
        passwords.put(seeded, SEEDED_PASSWORD);
    }

    static void register(StubServer s) {
        LoginEndpoints e = new LoginEndpoints(s);
        last = e;
        s.route("POST", "api/login/send-code", call -> {
            String phone = call.str("phone_number");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new StubServer.Failure(400, "手机号格式不正确");
            }
            e.sms.put(phone, String.format("%06d", e.random.nextInt(1000000)));
            return "验证码已发送至" + phone;
        });
        s.route("POST", "api/login/password", call -> {
            Long id = e.accounts.get("password:" + call.str("username"));
            String password = call.str("password");
            if (id == null || password == null || !e.passwords.get(id).equals(decrypt(password))) {
                throw new StubServer.Failure(400, "用户名或密码错误");
            }
            return e.account(id);
        });
        s.route("POST", "api/login/phone", call -> {
            String phone = call.str("phone_number");
            String code = call.str("verification_code");
            if (phone == null || code == null || !code.equals(e.sms.get(phone))) {
                throw new StubServer.Failure(400, "验证码错误");
            }
            e.sms.remove(phone);
            return e.account(e.accountOf("phone:" + phone));
        });
        s.route("POST", "api/login/device", call -> {
            String deviceId = call.str("device_id");
            if (deviceId == null) {
                throw new StubServer.Failure(400, "缺少设备id");
            }
            e.devices.put(call.userOrFail(), deviceId);
            return null;
        });
        // qq-login, wechat-login, weibo-login: registered last so the fixed paths above match first
        s.route("POST", "api/login/{}", call -> {
            String route = call.params.get(0);
            String provider = route.equals("qq-login") ? "qq" : route.equals("wechat-login") ? "weixin"
                    : route.equals("weibo-login") ? "weibo" : null;
            String token = call.str(provider == null || provider.equals("weixin") ? "code" : "access_token");
            if (provider == null || token == null || !token.contains(".")) {
                throw new StubServer.Failure(400, "授权无效，请重新登录");
            }
            // The sign-in stand-in's token is "openid.nonce": reading it stands in for asking the provider.
            return e.account(e.accountOf(provider + ":" + token.substring(0, token.indexOf('.'))));
        });
    }

    private long accountOf(String key) {
        return accounts.computeIfAbsent(key, k -> server.ids.incrementAndGet());
    }

    private JsonObject account(long id) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("nickname", "用户" + id);
        JsonObject account = new JsonObject();
        account.addProperty("token", server.issueToken(id));
        account.add("user", user);
        return account;
    }

    /** Reverses SecretUtils.encrypt with the shared key setting. */
    public static String decrypt(String base64) throws Exception {
        String key = CoreApp.getInstance().getString(R.string.login_secret_key);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
