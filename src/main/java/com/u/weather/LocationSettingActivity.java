/*
 * Lets the user choose the level at which the location is shown: city, district, street or aoi.
 * selectLevel stores the choice in LocationPrefs and marks the matching selector. Each tap on a
 * level also sends the weather-update broadcast twice, first implicitly and then addressed to
 * WidgetReceiver. onCreate applies the theme and then restores the stored level.
 */
package com.u.weather;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.settings.LocationPrefs;

import app.util.ThemeResources;
import app.util.StatusBarUtil;

public class LocationSettingActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.layout)
    public LinearLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.img_back)
    public ImageView imgBack;
    @BindView(R.id.title_text)
    public TextView titleText;
    @BindView(R.id.item_layout)
    public LinearLayout itemLayout;
    @BindView(R.id.city_select)
    public ImageView citySelect;
    @BindView(R.id.city_text)
    public TextView cityText;
    @BindView(R.id.district_select)
    public ImageView districtSelect;
    @BindView(R.id.district_text)
    public TextView districtText;
    @BindView(R.id.aoi_select)
    public ImageView aoiSelect;
    @BindView(R.id.aoi_text)
    public TextView aoiText;
    @BindView(R.id.street_select)
    public ImageView streetSelect;
    @BindView(R.id.street_text)
    public TextView streetText;
    @BindView(R.id.line)
    public FrameLayout line;
    @BindView(R.id.line1)
    public FrameLayout line1;
    @BindView(R.id.line2)
    public FrameLayout line2;
    @BindView(R.id.tip_text)
    public TextView tipText;
    /**
     * Created in onCreate before selectLevel is called, because selectLevel and onClick both read
     * it.
     */
    public LocationPrefs locationStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.location_item_color));
        setContentView(R.layout.activity_location_setting);
        ButterKnife.bind(this);
        locationStore = new LocationPrefs(this);
        applyTheme();
        // Restoring the stored level also writes it back unchanged through selectLevel.
        selectLevel(locationStore.getLocationShowType());
    }

    /**
     * Colors the title bar, background, item backgrounds, labels, divider lines and tip text from
     * the current theme.
     */
    public final void applyTheme() {

        ThemeResources themeHelper = new ThemeResources(this);
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        itemLayout.setBackground(themeHelper.getArrowDrawable(this));
        cityText.setTextColor(themeHelper.getWarningColor(this));
        districtText.setTextColor(themeHelper.getWarningColor(this));
        aoiText.setTextColor(themeHelper.getWarningColor(this));
        streetText.setTextColor(themeHelper.getWarningColor(this));
        line.setBackgroundColor(themeHelper.getCardColor(this));
        line1.setBackgroundColor(themeHelper.getCardColor(this));
        line2.setBackgroundColor(themeHelper.getCardColor(this));
        tipText.setTextColor(themeHelper.getSubtitleColor(this));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.skin_dialog_enter_undo, R.anim.skin_dialog_quit_undo);
    }

    /**
     * All four markers are cleared first so that at most one stays marked. 0 means city, 1
     * district, 2 street and 3 aoi. Any other value is still stored but leaves no selector marked.
     */
    public final void selectLevel(int type) {
        citySelect.setBackground(null);
        districtSelect.setBackground(null);
        aoiSelect.setBackground(null);
        streetSelect.setBackground(null);
        locationStore.setLocationShowType(type);
        if (type == 0) {
            citySelect.setBackgroundResource(R.drawable.time_selected);
        } else if (type == 1) {
            districtSelect.setBackgroundResource(R.drawable.time_selected);
        } else if (type == 2) {
            streetSelect.setBackgroundResource(R.drawable.time_selected);
        } else if (type == 3) {
            aoiSelect.setBackgroundResource(R.drawable.time_selected);
        }
    }

    @Override
    public void onBackPressed() {
        // The explicit finish() goes through the override above, so the undo transition is applied
        // on back.
        super.onBackPressed();
        finish();
    }

    @OnClick({R.id.img_back, R.id.city_layout, R.id.district_layout, R.id.aoi_layout, R.id.street_layout})
    @Override
    public void onClick(View view) {
        // Names the widget receiver by class name; it is used to address the second broadcast
        // below.
        ComponentName receiver = new ComponentName(this, "com.u.weather.receiver.WidgetReceiver");
        Intent sendIntent = new Intent("com.u.weather.action.weather.update");
        // The city id is read at click time from LocationPrefs.
        sendIntent.putExtra("cityid", locationStore.getCityId());
        sendIntent.putExtra("isLocation", true);
        switch (view.getId()) {
            case R.id.img_back:
                // Only the back arrow returns RESULT_OK; the hardware back key sets no result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.city_layout:
                selectLevel(0);
                sendBroadcast(sendIntent);
                // The first send reaches receivers registered for the action. Setting the
                // component makes the second send explicit, so it also reaches WidgetReceiver
                // where implicit broadcasts are not delivered to manifest receivers.
                sendIntent.setComponent(receiver);
                sendBroadcast(sendIntent);
                break;
            case R.id.district_layout:
                selectLevel(1);
                sendBroadcast(sendIntent);
                sendIntent.setComponent(receiver);
                sendBroadcast(sendIntent);
                break;
            case R.id.aoi_layout:
                // Aoi is stored as 3 and street as 2, matching the order that selectLevel uses.
                selectLevel(3);
                sendBroadcast(sendIntent);
                sendIntent.setComponent(receiver);
                sendBroadcast(sendIntent);
                break;
            case R.id.street_layout:
                selectLevel(2);
                sendBroadcast(sendIntent);
                sendIntent.setComponent(receiver);
                sendBroadcast(sendIntent);
                break;
        }
    }
}
