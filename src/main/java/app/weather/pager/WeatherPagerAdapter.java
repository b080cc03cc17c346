/*
 * Base ViewPager adapter that turns a date range into a fixed number of pages; subclasses decide
 * how positions map to dates and how each page view is built. The constructor uses countPages to
 * size the pager and to find the current date's page. instantiateItem asks createPage for a view,
 * tags it with its position, gives it the shared weather response and adds it to the container.
 */
package app.weather.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.calendar.model.CalendarDay;
import app.data.WeatherResponse;
import app.date.DateRange;
import app.weather.page.WeatherPageView;

public abstract class WeatherPagerAdapter extends PagerAdapter
{
    public Context context;

    public CalendarDay today;
    public int pageCount;
    public int todayIndex;
    public DateRange settings;
    public WeatherResponse weatherData = null;

    public int getTodayIndex() {
        return todayIndex;
    }

    public WeatherPagerAdapter(Context context, WeatherResponse weatherData, CalendarDay minDate, CalendarDay maxDate, CalendarDay currentDate, DateRange settings) {
        this.context = context;
        this.today = currentDate;
        // countPages counts steps between two dates, hence the +1: if it returns 2 from minDate to
        // maxDate, there are 3 pages, numbered 0 to 2.
        this.pageCount = countPages(minDate, maxDate, settings.interval) + 1;
        this.todayIndex = countPages(minDate, currentDate, settings.interval);
        this.settings = settings;
        this.weatherData = weatherData;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WeatherPageView pageView = createPage(container, position);
        pageView.setTag(position);
        pageView.setWeatherData(weatherData);
        container.addView(pageView);
        return pageView;
    }

    public abstract WeatherPageView createPage(ViewGroup container, int position);
    public abstract int countPages(CalendarDay first, CalendarDay last, int interval);
}
