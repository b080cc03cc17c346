/*
 * Draws a 24-hour AQI chart from hourlyData: a colour-graded wavy curve between consecutive
 * points, a dot and tick per hour, hour labels beneath, grid lines, and a value bubble that
 * follows a scroll position. Each AqiItem supplies its point, label rect, colour resource, value
 * and hour text, and the view pairs them with a fixed 140 px hour pitch starting at x 80.
 * setScrollProgress maps an external scroll onto that pitch, derives the selected hour and
 * redraws; the bubble is then drawn at that x with its y interpolated between neighbouring points.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.R;

import app.util.DensityUtil;
import app.util.WeatherUtils;

import java.util.List;

import app.data.AqiItem;

/**
 * 0时～23时空气质量指数
 */
public class Aqi24HourView extends View {
	/**
	 * Number of hourly slots; the selection, bubble and interpolation code reads hourlyData up to
	 * index HOUR_COUNT - 1.
	 */
	public static int HOUR_COUNT = 24;
	public List<AqiItem> hourlyData;

	public int viewHeight;
	public int viewWidth;
	public Paint dotPaint;//画图点
	public Paint curvePaint;
	public TextPaint gridPaint;  //画图格
	public TextPaint labelPaint;  //画字体
	
	public int scrollRange = 0;
	public int scrollProgress = 0;
	public int selectedIndex = 0;   //当前选中的索引

	public Aqi24HourView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Aqi24HourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 更新滑动位置并重绘
	 * @param scrollProgress 划动的进度
	 * @param scrollRange 划动的范围
	 */
	public void setScrollProgress(int scrollProgress, int scrollRange) {
		this.scrollRange = scrollRange;   //划动范围
		this.scrollProgress = scrollProgress;   //划动进度
		this.selectedIndex = getIndexForProgress(scrollProgress);
		invalidate();
	}

	/**
	 * 计算手指滑动到的进度是哪一个
	 */
	public final int getIndexForProgress(int scrollProgress) {
		// The argument is not read; x comes from the stored scrollProgress, which
		// setScrollProgress updates just before calling. Hour i covers x below 80 + 140(i+1): x
		// 1690 is under 1760 but not under 1620, so hour 11.
		int progress = getScrollBarX();
		int offset = 80;
		for (int i = 0; i < Aqi24HourView.HOUR_COUNT; i++) {
			if (progress < (offset += 140)) {
				return i;
			}
		}
		return Aqi24HourView.HOUR_COUNT - 1;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		for (int i = 0; i < hourlyData.size(); i++) {
			AqiItem data = hourlyData.get(i);
			drawCurve(canvas, i, data);   //画曲线
			drawPoint(canvas, i, data);//画点
			drawLabel(canvas, i, data);
		}

		// grid
		canvas.drawLine(0, viewHeight - 60, viewWidth, viewHeight - 60, gridPaint);
		canvas.drawLine(0, 0, viewWidth, 0, gridPaint);
		// Horizontal guides at one and two thirds of the chart height above the bottom line.
		canvas.drawLine(0, (viewHeight - 60) / 3, viewWidth, (viewHeight - 60) / 3, gridPaint);
		canvas.drawLine(0, (viewHeight - 60) * 2 / 3, viewWidth, (viewHeight - 60) * 2 / 3, gridPaint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Reports viewWidth and viewHeight as held in the fields, overriding whatever super
		// measured from the specs.
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 获得水平滑动条的距离
	 */
	private int getScrollBarX() {
		// Maps progress 0..scrollRange onto x 80..3300, 23 gaps of 140. Range 1000, progress 500:
		// 500*3220/1000 = 1610, plus 80 gives 1690.
		return scrollProgress * (Aqi24HourView.HOUR_COUNT - 1)  * 140 / scrollRange + 80;
	}

	/**
	 * 按滑动条位置在相邻两点之间插值得到提示框的Y坐标
	 */
	private int getAqiBarY() {
		int progress = getScrollBarX();
		Point leftPoint = null;
		int offsetX = 80;
		int left = 0;
		
		for(int i=0;i < Aqi24HourView.HOUR_COUNT; i++){
			if (progress < (offsetX += 140)) {
				left = i;
				leftPoint = hourlyData.get(i).point;
				break;
			}
		}
		
		
		
		// When no segment matched, or the last hour matched, there is no right neighbour and the
		// last point's y is used.
		if(left+1 < Aqi24HourView.HOUR_COUNT && leftPoint != null){
			
			Point rightPoint = hourlyData.get(left+1).point;
			Rect leftRect = hourlyData.get(left).rect;
			
			// Interpolates across the 140 px segment starting at the left hour's rect.left: left y
			// 100, right y 160, 70 px in gives 130.
			int retY = (int) (leftPoint.y + (progress - leftRect.left) * 1.0 / 140 * (rightPoint.y-leftPoint.y));
			return retY;
		}		
		
		return hourlyData.get(HOUR_COUNT - 1).point.y;
	}

	/**
	 * 绘制与前一个点之间的曲线
	 */
	public final void drawCurve(Canvas canvas, int i, AqiItem data) {
		curvePaint.setColor(new Color().YELLOW);
		curvePaint.setStrokeWidth(3);
		
		Point cp = data.point;
		
		if(i != 0){
			Point lp = hourlyData.get(i-1).point;
			
			Path path = new Path();
			path.moveTo(lp.x, lp.y);
			// Both control points sit at the segment midpoint, nudged 7 px up and down; their
			// order swaps with i's parity so neighbouring segments bend in opposite directions.
			if(i%2 == 0){
				path.cubicTo((lp.x+cp.x)/2, (lp.y+cp.y)/2-7, (lp.x+cp.x)/2, (lp.y+cp.y)/2+7, cp.x, cp.y);
			}else{
				path.cubicTo((lp.x+cp.x)/2, (lp.y+cp.y)/2+7, (lp.x+cp.x)/2, (lp.y+cp.y)/2-7, cp.x, cp.y);
			}
			
			
			// The gradient runs from the previous hour's colour to this hour's and, as the shader,
			// decides the stroke colour instead of the yellow set above.
			LinearGradient lg= new LinearGradient(lp.x, lp.y, cp.x, cp.y, getResources().getColor(hourlyData.get(i-1).colorRes), getResources().getColor(data.colorRes), Shader.TileMode.CLAMP);
			curvePaint.setShader(lg);
			
			canvas.drawPath(path, curvePaint);
		}
		
	}

	/**
	 * 绘制数据点，选中时绘制指数提示框
	 */
	public final void drawPoint(Canvas canvas, int i, AqiItem data) {
		Point point = data.point;
		dotPaint.setColor(getResources().getColor(data.colorRes));
		canvas.drawCircle(point.x, point.y, 10, dotPaint);
		
		int x = point.x;
		// A 3 dp tick rising from the bottom grid line at viewHeight - 60.
		canvas.drawLine(x, viewHeight - 60, x, viewHeight - 60 - DensityUtil.dpToPx(getContext(), 3), gridPaint);
		
		if(selectedIndex == i){
			
			//获得Y的坐标
			int y = getAqiBarY();
			
			Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.detail_aqi_selector);
			
			// The bubble is 140 px wide from the scroll x and spans from 24 dp to 4 dp above the
			// interpolated y.
			d.setBounds(getScrollBarX(), y - DensityUtil.dpToPx(getContext(), 24), getScrollBarX() + 140, y - DensityUtil.dpToPx(getContext(), 4));
			
			d.draw(canvas);

			// The text box ends at 6 dp rather than 4 dp, lifting the text slightly inside the
			// bubble.
			Rect text = new Rect(getScrollBarX(), y - DensityUtil.dpToPx(getContext(), 24), getScrollBarX() + 140, y - DensityUtil.dpToPx(getContext(), 6));
			Paint.FontMetricsInt pm = labelPaint.getFontMetricsInt();
			// Subtracting the font's top and bottom from the box edges and halving centres the
			// text vertically in the box.
			int baseline = (text.bottom + text.top - pm.bottom - pm.top) / 2;
			labelPaint.setTextAlign(Align.CENTER);
			labelPaint.setAlpha(255);
			String alias = WeatherUtils.getAqiLabel(getContext(),data.aqi);
			// Strips the substring 污染 from the band name before it is shown beside the value.
			alias = alias.replace("污染", "");
			canvas.drawText(data.aqi+"  "+alias, text.centerX(), baseline , labelPaint);
			
		}
	}

	/**
	 * 绘制各个标签
	 * 
	 * @param i 索引
	 * @param data 当前数据
	 */
	public final void drawLabel(Canvas canvas, int i, AqiItem data) {
		Rect textRect = data.rect;
		Rect define = new Rect(textRect.left, textRect.bottom, textRect.right, textRect.bottom + 60);

		Paint.FontMetricsInt pm = labelPaint.getFontMetricsInt();
		int baseline = (define.bottom + define.top - pm.bottom - pm.top) / 2;
		labelPaint.setTextAlign(Align.CENTER);
		String label = data.hourText;
		
		// Alpha is set on every call, so the 255 used for the bubble does not carry over; only the
		// selected hour is opaque, the others are drawn at 100 of 255.
		if(selectedIndex == i){
			labelPaint.setAlpha(255);
			canvas.drawText(label, define.centerX(), baseline, labelPaint);

		} else {
			labelPaint.setAlpha(100);
			canvas.drawText(label, define.centerX(), baseline, labelPaint);
		}
	}

}
