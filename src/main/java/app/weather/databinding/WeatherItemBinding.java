/*
 * Declares the typed view holder for a weather item layout: one final field per bound view, plus
 * two variables, the weather model and a click listener, whose setters are left abstract for the
 * implementation class. The constructor passes the binding component, root and observer slot count
 * to ViewDataBinding, then stores each view it is given. A further group of fields reuses nine of
 * those views under other names, so the same widgets can be reached through either name.
 */
package app.weather.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.weather.model.WeatherInfo;

/**
 * Fields are assigned by parameter position, not looked up by id, so a subclass must pass every
 * view in the exact order of the constructor's parameters.
 */
public abstract class WeatherItemBinding extends ViewDataBinding
{
    public final android.view.View dividerTop;

    public final android.widget.ImageView iconHumidity;

    public final android.widget.ImageView iconWind;

    public final android.widget.ImageView iconPressure;

    public final android.widget.TextView textTitle;

    public final android.widget.TextView textSubtitle;

    public final android.widget.TextView textDetail;

    public final View viewSeparatorTop;

    public final android.widget.ImageView iconCondition;

    public final android.widget.RelativeLayout layoutHeader;

    public final RelativeLayout layoutHumidity;

    public final RelativeLayout layoutWind;

    public final RelativeLayout layoutPressure;

    public final ImageView iconWindDirection;

    public final ImageView iconUv;

    public final ImageView iconSun;

    public final TextView textMinTemp;

    public final TextView textMaxTemp;

    public final TextView textFeelsLike;

    public final TextView textDewPoint;

    public final TextView textVisibility;

    public final TextView textSunrise;

    public final TextView textSunset;

    public final TextView textDayLength;

    public final TextView textRainChance;

    public final TextView textPrecipitation;

    public final TextView textCloudCover;

    public final TextView textUvIndex;

    public final TextView textWindGust;

    public final TextView textWindSpeed;

    public final View viewSeparatorBottom;

    public final TextView textDescription;

    public final TextView textHumidity;

    public final TextView textPressure;

    public final TextView textWindValue;

    public final TextView textWeatherCode;

    public final TextView textUvValue;

    public final RelativeLayout layoutFooter;

    public final TextView textFooter;

    public final View viewFooterDivider;

    /**
     * The currency converter's names for the typed amounts, their blinking cursors and the
     * currency names (TaxExchangeActivity).
     */
    public final TextView amount1;

    public final TextView amount2;

    public final TextView amount3;

    public final ImageView cursor1;

    public final ImageView cursor2;

    public final ImageView cursor3;

    public final TextView marqueeText1;

    public final TextView marqueeText2;

    public final TextView marqueeText3;

    /**
     * Holds the last value given to setWeather. It is read once per executeBindings pass and may
     * be null, in which case every bound text slot receives null.
     */
    public WeatherInfo mWeather;

    /**
     * Holds the last listener given to setClickListener. It reaches the views only when
     * executeBindings finds its dirty bit or the full-rebind bit set, so assigning this field
     * directly does not change the views.
     */
    public View.OnClickListener mClickListener;

    /**
     * _localFieldCount is the number of observable slots the superclass tracks; the implementation
     * passes 1, the single slot used for the weather model.
     */
    public WeatherItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View dividerTop, android.widget.ImageView iconHumidity, android.widget.ImageView iconWind, android.widget.ImageView iconPressure, android.widget.TextView textTitle, android.widget.TextView textSubtitle, android.widget.TextView textDetail, View viewSeparatorTop, android.widget.ImageView iconCondition, android.widget.RelativeLayout layoutHeader, RelativeLayout layoutHumidity, RelativeLayout layoutWind, RelativeLayout layoutPressure, ImageView iconWindDirection, ImageView iconUv, ImageView iconSun, TextView textMinTemp, TextView textMaxTemp, TextView textFeelsLike, TextView textDewPoint, TextView textVisibility, TextView textSunrise, TextView textSunset, TextView textDayLength, TextView textRainChance, TextView textPrecipitation, TextView textCloudCover, TextView textUvIndex, TextView textWindGust, TextView textWindSpeed, View viewSeparatorBottom, TextView textDescription, TextView textHumidity, TextView textPressure, TextView textWindValue, TextView textWeatherCode, TextView textUvValue, RelativeLayout layoutFooter, TextView textFooter, View viewFooterDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerTop = dividerTop;
        this.iconHumidity = iconHumidity;
        this.iconWind = iconWind;
        this.iconPressure = iconPressure;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textDetail = textDetail;
        this.viewSeparatorTop = viewSeparatorTop;
        this.iconCondition = iconCondition;
        this.layoutHeader = layoutHeader;
        this.layoutHumidity = layoutHumidity;
        this.layoutWind = layoutWind;
        this.layoutPressure = layoutPressure;
        this.iconWindDirection = iconWindDirection;
        this.iconUv = iconUv;
        this.iconSun = iconSun;
        this.textMinTemp = textMinTemp;
        this.textMaxTemp = textMaxTemp;
        this.textFeelsLike = textFeelsLike;
        this.textDewPoint = textDewPoint;
        this.textVisibility = textVisibility;
        this.textSunrise = textSunrise;
        this.textSunset = textSunset;
        this.textDayLength = textDayLength;
        this.textRainChance = textRainChance;
        this.textPrecipitation = textPrecipitation;
        this.textCloudCover = textCloudCover;
        this.textUvIndex = textUvIndex;
        this.textWindGust = textWindGust;
        this.textWindSpeed = textWindSpeed;
        this.viewSeparatorBottom = viewSeparatorBottom;
        this.textDescription = textDescription;
        this.textHumidity = textHumidity;
        this.textPressure = textPressure;
        this.textWindValue = textWindValue;
        this.textWeatherCode = textWeatherCode;
        this.textUvValue = textUvValue;
        this.layoutFooter = layoutFooter;
        this.textFooter = textFooter;
        this.viewFooterDivider = viewFooterDivider;
        // The amount, cursor and marquee fields are aliases, not new views: amount1 to amount3
        // hold the same objects as textTitle, textSubtitle and textDetail, so text or a listener
        // set through one name is visible through the other.
        this.amount1 = textTitle;
        this.amount2 = textSubtitle;
        this.amount3 = textDetail;
        // cursor1 to cursor3 alias iconWindDirection, iconUv and iconSun, in that order.
        this.cursor1 = iconWindDirection;
        this.cursor2 = iconUv;
        this.cursor3 = iconSun;
        // marqueeText1 to marqueeText3 alias textHumidity, textWindValue and textUvValue. These
        // three also receive bound text in the implementation, so text set by hand through these
        // names is replaced on the next rebind that touches them.
        this.marqueeText1 = textHumidity;
        this.marqueeText2 = textWindValue;
        this.marqueeText3 = textUvValue;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind rather than updating
     * views at once.
     */
    public abstract void setWeather(WeatherInfo weather);

    /**
     * Follows the same contract as setWeather, for the listener shared by the clickable views.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);

}
