/*
 * Draws queued items that scroll in horizontal rows over a transparent background. Callers push
 * items through addItem into pendingItems under that deque's lock. While state is 1, onDraw drops
 * items that have left the screen and draws the rest; at most once every pickItemInterval
 * milliseconds it moves one pending item into a row chosen by findVacantRow, then calls invalidate
 * to draw again. Row positions come from the view height and the start and end fractions, so
 * updateRowTops reruns on each size change, and rowItems needs a list for every row index from 0
 * to maxRow - 1.
 */
package com.u.weather.barrage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.u.weather.R;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import danmaku.BarrageItem;

public class BarrageView extends View {

    public boolean showFps;
    /**
     * Wall-clock milliseconds of the last pick attempt; it is updated even when no row is free.
     */
    public long lastPickTime;
    public int maxRow;
    public int pickItemInterval;
    public int maxRunningPerRow;
    public float startYOffset;
    public float endYOffset;

    public static Random random = new Random();

    /**
     * Shared by addItem callers and onDraw, both of which lock on this deque. Items are added and
     * polled at the front, so the newest item is picked first and a requeued item is retried
     * before any others.
     */
    public final Deque<BarrageItem> pendingItems;
    // only state 1 draws and advances the items
    public volatile int state;

    public final Context context;

    /**
     * Keyed 0 to maxRow - 1; each list holds that row's running items in the order they were
     * placed.
     */
    public HashMap<Integer, ArrayList<BarrageItem>> rowItems;
    public ArrayList<BarrageItem> tempRow;

    /**
     * Y coordinate given to setStartPosition for each row, filled by updateRowTops.
     */
    public int[] rowTops;

    public Paint paint;
    /**
     * System.nanoTime stamps of at most the last 100 frames; created only when showFps is set.
     */
    public LinkedList<Long> frameTimes;
    /**
     * Y coordinates of the row boundary lines drawn in fps mode.
     */
    public LinkedList<Float> fpsLines;



    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.maxRow = 1;
        this.pickItemInterval = 1000;
        this.maxRunningPerRow = 1;
        this.startYOffset = 0.1f;
        this.endYOffset = 0.9f;
        this.pendingItems = new LinkedList<>();
        // The view starts in state 3, so nothing moves until state is set to 1.
        this.state = 3;
        this.showFps = false;
        this.lastPickTime = 0;

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BarrageView, 0, 0);
        maxRow = a.getInteger(R.styleable.BarrageView_max_row, 1);
        pickItemInterval = a.getInteger(R.styleable.BarrageView_pick_interval, 1000);
        maxRunningPerRow = a.getInteger(R.styleable.BarrageView_max_running_per_row, 1);
        showFps = a.getBoolean(R.styleable.BarrageView_show_fps, false);
        startYOffset = a.getFloat(R.styleable.BarrageView_start_yoffset, 0.1f);
        endYOffset = a.getFloat(R.styleable.BarrageView_end_yoffset, 0.9f);
        a.recycle();

        checkOffsets(startYOffset, endYOffset);
        // getHeight is still 0 here, so every row top is 0 until onSizeChanged reruns
        // updateRowTops.
        resetView();
    }

    public void addItem(BarrageItem item) {
        synchronized (pendingItems) {
            pendingItems.offerFirst(item);
        }
    }

    /**
     * Rebuilding the rows here drops any items that are still running.
     */
    public final void initPaint() {
        if (showFps) {
            paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            paint.setTextSize(20);
            frameTimes = new LinkedList<>();
            fpsLines = new LinkedList<>();
        }
        initRows();
        updateRowTops();
    }

    public final void checkOffsets(float start, float end) {
        // Valid values satisfy 0 <= start < end <= 1 and start < 1; for example 0.1 and 0.9 pass,
        // while 0.5 and 0.5 fail the first check.
        if (start >= end) {
            throw new IllegalArgumentException("start_Y_offset must < end_Y_offset");
        } else if (start < 0 || start >= 1 || end < 0 || end > 1) {
            throw new IllegalArgumentException("start_Y_offset and end_Y_offset must between 0 and 1)");
        }
    }

    public final void clearRows() {
        if (rowItems != null && !rowItems.isEmpty()) {
            rowItems.clear();
        }
    }

    public final int findVacantRow(BarrageItem item) {
        int temp;
        try {
            // An empty row wins first, lowest index first.
            for (int i = 0; i < maxRow; i++) {
                if (rowItems.get(i).size() == 0) {
                    return i;
                }
            }
            //each row have some running item
            //get a row to start(0,1,2...(maxRow-1))
            int row = random.nextInt(maxRow);
            // Visits each row once, cyclically from a random start; for example, maxRow 3 with row
            // 2 checks rows 2, 0 and 1, so new items are spread over the busy rows.
            for (int i = 0; i < maxRow; i++) {
                temp = (i + row) % maxRow;
                ArrayList<BarrageItem> rowList = rowItems.get(temp);
                if (rowList.size() < maxRunningPerRow) {
                    // The list is not empty here because empty rows were returned above; only the
                    // row's last-placed item is tested with willHit.
                    BarrageItem toCheck = rowList.get(rowList.size() - 1);
                    if (!item.willHit(toCheck)) {
                        return temp;
                    }
                }
            }
        } catch (Exception e) {
            // A failure such as a missing row list, or maxRow 0 making nextInt throw, is logged
            // and reported as no row.
            Log.w("DanmakuView", "findVacant," + "Exception:" + e.toString());
        }
        return -1;
    }

    public final double calcFps() {
        long timeNow = System.nanoTime();
        frameTimes.addLast(Long.valueOf(timeNow));
        // Delta is taken from the oldest sample before the list is trimmed to 100, so 101 samples
        // spanning 1.6 s give 100 / 1.6 = 62.5. On the first frame delta is 0 and the result is 0.
        double delta = (timeNow - frameTimes.getFirst()) / 1000000000.0;
        if (frameTimes.size() > 100) {
            frameTimes.removeFirst();
        }
        double fps = 0;
        if (delta > 0) {
            fps = frameTimes.size() / delta;
        }
        return fps;
    }

    public final void resetView() {
        setBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        initPaint();
    }

    public final void initRows() {
        // Each row gets its own list; tempRow ends up holding only the last one created.
        rowItems = new HashMap<>(maxRow);
        for (int i = 0; i < maxRow; i++) {
            tempRow = new ArrayList<>(maxRunningPerRow);
            rowItems.put(i, tempRow);
        }
    }

    public final void updateRowTops() {
        if (rowTops == null || rowTops.length != maxRow) {
            rowTops = new int[maxRow];
        }

        // Example: height 1000, offsets 0.1 to 0.9, 4 rows give rowHeight 200 and topPadding 100,
        // so rowTops become 150, 350, 550 and 750.
        float rowHeight = (getHeight() * (endYOffset - startYOffset)) / (float) maxRow;
        float topPadding = getHeight() * startYOffset;
        for (int i = 0; i < maxRow; i++) {
            // Each top sits a quarter of a row height below that row's upper boundary.
            rowTops[i] = (int) (rowHeight * (i + 1) + topPadding - 3f * rowHeight / 4f);
        }
        if (showFps) {
            // Stores maxRow + 1 boundaries, from topPadding down to the end offset.
            fpsLines.clear();
            fpsLines.add(topPadding);
            for (int i = 0; i < maxRow; i++) {
                fpsLines.add(topPadding + rowHeight * (i + 1));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == 1) {
            try {
                canvas.drawColor(Color.TRANSPARENT);
                for (int i = 0; i < rowItems.size(); i++) {
                    ArrayList<BarrageItem> rowList = rowItems.get(i);
                    Iterator<BarrageItem> iterator = rowList.iterator();
                    //remove out screen item
                    while (iterator.hasNext()) {
                        BarrageItem item = iterator.next();
                        if (item.isOutOfScreen()) {
                            // Removing through the iterator keeps the loop valid while it drops
                            // finished items.
                            iterator.remove();
                            continue;
                        }
                        item.draw(canvas);
                    }
                }
                if (System.currentTimeMillis() - lastPickTime > pickItemInterval) {
                    lastPickTime = System.currentTimeMillis();
                    BarrageItem item;
                    synchronized (pendingItems) {
                        item = pendingItems.pollFirst();
                    }
                    if (item != null) {
                        int row = findVacantRow(item);
                        if (row >= 0) {
                            // A new item starts two pixels inside the right edge, at its row's
                            // top.
                            item.setStartPosition(canvas.getWidth() - 2, rowTops[row]);
                            item.draw(canvas);
                            rowItems.get(row).add(item);
                        } else {
                            // No row fits, so the item goes back to the front and is retried at
                            // the next pick.
                            addItem(item);
                        }
                    }
                }
                if (showFps) {
                    int fps = (int) calcFps();
                    canvas.drawText("FPS:" + fps, 5, 20, paint);
                    for (Float lineY : fpsLines) {
                        canvas.drawLine(0, lineY, getWidth(), lineY, paint);
                    }
                }
            } catch (Exception e) {
                // Errors are only printed, so invalidate still runs and the draw loop keeps going.
                e.printStackTrace();
            }
            // Requests the next frame; this loop continues only while state is 1.
            invalidate();
        } else {
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes row tops with the real height, replacing the zeros set at construction.
        updateRowTops();
    }

    /**
     * Set how many rows can show item
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        // Running items are dropped and initPaint rebuilds one list per new row; pending items are
        // kept.
        clearRows();
        initPaint();
    }


    /**
     * Set how many items can be in one row at a time
     */
    public void setMaxRunningPerRow(int maxRunningPerRow) {
        // Read only by findVacantRow's second pass; existing row lists are not rebuilt.
        this.maxRunningPerRow = maxRunningPerRow;
    }

    /**
     * Start pick next item interval
     */
    public void setPickItemInterval(int pickItemInterval) {
        this.pickItemInterval = pickItemInterval;
    }

}
