/*
 * Shows a swipeable pager of hourly forecast pages, one HourDetailFragment per entry of the
 * WeatherResponse passed in the "weatherSet" extra. onCreate picks the starting page from the
 * "time" extra. initViews then wires the back, previous and next buttons, and initData builds the
 * pages and the page-change listener. index is the shared page position that the buttons, the
 * listener and the header text all read and write. The header shows the selected hour's time, and
 * the previous and next arrows hide on the first and last pages. initViews must run before
 * initData, since initData uses pager, timeText and nextButton.
 */
package com.u.weather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.u.weather.fragment.HourDetailFragment;

import app.util.StatusBarUtil;
import app.util.StringUtils;

import app.dialog.AutoPlayHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.weather.ui.FragmentListPagerAdapter;

import app.data.WeatherResponse;

public class WeatherHourDetailActivity extends AppCompatActivity {
    /**
     * Forecast taken from the intent; onCreate finishes the activity when it is absent.
     */
    public WeatherResponse weatherSet;
    public Calendar calendar;
    public ViewPager pager;
    public List<Fragment> fragments;
    public TextView timeText;
    public ImageView prevButton;
    public ImageView nextButton;
    /**
     * Milliseconds from the "time" extra, defaulting to the current time; it is only used to
     * choose the starting page.
     */
    public long time = 1;
    /**
     * Current page position, shared by the arrow buttons, the page listener and the header; it
     * stays 0 unless onCreate finds a matching hour.
     */
    public int index = 0;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish(), so every exit path, including the back key and the back
        // button, uses the slide animation.
        overridePendingTransition(com.u.weather.R.anim.slide_enter, com.u.weather.R.anim.slide_exit);
    }

    public final void initViews() {
        ((ImageView) findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        timeText = (TextView) findViewById(R.id.time_text);

        prevButton = (ImageView) findViewById(R.id.prev_button);
        nextButton = (ImageView) findViewById(R.id.next_button);

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements first and undoes the change at the edge: on page 0, index goes to -1,
                // is reset to 0 and the pager is left alone. The page listener sets index again
                // once the pager settles.
                index--;

                if (index < 0) {
                    index = 0;
                    return;
                }

                pager.setCurrentItem(index, true);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                // Same clamp at the last page: with 24 fragments, index 24 is reset to 23 and no
                // page change is requested.
                if (index > fragments.size() - 1) {
                    index = fragments.size() - 1;
                    return;
                }
                pager.setCurrentItem(index, true);
            }
        });

        // Only the prev button's starting visibility is set here, from the page of the "time"
        // extra: hidden on the first page.
        if (index == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initData() {
        final List<WeatherResponse.HourlyForecast> hourly = weatherSet.getHourly();
        fragments = new ArrayList<>();

        // count is also read by the listener below to decide when the next arrow hides; with 24
        // hours it hides at index 23.
        final int count = hourly.size();
        for (int i = 0; i < count; i++) {
            fragments.add(HourDetailFragment.newInstance(weatherSet, i));
        }
        pager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));

        // Guards against a start index past the end; with an empty list no page is selected.
        if (fragments.size() > index) {
            pager.setCurrentItem(index);
        }
        nextButton.setVisibility(index == count - 1 ? View.GONE : View.VISIBLE);

        // The header is set directly for the starting page because the listener is registered
        // afterwards, so this setCurrentItem does not reach it.
        if (hourly != null && count > index) {
            final WeatherResponse.HourlyForecast hour = hourly.get(index);

            // Without a full timestamp the header falls back to the bare hour plus "时"; a
            // timestamp that fails to parse gets the same fallback.
            if (StringUtils.isEmpty(hour.getFullTime())) {
                timeText.setText(hour.getHour() + "时");
            } else {
                // Parses "yyyy-MM-dd HH:mm" and reformats it as time, three spaces, then
                // month/day; an entry at 14:00 shows "14:00   " followed by its MM/dd.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm   MM/dd ");

                try {
                    final Date date = format.parse(hour.getFullTime());
                    final Calendar c = Calendar.getInstance();
                    c.setTime(date);

                    timeText.setText(mFormat.format(date));
                } catch (ParseException e) {
                    timeText.setText(hour.getHour() + "时");
                    e.printStackTrace();
                }

            }
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeping index in step with swipes means the arrow buttons step from whichever
                // page the user reached by hand.
                index = position;
                if (hourly != null && count > index) {
                    final WeatherResponse.HourlyForecast hour = hourly.get(index);

                    if (StringUtils.isEmpty(hour.getFullTime())) {
                        timeText.setText(hour.getHour() + "时");
                    } else {
                        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm   MM/dd ");

                        try {
                            final Date date = format.parse(hour.getFullTime());
                            final Calendar c = Calendar.getInstance();
                            c.setTime(date);

                            timeText.setText(mFormat.format(date));
                        } catch (ParseException e) {
                            timeText.setText(hour.getHour() + "时");
                            e.printStackTrace();
                        }
                    }
                }

                // Both arrows are recomputed on every selection, so each edge hides its own arrow
                // and the other reappears.
                if (index == 0) {
                    prevButton.setVisibility(View.GONE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                }

                if (index == count - 1) {
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this, 0);
        setContentView(2131427404);

        Bundle b = getIntent().getExtras();
        weatherSet = (WeatherResponse) b.getSerializable("weatherSet");
        time = b.getLong("time", Calendar.getInstance().getTimeInMillis());
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        if (weatherSet == null) {
            finish();
            return;
        }
        // opens on the page of the hour that time falls in
        String hour = new SimpleDateFormat("yyyy-MM-dd HH").format(calendar.getTime());
        // Formatting time to "yyyy-MM-dd HH" and matching it as a prefix of each fullTime selects
        // the first entry in the same hour. A time of 14:37 matches the entry whose fullTime has
        // the same day and 14:00, and entries without fullTime are skipped. With no match, index
        // stays 0.
        for (int i = 0; i < weatherSet.getHourly().size(); i++) {
            if (weatherSet.getHourly().get(i).getFullTime() != null
                    && weatherSet.getHourly().get(i).getFullTime().startsWith(hour)) {
                index = i;
                break;
            }
        }

        // index must be found before initViews, which sets the previous arrow's starting
        // visibility from it.
        initViews();
        initData();


        // The auto-play helper is attached with a delay value of 1200 after initData, when the
        // pager already has its adapter.
        final AutoPlayHelper austoPlay = new AutoPlayHelper(this);
        austoPlay.setDelay(1200);
        austoPlay.attach(pager);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finish() so the slide animation runs; every other key gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
