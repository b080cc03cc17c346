/*
 * Draws six air-quality bars, each with a name underneath and an animated number above, grown
 * upward from zero to heights proportional to the largest value. setAqiValues must come first: it
 * fills the values, picks each bar's drawable and colour by AQI band and collapses the bars.
 * onLayout then places the six columns and derives each target height from the largest value.
 * startAnimation runs a background thread that advances the bars through animateStep and posts
 * redraws until every bar reaches its end, while onDraw reads the fields that thread writes.
 */
package com.u.weather.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.R;

import app.util.ThemeResources;

public class AQIndexView extends View {

	public Paint labelPaint;
	public Paint valuePaint;
	/**
	 * Per bar: [0] is the column's centre x, [1] the label baseline y.
	 */
	public float barLenths[][];
	public float arrowBases[][];
	/**
	 * Per bar: the origin the level drawable is translated to; [1] is the bar's bottom edge, from
	 * which it grows upward.
	 */
	public float charArrow[][];
	public int viewWidth = 0;
	public int viewHeight = 0;
	public Drawable levelDrawables[];

	public String[] labels;

	public int [] aqiValues;

	public int[] levelColors;

	public int [] animatedValues;

	public int [] targetHeights;

	/**
	 * Current drawn height per bar; it starts at -arrayDownHeight so the drawable's bounds have
	 * zero height before any step runs.
	 */
	public int [] animatedHeight;

	public int arrayDownHeight;
	public int arrayDownWidth;

	public int animationHeight;

	public boolean animationFinished;
	
	public boolean animation;
	
	public Resources resources;
	
	public ThemeResources theme;

	public AQIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public final void init(Context context) {
		if(resources == null){
			resources = context.getResources();
		}


		levelDrawables = new NinePatchDrawable[6];
		barLenths = new float[6][2];
		arrowBases = new float[6][2];
		charArrow = new float[6][2];
		
		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Align.CENTER);
		labelPaint.setTextSize(resources.getDimension(R.dimen.txt_xs));

		theme = new ThemeResources(context);
		// Theme mode 0 gets the tab_checked label colour; any other mode gets almostWhite.
		if(theme.getThemeMode(context) == 0){
			labelPaint.setColor(getResources().getColor(R.color.tab_checked));
		}else{
			labelPaint.setColor(getResources().getColor(R.color.almostWhite));
		}


		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTextAlign(Align.CENTER);
		valuePaint.setTextSize(resources.getDimension(R.dimen.txt_xss));
		valuePaint.setColor(getResources().getColor(R.color.tab_checked));

		labels = resources.getStringArray(R.array.level_names);

		//指数
		aqiValues = new int[6];
		//动画中的数字指数
		animatedValues = new int[6];
		targetHeights = new int[6];
		animatedHeight = new int[6];
		//各级别的颜色
		levelColors = new int[6];
	}

	/**
	 * Maps an AQI to the drawable and text colour of its band: up to 50, 100, 150, 200, 300, then
	 * above 300; zero or negative values fall back to the first band.
	 */
	public final void setLevelDrawable(int index,int aqi){

		if(aqi > 0 && aqi <= 50){
            levelDrawables[index] = resources.getDrawable(R.drawable.one);
            levelColors[index] = resources.getColor(R.color.one);
        } else if(50 < aqi && aqi <= 100){
            levelDrawables[index] = resources.getDrawable(R.drawable.two);
            levelColors[index] = resources.getColor(R.color.two);
		} else if(100 < aqi && aqi <= 150){
            levelDrawables[index] = resources.getDrawable(R.drawable.three);
            levelColors[index] = resources.getColor(R.color.three);
		} else if(150 < aqi && aqi <= 200){
            levelDrawables[index] = resources.getDrawable(R.drawable.four);
            levelColors[index] = resources.getColor(R.color.four);
		} else if(200 < aqi && aqi <= 300){
            levelDrawables[index] = resources.getDrawable(R.drawable.five);
            levelColors[index] = resources.getColor(R.color.five);
		} else if (aqi > 300) {
            levelDrawables[index] = resources.getDrawable(R.drawable.six);
            levelColors[index] = resources.getColor(R.color.six);
        }else{
            levelDrawables[index] = resources.getDrawable(R.drawable.one);
            levelColors[index] = resources.getColor(R.color.one);
        }

	}

	/**
	 * 设置六项指数，并重置动画状态
	 */
	public void setAqiValues(int pm, int so2, int no2, int o3, int co, int aqi) {
		// Slots are ordered so2, pm, o3, no2, co, aqi rather than in parameter order, and
		// labels[i] from level_names is drawn under slot i.
		aqiValues[0] = so2;
		aqiValues[1] = pm;
		aqiValues[2] = o3;
		aqiValues[3] = no2;
		aqiValues[4] = co;
		aqiValues[5] = aqi;
		animationFinished = false;
		Drawable initDrawable = resources.getDrawable(R.drawable.one);
		// Both sizes come from the first-band drawable's intrinsic width, so the bar width and the
		// base height used in layout are equal.
		int level = resources.getDrawable(R.drawable.one).getIntrinsicWidth();
		int shortlevel = initDrawable.getIntrinsicWidth() ;
		
		arrayDownWidth = level;
		arrayDownHeight= shortlevel ;

		for(int i =0; i<6; i++){

			animatedValues[i] = 0;
			animatedHeight[i] = -arrayDownHeight;

			setLevelDrawable(i, aqiValues[i]);

			levelDrawables[i].setBounds(0, shortlevel, shortlevel, shortlevel);
		}
	}

	public void startAnimation() {
		// Only setAqiValues clears animationFinished, so once a run completes, later calls do
		// nothing until new values are set.
		if (animationFinished)
			return;
		
		animation = true;
		
		Thread thread = new Thread() {
			@Override
			public void run() {
				while (!animationFinished) {

					// && short-circuits, so bar i+1 only steps once bar i returns true; the bars
					// animate one after another, and a finished bar keeps returning true because
					// its value already equals its target.
					animationFinished = animateStep(0)
							&& animateStep(1) && animateStep(2) && animateStep(3) && animateStep(4) && animateStep(5);
					
					// postInvalidate is used because this loop runs off the UI thread; frames are
					// about 30 ms apart.
					postInvalidate();
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		thread.start();

	}

	private void setEndData(int index) {
		animatedValues[index] = aqiValues[index];
		animatedHeight[index] = targetHeights[index];
	}

	/**
	 * Steps by 10 for values above 100, by 5 for values up to 100 while more than 11 remain, then
	 * by 2 while more than 5 remain, else snaps to the end. Value 30 goes 0, 5, 10, 15, 20, 22,
	 * 24, 26, then 30. A zero or negative value ends at once, so the division below never divides
	 * by zero.
	 */
	public final boolean animateStep(int i){

		if (animatedValues[i]+10 < aqiValues[i] && aqiValues[i] > 100){

			animatedValues[i] += 10;

		} else if(animatedValues[i]+11 < aqiValues[i] && aqiValues[i] <=100){

			animatedValues[i] += 5;

		} else if (animatedValues[i]+5<aqiValues[i] && aqiValues[i] <= 50){

			animatedValues[i] += 2;

		} else {

			setEndData(i);

			return true;
		}

		// Height scales with the shown number: target 200, number 50 of 100 gives 100.
		animatedHeight[i] = (int)(targetHeights[i]*animatedValues[i]/(aqiValues[i]*1.0f));

		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 下方图形
		for (int i = 0; i < 6; i++) {
			if(animation){
				valuePaint.setColor(levelColors[i]);
				String title = "";

				// Negative values show a dash instead of a number, placed 10 px above the bar's
				// current top.
				if(aqiValues[i]<0){
					title = "-";
					canvas.drawText(title, barLenths[i][0], charArrow[i][1]- animatedHeight[i] -10, valuePaint);
				}else{
					title = ""+animatedValues[i];
					canvas.drawText(title, barLenths[i][0], charArrow[i][1]- animatedHeight[i] -10,
							valuePaint);				
				}
			}


			canvas.drawText(labels[i], barLenths[i][0], barLenths[i][1], labelPaint);

			// In the translated frame the drawable spans from -animatedHeight down to
			// arrayDownHeight, so it keeps its base piece and stretches upward as the height
			// grows.
			levelDrawables[i].setBounds(0, -animatedHeight[i], arrayDownHeight, arrayDownHeight);
			canvas.save();

			canvas.translate(charArrow[i][0], charArrow[i][1]);
			levelDrawables[i].draw(canvas);
			canvas.restore();
		}
	}
	
	public final int maxAqi(){
		// Starting at 0 keeps negative values from becoming the maximum; an all-nonpositive set
		// yields 0.
		int max = 0;
		
		for(int i = 0; i <6; i++){
			
			max = Math.max(aqiValues[i], max);
			
		}
		
		return max;
		
	}
	
	public final void computeTargetHeight(int index,int max){
		// 设置柱体的数值和高度
		if (aqiValues[index]>=0 && (aqiValues[index] < max)) {
			targetHeights[index] = (int)(animationHeight*aqiValues[index]/(max*1.0f));
						
		} else if(aqiValues[index] == max && aqiValues[index] != 0){					
			 			 
			targetHeights[index] = animationHeight;
			
		} else{			
			targetHeights[index] = 0;
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (getWidth() > 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();

			float titleHeight = labelPaint.getFontMetrics().descent
					- labelPaint.getFontMetrics().ascent;
			float valueHeight = valuePaint.getFontMetrics().descent
					- valuePaint.getFontMetrics().ascent;

			// 箭头偏移量
			float arrowOffsetX = arrayDownWidth * 0.5f;
			float arrowOffsetY = arrayDownHeight * 0.5f;
			// 间隔
			float dividerHeight = resources.getDimension(R.dimen.divider_height);

			float titleSpace = resources.getDimension(R.dimen.padding_xl_xs);

			// Splitting the width in sevenths puts six centres at 1/7 through 6/7; a 700 px view
			// gives 100, 200, up to 600.
			float dasilySpace = viewWidth / 7.0f;

			float drawableSpace = viewHeight - 2;

			// Room left for bar growth after the label, divider, number text and spacing are taken
			// from the height.
			animationHeight = (int) (drawableSpace - dividerHeight - titleHeight
					- valueHeight - titleSpace);
			// Target heights are computed only here, so values set after layout keep the previous
			// targets until the next layout pass.
			int max = maxAqi();
			
			for (int i = 0; i < 6; i++) {
				barLenths[i][0] = (i + 1) * dasilySpace;
				barLenths[i][1] = drawableSpace;

				arrowBases[i][0] = barLenths[i][0] - arrowOffsetX;
				arrowBases[i][1] = barLenths[i][1] - dividerHeight - titleHeight;

				// Shifting by half of arrayDownHeight centres the drawable, whose bounds are
				// arrayDownHeight wide, on the column.
				charArrow[i][0] = barLenths[i][0] - arrowOffsetY;
				charArrow[i][1] = arrowBases[i][1] - arrayDownHeight;

				// 柱体目标高度
				computeTargetHeight(i,max);
			}

		}
	}
}
