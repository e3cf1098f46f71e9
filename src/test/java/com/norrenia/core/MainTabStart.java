/*
 * Manual harness rather than a check: it starts the stub backend, then launches MainTabActivity
 * with the build read from the build_apk system property, defaulting to NORMAL. It prints each tab
 * title, marks the selected one, and prints the guide bubble text or "无". It then renders the
 * decor view into target/main_tab.png and stops the server.
 */
package com.norrenia.core;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrenia.core.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

/** 启动：后端替身 + MainTabActivity，打印屏幕内容并截图到 target/main_tab.png（-Dbuild_apk=LUXIAN 看引导） */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Copied into the preference before setupActivity, because the activity is fully created
        // inside that call.
        SPUtils.put("build_apk", System.getProperty("build_apk", "NORMAL"));
        MainTabActivity activity = Robolectric.setupActivity(MainTabActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("后端替身: " + server.url() + "  渠道: " + SPUtils.get("build_apk", ""));
        ViewGroup bar = activity.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView title = bar.getChildAt(i).findViewById(1008611);
            // A tab counts as selected when its title colour equals tab_selected, the same test
            // MainTabActivityTest uses.
            boolean on = title.getCurrentTextColor() == activity.getColor(R.color.tab_selected);
            System.out.println("Tab " + i + ": " + title.getText() + (on ? " (选中)" : ""));
        }
        View decor = activity.getWindow().getDecorView();
        View bubble = decor.findViewById(R.id.image_thumbnail);
        System.out.println("引导: " + (bubble == null ? "无" : ((TextView) bubble).getText()));
        // The bitmap takes the decor's laid-out size. NATIVE graphics mode makes draw() produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main_tab.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: target/main_tab.png");
        server.stop();
    }
}
