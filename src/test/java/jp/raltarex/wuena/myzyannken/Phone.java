/*
 * Launches MainActivity under Robolectric as on a phone, draws the window, sends the number of
 * taps given by the taps property to the view's centre, and after each tap keeps drawing while the
 * view stays dirty. The last frame is then written as a PNG. The static helpers are shared with
 * MyZyannkenTest.
 */
package jp.raltarex.wuena.myzyannken;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * アプリの起動（テストではない）
 * Robolectric の中で MainActivity をスマホと同じように起動し、画面を描き、-Dtaps 回タッチして、
 * 最後の画面を target/screen.png に保存する。
 * mvn -q test -Dtest=Phone -Dtaps=5
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    // 自動モードで描き続ける画面数の上限（タッチ１回ごと）
    static final int AUTO_FRAMES = 100;

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = zyannken(activity);
        Bitmap frame = draw(activity);
        // Integer.getInteger gives 0 when taps is unset or not a number, so no taps are sent.
        for (int i = 0; i < Integer.getInteger("taps", 0); i++) {
            touch(activity, view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            frame = draw(activity);
            // Auto mode keeps the view dirty, so AUTO_FRAMES bounds this loop.
            for (int n = 0; n < AUTO_FRAMES && view.isDirty(); n++) {
                frame = draw(activity);
            }
        }
        File file = new File("target/screen.png");
        // try-with-resources closes the file even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }

    // activity_main の MyZyannken
    static MyZyannken zyannken(Activity activity) {
        // Throws ClassCastException if the content frame's first child is not a MyZyannken.
        return (MyZyannken) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    // ウィンドウ（デコールビュー）を１枚描く
    static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out window; createBitmap rejects a zero width or height, so layout
        // must come first.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(frame));
        return frame;
    }

    // ビューの中心で一連のタッチ操作をウィンドウに送る
    static void touch(Activity activity, View view, int... actions) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // One shared down time for every event makes the sequence a single gesture.
        long down = SystemClock.uptimeMillis();
        for (int action : actions) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            activity.dispatchTouchEvent(event);
            // The event goes back to the pool after dispatch and is not used again.
            event.recycle();
        }
    }
}
