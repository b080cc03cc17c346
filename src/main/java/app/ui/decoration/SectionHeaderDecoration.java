/*
 * Draws group header bands over a list of cities whose entries must line up with the
 * RecyclerView's layout positions. A header goes above position 0 and above any item whose group
 * name differs from the previous item's. getItemOffsets reserves headerHeight pixels above those
 * items, and onDraw paints the band and name into that gap. onDrawOver paints a sticky copy of the
 * first visible item's header at the top, which is pushed upward as the next group arrives. All
 * three read the same items list, and setItems only swaps that reference.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;

import app.data.City;
import app.util.ThemeResources;

import java.util.List;

/**
 * 创建标题-盖板
 * <p>
 * RecyclerView.ItemDecoration
 * Item装饰器
 * 可以用来绘制分割线, 悬浮条, 上拉刷新需要的headerView/footView
 */
public class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public Paint bgPaint;
    public TextPaint textPaint;
    public Rect textBounds;
    public List<City> items;
    /**
     * Raw pixels, not scaled by density; used both for the reserved gap and for the drawn bands.
     */
    public int headerHeight = 60;
    //① 在构造方法中实例化背景画笔、文字画笔、文字矩阵。
    public ThemeResources settings;

    public SectionHeaderDecoration(Context context, List<City> items) {
        this.items = items;
        settings = new ThemeResources(context);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(settings.getHeaderColor(context));
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Paint text size is in pixels, so 25 is not scaled by density.
        textPaint.setTextSize(25);
        textPaint.setColor(settings.getWarningColor(context));
        textBounds = new Rect();
    }

    /**
     * 设置数据源
     *
     * @param list 数据源集合
     */
    public void setItems(List<City> list) {
        this.items = list;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //②、 getItemOffsets()方法：获取每个item的偏移量
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (items != null && !items.isEmpty()) {
            // Positions outside the list, including negative ones, get no offset.
            if (position > items.size() - 1 || position <= -1) {
                return;
            }

            //判断0号位置的view或者判断同组的情况
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else if (null != items.get(position).getGroupName()) {
                if (!items.get(position).getGroupName().equals(items.get(position - 1).getGroupName())) {
                    outRect.set(0, headerHeight, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        //③、 onDraw()方法：画背景、悬浮头部标签、文字
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int position = lp.getViewLayoutPosition();
            if (items != null && !items.isEmpty()) {
                // Applies the same bounds and group-change rules as getItemOffsets, so bands land
                // in the gaps reserved there.
                if (position > items.size() - 1 || position <= -1) {
                    continue;
                }

                if (position == 0) {
                    drawHeader(c, left, right, view, lp, position);
                } else if (null != items.get(position).getGroupName()) {
                    if (!items.get(position).getGroupName().equals(items.get(position - 1).getGroupName())) {
                        drawHeader(c, left, right, view, lp, position);
                    }
                }
            }
        }
    }

    /**
     * 绘制头部标签
     */
    public final void drawHeader(Canvas c, int left, int right, View child, RecyclerView.LayoutParams lp, int position) {

        // The band fills the headerHeight gap directly above the child's top margin.
        c.drawRect(left, child.getTop() - lp.topMargin - headerHeight, right, child.getTop() - lp.topMargin, bgPaint);
        if (items.get(position).getGroupName() == null) {
            return;
        }
        textPaint.getTextBounds(items.get(position).getGroupName(), 0, items.get(position).getGroupName().length(), textBounds);
        // The baseline sits headerHeight/2 minus half the text height above the band's bottom.
        // With 60 px and text 20 px tall that is 20 px up, centering the text in the band.
        c.drawText(items.get(position).getGroupName(), child.getPaddingLeft(), child.getTop() - lp.topMargin - (headerHeight / 2 - textBounds.height() / 2), textPaint);
    }

    /**
     * 画盖板
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        //④绘制悬停头部标签
        //获取屏幕顶端第一个可见itemView下标
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // The cast requires a LinearLayoutManager. A negative first-visible position, as when
        // nothing is visible, draws nothing.
        if (pos < 0)
            return;

        if (items == null || items.isEmpty()) {
            return;
        }

        //依据这个itemView获取对应的城市名
        String groupName = items.get(pos).getGroupName();
        if (groupName == null) {
            return;
        }
        //取得该itemView
        View itemView = parent.findViewHolderForLayoutPosition(pos).itemView;

        // Records whether the canvas was saved and translated, so restore is only called to pair
        // with that save.
        boolean flag = false;
        //判断是否更换下一个组
        if (pos + 1 < items.size() && groupName != null && !groupName.equals(items.get(pos + 1).getGroupName())) {

            //第一个itemView要< 悬停的ItemView的高度时
            if ((itemView.getHeight() + itemView.getTop()) < headerHeight) {
                // When the next item starts another group and the first visible item's bottom is
                // above headerHeight, the sticky band shifts up by the shortfall. A bottom at 40
                // with height 60 moves it 20 px up, so the incoming header seems to push it out.
                c.save();//每次绘制前都需要保存
                flag = true;

                //移动canvas位置
                c.translate(0, itemView.getHeight() + itemView.getTop() - headerHeight);
            }
        }

        //绘制一个和屏幕宽度等宽的色块，用于显示城市名
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, bgPaint);
        //把城市名写在适当位置
        textPaint.getTextBounds(groupName, 0, groupName.length(), textBounds);
        // The baseline paddingTop + headerHeight/2 + textHeight/2 centers the text in the sticky
        // band, for example paddingTop + 40 for 20 px text.
        c.drawText(groupName, itemView.getPaddingLeft(), parent.getPaddingTop() + (headerHeight - (headerHeight / 2 - textBounds.height() / 2)), textPaint);

        if (flag)
            //用于取出移动后的canvas画布
            c.restore();
    }
}
