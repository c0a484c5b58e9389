/*
 * Runs repeated three-player rock-paper-scissors trials as a custom view. Each redraw picks random
 * hands for A, B and C, sorts the result into exactly one of seven counters, and prints the counts
 * and ratios inside a centred panel. The hand images are decoded once in init and rescaled on
 * every draw, using the density that MainActivity stores in its static field. Touches drive the
 * loop: the fifth touch makes onDraw keep invalidating itself, the sixth touch stops it, and the
 * seventh clears all counters.
 */
package jp.raltarex.wuena.myzyannken;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * ３人のじゃんけんを繰り返し描画するビュー
 */
public class MyZyannken extends View {
    // じゃんけんのイラストビットマップ（グー、チョキ、パー）
    private Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;

    // 変数
    int trialCount = 0; // 実験回数カウンタ
    /**
     * Hand codes used throughout are 1 for グー, 2 for チョキ and 3 for パー, matching bitmap1, bitmap2
     * and bitmap3. These starting values are replaced by the random draw in onDraw.
     */
    int hand1 = 1;      // Ａ君の手
    int hand2 = 2;      // Ｂ君の手
    int hand3 = 3;      // Ｃ君の手
    /**
     * Of the 27 equally likely hand triples, 9 are ties (3 all the same, 6 all different), so the
     * printed ratio tends towards 1/3.
     */
    int tieCount = 0;   // あいこ回数。全員の手が揃っているか、すべての手が異なるとき。

    /**
     * Each of the six only-win and only-lose counters matches 3 of the 27 triples, so each of
     * their ratios tends towards 1/9. Together with the 9 ties, they cover all 27 triples exactly
     * once.
     */
    int aOnlyWinCount = 0;    // Ａ君だけが勝ったときの回数カウンタ
    int bOnlyWinCount = 0;    // Ｂ君
    int cOnlyWinCount = 0;    // Ｃ君

    int aOnlyLoseCount = 0;   // Ａ君だけが負けたときの回数カウンタ
    int bOnlyLoseCount = 0;   // Ｂ君
    int cOnlyLoseCount = 0;   // Ｃ君

    int width, height;  // スマホ画面のＸ、Ｙ（横・縦）長さを保存する変数。

    /**
     * onTouchEvent cycles this through 1,2,3,4,5,0, and only the value 5 keeps the redraw loop in
     * onDraw running.
     */
    int flag = 0;       // タッチ回数（５以上で自動描画）
    /**
     * Counts touches since the last reset. The seventh touch clears the counters and starts the
     * cycle again.
     */
    int syoki = 0;      // 画面を７回触ったら、カウンタ、フラグ等を初期化する変数。

    float offsetX = 0, offsetY = 0; // 未使用

    /**
     * コンストラクタ
     * 引数は異なる（オーバーロード）
     */
    public MyZyannken(Context context) {
        super(context);
        // Every constructor calls init, so the bitmaps are ready before the first onDraw however
        // the view is created.
        init(context);
    }

    public MyZyannken(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyZyannken(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * init() イニシャライズ
     * じゃんけんのイラストビットマップ準備
     * スマホの画面サイズ取得
     */
    private void init(Context context) {
        // じゃんけんのビットマップを準備　リソースはresの中のdrawableに格納されている。
        Resources resources = context.getResources();
        // Decoded once here and reused by every onDraw, which only makes scaled copies of them.
        bitmap1 = BitmapFactory.decodeResource(resources, R.drawable.guu);  // グー
        bitmap2 = BitmapFactory.decodeResource(resources, R.drawable.pii);  // チョキ
        bitmap3 = BitmapFactory.decodeResource(resources, R.drawable.paa);  // パー

        // 画面サイズ取得する
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        width = disp.getWidth();
        height = disp.getHeight();
    }

    /**
     * onDraw()　画面のイラストなどを描く
     * スマホアプリの画面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // カウントアップ
        trialCount++;

        // trialCount has already been incremented, so it is at least 1 here. The ratio divisions
        // further down therefore never divide by zero, even on the first frame after a reset.
        super.onDraw(canvas);
        // 背景
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);

        // 薄く塗る
        // アルファ：０（透明）～２５５（不透明）
        // rect(左座標, 上座標, 右座標, 下座標, paint)
        paint.setAlpha(50);
        // Every coordinate is offset from (getWidth()/2 - 250, getHeight()/2 - 343). The panel
        // spans +20..+480 across and +10..+675 down, which is 460 by 665 pixels; on a 1080 by 1920
        // view it runs from x 310 to 770 and from y 627 to 1292.
        canvas.drawRect(getWidth() / 2 - 250 + 20, getHeight() / 2 - 343 + 10, getWidth() / 2 - 250 + 480, getHeight() / 2 - 343 + 675, paint);

        // 太めに線を描く
        paint.setAlpha(10000); // アルファ大きくするとき濃くなる。
        paint.setColor(Color.BLUE);
        // Two passes, the second inset by one pixel on every side, give a border two pixels thick.
        // The four lines run down the left side, along the bottom, up the right side and back
        // along the top.
        for (int i = 0; i < 2; i++) {
            // drawLine(始点x, 始点y, 終点x, 終点y, paint)
            canvas.drawLine(getWidth() / 2 - 250 + 20 + i, getHeight() / 2 - 343 + 10 + i, getWidth() / 2 - 250 + 20 + i, getHeight() / 2 - 343 + 675 - i, paint);
            canvas.drawLine(getWidth() / 2 - 250 + 20 + i, getHeight() / 2 - 343 + 675 - i, getWidth() / 2 - 250 + 480 - i, getHeight() / 2 - 343 + 675 - i, paint);
            canvas.drawLine(getWidth() / 2 - 250 + 480 - i, getHeight() / 2 - 343 + 675 - i, getWidth() / 2 - 250 + 480 - i, getHeight() / 2 - 343 + 10 + i, paint);
            canvas.drawLine(getWidth() / 2 - 250 + 480 - i, getHeight() / 2 - 343 + 10 + i, getWidth() / 2 - 250 + 20 + i, getHeight() / 2 - 343 + 10 + i, paint);

        }

        // タイトル
        paint.setColor(Color.BLUE);
        paint.setTextSize(30);
        // Text is drawn with y as the baseline, so the title sits just above y offset +110.
        canvas.drawText("【３人のじゃんけん】", getWidth() / 2 - 250 + 130 - 30, getHeight() / 2 - 343 + 110, paint);

        // 「Ａ君」「Ｂ君」「Ｃ君」
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        canvas.drawText("Ａ君", getWidth() / 2 - 250 + 133, getHeight() / 2 - 343 + 210, paint);
        canvas.drawText("Ｂ君", getWidth() / 2 - 250 + 233, getHeight() / 2 - 343 + 210, paint);
        canvas.drawText("Ｃ君", getWidth() / 2 - 250 + 333, getHeight() / 2 - 343 + 210, paint);

        //  3つのじゃんけんの絵を表示（ビットマップ１，ビットマップ２，ビットマップ３）
        // 　拡大縮小率
        float x_rate, y_rate;
        // When ritsu is 0, for example before MainActivity.onCreate has stored it, the scale falls
        // back to 1. Otherwise the scale is 224/dpi: 448 dpi gives 0.5, and 224 dpi keeps the
        // original size.
        if (MainActivity.ritsu !=0) {
            x_rate = 224f/ MainActivity.ritsu;
            y_rate = 224f/ MainActivity.ritsu;
        } else {
            x_rate = 1.0f;
            y_rate = 1.0f;
        }
        Matrix matrix = new Matrix();
        // The same uniform scale is applied to all three images.
        matrix.postScale(x_rate, y_rate);   // 指定倍率でImageの大きさ変更

        // じゃんけんを表す３つの画像イメージ（パネル）をビットマップからコピーして、動的に大きさを変更と生成。
        // Scaled copies are made on every draw from the bitmaps decoded once in init. filter=true
        // smooths the resize.
        Bitmap picBitmap1 = Bitmap.createBitmap(bitmap1, 0,0,bitmap1.getWidth(), bitmap1.getHeight(), matrix, true); // グー
        Bitmap picBitmap2 = Bitmap.createBitmap(bitmap2, 0,0,bitmap2.getWidth(), bitmap2.getHeight(), matrix, true); // チョキ
        Bitmap picBitmap3 = Bitmap.createBitmap(bitmap3, 0,0,bitmap3.getWidth(), bitmap3.getHeight(), matrix, true); // パー

        // ３つのイラストを表示
        if(picBitmap1 != null && picBitmap2 != null && picBitmap3 != null) {
            // Math.random() lies in [0,1), so times 3 plus 1 lies in [1,4), and the cast truncates
            // it to 1, 2 or 3 with equal chance. For example, 0.7 gives 3.1, which becomes 3 (パー).
            hand1 = (int) (Math.random() * 3 + 1); // 乱数
            if (hand1 == 1) // グー
                canvas.drawBitmap(picBitmap1, getWidth() / 2 - 250 + 128, getHeight() / 2 - 343 + 145, paint);
            else if (hand1 == 2) // チョキ
                canvas.drawBitmap(picBitmap2, getWidth() / 2 - 250 + 128, getHeight() / 2 - 343 + 145, paint);
            else if (hand1 == 3) // パー
                canvas.drawBitmap(picBitmap3, getWidth() / 2 - 250 + 128, getHeight() / 2 - 343 + 145, paint);
            // The hand images are placed 100 pixels apart (+128, +228, +328), under the name
            // labels drawn at +133, +233 and +333.
            hand2 = (int) (Math.random() * 3 + 1); // 乱数
            if (hand2 == 1)
                canvas.drawBitmap(picBitmap1, getWidth() / 2 - 250 + 228, getHeight() / 2 - 343 + 145, paint);
            else if (hand2 == 2)
                canvas.drawBitmap(picBitmap2, getWidth() / 2 - 250 + 228, getHeight() / 2 - 343 + 145, paint);
            else if (hand2 == 3)
                canvas.drawBitmap(picBitmap3, getWidth() / 2 - 250 + 228, getHeight() / 2 - 343 + 145, paint);
            hand3 = (int) (Math.random() * 3 + 1); // 乱数
            if (hand3 == 1)
                canvas.drawBitmap(picBitmap1, getWidth() / 2 - 250 + 328, getHeight() / 2 - 343 + 145, paint);
            else if (hand3 == 2)
                canvas.drawBitmap(picBitmap2, getWidth() / 2 - 250 + 328, getHeight() / 2 - 343 + 145, paint);
            else if (hand3 == 3)
                canvas.drawBitmap(picBitmap3, getWidth() / 2 - 250 + 328, getHeight() / 2 - 343 + 145, paint);
        }

        // あいこの回数＝全員の手が揃っているとき＋全員の手がすべて異なるとき。
        if (hand1 == 1 && hand2 == 1 && hand3 == 1) { // グー／グー／グー
            // 　あいこ
            tieCount++;
        } else if (hand1 == 2 && hand2 == 2 && hand3 == 2) { // チョキ／チョキ／チョキ
            // 　あいこ
            tieCount++;
        } else if (hand1 == 3 && hand2 == 3 && hand3 == 3) { // パー／パー／パー
            // 　あいこ
            tieCount++;
        } else if (hand1 == 1 && hand2 == 2 && hand3 == 3) { // グー／チョキ／パー
            // 　あいこ
            tieCount++;
        } else if (hand1 == 1 && hand2 == 3 && hand3 == 2) { // グー／パー／チョキ
            // 　あいこ
            tieCount++;
        } else if (hand1 == 2 && hand2 == 1 && hand3 == 3) { // チョキ／グー／パー
            // 　あいこ
            tieCount++;
        } else if (hand1 == 2 && hand2 == 3 && hand3 == 1) { //  チョキ／パー／グー
            // 　あいこ
            tieCount++;
        } else if (hand1 == 3 && hand2 == 1 && hand3 == 2) { // パー／グー／チョキ
            // 　あいこ
            tieCount++;
        } else if (hand1 == 3 && hand2 == 2 && hand3 == 1) { // パー／チョキ／グー
            // 　あいこ
            tieCount++;
        }

        // Ａ君だけが勝った回数＝Ａ君以外が同じ手で、Ａ君がそれに勝つ場合
        if (hand1 == 1 && hand2 == 2 && hand3 == 2) { // グー／チョキ／チョキ
            // The win and lose blocks each match only triples with two equal hands and one
            // different hand, so exactly one of the seven counters rises on each draw. For
            // example, 1/2/2 is counted only here, as A's グー beating two チョキ.
            aOnlyWinCount++;
        } else if (hand1 == 2 && hand2 == 3 && hand3 == 3) { // チョキ／パー／パー
            aOnlyWinCount++;
        } else if (hand1 == 3 && hand2 == 1 && hand3 == 1) { // パー／グー／グー
            aOnlyWinCount++;
        }

        // Ｂ君だけが勝った回数＝Ｂ君以外が同じ手で、Ｂ君がそれに勝つ場合
        if (hand1 == 2 && hand2 == 1 && hand3 == 2) { // チョキ／グー／チョキ
            bOnlyWinCount++;
        } else if (hand1 == 3 && hand2 == 2 && hand3 == 3) { // パー／チョキ／パー
            bOnlyWinCount++;
        } else if (hand1 == 1 && hand2 == 3 && hand3 == 1) { // グー／パー／グー
            bOnlyWinCount++;
        }

        // Ｃ君だけが勝った回数＝Ｃ君以外が同じ手で、Ｃ君がそれに勝つ場合
        if (hand1 == 2 && hand2 == 2 && hand3 == 1) { // チョキ／チョキ／グー
            cOnlyWinCount++;
        } else if (hand1 == 3 && hand2 == 3 && hand3 == 2) { // パー／パー／チョキ
            cOnlyWinCount++;
        } else if (hand1 == 1 && hand2 == 1 && hand3 == 3) { // グー／グー／パー
            cOnlyWinCount++;
        }

        // Ａ君だけが負けた回数＝Ａ君以外が同じ手で、Ａ君がそれに負ける場合
        if (hand1 == 1 && hand2 == 3 && hand3 == 3) { // グー／パー／パー
            // These mirror the win cases. For example, 1/3/3 is A's グー losing to two パー.
            aOnlyLoseCount++;
        } else if (hand1 == 2 && hand2 == 1 && hand3 == 1) { // チョキ／グー／グー
            aOnlyLoseCount++;
        } else if (hand1 == 3 && hand2 == 2 && hand3 == 2) { // パー／チョキ／チョキ
            aOnlyLoseCount++;
        }

        // Ｂ君だけが負けた回数＝Ｂ君以外が同じ手で、Ｂ君がそれに負ける場合
        if (hand1 == 3 && hand2 == 1 && hand3 == 3) { // パー／グー／パー
            bOnlyLoseCount++;
        } else if (hand1 == 1 && hand2 == 2 && hand3 == 1) { // グー／チョキ／グー
            bOnlyLoseCount++;
        } else if (hand1 == 2 && hand2 == 3 && hand3 == 2) { // チョキ／パー／チョキ
            bOnlyLoseCount++;
        }

        // Ｃ君だけが負けた回数＝Ｃ君以外が同じ手で、Ｃ君がそれに負ける場合
        if (hand1 == 3 && hand2 == 3 && hand3 == 1) { // パー／パー／グー
            cOnlyLoseCount++;
        } else if (hand1 == 1 && hand2 == 1 && hand3 == 2) { // グー／グー／チョキ
            cOnlyLoseCount++;
        } else if (hand1 == 2 && hand2 == 2 && hand3 == 3) { // チョキ／チョキ／パー
            cOnlyLoseCount++;
        }

        // あいこ、Ａ君だけが勝った、Ｂ君（以下略）の回数と割合
        paint.setColor(Color.BLACK);
        paint.setTextSize(20);
        // Each ratio is the count divided by trialCount in float. For example, 40 ties after 120
        // trials prints 0.33333334. The rows sit 30 pixels apart, starting at y offset +260.
        canvas.drawText("あいこの回数＝" + tieCount + " ( " + (float) tieCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 260, paint);
        canvas.drawText("Ａ君だけが勝った回数＝" + aOnlyWinCount + " ( " + (float) aOnlyWinCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 290, paint);
        canvas.drawText("Ｂ君だけが勝った回数＝" + bOnlyWinCount + " ( " + (float) bOnlyWinCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 320, paint);
        canvas.drawText("Ｃ君だけが勝った回数＝" + cOnlyWinCount + " ( " + (float) cOnlyWinCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 350, paint);

        // 負けた回数
        canvas.drawText("Ａ君だけが負けた回数＝" + aOnlyLoseCount + " ( " + (float) aOnlyLoseCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 380, paint);
        // The lose rows continue the same 30-pixel spacing down to +440, leaving +470 for the
        // trial count.
        canvas.drawText("Ｂ君だけが負けた回数＝" + bOnlyLoseCount + " ( " + (float) bOnlyLoseCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 410, paint);
        canvas.drawText("Ｃ君だけが負けた回数＝" + cOnlyLoseCount + " ( " + (float) cOnlyLoseCount / trialCount + " )", getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 440, paint);

        // 実験回数
        paint.setColor(Color.BLUE);
        canvas.drawText("実験回数＝" + trialCount, getWidth() / 2 - 250 + 60, getHeight() / 2 - 343 + 470, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(19);
        // These notes describe the touch cycle handled in onTouchEvent: five touches start
        // automatic mode, the next touch stops it, and the touch after that resets.
        canvas.drawText("※ 画面を５回タッチすると自動になります。", getWidth() / 2 - 250 + 60 - 20, getHeight() / 2 - 343 + 510, paint);
        canvas.drawText("※ 画面をタッチすると自動が止まります。", getWidth() / 2 - 250 + 60 - 20, getHeight() / 2 - 343 + 540, paint);
        canvas.drawText("※ 更に画面をタッチすると初期化されます。", getWidth() / 2 - 250 + 60 - 20, getHeight() / 2 - 343 + 570, paint);
        canvas.drawText("※ 画面が暗くなったらタイトルバーをタッチ！", getWidth() / 2 - 250 + 60 - 20, getHeight() / 2 - 343 + 600, paint);

        // 著作権表示
        paint.setColor(Color.BLUE);
        paint.setTextSize(19);
        canvas.drawText("Copyright(C) A.Sample 2019.11.17", getWidth() / 2 - 250 + 130 -30 +30 -20, getHeight() / 2 - 343 + 630 + 10, paint);

        // ５回以上タッチされたら自動モード
        if (flag >= 5) {
            //　onDraw() を繰り返す。
            invalidate();
        }
    }

    // イベント時の処理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The modulo keeps flag in 0..5. Successive touches give 1,2,3,4,5 and then 0, so the
        // fifth touch starts the self-invalidating loop in onDraw and the sixth touch stops it.
        flag++;
        flag %= 6;
        syoki++;
        // On the seventh touch syoki reaches 7, and every counter, flag and syoki are cleared. The
        // invalidate below then draws one trial, so trialCount shows 1.
        if (syoki > 6) {
            trialCount = 0;
            tieCount = 0;
            aOnlyWinCount = 0;    // Ａ君
            bOnlyWinCount = 0;    // Ｂ君
            cOnlyWinCount = 0;    // Ｃ君

            aOnlyLoseCount = 0;   // Ａ君
            bOnlyLoseCount = 0;   // Ｂ君
            cOnlyLoseCount = 0;   // Ｃ君
            flag = 0;
            syoki = 0;
        }
        // Outside automatic mode, each touch causes exactly one redraw, which is one more trial.
        invalidate();
        // Returning false for the down event means the rest of that gesture is not delivered, so
        // one tap is counted once.
        return false;
    }
}
