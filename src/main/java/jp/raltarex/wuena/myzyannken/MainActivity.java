/*
 * Shows activity_main and records the screen density in dpi in a static field, which MyZyannken
 * reads when it scales its hand images.
 */
package jp.raltarex.wuena.myzyannken;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

/**
 * メインのアクティビティ
 * 画面密度を取得する
 */
public class MainActivity extends AppCompatActivity {
    // 画面密度
    static int ritsu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //　画面密度ｄｐｉを取得
        DisplayMetrics display = new DisplayMetrics();
        // getMetrics fills the DisplayMetrics passed in, and densityDpi is read from it on the
        // next step.
        this.getWindowManager().getDefaultDisplay().getMetrics(display);

        // グローバル変数に代入
        ritsu = display.densityDpi;
    }
}
