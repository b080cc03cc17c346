/*
 * Draws a chart of daily high and low temperatures, one fixed-width slot per forecast day.
 * setShowData stores the list and its size, then asks for layout and a redraw; onMeasure makes the
 * width pointSpacing times dayCount and the height chartHeight plus 20dp. onDraw maps each high
 * and low between highBaseY and lowBaseY and labels them. It can also join each day's low to its
 * high with a gradient bar and link consecutive days with curves and dots. Each constructor calls
 * initPaints, which reads WeatherPrefs once, so the colours and baselines it derives stay fixed
 * for the life of the view.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.R;

import app.settings.WeatherPrefs;

import app.util.DateUtils;
import app.util.StatusBarUtil;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.data.DailyForecast;
import app.data.WeatherResponse;

import app.util.DensityUtil;

/**
 * 天气预报视图控件
 */
public class WeatherDayView extends View {

    /**
     * Forecast days in drawing order; onDraw reads only the first dayCount entries, so the list is
     * not touched while dayCount is 0.
     */
    public List<DailyForecast> dataList;
    public Paint textPaint, linePaint, highLinePaint, highDotPaint
    , lowLinePaint, lowDotPaint;
    public Rect textBounds;
    /**
     * maxTemp and minTemp are the highest high and the lowest low over all days, recomputed in
     * each onDraw that has data; with no data they keep their previous values.
     */
    public int dayCount = 0, maxTemp = 0, minTemp = 0;
    /**
     * Parses each day's date to decide whether its curve segments are dashed; a date that fails to
     * parse leaves them solid.
     */
    public SimpleDateFormat dateFormat
            = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Width in pixels of one day's slot; every point is drawn at the slot centre, and onMeasure
     * multiplies it by dayCount.
     */
    public int pointSpacing;
    /**
     * Pixel y of the highest high and of the lowest low; initPaints puts lowBaseY 95dp below
     * highBaseY, and a larger y is lower on screen.
     */
    public float highBaseY, lowBaseY;
    public boolean isCelsius = true;
    /**
     * Bottom of the plot, set equal to lowBaseY; onMeasure adds 20dp below it for the low labels.
     */
    public float chartHeight = 0;
    public WeatherPrefs settings;
    public ThemeResources themeHelper;
    public Context context;

    public WeatherDayView(Context context) {
        super(context);
        // The context must be stored before initPaints, which passes it to ThemeResources,
        // WeatherPrefs and DensityUtil.
        this.context = context;
        initPaints();
    }

    public WeatherDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public WeatherDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }


    /**
     * Returns the largest element by scanning from nums[0]; for {3, 7, 5} it yields 7. An empty
     * array throws ArrayIndexOutOfBoundsException, so the caller checks the count first.
     */
    public final int maxOf(int[] nums) {
        int max = nums[0];
        for (int temp : nums) {
            max = max < temp ? temp : max;
        }
        return max;
    }

    /**
     * Mirror of maxOf that returns the smallest element; {3, 7, 5} yields 3, and it also needs a
     * non-empty array.
     */
    public final int minOf(int[] nums) {
        int min = nums[0];
        for (int temp : nums) {
            min = min > temp ? temp : min;
        }
        return min;
    }

    public final void initPaints() {
        // 初始化画笔
        themeHelper = new ThemeResources(context);

        settings = new WeatherPrefs(context);
        // isCelsius is true only for theme type 0, and it picks which colour resources the four
        // curve and dot paints get.
        int themeTag = settings.getThemeType();
        if (themeTag == 0) {
            isCelsius = true;
        } else {
            isCelsius = false;
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 10)); // 文字大小根据需求调整

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D5B82F")); // 设置曲线颜色
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5); // 线宽根据需求调整

        // The null checks create each curve and dot paint once, so calling initPaints again keeps
        // their existing colours.
        if (highLinePaint == null) {
            highLinePaint = new Paint();
            highLinePaint.setAntiAlias(true);
            highLinePaint.setDither(true);
            highLinePaint.setStyle(Paint.Style.STROKE);
            highLinePaint.setStrokeWidth(3);
            if (isCelsius) {
                highLinePaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_c));

            } else {
                highLinePaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }
        if (highDotPaint == null) {
            highDotPaint = new Paint();
            highDotPaint.setAntiAlias(true);
            highDotPaint.setDither(true);
            highDotPaint.setStyle(Paint.Style.FILL);
            if (isCelsius) {
                highDotPaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_c));

            } else {
                highDotPaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }

        if (lowLinePaint == null) {
            lowLinePaint = new Paint();
            lowLinePaint.setAntiAlias(true);
            lowLinePaint.setDither(true);
            lowLinePaint.setStyle(Paint.Style.STROKE);
            lowLinePaint.setStrokeWidth(3);
            if (isCelsius) {
                lowLinePaint.setColor(getResources()
                        .getColor(R.color.weather_low_temp_c));

            } else {
                lowLinePaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }

        if (lowDotPaint == null) {
            lowDotPaint = new Paint();
            lowDotPaint.setAntiAlias(true);
            lowDotPaint.setDither(true);
            lowDotPaint.setStyle(Paint.Style.FILL);
            if (isCelsius) {
                lowDotPaint.setColor(getResources()
                        .getColor(R.color.weather_low_temp_c));

            } else {
                lowDotPaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }

        textBounds = new Rect();
        pointSpacing = DensityUtil.dpToPxInt(context, 55); // 每个点之间间隔为55dp（根据需求调整）

        // 根据用户天气预报界面显示内容，调整曲线展示区域

        highBaseY = DensityUtil.dpToPx(context, 120);

        // Hidden rows above the chart move the plot up: 120dp by default, 100dp without the
        // condition row, 85dp without icons, and 65dp with both hidden.
        if (!settings.getDayShowCondition()) {
            highBaseY -= DensityUtil.dpToPx(context, 20);
        }
        if (!settings.getDayShowIcon()) {
            highBaseY -= DensityUtil.dpToPx(context, 35);
        }

        // With both rows shown, the lows' baseline is at 215dp and chartHeight matches it, so the
        // view is about 235dp tall.
        lowBaseY = highBaseY + DensityUtil.dpToPx(context, 95);

        chartHeight = highBaseY + DensityUtil.dpToPx(context, 95);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        textPaint.setColor(getResources().getColor(R.color.white));
        // Each draw sets the label size to 13dp, replacing the 10dp chosen in initPaints, and ends
        // with the theme subtitle colour.
        textPaint.setTextSize(DensityUtil.dpToPx(context, 13));

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(themeHelper.getSubtitleColor(context));

        // 先将所有数据中的最高气温和最低气温查出来，计算升降差
        int[] maxTemps = new int[dayCount];
        int[] minTemps = new int[dayCount];

        // Highs and lows are collected separately: the top of the scale is the highest high and
        // the bottom is the lowest low.
        for (int i = 0; i < dayCount; i++) {
            DailyForecast data = dataList.get(i);
            maxTemps[i] = Integer.valueOf(data.getMaxTemp());
            minTemps[i] = Integer.valueOf(data.getMinTemp());

            String dataStr = data.getDate();
        }

        // Skipping maxOf and minOf when there are no days avoids indexing an empty array.
        if (dayCount > 0) {
            maxTemp = maxOf(maxTemps);
            minTemp = minOf(minTemps);
        }
        int temperatureRange = maxTemp - minTemp;
        // A zero or negative spread, including the initial state with both extremes at 0, ends the
        // draw before any label or line is drawn and keeps scale finite.
        if (temperatureRange <= 0) {
            return;
        }
        float maxHeight = DensityUtil.dpToPx(context, 100);
        // Pixels per degree: 100dp spread over the range, so with highs up to 30 and lows down to
        // 10, each degree is 5dp.
        float scale = maxHeight / temperatureRange;

        List<DayPoint> highPoints = new ArrayList<>();
        List<DayPoint> lowPoints = new ArrayList<>();

        textPaint.setColor(themeHelper.getSubtitleColor(context));
        for (int i = 0; i < dayCount; i++) {
            DailyForecast node = dataList.get(i);
            // The local maxTemp hides the field here; this.maxTemp and this.minTemp name the chart
            // extremes, and bare minTemp still reads the field.
            int maxTemp = Integer.valueOf(node.getMaxTemp());
            String nodeDay = "";
            String lowTemp = "";
            float maxTempX = 0;
            float maxTempY = 0;

            // Values strictly between the extremes are measured up from lowBaseY, and the extremes
            // snap to the baselines. With a range of 10 to 30, a 20° high lands 50dp above
            // lowBaseY, 30° sits at highBaseY and 10° at lowBaseY. A value outside the range
            // matches no branch and stays at y 0.
            if (maxTemp < this.maxTemp && maxTemp > this.minTemp) {
                maxTempY = lowBaseY - (maxTemp - minTemp) * scale;
            } else if (maxTemp == this.maxTemp) {
                maxTempY = highBaseY;
            } else if (maxTemp == this.minTemp) {
                maxTempY = lowBaseY;
            }

            // Slot centre: with a 55px spacing, day 2 is at 110 + 27 = 137, because pointSpacing /
            // 2 is integer division.
            maxTempX = (i * pointSpacing) + (pointSpacing / 2);

            highPoints.add(new DayPoint(maxTempX, maxTempY));

            nodeDay = maxTemp + "°";

            textPaint.getTextBounds(nodeDay, 0, nodeDay.length(), textBounds);
            int textWidth = textBounds.width(); // 获取文本宽度
            // Labels are centred on the point by subtracting half the measured text width; the
            // high label's baseline sits 8dp above the point.
            canvas.drawText(nodeDay,
                    highPoints.get(i).getX() - textWidth / 2.0f,
                    highPoints.get(i).getY() - DensityUtil.dpToPx(context, 8),
                    textPaint);

            int lowTemp2 = Integer.valueOf(node.getMinTemp());
            float lowTempX = 0;
            float lowTempY = 0;

            if (lowTemp2 < this.maxTemp && lowTemp2 > this.minTemp) {
                lowTempY = lowBaseY - (lowTemp2 - minTemp) * scale;
            } else if (lowTemp2 == this.maxTemp) {
                lowTempY = highBaseY;
            } else if (lowTemp2 == this.minTemp) {
                lowTempY = lowBaseY;
            }

            lowTempX = (i * pointSpacing) + (pointSpacing / 2);

            lowPoints.add(new DayPoint(lowTempX, lowTempY));

            lowTemp = lowTemp2 + "°";

            textPaint.getTextBounds(lowTemp, 0, lowTemp.length(), textBounds);
            int lowTemWidth = textBounds.width(); // 获取文本宽度
            // The low label's baseline is 16dp below the point, so the text hangs under it.
            canvas.drawText(lowTemp,
                    lowPoints.get(i).getX() - lowTemWidth / 2.0f,
                    lowPoints.get(i).getY() + DensityUtil.dpToPx(context, 16),
                    textPaint);


        }

        textPaint.setColor(Color.parseColor("#D5B82F"));
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(3);
        linePaint.setColor(Color.parseColor("#D5B82F"));

        // 创建渐变笔画
        Paint gradientPaint = new Paint();
        gradientPaint.setStrokeWidth(20); // 根据需要调整线粗细
        gradientPaint.setStrokeCap(Paint.Cap.ROUND); // 设置笔画端点样式


        // 绘制气温折线，增加渐变曲线显示
        if (settings.getDayShowTempLineView()) {

            for (int i = 0; i < highPoints.size(); i++) {
                // 设置渐变色路径
                float startX = highPoints.get(i).getX();
                float startY = highPoints.get(i).getY(); // 最高气温
                DailyForecast dailyForecast = dataList.get(i);

                int highTempColor = WeatherUtils
                        .getTemperatureColorId(Integer.valueOf(dailyForecast.getMaxTemp()));

                float lowTempX = lowPoints.get(i).getX();
                float lowTempY = lowPoints.get(i).getY(); // 最低气温

                int lowTempColor = WeatherUtils
                        .getTemperatureColorId(Integer.valueOf(dailyForecast.getMinTemp()));

                // 根据最低气温和最高气温获取渐变颜色
                int startColor = lowTempColor;

                int endColor = highTempColor;

                // The gradient runs from the low point in the low temperature's colour to the high
                // point in the high temperature's colour; CLAMP keeps the end colours past the two
                // points, including the round caps.
                LinearGradient linearGradient = new
                        LinearGradient(lowTempX, lowTempY, startX, startY, context.getResources().getColor(startColor), context.getResources().getColor(endColor),
                        Shader.TileMode.CLAMP);
                gradientPaint.setShader(linearGradient);


                canvas.drawLine(startX, startY,
                        lowTempX, lowTempY, gradientPaint);


            }
        }

        // 绘制气温曲线和数据圆点
        if (settings.getDayShowTempView()) {
            // Each pass draws the segment from day i to day i + 1 for the highs and then for the
            // lows, plus the markers for day i.
            for (int i = 0; i < highPoints.size(); i++) {
                float startX = highPoints.get(i).getX();
                float startY = highPoints.get(i).getY(); // 最高气温
                DailyForecast dailyForecast = dataList.get(i);
                int chartLineColor = WeatherUtils.getTemperatureColorId(Integer.valueOf(dailyForecast.getMaxTemp()));

                String date2 = dailyForecast.getDate();
                Date dateLast = null;
                try {
                    // A date that cannot be parsed leaves dateLast null, which keeps this day's
                    // segments solid.
                    dateLast = dateFormat.parse(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The last day has no next point, so it only gets markers.
                if (i + 1 < highPoints.size()) {

                    float endX = highPoints.get(i + 1).getX(); // 下一组 X 坐标
                    float endY = highPoints.get(i + 1).getY(); // 下一组 Y 坐标

                    // 设置起始顶点和贝塞尔控制点
                    Path highPath = new Path();
                    highPath.moveTo(startX, startY);

                    // Both control points sit on the boundary between the two slots, at the
                    // start's and the end's heights, giving an S curve with flat ends. With a 55px
                    // spacing and i 0, it runs from x 27 through controls at 55 to x 82.
                    highPath.cubicTo(pointSpacing * (i + 1), startY,
                            pointSpacing * (i + 1), endY,
                            endX, endY);


                    int endPointTemp = WeatherUtils
                            .getTemperatureColorId(Integer.valueOf(dataList.get(i + 1).getMaxTemp()));


                    // The same paints serve every segment, so their dash effects are cleared
                    // first; otherwise one dashed day would leave all later segments dashed.
                    linePaint.setPathEffect(null);
                    highLinePaint.setPathEffect(null);
                    lowLinePaint.setPathEffect(null);

                    Date currentDate = new Date(); // 获取当前日期

                    if (dateLast != null) {
                        // A negative DateUtils.compareDates result for now against the start day
                        // dashes this day's segments. linePaint and lowLinePaint are set here too,
                        // so the low curve drawn later in this pass matches the high one.
                        if (DateUtils.compareDates(currentDate, dateLast) < 0) {
                            // 未来的天设置为虚线
                            linePaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
                            highLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
                            lowLinePaint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 0));
                        }
                    }


                    // The segment fades from this day's high colour to the next day's high colour.
                    LinearGradient gradient = new LinearGradient(startX, startY, endX, endY,
                            getResources().getColor(chartLineColor), getResources()
                            .getColor(endPointTemp), Shader.TileMode.CLAMP);
                    linePaint.setShader(gradient);
                    canvas.drawPath(highPath, linePaint);

                    Path path = new Path();
                    // A second copy of the curve is drawn with highLinePaint, shifted down by
                    // twice StatusBarUtil.getScale(context) pixels.
                    path.moveTo(startX, startY + StatusBarUtil.getScale(context) * 2);

                    path.cubicTo(pointSpacing * (i + 1), startY + StatusBarUtil.getScale(context) * 2,
                            pointSpacing * (i + 1), endY + StatusBarUtil.getScale(context) * 2,
                            endX, endY + StatusBarUtil.getScale(context) * 2);

                    canvas.drawPath(path, highLinePaint);

                }

                // The day's marker is two circles: one in highDotPaint at the shifted position,
                // then a 3dp one in the day's temperature colour on the point itself, drawn with
                // textPaint because all labels are already done.
                canvas.drawCircle(startX, startY + StatusBarUtil.getScale(context) * 2,
                        DensityUtil.dpToPx(context, 3), highDotPaint);

                textPaint.setColor(context.getResources().getColor(chartLineColor));
                textPaint.setStyle(Paint.Style.FILL); // 设置圆点样式
                canvas.drawCircle(startX, startY, DensityUtil.dpToPx(context, 3), textPaint);

                // startX and startY are reused for the low point, so the high point's values are
                // gone below this line.
                startX = lowPoints.get(i).getX();
                startY = lowPoints.get(i).getY(); // 最低气温

                int lowLineColor = WeatherUtils.getTemperatureColorId(Integer.valueOf(dailyForecast.getMinTemp()));

                if (i + 1 < lowPoints.size()) {
                    float endX = lowPoints.get(i + 1).getX(); // 下一组 X 坐标
                    float endY = lowPoints.get(i + 1).getY(); // 下一组 Y 坐标

                    Path lowPath = new Path();
                    lowPath.moveTo(startX, startY);
                    lowPath.cubicTo(pointSpacing * (i + 1), startY,
                            pointSpacing * (i + 1), endY,
                            endX, endY);

                    int endPointTemp = WeatherUtils
                            .getTemperatureColorId(Integer.valueOf(dataList.get(i + 1).getMinTemp()));

                    // 设置渐变
                    LinearGradient gradient = new LinearGradient(startX, startY, endX, endY,
                            getResources().getColor(lowLineColor), getResources().getColor(endPointTemp), Shader.TileMode.CLAMP);
                    linePaint.setShader(gradient);
                    // 绘制折线
                    canvas.drawPath(lowPath, linePaint);

                    Path path = new Path();
                    path.moveTo(startX, startY + StatusBarUtil.getScale(context) * 2);
                    path.cubicTo(pointSpacing * (i + 1), startY + StatusBarUtil.getScale(context) * 2,
                            pointSpacing * (i + 1), endY + StatusBarUtil.getScale(context) * 2,
                            endX, endY + StatusBarUtil.getScale(context) * 2);

                    canvas.drawPath(path, lowLinePaint);

                }

                // Low markers use a 2dp circle in lowDotPaint under the 3dp coloured dot.
                canvas.drawCircle(startX, startY + StatusBarUtil.getScale(context) * 2,
                        DensityUtil.dpToPx(context, 2), lowDotPaint);


                textPaint.setColor(context.getResources().getColor(lowLineColor));
                textPaint.setStyle(Paint.Style.FILL); // 设置圆点样式
                canvas.drawCircle(startX, startY, DensityUtil.dpToPx(context, 3), textPaint);

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据数据个数设置控件宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored. Width is pointSpacing per day, so seven days with a 55px
        // spacing give 385px and zero days give zero width. Height is chartHeight plus 20dp.
        setMeasuredDimension(pointSpacing * dayCount, (int) chartHeight + DensityUtil.dpToPxInt(context, 20));
    }

    public void setShowData(WeatherResponse weatherResponse) {
        // dataList is replaced even when it is empty; only the redraw is skipped then. The width
        // follows the count, so the view is measured again.
        dataList = weatherResponse.getForecastConditions();
        dayCount = weatherResponse.getForecastConditions().size();
        if (dayCount == 0) {
            return;
        }
        requestLayout();
        invalidate();
    }


    /**
     * Pixel position of one temperature point; onDraw builds one per day for highs and one for
     * lows in day order, so index i matches dataList.
     */
    public class DayPoint {
        public float x;
        public float y;

        public DayPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

    }

}
