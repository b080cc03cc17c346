/*
 * Shows one swipeable weather page per stored city, plus a row of indicator dots, a header with
 * the city name and a weather-based colour, and a side drawer that lists the cities. onCreateView
 * picks a starting city id from the launch intent, then the location preference, then the
 * default-weather preference. loadCities then rebuilds the cities and fragments lists from
 * WeatherRepository and sets currentIndex to the matching page. The two lists stay parallel by
 * index, and currentIndex is shared by the pager, the dots (updateIndicators) and the header
 * (updateHeaderAt). The host drives the fragment through addCity, removeCity, showCity,
 * onNewIntent and locateCurrent, which move currentIndex and refresh the views that depend on it.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.u.weather.R;
import com.u.weather.citypicker.WeatherAddCity;
import com.u.weather.view.CityManagerView;

import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.util.WeatherUtils;
import app.data.FragmentHelper;
import app.data.LunarCalendar;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.weather.ui.FragmentListPagerAdapter2;
import app.dialog2.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements WeatherUpdateListener so that each WeatherCardFragment built here can report fresh
 * data back, which recolours the header and replaces the stored entry for that city.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, WeatherCardFragment.WeatherUpdateListener{
    private View rootView;
    private ImageView drawerButton;
    private ViewPager viewPager;
    /**
     * Holds one indicator per entry in fragments and is rebuilt by updateIndicators; the page
     * listener compares pager positions against its length.
     */
    private ImageView[] dots;
    /**
     * Refers to the most recently created dot while updateIndicators builds the row; the array
     * above is the real holder.
     */
    private ImageView dot;

    private TextView dateText;
    private LinearLayout dotContainer;

    private ImageView addCityButton;
    private DrawerLayout drawerLayout;
    private RelativeLayout drawerContent;
    private CityManagerView cityManager;

    /**
     * Pages handed to the pager adapter; index i is the card built for cities.get(i), so both
     * lists must be changed together and at the same index.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page that is on screen or about to be; the dots, the header and the pager all read it, so
     * every path that changes it redraws them.
     */
    private int currentIndex = 0;

    private FragmentListPagerAdapter2 pagerAdapter;
    private Handler mHandler = new Handler();
    /**
     * Refilled in place by loadCities; the data behind each page, in page order.
     */
    private List<WeatherResponse> cities=new ArrayList<WeatherResponse>();
    /**
     * Set by the constructor, addCity, selectCity and removeCity, and overwritten by
     * updateHeaderAt whenever the header is redrawn.
     */
    private WeatherResponse currentCity=null;
    /**
     * Receives the same header colour that the header gets, so that UI outside this fragment can
     * match it; null means the colour is not reported.
     */
    private ColorListener colorListener;

    private RelativeLayout headerLayout;
    private FrameLayout overlayLayout;
    private TextView cityNameText;
    private ImageView locationIcon;
    /**
     * Resolves colours through getColorOr(context, fallback), so the theme can replace any weather
     * colour before it is shown.
     */
    private ThemeResources themeHelper;
    private WeatherCardFragment currentFragment;

    /**
     * When true, loadCities, showCity and onNewIntent force currentIndex to 0, the page that
     * locateCurrent also treats as the located city.
     */
    private boolean useLocation = false;
    /**
     * Target city id; loadCities selects the page whose city id equals it.
     */
    private String cityId;

    /**
     * Leaves colorListener null, so colour changes are applied to the header only.
     */
    public HomeFragment() {
        super();
    }

    /**
     * Android re-creates fragments through the no-argument constructor, so a listener passed here
     * is lost after such a re-creation.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(ColorListener listener) {
        super();
        colorListener = listener;
    }

    public interface ColorListener {
        public void onColorChanged(int color);
    }

    /**
     * Stores weather as currentCity, which loadCities and updateHeaderAt later overwrite.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(WeatherResponse weather, ColorListener listener) {
        super();
        this.currentCity = weather;
        colorListener = listener;
    }

    /**
     * Does nothing until initDrawer has found the city manager view.
     */
    public void refreshCityManager(Context context) {
        if(cityManager!=null) {
            cityManager.refreshCities(context);
        }
    }

    /**
     * Differs from refreshCityManager by calling the view's reload() instead of refreshCities.
     */
    public void reloadCityManager(Context context) {
        if(cityManager!=null) {
            cityManager.reload();
        }
    }

    @Override
    public void onWeatherUpdated(Context context, WeatherResponse weather) {
        // The colour comes from the weather type and whether it is daytime, then passes through
        // getColorOr, so the header and the listener always get the same value.
        if (weather != null && weather.getCurrentConditions() != null) {
            boolean isDaytime = WeatherUtils.isDaytime(weather);
            int headerColor = WeatherUtils.getWeatherColor(
                    weather.getCurrentConditions().getWeatherType(), isDaytime);
            if (headerLayout != null && themeHelper != null) {
                headerLayout.setBackgroundColor(themeHelper.getColorOr(context, headerColor));
            }
            if (colorListener != null && themeHelper != null) {
                colorListener.onColorChanged(themeHelper.getColorOr(context, headerColor));
            }
        }
        // Replace the stored entry for the same city with the updated data
        if (cities != null && cities.size() > 0) {
            // Only the first entry with a matching non-empty city id is replaced before the method
            // returns, so a later duplicate keeps its old data; with no match, nothing is stored.
            for (int i = 0; i < cities.size(); i++) {
                WeatherResponse item = cities.get(i);
                if (!StringUtils.isEmpty(item.getCityId()) && item.getCityId().equals(weather.getCityId())) {
                    cities.set(i, weather);
                    return;
                }
            }
        }
    }


    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // Restyles the dots only when the reported position is the last page; for example,
            // with 3 dots only position 2 does this, marking dot 2 as selected and dots 0 and 1 as
            // unselected.
            int dotCounts = dots.length;
            if (dotCounts - 1 == position) {
                for (int i = 0; i < dotCounts; i++) {
                    dots[position].setBackgroundResource(R.mipmap.dot_selected);
                    if (!(position == i)) {
                        dots[i].setBackgroundResource(R.mipmap.dot_unselected);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Updated first, so that updateHeaderAt and the fragment lookup below use the new
            // page.
            currentIndex=position;
            int dotCounts = dots.length;
            // Skips styling the dots when the array is shorter than the position, as in addCity,
            // where the pager moves before updateIndicators rebuilds the dots.
            if(dotCounts>position){
                for (int i = 0; i < dotCounts; i++) {
                    dots[position].setBackgroundResource(R.mipmap.dot_selected);
                    if (!(position == i)) {
                        dots[i].setBackgroundResource(R.mipmap.dot_unselected);
                    }
                }
            }
            updateHeaderAt(currentIndex);

            if(fragments!=null && fragments.size()>currentIndex){
                Fragment aimFragment=fragments.get(currentIndex);
                if(aimFragment!=null && aimFragment instanceof WeatherCardFragment){
                    // Queues MSG_NOOP on the selected card's own handler, so that card handles it
                    // on its message queue rather than inside this callback.
                    Message msg = Message.obtain();
                    msg.what = WeatherCardFragment.MSG_NOOP;
                    ((WeatherCardFragment) aimFragment).handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Reloads cities from WeatherRepository and, when there are any, replaces fragments with new
     * cards, one per city in the same order; when the repository returns none, cities is empty but
     * fragments keeps its earlier pages.
     */
    private void loadCities(){
        if(fragments==null){
            fragments = new ArrayList<Fragment>();
        }
        if(cities == null){
            cities = new ArrayList<WeatherResponse>();
        }
        // Cleared and refilled rather than replaced, so the same list instance is kept.
        cities.clear();
        cities.addAll(WeatherRepository.getAllWeather(getActivity()));
        if (cities != null && cities.size() > 0) {
            fragments.clear();
            // currentFragment ends up as the last card built. The last city whose id equals cityId
            // sets currentIndex; if none matches, currentIndex keeps its earlier value until the
            // clamp below.
            for (int i = 0, len = cities.size(); i < len; i++) {
                WeatherResponse item = cities.get(i);
                currentFragment = new WeatherCardFragment(getActivity(), item, this);
                fragments.add(currentFragment);
                if (!StringUtils.isEmpty(cityId) && item!=null && !StringUtils.isEmpty(item.getCityId())) {
                    if (item.getCityId().equals(cityId)) {
                        currentIndex = i;
                    }
                }
            }
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        // Location mode, or an index now out of range, falls back to page 0; for example, 3 cities
        // and a leftover currentIndex of 5 give 0.
        if(useLocation==true || currentIndex>=cities.size() || currentIndex<0){
            currentIndex=0;
        }
        final WeatherPrefs weatherPrefs=new WeatherPrefs(getActivity());
        StringBuilder stringBuilder=new StringBuilder();
        // When getIsFirthInWeather is true, the ids of cities whose getLoaded() is false are
        // joined with a comma after each one, so ids a and b give "a,b,", and the result is stored
        // with setAllCityIdExceptLocation.
        if(cities!=null && weatherPrefs.getIsFirthInWeather()){
            for(int i=0; i<cities.size(); i++){
               if(cities.get(i)!=null && cities.get(i).getLoaded()==false){
                   stringBuilder=stringBuilder.append(cities.get(i).getCityId()).append(",");
               }
            }
            weatherPrefs.setAllCityIdExceptLocation(stringBuilder.toString());
        }
    }

    /**
     * Asks the shown card to scroll to its detail card; does nothing when currentIndex is past the
     * end or the page is not a WeatherCardFragment.
     */
    public void refreshCurrentFragment(Context context){
        if(fragments!=null && fragments.size()>currentIndex){
            Fragment aimFragment=fragments.get(currentIndex);
            if(aimFragment!=null && aimFragment instanceof WeatherCardFragment){
                ((WeatherCardFragment) aimFragment).scrollToDetailCard(context);
            }
        }
    }

    /**
     * Needs rootView to be inflated already; it is called from onCreateView.
     */
    private void initDrawer() {
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Making the open drawer panel clickable makes it consume touches instead of
                // passing them to the pager underneath.
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        cityManager = (CityManagerView) rootView.findViewById(R.id.citymanager);
        cityManager.setOnItemClickListener(new CityManagerView.ItemClickListener() {

            @Override
            public void onItemClick(final int position) {
                // The drawer starts closing first and selectCity runs 300 ms later, so the page
                // switch happens after the drawer has had time to slide shut.
                closeDrawer();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        selectCity(position);
                    }
                }, 300L);
            }
        });
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * A response whose getLoaded() is true is not appended: it goes through showCity with
     * fromLocation true, which reloads every city from the repository and shows page 0. Any other
     * response becomes a new last page in both lists.
     */
    public void addCity(Context context, WeatherResponse weatherResponse, boolean setCurrent){
        currentCity=weatherResponse;
        if(currentCity.getLoaded()){
            showCity(context, currentCity.getCityId(), true, false);
            return;
        }
        if(fragments==null){
            fragments = new ArrayList<Fragment>();
        }
        cities.add(currentCity);

        currentFragment = new WeatherCardFragment(context, weatherResponse, this);
        fragments.add(currentFragment);
        if(pagerAdapter!=null){
            pagerAdapter.notifyDataSetChanged();
        }

        // With a single city, currentIndex keeps its value; with more, the new last page is
        // selected, so adding a fourth city gives index 3.
        if(cities.size()>1) {
            currentIndex = cities.size() - 1;
        }
        // The pager jumps without animation, then the header and the dots are redrawn explicitly
        // for the same index.
        if(viewPager!=null && currentIndex<fragments.size()){
            viewPager.setCurrentItem(currentIndex, false);
        }

        updateHeaderAt(currentIndex);
        updateIndicators(context);
        // Tells the new card that it is now the visible page.
        currentFragment.onFragmentVisibleChange(true);
        if(cityManager!=null){
            cityManager.refreshCities(context);
        }
    }

    /**
     * Has no effect when index is at or past fragments.size(). It must run after onCreateView,
     * because pagerAdapter and viewPager are used here without null checks.
     */
    public void removeCity(Context context, String id, int index) {
        if (fragments == null || fragments.size() <= index) {
            return;
        }
        // Removed from cities first and from fragments after the index is adjusted, at the same
        // position, so the lists stay parallel.
        cities.remove(index);
        // Removing the shown page moves to the one before it; removing an earlier page shifts the
        // index down with the pages, so the shown city stays. For example, removing page 2 while
        // on page 2 gives 1, and removing page 0 gives -1, which is clamped to 0 below.
        if (index <= currentIndex) {
            currentIndex -= 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        fragments.remove(index);
        pagerAdapter.notifyDataSetChanged();

        // Pulls currentIndex back to the last page if it still lies past the end after the
        // removal.
        if (!cities.isEmpty() && cities.size() <= currentIndex) {
            currentIndex = cities.size() - 1;
        }
        // When the last city is removed, currentCity becomes null and updateHeaderAt only hides
        // the location icon, because cities is empty.
        currentCity = cities.isEmpty() ? null : cities.get(currentIndex);

        updateIndicators(context);
        updateHeaderAt(currentIndex);
        viewPager.setCurrentItem(currentIndex, false);
    }

    @Override
    public void onClick(View v) {
        // Handles only the add-city button. The picker is started for a result through the
        // fragment that FragmentHelper finds for the view, so the result goes back to that
        // fragment; the custom transition then animates the launch.
        if(v.getId()==R.id.id_common_menu_item_settings){
            EventLogger.logEvent(getActivity(), "添加城市名添加城市", "添加城市名添加城市");
             Intent intent = new Intent(getActivity(), WeatherAddCity.class);
             if(FragmentHelper.getFragment(v)!=null) {
                 FragmentHelper.getFragment(v).startActivityForResult(intent, 3);
             }
             getActivity().overridePendingTransition(R.anim.addcity_in, R.anim.addcity_out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.weather_home_fragment_layout, container, false);

        // A non-empty "cityid" extra takes priority, and useLocation then follows the
        // getDefaultWeatherLocat preference.
        if (getActivity().getIntent().hasExtra("cityid") && !StringUtils.isEmpty(getActivity().getIntent().getStringExtra("cityid"))) {
            cityId = getActivity().getIntent().getStringExtra("cityid");
            final WeatherPrefs prefs=new WeatherPrefs(getContext());
            if(prefs.getDefaultWeatherLocat()){
                useLocation=true;
            }else{
                useLocation=false;
            }
        }
        // Without that extra, the location preference's city id wins unless it is empty or "0",
        // then the default-weather id; if both are empty, cityId stays empty and loadCities keeps
        // currentIndex as it was.
        if(StringUtils.isEmpty(cityId)){
            WeatherPrefs weatherPrefs=new WeatherPrefs(getActivity());
            String weatherCityId=weatherPrefs.getDefaultWeather();
            LocationPrefs locationPrefs=new LocationPrefs(getActivity());
            String locationCityId=locationPrefs.getCityId();
            if(!StringUtils.isEmpty(locationCityId) && !locationCityId.equals("0")){
                cityId=locationCityId;
                useLocation=true;
            }else if(!StringUtils.isEmpty(weatherCityId)){
                cityId=weatherCityId;
                useLocation=false;
            }
        }
        // Has to exist before initHeader, which sets the starting header colour through it.
        themeHelper=new ThemeResources(getContext());
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        // Runs after dateText is found; otherwise updateDate returns without setting any text.
        updateDate();
        initDrawer();
        initHeader();
        // initHeader's drawer button reads drawerContent only when it is clicked, so assigning it
        // after initHeader works.
        drawerContent = (RelativeLayout) rootView
                .findViewById(R.id.drawer_content);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        dotContainer = (LinearLayout) rootView.findViewById(R.id.id_interval);
        addCityButton = (ImageView) rootView
                .findViewById(R.id.id_common_menu_item_settings);
        addCityButton.setOnClickListener(this);

        pagerAdapter = new FragmentListPagerAdapter2(
                getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The pager is attached before loadCities fills the lists. That call notifies the adapter
        // once the pages exist, and picks the start page that the pager turns to at the end.
        viewPager.addOnPageChangeListener(new PageChangeListener());
        loadCities();
        if (cities != null) {
            // Keeps every page alive off screen; 4 cities give a limit of 3. With no cities the
            // value is -1, which ViewPager raises to its minimum of 1.
            viewPager.setOffscreenPageLimit(cities.size() - 1);
        }
        cityNameText = (TextView) rootView.findViewById(R.id.main_location_txt);
        locationIcon = (ImageView) rootView.findViewById(R.id.location);

        // Sets up the header for the starting page directly. Unlike updateHeaderAt, a city whose
        // getLoaded() is true falls back to its own name when pickDisplayText returns empty.
        if(cities!=null && cities.size()>currentIndex && cities.get(currentIndex)!=null){
            WeatherResponse response=cities.get(currentIndex);
            if(response!=null){
                String cityName=response.getCityName();
                if(response.getLoaded()){
                    String tempCityName=DisplayTextHelper.pickDisplayText(getContext());
                    if (!StringUtils.isEmpty(tempCityName))cityName=tempCityName;
                }
                cityNameText.setText(cityName);

                // Names longer than 10 characters get 13 sp text and the others get 18 sp, since
                // setTextSize(float) uses sp.
                if(cityName!=null&&cityName.length()>10){
                    cityNameText.setTextSize(13);
                }else{
                    cityNameText.setTextSize(18);
                }
                boolean isDaytime = WeatherUtils.isDaytime(response);
                if(response.getCurrentConditions()!=null && response.getCurrentConditions().getWeatherType()!=null) {
                    int headerColor = WeatherUtils.getWeatherColor(
                            response.getCurrentConditions().getWeatherType(), isDaytime);
                    headerLayout.setBackgroundColor(themeHelper.getColorOr(getContext(), headerColor));
                    if(colorListener!=null){
                        colorListener.onColorChanged(themeHelper.getColorOr(getContext(), headerColor));
                    }
                }
                if(response.getLoaded()){
                    locationIcon.setVisibility(View.VISIBLE);
                }else{
                    locationIcon.setVisibility(View.GONE);
                }
            }else{
                locationIcon.setVisibility(View.GONE);
            }
        }else{
            locationIcon.setVisibility(View.GONE);
        }
        // Built after loadCities has chosen currentIndex, so the correct dot starts out selected;
        // the pager moves to that page last.
        updateIndicators(getActivity());
        viewPager.setCurrentItem(currentIndex, false);
        return rootView;
    }

    /**
     * Rebuilds the whole row, one dot per fragment, with the dot at currentIndex selected. The 10
     * by 10 size and 5 margins are raw pixels. When dotContainer is null, the array is still built
     * but nothing is shown.
     */
    private void updateIndicators(Context context) {
        if (dotContainer != null) {
            dotContainer.removeAllViews();
        }
        dots = new ImageView[fragments.size()];

        for (int i = 0; i < fragments.size(); i++) {
            dot = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            if (i == currentIndex) {
                dots[i].setBackgroundResource(R.mipmap.dot_selected);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_unselected);
            }
            if (dotContainer != null) {
                dotContainer.addView(dots[i]);
            }
        }
    }

    /**
     * Needs rootView and themeHelper to be set; finds the header views and sets their starting
     * state.
     */
    private void initHeader() {
        headerLayout=(RelativeLayout)rootView.findViewById(R.id.main_header_layout);
        overlayLayout=(FrameLayout)rootView.findViewById(R.id.anim_replace_container);
        drawerButton = (ImageView) rootView.findViewById(R.id.main_header_citylist_btn);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer content is made visible before the drawer opens, so the panel has its
                // content while it slides in.
                drawerContent.setVisibility(View.VISIBLE);
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // Starting colour, passed through the theme like the weather colours and replaced once a
        // city with current conditions is shown.
        headerLayout.setBackgroundColor(themeHelper.getColorOr(getContext(), Color.parseColor("#118bf2")));
    }

    /**
     * A position past the end of cities leaves currentCity and cityId unchanged but still moves
     * the pager; the header and dots follow through PageChangeListener when the page actually
     * changes.
     */
    public void selectCity(int position) {
        currentIndex = position;
        if(cities.size()>currentIndex) {
            currentCity = cities.get(currentIndex);
            cityId = currentCity.getCityId();
        }
         viewPager.setCurrentItem(currentIndex, false);
    }

    public void onNewIntent(Context context, Intent intent) {
        // Uses the same priority as onCreateView, except that without a "cityid" extra only the
        // location preference is checked, not the default-weather id.
        if (intent.hasExtra("cityid") && !StringUtils.isEmpty(intent.getStringExtra("cityid"))) {
            cityId = intent.getStringExtra("cityid");
            final WeatherPrefs prefs=new WeatherPrefs(getContext());
            if(prefs.getDefaultWeatherLocat()){
                useLocation=true;
            }else{
                useLocation=false;
            }
        }else{
            final LocationPrefs locationPrefs=new LocationPrefs(context);
            if(!StringUtils.isEmpty(locationPrefs.getCityId()) && !locationPrefs.getCityId().equals("0")) {
                cityId = locationPrefs.getCityId();
                useLocation=true;
            }
        }
        loadCities();
        // The header, dots and pager are refreshed only when a target id is known; otherwise
        // loadCities rebuilds the pages and nothing else is redrawn here.
        if(!StringUtils.isEmpty(cityId)) {
            if (cities != null) {
                int k = cities.size();
                for (int i = 0; i < k; i++) {
                    WeatherResponse item = cities.get(i);
                    if (!StringUtils.isEmpty(cityId) && item!=null && !StringUtils.isEmpty(item.getCityId())) {
                        if (item.getCityId().equals(cityId)) {
                            currentIndex = i;
                        }
                    }
                }
            }

            if (useLocation == true) {
                currentIndex = 0;
            }

            updateHeaderAt(currentIndex);
            updateIndicators(context);

            if (viewPager != null) {
                viewPager.setCurrentItem(currentIndex, false);
            }
        }
    }

    /**
     * Does nothing until onCreateView has found dateText, and needs an attached activity for the
     * string resource.
     */
    public void updateDate() {
        if (dateText == null) {
            return;
        }
        LunarCalendar lunar = new LunarCalendar(Calendar.getInstance());
        // The text is made of the date, one space, the week text, three spaces, the week_sat
        // string and the lunar date for the current time.
        dateText.setText(DateUtils.getDateText() + " " + DateUtils.getWeekText() + "   " + getActivity().getResources().getString(R.string.week_sat) + lunar.getLunarDate());
    }

    public void refreshCurrentPage() {
        // Refreshes the card of the page on screen.
        if (fragments != null && fragments.size() > currentIndex && fragments.get(currentIndex) instanceof WeatherCardFragment) {
            ((WeatherCardFragment) fragments.get(currentIndex)).refreshCards();
        }
    }

    /**
     * Covers every page that the adapter reports, not only the visible one.
     */
    public void updateTheme(Context context) {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment item = pagerAdapter.getItem(i);
                if (item != null && item instanceof WeatherCardFragment) {
                    ((WeatherCardFragment) item).updateTheme(context);
                }
            }
        }
    }

    /**
     * fromLocation sets useLocation, which moves to page 0 after the reload. An empty cityid with
     * errorTag false takes the location preference id unless it is empty or "0"; with errorTag
     * true, or with no usable location id, cityId keeps its earlier value.
     */
    public void showCity(Context context, String cityid, boolean fromLocation, boolean errorTag) {
        if (fromLocation == true) {
            useLocation = true;
        } else {
            useLocation = false;
        }

        if (StringUtils.isEmpty(cityid)) {//无cityid
            if (errorTag == false) {
                LocationPrefs locationPrefs=new LocationPrefs(getActivity());
                String locationCityId=locationPrefs.getCityId();
                if(!StringUtils.isEmpty(locationCityId) && !locationCityId.equals("0")){
                    cityId=locationCityId;
                }
            }
        }else{
            cityId=cityid;
        }

        loadCities();
        if (useLocation == true) {
            currentIndex = 0;
        }
        updateIndicators(context);
        updateHeaderAt(currentIndex);
        if (viewPager != null && cities != null) {
            viewPager.setCurrentItem(currentIndex, false);
            // Keeps every page alive after the reload, as onCreateView does.
            viewPager.setOffscreenPageLimit(cities.size() - 1);
        }
        refreshCityManager(context);
    }

    /**
     * Makes cities.get(index) the currentCity and shows its name: the pickDisplayText result when
     * getLoaded() is true, otherwise its stored name. It recolours the header when the city has
     * current conditions; an index past the end only hides the location icon.
     */
    private void updateHeaderAt(int index) {
        if(cityNameText!=null && cities!=null && cities.size()>index){
            currentCity = cities.get(index);
            if(currentCity!=null){
                String cityName="";
                if(currentCity.getLoaded()){
                    cityName=DisplayTextHelper.pickDisplayText(getContext());
                }else{
                    cityName=currentCity.getCityName();
                }
                cityNameText.setText(cityName);
                // Empty names and names of up to 10 characters use 18 sp; an 11-character name
                // drops to 13 sp.
                if(StringUtils.isEmpty(cityName)||cityName.length()<=10){
                    cityNameText.setTextSize(18);
                }else{
                    cityNameText.setTextSize(13);
                }
                // Hides the location icon while the fragment is detached from its activity.
                if (getActivity() == null) {
                    locationIcon.setVisibility(View.GONE);
                } else {
                    if (currentCity.getLoaded()) {
                        locationIcon.setVisibility(View.VISIBLE);
                    } else {
                        locationIcon.setVisibility(View.GONE);
                    }
                }

            }else{
                locationIcon.setVisibility(View.GONE);
            }

            // Without current conditions, the header keeps its previous colour and the listener is
            // not called.
            if(currentCity.getCurrentConditions()==null){
                return;
            }

            boolean isDaytime = WeatherUtils.isDaytime(currentCity);
            int headerColor = WeatherUtils.getWeatherColor(
                    currentCity.getCurrentConditions().getWeatherType(), isDaytime);
            headerLayout.setBackgroundColor(themeHelper.getColorOr(getContext(), headerColor));
            if(colorListener!=null){
                colorListener.onColorChanged(themeHelper.getColorOr(getContext(), headerColor));
            }
        }else {
            locationIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the holder animation on every page; notifyPagesPaused stops the same animations.
     */
    public void notifyPagesResumed(Context context){
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment item = pagerAdapter.getItem(i);
                if (item != null && item instanceof WeatherCardFragment) {
                    ((WeatherCardFragment) item).startHolderAnim();
                }
            }
        }
    }

    /**
     * Stops the holder animation on every page the adapter reports.
     */
    public void notifyPagesPaused(Context context){
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment item = pagerAdapter.getItem(i);
                if (item != null && item instanceof WeatherCardFragment) {
                    ((WeatherCardFragment) item).stopHolderAnim();
                }
            }
        }
    }

    /**
     * Treats page 0 as the located city: it sets useLocation, sets currentIndex to 0 and shows
     * pickDisplayText as the name without moving the pager or the dots. It then queues
     * MSG_LOAD_CITY, with the id under "cityid" in the message bundle, to the handler of page 0's
     * card.
     */
    public void locateCurrent(Context context, String currentCityId){
        useLocation=true;
        currentIndex=0;
        if(fragments!=null && fragments.size()>currentIndex){
            Fragment aimFragment=fragments.get(currentIndex);
            if(cityNameText!=null) {
                final String cityName=DisplayTextHelper.pickDisplayText(context);
                cityNameText.setText(cityName);
            }
            if(aimFragment!=null && aimFragment instanceof WeatherCardFragment){
                Message msg=Message.obtain();
                Bundle data=new Bundle();
                data.putString("cityid", currentCityId);
                msg.setData(data);
                msg.what = WeatherCardFragment.MSG_LOAD_CITY;
                ((WeatherCardFragment) aimFragment).handler.sendMessage(msg);
            }
        }
    }

}
