package com.welsatra.secreateapplock.custom.patternlock;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {

    @Test
    public void drawingOverCellsReportsThemInDrawnOrder() {
        PatternLockView view = new PatternLockView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        List<String> calls = new ArrayList<>();
        view.setOnPatternListener(new PatternLockView.OnPatternListener() {
            @Override
            public void onStarted() {
                calls.add("started");
            }

            @Override
            public boolean onComplete(String pattern) {
                calls.add("complete " + pattern);
                return true;
            }

            @Override
            public void onProgress(String pattern) {
                calls.add(pattern);
            }
        });

        // cells are 100px: top-left "1" at (50,50), centre "5" at (150,150); the L goes 1 -> 4 -> 7 -> 8 -> 9
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, 50, 100);
        touch(view, MotionEvent.ACTION_MOVE, 50, 150);
        touch(view, MotionEvent.ACTION_MOVE, 50, 250);
        touch(view, MotionEvent.ACTION_MOVE, 150, 250);
        touch(view, MotionEvent.ACTION_MOVE, 150, 250);
        touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        touch(view, MotionEvent.ACTION_UP, 250, 250);

        assertEquals("[started, 1, 14, 147, 1478, 14789, complete 14789]", calls.toString());
    }

    private static void touch(PatternLockView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
