/*
 * Robolectric tests for the MyZyannken view, driven through the Phone helpers. Each draw is
 * expected to play one round with hands 1 to 3, add to exactly one of seven outcome counters, and
 * paint the hand images. Successive taps are expected to step through single play, auto mode, stop
 * and reset.
 */
package jp.raltarex.wuena.myzyannken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyZyannkenTest {
    private Activity activity;
    private MyZyannken view;

    @Before
    public void start() {
        // setup() runs start-up and the first layout, so the view already has a size and a window
        // position when each test begins.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = Phone.zyannken(activity);
    }

    @Test
    public void startShowsTheViewAndStoresTheDensity() {
        assertTrue(view.isShown());
        assertEquals(activity.getResources().getDisplayMetrics().densityDpi, MainActivity.ritsu);
    }

    @Test
    public void aDrawPlaysOneRoundAndShowsItsHands() {
        int before = view.trialCount;
        Bitmap frame = Phone.draw(activity);
        assertEquals(before + 1, view.trialCount);

        int[] drawables = {R.drawable.guu, R.drawable.pii, R.drawable.paa};
        int[] hands = {view.hand1, view.hand2, view.hand3};
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int i = 0; i < 3; i++) {
            assertTrue(hands[i] >= 1 && hands[i] <= 3);
            int colour = BitmapFactory.decodeResource(activity.getResources(), drawables[hands[i] - 1]).getPixel(16, 16);
            // Expected sample point in window pixels: for i = 1 the offsets sum to -250 + 128 +
            // 100 + 20 = -2, two pixels left of the view centre, and each hand sits 100 pixels
            // right of the previous one.
            int x = at[0] + view.getWidth() / 2 - 250 + 128 + 100 * i + 20;
            int y = at[1] + view.getHeight() / 2 - 343 + 145 + 20;
            // The window pixel must equal pixel (16, 16) of the drawable chosen by hand value: guu
            // 1, pii 2, paa 3.
            assertEquals("hand " + i, colour, frame.getPixel(x, y));
        }
    }

    @Test
    public void eachRoundAddsToTheCounterTheRulesName() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int round = 0; round < 500; round++) {
            // Counters are read before every draw, so a wrong increment fails on the round it
            // happens, with the hands in the message.
            int[] expected = counters();
            view.draw(canvas);
            int[] hands = {view.hand1, view.hand2, view.hand3};
            expected[expectedCounter(hands)]++;
            assertArrayEquals(Arrays.toString(hands), expected, counters());
            // Adding to one counter per round keeps their sum equal to trialCount.
            assertEquals(view.trialCount, Arrays.stream(counters()).sum());
        }
    }

    @Test
    public void tapsPlayThenAutoThenStopThenReset() {
        Phone.draw(activity);
        for (int tap = 1; tap <= 4; tap++) {
            int before = view.trialCount;
            Phone.touch(activity, view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            Phone.draw(activity);
            assertEquals(before + 1, view.trialCount);
            // False means the view asked for no further redraw after its round.
            assertFalse(view.isDirty());
        }
        // 5回目: 描くたびに再描画を求める（自動モード）
        Phone.touch(activity, view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Phone.draw(activity);
        assertTrue(view.isDirty());
        Phone.draw(activity);
        assertTrue(view.isDirty());
        // 6回目: 自動が止まる（途中で指を動かしても１回のタッチ）
        Phone.touch(activity, view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        Phone.draw(activity);
        assertFalse(view.isDirty());
        assertEquals(6, view.syoki);
        // 7回目: 初期化
        Phone.touch(activity, view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // This is checked with no draw in between, so the reset must happen during touch handling
        // itself.
        assertArrayEquals(new int[7], counters());
        assertEquals(0, view.trialCount);
        assertEquals(0, view.flag);
        assertEquals(0, view.syoki);
    }

    private int[] counters() {
        return new int[] {view.tieCount, view.aOnlyWinCount, view.bOnlyWinCount, view.cOnlyWinCount,
                view.aOnlyLoseCount, view.bOnlyLoseCount, view.cOnlyLoseCount};
    }

    // 0 あいこ, 1+i i番目だけが勝った, 4+i i番目だけが負けた（グー1 > チョキ2 > パー3 > グー1）
    private static int expectedCounter(int[] hands) {
        // Looks for the one hand unlike the two equal others; all three equal or all three
        // different match no i and fall through to 0.
        for (int i = 0; i < 3; i++) {
            int odd = hands[i], other1 = hands[(i + 1) % 3], other2 = hands[(i + 2) % 3];
            if (other1 == other2 && odd != other1) {
                // A hand beats the next value, and paa 3 beats guu 1: {1, 2, 2} gives 2 - 1 = 1, a
                // win and counter 1; {3, 1, 1} gives 3 - 1 = 2, also a win and counter 1.
                boolean wins = other1 - odd == 1 || odd - other1 == 2;
                return wins ? 1 + i : 4 + i;
            }
        }
        return 0;
    }
}
