/* Replacement for the ScratchView library, which no registry serves: a cover drawn over what lies
   beneath, scratched away along the path of the touches. The cover is kept as a grid of cells, so the
   scratched share of the view's area is counted whatever draws it. */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;

public class ScratchView extends View {

    private static final int GRID = 20;
    private static final float REVEAL_SHARE = 0.7f;

    private final boolean[][] scratched = new boolean[GRID][GRID];
    private final Paint coverPaint = new Paint();
    private final float brushRadius;
    private int scratchedCells;
    private boolean revealed;
    private float lastX, lastY;
    private IRevealListener revealListener;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverPaint.setColor(Color.GRAY);
        brushRadius = 20 * getResources().getDisplayMetrics().density;
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /** Covers the whole card again and forgets the scratches. */
    public void mask() {
        for (boolean[] row : scratched) {
            Arrays.fill(row, false);
        }
        scratchedCells = 0;
        revealed = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                if (!scratched[row][column]) {
                    canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, coverPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int before = scratchedCells;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scratchAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // steps no longer than the brush, so that a fast move leaves no gap
                int steps = (int) Math.ceil(Math.hypot(x - lastX, y - lastY) / brushRadius);
                for (int step = 1; step <= steps; step++) {
                    scratchAt(lastX + (x - lastX) * step / steps, lastY + (y - lastY) * step / steps);
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        if (scratchedCells > before) {
            invalidate();
            float share = scratchedCells / (float) (GRID * GRID);
            if (revealListener != null) {
                revealListener.onRevealPercentChangedListener(this, share);
            }
            if (!revealed && share >= REVEAL_SHARE) {
                revealed = true;
                if (revealListener != null) {
                    revealListener.onRevealed(this);
                }
            }
        }
        return true;
    }

    /** Scratches off every cell whose centre lies under the brush. */
    private void scratchAt(float x, float y) {
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                double distance = Math.hypot((column + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y);
                if (!scratched[row][column] && distance <= brushRadius) {
                    scratched[row][column] = true;
                    scratchedCells++;
                }
            }
        }
    }

    public interface IRevealListener {

        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }
}
