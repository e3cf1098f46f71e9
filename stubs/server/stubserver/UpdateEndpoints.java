package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 更新服务器的替身：最新版本的信息和它的apk文件，测试可以改这里的数据。
 */
public class UpdateEndpoints {

    /** 最近一次StubServer.start()的数据 */
    public static UpdateEndpoints current;

    public volatile int versionCode = 2;
    public volatile String versionName = "1.1";
    public volatile String message = "修复了一些问题";
    public final byte[] apk = new byte[20000];
    public final AtomicInteger infoRequests = new AtomicInteger();
    public final AtomicInteger downloads = new AtomicInteger();

    static void register(StubServer s) {
        UpdateEndpoints update = new UpdateEndpoints();
        // The download serves 20000 random bytes, fresh for each start, rather than a real apk
        // package.
        new Random().nextBytes(update.apk);
        current = update;
        s.route("GET", "api/update/info", call -> {
            update.infoRequests.incrementAndGet();
            Map<String, Object> info = new HashMap<>();
            info.put("versionCode", update.versionCode);
            info.put("versionName", update.versionName);
            info.put("message", update.message);
            info.put("downloadUrl", s.url() + "api/update/app.apk");
            return info;
        });
        s.route("GET", "api/update/app.apk", call -> {
            update.downloads.incrementAndGet();
            return update.apk;
        });
    }
}
