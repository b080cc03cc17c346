/*
 * Implements the weather item binding by recording what changed in a bit mask and updating only
 * the affected views when a rebind runs. Setters and the weather model's property callbacks set
 * bits in mDirtyFlags under the object lock and request a rebind. executeBindings then takes and
 * clears the mask, reads each model getter whose mask matches, and pushes the strings through
 * BindingAdapters.setText and the listener onto the clickable views. Bit 0x1 means the whole model
 * changed, 0x2 the listener, 0x4 through 0x400 single model properties, and 0x800 everything.
 */
package app.weather.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.u.weather.R;
import app.binding.BindingComponent;
import app.weather.model.WeatherInfo;

public class WeatherItemBindingImpl extends WeatherItemBinding  {

    /**
     * There are no included layouts, so mapBindings has nothing extra to resolve.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to the slot index at which mapBindings stores that view in the bindings array;
     * slots 28 to 39 are filled this way.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 28);
        sViewsWithIds.put(R.id.layout_details, 29);
        sViewsWithIds.put(R.id.divider_2, 30);
        sViewsWithIds.put(R.id.icon_sun, 31);
        sViewsWithIds.put(R.id.icon_wind_direction, 32);
        sViewsWithIds.put(R.id.layout_wind, 33);
        sViewsWithIds.put(R.id.icon_uv, 34);
        sViewsWithIds.put(R.id.layout_pressure, 35);
        sViewsWithIds.put(R.id.icon_pressure, 36);
        sViewsWithIds.put(R.id.layout_humidity, 37);
        sViewsWithIds.put(R.id.icon_humidity, 38);
        sViewsWithIds.put(R.id.icon_wind, 39);
    }

    // one bit per changed property; 0x800 forces a full rebind
    public long mDirtyFlags = -1L;

    /**
     * Resolves the layout's views into a 40-slot array, indices 0 to 39, and delegates to the
     * array constructor.
     */
    public WeatherItemBindingImpl(BindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type of the matching superclass parameter. Passing 1 as the
     * observer count reserves slot 0 for the weather model registered in setWeather.
     */
    public WeatherItemBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.view.View) bindings[39]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[30]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[36]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.view.View) bindings[33]
            );
        // The tags read while mapping the views are cleared, so those markers do not stay on the
        // views.
        this.textTitle.setTag(null);
        this.textSubtitle.setTag(null);
        this.textDetail.setTag(null);
        this.iconCondition.setTag(null);
        this.layoutHeader.setTag(null);
        this.layoutHumidity.setTag(null);
        this.layoutWind.setTag(null);
        this.layoutPressure.setTag(null);
        this.textMinTemp.setTag(null);
        this.textMaxTemp.setTag(null);
        this.textFeelsLike.setTag(null);
        this.textDewPoint.setTag(null);
        this.textVisibility.setTag(null);
        this.textSunrise.setTag(null);
        this.textSunset.setTag(null);
        this.textDayLength.setTag(null);
        this.textRainChance.setTag(null);
        this.textPrecipitation.setTag(null);
        this.textCloudCover.setTag(null);
        this.textUvIndex.setTag(null);
        this.textWindGust.setTag(null);
        this.textWindSpeed.setTag(null);
        this.textDescription.setTag(null);
        this.textHumidity.setTag(null);
        this.textPressure.setTag(null);
        this.textWindValue.setTag(null);
        this.textWeatherCode.setTag(null);
        this.textUvValue.setTag(null);
        // Links this binding to its root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first bind, so every view is filled even
        // before any setter runs.
        invalidateAll();
    }

    /**
     * Replaces the mask with 0x800 rather than OR-ing it in. Every mask tested in executeBindings
     * includes 0x800, so the next pass rereads all getters and reattaches the listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set. executeBindings clears the mask at its start, so
     * this turns false as soon as a pass has taken the changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setWeather(WeatherInfo Weather) {
        // Points observer slot 0 at the new model and drops the old one's registration, so later
        // property changes arrive through onFieldChange.
        updateRegistration(0, Weather);
        this.mWeather = Weather;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its property with id 2 changed, then schedules a
        // rebind. Bit 0x1 matches every model mask, so all nine texts are rebound, but the
        // listener is not.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClickListener(View.OnClickListener ClickListener) {
        // The listener is not observed, so only bit 0x2 is set; the next pass reattaches it to the
        // clickable views without rereading the model.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Only slot 0, the weather model, is registered, so any other slot id is ignored and reports
     * no change.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWeather((app.weather.model.WeatherInfo) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a model property id to its own dirty bit, so one property change updates one view. For
     * example, fieldId 3 sets 0x10; in the next pass only the 0x811 mask matches, so only
     * getInput1 is read and only textTitle is set. fieldId 0 marks the whole model dirty, and
     * unknown ids return false and set nothing.
     */
    public final boolean onChangeWeather(WeatherInfo Weather, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and cleared under the lock. Bits set by a setter or callback during
        // this pass stay in mDirtyFlags for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String weatherDescription = null;
        java.lang.String weatherHumidity = null;
        java.lang.String weatherPressure = null;
        java.lang.String weatherPrecipitation = null;
        java.lang.String weatherTemperature = null;
        java.lang.String weatherUvIndex = null;
        // The model and listener are read once into locals, so one pass uses a single value of
        // each even if a setter runs meanwhile.
        app.weather.model.WeatherInfo weather = mWeather;
        java.lang.String weatherVisibility = null;
        java.lang.String weatherWind = null;
        java.lang.String weatherCode = null;
        android.view.View.OnClickListener clickListener = mClickListener;

        // Each getter is read only when its mask matches and the model is non-null; otherwise its
        // string stays null. Mask 0x805 covers a full rebind, the whole model, or property 6.
        if ((dirtyFlags & 0x805L) != 0) {

                if (weather != null) {
                    // read weather.code1
                    weatherDescription = weather.getCode1();
                }
        }
        if ((dirtyFlags & 0x809L) != 0) {

                if (weather != null) {
                    // read weather.name1
                    weatherHumidity = weather.getName1();
                }
        }
        if ((dirtyFlags & 0x821L) != 0) {

                if (weather != null) {
                    // read weather.code2
                    weatherPressure = weather.getCode2();
                }
        }
        if ((dirtyFlags & 0x881L) != 0) {

                if (weather != null) {
                    // read weather.input2
                    weatherPrecipitation = weather.getInput2();
                }
        }
        if ((dirtyFlags & 0x811L) != 0) {

                if (weather != null) {
                    // read weather.input1
                    weatherTemperature = weather.getInput1();
                }
        }
        // Mask 0xc01 covers property 5 (bit 0x400); the 0xa01 and 0x901 masks below cover
        // properties 11 and 10.
        if ((dirtyFlags & 0xc01L) != 0) {

                if (weather != null) {
                    // read weather.input3
                    weatherUvIndex = weather.getInput3();
                }
        }
        if ((dirtyFlags & 0x841L) != 0) {

                if (weather != null) {
                    // read weather.name2
                    weatherVisibility = weather.getName2();
                }
        }
        if ((dirtyFlags & 0xa01L) != 0) {

                if (weather != null) {
                    // read weather.name3
                    weatherWind = weather.getName3();
                }
        }
        if ((dirtyFlags & 0x901L) != 0) {

                if (weather != null) {
                    // read weather.code3
                    weatherCode = weather.getCode3();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x802L) != 0) {

            // The listener is set on these twenty-one views when bit 0x2 or 0x800 is set; a null
            // listener is passed on to setOnClickListener unchanged.
            this.textTitle.setOnClickListener(clickListener);
            this.textSubtitle.setOnClickListener(clickListener);
            this.textDetail.setOnClickListener(clickListener);
            this.iconCondition.setOnClickListener(clickListener);
            this.layoutHumidity.setOnClickListener(clickListener);
            this.layoutWind.setOnClickListener(clickListener);
            this.layoutPressure.setOnClickListener(clickListener);
            this.textMinTemp.setOnClickListener(clickListener);
            this.textMaxTemp.setOnClickListener(clickListener);
            this.textFeelsLike.setOnClickListener(clickListener);
            this.textDewPoint.setOnClickListener(clickListener);
            this.textVisibility.setOnClickListener(clickListener);
            this.textSunrise.setOnClickListener(clickListener);
            this.textSunset.setOnClickListener(clickListener);
            this.textDayLength.setOnClickListener(clickListener);
            this.textRainChance.setOnClickListener(clickListener);
            this.textPrecipitation.setOnClickListener(clickListener);
            this.textCloudCover.setOnClickListener(clickListener);
            this.textUvIndex.setOnClickListener(clickListener);
            this.textWindGust.setOnClickListener(clickListener);
            this.textWindSpeed.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // Each text view is written under the same mask its value was read under, so a view is
            // written only when its string was freshly read, even if that string is null.
            app.binding.adapter.BindingAdapters.setText(this.textTitle, weatherTemperature);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textSubtitle, weatherPrecipitation);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textDetail, weatherUvIndex);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textDescription, weatherDescription);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textHumidity, weatherHumidity);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textPressure, weatherPressure);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            // Locals are matched to views by getter, not by local name: getName2 feeds
            // textWindValue and getName3 feeds textUvValue.
            app.binding.adapter.BindingAdapters.setText(this.textWindValue, weatherVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textWeatherCode, weatherCode);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            app.binding.adapter.BindingAdapters.setText(this.textUvValue, weatherWind);
        }
    }
}
