/*
 * Draws a circular air-quality gauge made of a filled disc, a logo image that depends on the
 * theme, the numeric value with its quality label, a marker dot, and an arc whose length and color
 * follow the current value. Values come from styled XML attributes at construction. After that,
 * setProgress animates the value from zero, and each animation frame stores it in progress and
 * invalidates, so onDraw repaints from that field. The disc, logo and text colors depend on the
 * theme mode read through ThemeResources, which is re-read on each setProgress call.
 */
package com.u.weather.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.u.weather.App;
import com.u.weather.R;

import app.util.StatusBarUtil;
import app.util.ThemeResources;
import app.util.WeatherUtils;

public class CircleProgressBar extends View {
    public Paint paint;
    /**
     * Square bounds of the progress arc, recomputed in every onDraw from the view's half-width and
     * innerRadius.
     */
    public RectF arcBounds;
    /**
     * Fills the small marker dot; its color is replaced on each draw with the severity color for
     * the current value.
     */
    public Paint progressPaint;
    public Paint backgroundPaint;
    public ThemeResources themeHelper;
    public Paint textPaint;
    /**
     * 当前进度
     */
    public int progress;

    /**
     * 最大进度
     */
    public int maxProgress;

    /**
     * 中间文字
     */
    public String label = "";

    /**
     * Color of the number and label in the light theme; in the dark theme the text is drawn white
     * instead.
     */
    public int textColor;
    /**
     * 文字间距
     */
    public float textSpacing;

    /**
     * Stroke width of the progress arc, read from attribute index 6 with a 20-pixel default.
     */
    public float arcStrokeWidth;
    public int progressColor;

    /**
     * Ring width in pixels; onDraw subtracts half of it from the half-width to get the arc radius.
     */
    public float ringWidth;

    /**
     * True when ThemeResources reports theme mode 0; it chooses the disc color, the logo image and
     * the text color.
     */
    public boolean lightTheme = true;

    /**
     * Length in milliseconds of the animation started by setProgress.
     */
    public int animDuration = 1500;

    public CircleProgressBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads attributes by position in the CircleProgressBar1 styleable array, so these indexes
     * must match that array's declared order. A negative progress or maximum from XML is clamped
     * to 0, and the default maximum is 550.
     */
    public void initAttributes(final Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar1);

        ringWidth = attributes.getDimensionPixelSize(9, 30);
        int padding = attributes.getDimensionPixelSize(0, 10);
        int ringBackgroundColor = attributes.getColor(8, Color.LTGRAY);
        arcStrokeWidth = attributes.getDimension(6, 20f);
        progressColor = attributes.getColor(5, Color.parseColor("#FF4081"));
        textColor = attributes.getColor(3, Color.BLACK);
        textSpacing = attributes.getDimensionPixelSize(4, 35);
        this.progress = attributes.getInteger(7, 0);
        this.maxProgress = attributes.getInteger(2, 550);

        // The label read here is replaced in onDraw by the current value.
        this.label = attributes.getString(1);
        if (this.progress < 0) this.progress = 0;

        if (this.maxProgress < 0) this.maxProgress = 0;

        // The TypedArray is recycled only after every value has been read, since it must not be
        // read after recycling.
        attributes.recycle();
        paint = new Paint();
        arcBounds = new RectF();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(10);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        themeHelper = new ThemeResources(context);
        // Mode 0 is treated as the light theme; any other mode fills the disc with the app's
        // primary color.
        lightTheme = themeHelper.getThemeMode(context) == 0;
        if (lightTheme) {
            backgroundPaint.setColor(Color.parseColor("#80ffffff"));
        } else {
            backgroundPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#80ffffff"));
        textPaint.setTextSize(20 * StatusBarUtil.getScaledDensity(getContext()));
    }

    /**
     * Each frame truncates the animated float to an int, stores it in progress and invalidates, so
     * the arc, dot color and text drawn by onDraw follow the animation; a frame at 42.9 shows 42.
     */
    public final void animateProgress(float start, float end, int duration) {
        // 创建值属性动画
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取动画当前时刻的值
                float animatorValue = (float) animation.getAnimatedValue();
                progress = (int) animatorValue;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Re-reads the theme on each call so the disc color follows a theme change, then animates from
     * 0 to the new value over animDuration. The assignment here is overwritten by the first
     * animation frame, and the last frame leaves progress at the given value.
     */
    public void setProgress(Context mContext, int progress) {
        this.progress = progress;
        lightTheme = themeHelper.getThemeMode(mContext) == 0;
        if (lightTheme) {
            backgroundPaint.setColor(Color.parseColor("#80ffffff"));
        } else {
            backgroundPaint.setColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
        animateProgress(0, this.progress, animDuration); // 在设置进度时执行动画
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the x and y center come from the width, so the drawing assumes a square view. For a
        // 200-pixel width and ringWidth 30, center is 100 and innerRadius is 85.
        int halfWidth = getWidth() / 2;
        float center = halfWidth;
        // 定义内圆的半径
        float innerRadius = center - ringWidth / 2;
        // 绘制内圆
        canvas.drawCircle(center, center, StatusBarUtil.dp2px(App.getAppContext(), 34F), backgroundPaint);
        paint.setAntiAlias(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_input_channel_selector_logo);
        if (!lightTheme) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_input_channel_selector_logo2);
        }
        // The logo square's half-side is the arc radius plus 3 scaled pixels, so the image reaches
        // slightly past the arc. With innerRadius 85 and scaled density 2 the half-side is 91,
        // which gives Rect(9, 9, 191, 191) in a 200-pixel view.
        int imageRadius = (int) (StatusBarUtil.getScaledDensity(getContext()) * 3 + innerRadius); // 图片的半边长
        int left = halfWidth - imageRadius; // 图片的左边界
        int top = halfWidth - imageRadius; // 图片的上边界
        int right = halfWidth + imageRadius; // 图片的右边界
        int bottom = halfWidth + imageRadius; // 图片的下边界
        canvas.drawBitmap(bitmap, null, new Rect(left, top, right, bottom), paint);

        // Both the color and the text come from WeatherUtils, looked up from the current value;
        // the word 污染 is stripped so the label is shorter under the number.
        int resourseColorId = WeatherUtils.getSeverityColorId(progress);
        String qualityString = WeatherUtils.getAqiLabel(getContext(), progress);
        int colorResId = resourseColorId;
        qualityString = qualityString.replace("污染","");
        progressPaint.setColor(getContext().getResources().getColor(colorResId));
        // Dividing by 1.4142 (√2) puts the dot on the arc circle at the upper-left diagonal, 225°.
        // With center 100 and innerRadius 85 the dot sits at about (39.9, 39.9), which is where
        // the arc's two ends meet when progress equals maxProgress.
        float dotCenter = center - innerRadius / 1.4142F;
        canvas.drawCircle(dotCenter, dotCenter, 7F, progressPaint);

        paint.setStrokeWidth(0f);
        paint.setTextSize(20 * StatusBarUtil.getScaledDensity(getContext()));
        paint.setTypeface(Typeface.DEFAULT);
        if (lightTheme) { // 深色字体
            paint.setColor(textColor);
        } else { // 白色字体
            paint.setColor(Color.parseColor("#ffffff"));
        }
        // The label is rebuilt from progress on every draw, so it is never empty and the text
        // branch runs each time.
        label = progress + "";
        if (!TextUtils.isEmpty(label)) {
            textPaint.setColor(textColor);
            textPaint.setTextSize(20 * StatusBarUtil.getScaledDensity(getContext()));
            if (!lightTheme) { // 白色字体
                textPaint.setColor(getContext().getResources().getColor(R.color.white));
            }
            // Widths are measured with paint, whose size is set to match textPaint's before each
            // measurement, and are used to center each line horizontally. The number's baseline is
            // 8 scaled pixels above center plus half of textSpacing, and the label's baseline is 9
            // scaled pixels below it.
            float textWidth = paint.measureText(label);
            canvas.drawText(label, center - textWidth / 2, textSpacing / 2 + center - 8 * StatusBarUtil.getScaledDensity(getContext()), textPaint);

            paint.setTextSize(14 * StatusBarUtil.getScaledDensity(getContext()));
            float textWidth2 = paint.measureText(qualityString);
            textPaint.setTextSize(14 * StatusBarUtil.getScaledDensity(getContext()));
            canvas.drawText(qualityString, center - textWidth2 / 2, textSpacing / 2 + center + 9 * StatusBarUtil.getScaledDensity(getContext()), textPaint);
        }

        // 绘制进度
        paint.setStrokeWidth(arcStrokeWidth);
        int resultColor = getContext().getResources().getColor(resourseColorId);
        paint.setColor(resultColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The bounds form a square of side 2 × innerRadius around the center, so the arc runs on
        // the same circle as the dot.
        arcBounds.top = arcBounds.left = center - innerRadius;
        arcBounds.bottom = arcBounds.right = center + innerRadius;
        // The arc is centered on 45°, the bottom-right in Android's clockwise angles. Its start is
        // 45 − fraction × 180 and its sweep is fraction × 360, so it grows equally in both
        // directions; 275 of 550 spans −45° to 135°. The sweep uses integer division, so 100 of
        // 550 gives 65° rather than 65.45°.
        paint.setStyle(Paint.Style.STROKE);
        // 绘制圆弧
        canvas.drawArc(arcBounds, 45F - (float) progress / maxProgress * 180F, progress * 360 / maxProgress, false, paint);
    }

    /**
     * Any mode other than EXACTLY, wrap_content included, yields 100 pixels for that dimension;
     * the given size is used only when it is exact.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量高宽
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        //未指定确切尺寸时，设置默认值
        if (mWidthMode != MeasureSpec.EXACTLY) {
            mWidthSize = 100;
        }
        if (mHeightMode != MeasureSpec.EXACTLY) {
            mHeightSize = 100;
        }
        setMeasuredDimension(mWidthSize, mHeightSize);
    }

}
