/*
 * Draws one curve of hourly temperatures, one fixed-width slot per entry. setShowData rebuilds
 * hourList from the response, then sets hourCount and asks for layout and a redraw. It drops the
 * first entry if its time has passed, and it inserts a "现在" entry from the current conditions
 * after the first entry whose hour equals the current hour. onMeasure sizes the view from
 * hourCount and chartBaseOffset. onDraw maps each temperature into a band above that offset,
 * labels it, and joins it to the next entry with a gradient curve, an offset copy and two dots.
 * initPaints, called by each constructor, reads WeatherPrefs once to fix the colours and
 * chartBaseOffset.
 */
package com.u.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.CurrentWeather;
import app.data.DailyForecast;
import app.data.WeatherResponse;

import app.util.DensityUtil;

/**
 * 24小时天气预报
 */
public class WeatherHourlyView extends View {

    /**
     * Entries actually drawn, rebuilt by setShowData; the constructors create the list, so it is
     * never null.
     */
    public List<WeatherResponse.HourlyForecast> hourList;
    /**
     * textPaint and linePaint are created anew in every onDraw; highLinePaint and dotPaint are set
     * up once in initPaints.
     */
    public Paint textPaint, linePaint, highLinePaint, dotPaint;
    public Rect textBounds;
    /**
     * currentHour is the hour of day when setShowData last ran, and it decides where the "现在"
     * entry goes.
     */
    public int hourCount = 0, maxTemp = 0, minTemp = 0,
            currentHour;
    public int pointSpacing;
    public WeatherPrefs settings;
    public boolean isCelsius = true;
    /**
     * Distance in dp from the top to the coldest point; initPaints replaces the initial 40, and
     * the view height is this value plus 20dp.
     */
    public int chartBaseOffset = 40;
    public Context context;
    public ThemeResources themeHelper;

    public WeatherHourlyView(Context context) {
        super(context);
        hourList = new ArrayList<>();
        this.context = context;
        initPaints();
    }

    public WeatherHourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hourList = new ArrayList<>();
        this.context = context;
        initPaints();
    }

    public WeatherHourlyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hourList = new ArrayList<>();
        this.context = context;
        initPaints();
    }

    /**
     * Largest element, scanning from nums[0]; it needs a non-empty array, so onDraw calls it only
     * when hourCount is positive.
     */
    public final int maxOf(int[] nums) {
        int max = nums[0];
        for (int temp : nums) {
            max = max < temp ? temp : max;
        }
        return max;
    }

    public final int minOf(int[] nums) {
        int min = nums[0];
        for (int temp : nums) {
            min = min > temp ? temp : min;
        }
        return min;
    }

    public final void initPaints() { // 初始化画笔
        themeHelper = new ThemeResources(context);

        settings = new WeatherPrefs(context);
        int themeTag = settings.getThemeType();
        // isCelsius is true only for theme type 0, and it selects the colours of highLinePaint and
        // dotPaint.
        if (themeTag == 0) {
            isCelsius = true;
        } else {
            isCelsius = false;
        }

        textBounds = new Rect();

        pointSpacing = DensityUtil.dpToPxInt(context, 55); // 每个点之间间隔为55dp（根据需求调整）

        int offsetVal = 0;

        if (highLinePaint == null) {
            highLinePaint = new Paint();
            highLinePaint.setAntiAlias(true);
            highLinePaint.setDither(true);
            highLinePaint.setStyle(Paint.Style.STROKE);
            highLinePaint.setStrokeWidth(3);
            if (isCelsius) {
                highLinePaint.setColor(getResources()
                        .getColor(R.color.weather_middle_temp_c));

            } else {
                highLinePaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }
        if (dotPaint == null) {
            dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
            dotPaint.setDither(true);
            dotPaint.setStyle(Paint.Style.FILL);
            if (isCelsius) {
                dotPaint.setColor(getResources()
                        .getColor(R.color.weather_white));

            } else {
                dotPaint.setColor(getResources()
                        .getColor(R.color.weather_high_temp_f));

            }
        }

        // Each hidden row above the curve raises it: 140dp by default, minus 32 without icons and
        // 26 each without temperature or condition, so 56dp when all three are hidden.
        if (!settings.getHourlyShowIcon()) {
            offsetVal += 32;
        }

        if (!settings.getHourlyShowTemp()) {
            offsetVal += 26;
        }

        if (!settings.getHourlyShowCondition()) {
            offsetVal += 26;
        }

        chartBaseOffset = 140;

        chartBaseOffset = chartBaseOffset - offsetVal;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fresh paints on each draw mean shaders and colours set in a previous draw never carry
        // over.
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 13)); // 文字大小根据需求调整

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#D5B82F")); // 设置曲线颜色
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5); // 线宽根据需求调整

        int width = getWidth();
        int height = getHeight();

        // 先将所有数据中的最高气温和最低气温查出来，计算升降差
        int[] temps = new int[hourCount];
        for (int i = 0; i < hourCount; i++) {
            WeatherResponse.HourlyForecast node = hourList.get(i);
            temps[i] = Integer.valueOf(node.getTemp());

        }

        // With no entries, the extremes keep their previous values instead of indexing an empty
        // array.
        if (hourCount > 0) {

            maxTemp = maxOf(temps);
            minTemp = minOf(temps);
        }
        int temperatureDiff = maxTemp - minTemp;

        // A flat or empty series ends the draw before anything is drawn, which also keeps scale
        // finite.
        if (temperatureDiff <= 0) {
            return;
        }
        // Interior values spread over 20dp above the base, while the maximum snaps 25dp above it.
        // With temperatures from 10 to 20 and a 140dp base, scale is 2dp per degree: 15° lands at
        // 130dp, 20° at 115dp and 10° at 140dp, all converted to pixels.
        float maxHeight = DensityUtil.dpToPx(context, 20);
        float scale = maxHeight / temperatureDiff;

        List<HourPoint> points = new ArrayList<>();
        textPaint.setColor(themeHelper.getSubtitleColor(context));

        for (int i = 0; i < hourCount; i++) {
            // The colour is reset on each pass because the dot drawing at the end of the previous
            // pass changed it.
            textPaint.setColor(themeHelper.getSubtitleColor(context));
            WeatherResponse.HourlyForecast node = hourList.get(i);
            int temp = Integer.valueOf(node.getTemp());
            float pointX = 0;
            float pointY = 0;
            if (temp < maxTemp && temp > minTemp) {
                pointY = DensityUtil.dpToPx(context, chartBaseOffset) - (temp - minTemp) * scale;
            } else if (temp == maxTemp) {
                pointY = DensityUtil.dpToPx(context, chartBaseOffset - 25);
            } else if (temp == minTemp) {
                pointY = DensityUtil.dpToPx(context, chartBaseOffset);
            }

            pointX = (i * pointSpacing) + (pointSpacing / 2);
            points.add(new HourPoint(pointX, pointY));

            String nodeDay = temp + "°";
            textPaint.getTextBounds(nodeDay, 0, nodeDay.length(), textBounds);
            int textWidth = textBounds.width(); // 获取文本宽度
            // The label's baseline is the point itself, while the curve and dots sit 8dp lower, so
            // the number appears above the line.
            canvas.drawText(nodeDay,
                    points.get(i).getX() - textWidth / 2.0f,
                    points.get(i).getY(),
                    textPaint);


            textPaint.setColor(Color.parseColor("#D5B82F"));
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            textPaint.setStrokeWidth(3);
            linePaint.setColor(Color.parseColor("#D5B82F"));

            float startX = pointX;
            float startY = pointY + DensityUtil.dpToPx(context, 8);
            // lineStartColor is taken before temp is overwritten with the next entry's value
            // below.
            int lineStartColor = WeatherUtils.getTemperatureColorId(temp);

            // The next point is recomputed with the same mapping because the points list only
            // reaches index i; the final entry gets dots but no segment.
            if (i + 1 < hourList.size()) {
                node = hourList.get(i + 1); // 下一个点的数据
                temp = Integer.valueOf(node.getTemp());
                if (temp < maxTemp && temp > minTemp) {
                    pointY = DensityUtil.dpToPx(context, chartBaseOffset) - (temp - minTemp) * scale;
                } else if (temp == maxTemp) {
                    pointY = DensityUtil.dpToPx(context, chartBaseOffset - 25);
                } else if (temp == minTemp) {
                    pointY = DensityUtil.dpToPx(context, chartBaseOffset);
                }

                pointX = ((i + 1) * pointSpacing) + (pointSpacing / 2);

                float endX = pointX; // 下一组 X 坐标
                float endY = pointY + DensityUtil.dpToPx(context, 8); // 下一组 Y 坐标

                // 设置起始顶点和贝塞尔控制点
                Path path = new Path();
                path.moveTo(startX, startY);

                // The control points lie on the slot boundary at the start's and the end's
                // heights; with a 55px spacing and i 0, the curve runs from x 27 via controls at
                // 55 to x 82.
                path.cubicTo((i + 1) * pointSpacing, startY,
                        (i + 1) * pointSpacing, endY, endX, endY);

                int endPointTemp = WeatherUtils.getTemperatureColorId(temp);
                LinearGradient gradient = new LinearGradient(startX, startY, endX, endY,
                        getResources().getColor(lineStartColor),
                        getResources().getColor(endPointTemp), Shader.TileMode.CLAMP);
                linePaint.setShader(gradient);
                canvas.drawPath(path, linePaint);

                Path highPath = new Path();
                // A copy shifted down by three times StatusBarUtil.getScale(context) pixels is
                // drawn in highLinePaint after the gradient line.
                highPath.moveTo(startX, startY + StatusBarUtil.getScale(context) * 3);

                highPath.cubicTo((i + 1) * pointSpacing, startY + StatusBarUtil.getScale(context) * 3,
                        (i + 1) * pointSpacing, endY + StatusBarUtil.getScale(context) * 3,
                        endX, endY + StatusBarUtil.getScale(context) * 3);

                canvas.drawPath(highPath, highLinePaint);

            }

            // The marker is a dotPaint circle at the shifted position plus a 3dp dot in this
            // entry's temperature colour on the line itself.
            canvas.drawCircle(startX, startY + StatusBarUtil.getScale(context) * 3,
                    DensityUtil.dpToPx(context, 3), dotPaint);

            textPaint.setColor(context.getResources().getColor(lineStartColor));
            textPaint.setStyle(Paint.Style.FILL); // 设置圆点样式
            canvas.drawCircle(startX, startY, DensityUtil.dpToPx(context, 3), textPaint);

        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 根据数据个数设置控件宽度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: width is pointSpacing per entry and height is
        // chartBaseOffset plus 20dp, for example 160dp with every row shown.
        setMeasuredDimension(pointSpacing * hourCount,
                DensityUtil.dpToPxInt(context, chartBaseOffset + 20));
    }

    public void setShowData(WeatherResponse weatherResponse) {
        List<WeatherResponse.HourlyForecast> hourList
                = weatherResponse.getHourly();
        // A missing or empty hourly list keeps the previous entries and count and requests
        // nothing.
        if (hourList == null || hourList.size() == 0) {
            return;
        }

        List<DailyForecast> dailyList = weatherResponse.getForecastConditions();

        // Runs only with at least two daily entries. Dates that are empty or have fewer than three
        // dash-separated parts are skipped; the remaining parts go through Integer.parseInt and
        // must be numeric. The first entry that DateUtils.compareDays reports as today has its
        // sunrise and sunset split into hour and minute, and the loop stops.
        if (dailyList != null && dailyList.size() > 1) {
            for (DailyForecast forecast : dailyList) {
                String date = forecast.getDate();
                if (StringUtils.isEmpty(date) || date.split("-").length < 3) {
                    continue;
                }
                String[] dateArr = date.split("-");
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.set(Calendar.YEAR, Integer.parseInt(dateArr[0]));
                dateCalendar.set(Calendar.MONTH, Integer.parseInt(dateArr[1]) - 1);
                dateCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArr[2]));

                Calendar today = Calendar.getInstance();

                int result = DateUtils.compareDays(dateCalendar, today);
                if (result == 0) {

                    Calendar calendarObj = Calendar.getInstance();

                    calendarObj.setTime(DateUtils
                            .parseDateTime(forecast.getSunrise()));
                    int sunriseHour = calendarObj.get(Calendar.HOUR_OF_DAY); // 日出的小时
                    int sunriseMinute = calendarObj.get(Calendar.MINUTE); // 日出的分钟

                    calendarObj.setTime(DateUtils
                            .parseDateTime(forecast.getSunset()));
                    int sunsetHour = calendarObj.get(Calendar.HOUR_OF_DAY); // 日落的小时
                    int sunsetMinute = calendarObj.get(Calendar.MINUTE); // 日落的分钟

                    break;
                }

            }
        }


        // The field list is cleared and refilled; entries are read from the response's list, which
        // is not modified here.
        this.hourList.clear();
        Calendar calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.HOUR_OF_DAY);


        // Full times are parsed as "yyyy-MM-dd HH:mm"; a missing or unparseable time leaves date
        // null, and the entry is kept.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        boolean isFilter = true;
        int count = hourList.size();
        for (int i = 0; i < count; i++) {
            WeatherResponse.HourlyForecast forecast = hourList.get(i);
            String timeKey = forecast.getHour();
            // Every source entry's hour must be a numeric string, since Integer.parseInt throws
            // otherwise.
            int hour = Integer.parseInt(timeKey);

            Date date = null;
            try {
                if (forecast.getFullTime() != null) {
                    date = ft.parse(forecast.getFullTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // 第一条数据已过去时不显示
            if (i != 0 || date == null || date.getTime() >= Calendar.getInstance().getTimeInMillis()) {
                this.hourList.add(forecast);
            }

            // isFilter limits insertion to the first matching hour; without current conditions it
            // is cleared and no entry is inserted.
            if (isFilter && hour == currentHour) {
                CurrentWeather current = weatherResponse.getCurrentConditions();
                if (current == null) {
                    isFilter = false;
                    continue;
                }
                // 用实况天气插入“现在”的数据
                WeatherResponse.HourlyForecast tmpHour = new WeatherResponse.HourlyForecast();
                tmpHour.setHour("现在");
                tmpHour.setIconDay(current.getIcon());
                tmpHour.setIconNight(current.getIcon());
                String currentTemp = current.getTemp();
                // Cutting at the decimal point truncates, so "23.6" becomes "23", and the value
                // then parses as an integer in onDraw.
                if (currentTemp.contains(".")) {
                    currentTemp = currentTemp.substring(0, currentTemp.indexOf("."));
                }

                tmpHour.setTemp(currentTemp);

                tmpHour.setAqi(current.getAqi());

                tmpHour.setWindDir(current.getWindDir());
                tmpHour.setWindSpeed(current.getWindSpeed());

                this.hourList.add(tmpHour);
                isFilter = false;
            }
        }

        // With an empty result the cleared list stays, but no redraw is requested. The width
        // follows the count, so the view is measured again.
        hourCount = this.hourList.size();
        if (hourCount == 0) {
            return;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Pixel position of one hourly point; index i in onDraw's list matches index i in hourList.
     */
    public class HourPoint {
        public float x;
        public float y;

        public HourPoint(float x, float y) {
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
