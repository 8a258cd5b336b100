package com.welsatra.secreateapplock.custom.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welsatra.secreateapplock.utils.PrefsHelper;

// 3x3 pattern grid; the drawn cells are reported as digits "1".."9" (row by row) in drawn order
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onStarted();

        boolean onComplete(String pattern);

        void onProgress(String pattern);
    }

    OnPatternListener listener;
    String pattern = "";
    float touchX, touchY;
    boolean wrong;
    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Runnable clearTask = this::clear;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(12);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    private float cellX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3f;
    }

    private float cellY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3f;
    }

    private void addCellAt(float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / 3f * 0.4f;
        for (int cell = 0; cell < 9; cell++) {
            String id = String.valueOf(cell + 1);
            if (!pattern.contains(id) && Math.hypot(x - cellX(cell), y - cellY(cell)) <= radius) {
                pattern += id;
                if (listener != null) listener.onProgress(pattern);
            }
        }
    }

    private void clear() {
        pattern = "";
        wrong = false;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                clear();
                // "invisible pattern" in settings stores line_color 0
                linePaint.setColor(new PrefsHelper(getContext()).getInt("line_color", Color.WHITE));
                if (listener != null) listener.onStarted();
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (pattern.length() > 0) {
                    boolean correct = listener == null || listener.onComplete(pattern);
                    if (correct) {
                        clear();
                    } else {
                        wrong = true;
                        postDelayed(clearTask, 600);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 3f * 0.08f;
        if (wrong && linePaint.getColor() != 0) linePaint.setColor(Color.RED);
        for (int i = 0; i < pattern.length(); i++) {
            int cell = pattern.charAt(i) - '1';
            float endX = touchX, endY = touchY;
            if (i + 1 < pattern.length()) {
                endX = cellX(pattern.charAt(i + 1) - '1');
                endY = cellY(pattern.charAt(i + 1) - '1');
            } else if (wrong) {
                break;
            }
            canvas.drawLine(cellX(cell), cellY(cell), endX, endY, linePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(cellX(cell), cellY(cell), radius, dotPaint);
        }
    }
}
