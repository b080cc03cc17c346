/*
 * Shows one city's weather as a pull-to-refresh card list whose cards and order come from
 * WeatherPrefs, and keeps the "published N minutes ago" label, home-screen widgets and
 * notification in step with weatherData. A pull, or the fragment becoming visible with stale or
 * incomplete data, reaches onRefresh, which calls requestWeather; a successful result replaces
 * weatherData and goes through updateWidgetsAsync to the adapter, the broadcasts, the notification
 * and the listener. Other code can post MSG_REFRESH_TIME to the handler to redraw from the current
 * data, or MSG_LOAD_CITY to switch to a stored city and refresh it. weatherData, items and the
 * refreshing flag are shared by all these paths on the main thread, and buildItems needs the
 * settings object that initViews creates.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.u.weather.App;
import com.u.weather.R;
import com.u.weather.WeatherListManagerActivity;
import com.u.weather.entities.WeatherRefreshHeader;

import app.data.WeatherLoadTask;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.refresh.SimpleRefreshListener;
import app.settings.LocationPrefs;
import app.settings.WeatherPrefs;
import app.util.DateUtils;
import app.util.DisplayTextHelper;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;
import app.weather.notify.WeatherNotifier;
import app.weather.ui.WeatherListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class WeatherCardFragment extends BaseFragment implements WeatherListAdapter2.ItemClickListener {
    /**
     * Comma-wrapped id lists: every entry has a comma on both sides, so a key built as "," + code
     * + "," matches only a whole entry, e.g. ",4," is not found inside ",45,46,".
     */
    public static String GROUP_A_IDS = ",2,";
    public static String GROUP_B_IDS = ",6,";
    public static String GROUP_C_IDS = ",35,";
    public static String GROUP_D_IDS = ",45,46,";
    public static String GROUP_E_IDS = ",4,";
    /**
     * What codes for the handler; MSG_NOOP is accepted but does nothing.
     */
    public static int MSG_REFRESH_TIME = 1;
    public static int MSG_NOOP = 2;
    public static int MSG_LOAD_CITY = 3;
    public static String GROUP_U_IDS = ",0,30,";
    public static String GROUP_V_IDS = ",1,31,";
    public static String GROUP_W_IDS = ",18,32,";
    public static String GROUP_X_IDS = ",14,15,16,17,26,27,28,34,";
    public static String GROUP_Y_IDS = ",3,5,7,8,9,10,11,12,19,21,22,23,24,25,33,";
    public static String GROUP_Z_IDS = ",20,29,36,";

    public TwinklingRefreshLayout refreshLayout;
    public WeatherRefreshHeader refreshHeader;
    public TextView timeText;
    /**
     * True between onRefresh and onFinishRefresh; hiding the fragment ends the pull animation only
     * while this is set.
     */
    public boolean refreshing = false;
    public ListUpdateReceiver listReceiver = new ListUpdateReceiver();
    public boolean receiverRegistered = false;
    /**
     * Runs on the thread that created the fragment, so posted messages can touch views and
     * weatherData directly.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_TIME) {
                Bundle bundle = msg.getData();
                String cityId = bundle.getString("cityid");
                if (adapter != null) {
                    adapter.setWeatherSet(weatherData);
                }
                if (timeText != null) {
                    // Stays 0 when there are no current conditions or no timestamp, which shows
                    // the "just now" text.
                    long minutes = 0;
                    if (weatherData != null) {
                        if (weatherData != null && weatherData.getCurrentConditions() != null) {
                            long timestamp = weatherData.getCurrentDateTime();
                            if (timestamp != 0) {
                                // The absolute value is taken below, so the argument order of
                                // minutesBetween does not matter here.
                                timestamp = DateUtils.minutesBetween(timestamp, System.currentTimeMillis());
                            }
                            minutes = timestamp;
                        }
                        if (minutes < 0)
                            minutes = -minutes;
                        // Example: published 45 minutes ago gives minutes 45, the half-hour text;
                        // 12 gives "12" plus the minutes-ago suffix; exactly 30 still uses the
                        // minutes-ago text.
                        if (minutes > 30) {
                            timeText.setText("半小时之前发布");
                        } else if (minutes == 0) {
                            timeText.setText("刚刚发布");
                        } else {
                            timeText.setText(minutes + "分钟之前发布");
                        }
                    } else {
                        timeText.setVisibility(View.GONE);
                    }
                }
                // Tells other receivers the displayed weather changed, then refreshes the system
                // notification from it.
                context.sendBroadcast(new Intent("com.u.weather.action.weather.refresh"));
                WeatherNotifier.showNotification(context);
            } else if (msg.what == MSG_NOOP) {
            } else if (msg.what == MSG_LOAD_CITY) {
                String cid = "";
                Bundle bundle = msg.getData();
                cid = bundle.getString("cityid");
                LocationPrefs settings = new LocationPrefs(App.getAppContext());
                // Loads the stored response for the requested city id; when none exists, an empty
                // response marked loaded stands in so later code always has a non-null
                // weatherData.
                WeatherResponse tmp = WeatherRepository.getWeatherById(App.getAppContext(), cid);
                weatherData = tmp;
                if (weatherData == null) {
                    weatherData = new WeatherResponse();
                    weatherData.setCityId(settings.getCityId());
                    weatherData.setLoaded(true);
                }
                // The city name always comes from DisplayTextHelper, replacing whatever the stored
                // response held.
                weatherData.setCityName(DisplayTextHelper.pickDisplayText(App.getAppContext()));

                // Only starts a pull refresh once the list has cards; startRefresh ends in
                // onRefresh, which requests fresh data for this city.
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (refreshLayout != null) {
                        if (timeText != null)
                            timeText.setVisibility(View.GONE);
                        refreshLayout.startRefresh();
                    }
                    context.sendBroadcast(new Intent("com.u.weather.action.weather.refresh"));
                }
            }
        }
    };

    /**
     * 0 makes smoothScrollToItem animate the list scroll; any other value scrolls instantly.
     */
    public int scrollMode = 0;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public WeatherPrefs settings;
    /**
     * Card descriptors in display order; buildItems refills this same list object, which is the
     * one handed to the adapter.
     */
    public List<WeatherListManagerActivity.Item> items = new ArrayList<>();
    /**
     * 数据以及视图绑定
     */
    public WeatherListAdapter2 adapter;
    public WeatherResponse weatherData;
    public WeatherUpdateListener listener;
    public Context context;
    public NestedScrollView scrollView;
    /**
     * Kept so updateTheme can remove the current spacing before adding a new one.
     */
    private RecyclerView.ItemDecoration spaceDecoration;

    /**
     * Scrolls to adapter position 2, the third entry of items after user ordering, whatever card
     * type that is.
     */
    public void scrollToDetailCard(final Context context) {
        if (recyclerView != null) {
            smoothScrollToItem(recyclerView, 2);
        }
    }

    /**
     * Wires the refresh layout, builds the card list and attaches the adapter; must run once per
     * inflated root view before the other view methods are used.
     */
    public final void initViews(View view, Context context) {
        timeText = (TextView) view.findViewById(R.id.time);
        refreshHeader = new WeatherRefreshHeader(context);
        settings = new WeatherPrefs(context);
        scrollView = (NestedScrollView) view.findViewById(R.id.scroller);
        scrollView.setBackgroundColor(new ThemeResources(context).getBackgroundColor(context));
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setHeaderView(refreshHeader);
        // Header rests at 64 and can be pulled to at most 100; load-more at the bottom is turned
        // off.
        refreshLayout.setHeaderHeight(64);
        refreshLayout.setMaxHeadHeight(100);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new SimpleRefreshListener() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                refreshing = false;
                if (timeText != null && weatherData != null) {
                    timeText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                // Hides the time label while loading; with no data there is nothing to request, so
                // the pull ends at once and an update broadcast asks elsewhere for data.
                refreshing = true;
                if (timeText != null) {
                    timeText.setVisibility(View.GONE);
                }
                if (weatherData != null) {
                    requestWeather(App.getAppContext(),
                            weatherData.getCityName(),
                            weatherData.getCityId(),
                            weatherData.getLoaded());
                } else {
                    refreshLayout.finishRefreshing();
                    App.getAppContext().sendBroadcast(new Intent("com.u.weather.action.weather.update"));
                }
            }
        });
        buildItems();
        if (weatherData != null && weatherData.getCurrentConditions() != null) {
            String weatherCode = "," + weatherData.getCurrentConditions().getWeatherCode() + ",";
        }
        // Asks the list to lay out 100 extra pixels beyond the screen so cards just off screen are
        // already built when scrolled in.
        layoutManager = new LinearLayoutManager(context) {
            @Override
            public int getExtraLayoutSpace(RecyclerView.State state) {
                return 100;
            }
        };
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the surrounding NestedScrollView does the scrolling instead
        // of the list.
        recyclerView.setNestedScrollingEnabled(false);

        //加线
        if (settings.getThemeType() == 1) {
            // Gap between cards in pixels: 3 dp for theme type 1, otherwise 2 dp; at density 2.0
            // that is 6 or 4 pixels.
            spaceDecoration = new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 3));
        } else {
            spaceDecoration = new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 2));
        }
        recyclerView.addItemDecoration(spaceDecoration);
        // The adapter receives the shared items list and the current weatherData; later data
        // reaches it through setWeatherSet.
        adapter = new WeatherListAdapter2(getContext(), weatherData, items);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Rebuilds items from scratch: the head card (type 0) is always offered, and types 1 to 6 only
     * when their show flag is on.
     */
    public void buildItems() {
        items.clear();
        List<WeatherListManagerActivity.Item> itemList = new ArrayList<>();
        WeatherListManagerActivity.Item item = new WeatherListManagerActivity.Item();

        item.type = 0;
        item.key = "head";
        itemList.add(item);

        if (settings.getShow24HourItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 1;
            item.key = "24_hour";
            itemList.add(item);
        }
        if (settings.getShow15DayItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 2;
            item.key = "15_day";
            itemList.add(item);
        }

        if (settings.getShowMonthViewItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 3;
            item.key = "month_view";
            itemList.add(item);
        }
        if (settings.getShowCollectItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 4;
            item.key = "collect";
            itemList.add(item);
        }
        if (settings.getShowLiveItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 5;
            item.key = "live";
            itemList.add(item);
        }
        if (settings.getShowVoideItem()) {
            item = new WeatherListManagerActivity.Item();
            item.type = 6;
            item.key = "voide";
            itemList.add(item);
        }

        // With no saved order, cards keep the built order head, 24_hour, 15_day, month_view,
        // collect, live, voide.
        String orders = settings.getWeatherListItemOrder();
        if (StringUtils.isEmpty(orders)) {
            items.addAll(itemList);
        } else {
            // Example: order "3,0,1" with all flags on gives month_view, head, 24_hour; types
            // missing from the order string are left out, types in it whose flag is off are
            // skipped, and a repeated type adds the same item again.
            String[] orderArray = orders.split(",");
            for (int i = 0; i < orderArray.length; i++) {
                if (StringUtils.isEmpty(orderArray[i])) continue;
                // A non-numeric entry throws NumberFormatException here; empty entries from
                // doubled commas are skipped above.
                int order = Integer.valueOf(orderArray[i]);
                for (int j = 0; j < itemList.size(); j++) {
                    item = itemList.get(j);
                    if (item.type == order) {
                        items.add(item);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so view state and the adapter survive the
        // view being destroyed and created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            this.initViews(rootView, getActivity());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.u.weather.action.weather.list.update");
        filter.addAction("com.u.weather.action.weather.list.order");
        // Registered on every onCreateView call and unregistered in onDestroy.
        getContext().registerReceiver(listReceiver, filter);
        receiverRegistered = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so none run against this fragment after it is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (listReceiver != null && receiverRegistered) {
            getContext().unregisterReceiver(listReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the kept rootView is detached here to let the
            // next onCreateView return it again.
            parentViewGroup.removeView(rootView);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Needs a populated list; needsRefresh also updates the time label text as a side
            // effect.
            if (adapter == null || adapter.getItemCount() <= 0) return;
            if (needsRefresh()) {
                if (refreshLayout != null) {
                    if (timeText != null)
                        timeText.setVisibility(View.GONE);
                    refreshLayout.startRefresh();
                }
            }
        } else {
            if (refreshLayout != null) {
                if (refreshing) {
                    // Leaving the page stops a running pull animation; onFinishRefresh then clears
                    // refreshing.
                    refreshLayout.finishRefreshing();
                }
            }
        }
    }

    /**
     * Decides whether to auto-refresh: true when the data is 30 or more minutes old or lacks
     * current or forecast conditions, but false whenever the data is marked loaded and is 30 or
     * more minutes old.
     */
    public final boolean needsRefresh() {
        boolean needed = false;
        if (this.weatherData == null) return false;
        long minutes = 0;
        if (weatherData != null && weatherData.getCurrentConditions() != null) {
            long timestamp = weatherData.getCurrentDateTime();
            if (timestamp != 0) {
                timestamp = DateUtils.minutesBetween(timestamp, System.currentTimeMillis());
            }
            minutes = timestamp;
        }
        if (minutes < 0)
            minutes = -minutes;
        if (timeText != null) {
            if (weatherData != null) {
                if (minutes > 30) {
                    timeText.setText("半小时之前发布");
                } else if (minutes == 0) {
                    timeText.setText("刚刚发布");
                } else {
                    timeText.setText(minutes + "分钟之前发布");
                }
            } else {
                timeText.setVisibility(View.GONE);
            }
        }

        if (minutes >= 30) {
            //超过半小时时，自动刷新
            needed = true;
        }

        // Example: loaded false, 40 minutes old gives true; loaded true, 10 minutes old with an
        // empty forecast gives true; loaded true, 40 minutes old gives false even if the forecast
        // is missing.
        if (weatherData != null && (weatherData.getCurrentConditions() == null ||
                weatherData.getForecastConditions() == null ||
                weatherData.getForecastConditions().size() == 0)) {
            needed = true;
        }
        if (weatherData != null && weatherData.getLoaded() && minutes >= 30) {
            needed = false;
        }
        return needed;
    }

    /**
     * Brings the item at itemPosition to the top: positions outside the visible range use
     * smoothScrollToPosition, visible ones scroll by their child's top offset.
     */
    public final void smoothScrollToItem(RecyclerView recyclerView, int itemPosition) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

            int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = llm.findLastVisibleItemPosition();

            if (itemPosition < firstVisibleItemPosition) {
                recyclerView.smoothScrollToPosition(itemPosition);
            } else if (itemPosition <= lastVisibleItemPosition) {
                // Children of a RecyclerView are the laid-out rows from the first visible one on,
                // so this difference indexes the target's view; e.g. first visible 1 and target 2
                // give child 1.
                int indexTop = itemPosition - firstVisibleItemPosition;
                if (indexTop >= 0 && indexTop < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(indexTop).getTop();
                    if (scrollMode == 0) {
                        recyclerView.smoothScrollBy(0, top);
                    } else {
                        recyclerView.scrollBy(0, top);
                    }
                    // The outer scroll view is moved to the same offset, because the list itself
                    // does not scroll while nested scrolling is off.
                    scrollView.scrollTo(0, top);
                }
            } else {
                recyclerView.smoothScrollToPosition(itemPosition);
            }
        }
    }

    /**
     * Receives each weather update after it is applied to the cards.
     */
    public interface WeatherUpdateListener {
        public void onWeatherUpdated(Context context, WeatherResponse response);
    }

    /**
     * Asks the adapter to stop its running card effects; the data is not reloaded.
     */
    public void refreshCards() {
        if (adapter != null)
            adapter.stopAllEffects();
    }

    public void startHolderAnim() {
        if (recyclerView != null) {
            // Rebinds the holder currently at adapter position 4, the fifth entry of items, as the
            // collect card.
            WeatherListAdapter2.WeatherViewHolder holder = (WeatherListAdapter2.WeatherViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
            adapter.bindCollectView(holder);
        }
    }

    public void stopHolderAnim() {
        if (recyclerView != null) {
            // Rebinds the holder at adapter position 4 as the 15-day card.
            WeatherListAdapter2.WeatherViewHolder holder = (WeatherListAdapter2.WeatherViewHolder) recyclerView.findViewHolderForAdapterPosition(4);
            adapter.bind15DayView(holder);
        }
    }

    /**
     * Publishes weatherData on the main thread: adapter, refresh broadcast, notification,
     * listener, then an explicit update broadcast to the widget receiver.
     */
    public final void updateWidgetsAsync() {
        new AsyncTask<Void, Void, Void>() {

            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // No background work; the task only defers onPostExecute to a later main-thread
                // turn.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (adapter != null) {
                    adapter.setWeatherSet(weatherData);
                }
                WeatherCardFragment.this.context.sendBroadcast(new Intent("com.u.weather.action.weather.refresh"));
                WeatherNotifier.showNotification(WeatherCardFragment.this.context);
                // Expects listener to be set, as the three-argument constructor does.
                listener.onWeatherUpdated(WeatherCardFragment.this.context, weatherData);
                // 刷新主屏幕天气Widget
                Intent intent = new Intent("com.u.weather.action.weather.update");
                // Setting the component makes this an explicit broadcast delivered only to the
                // named widget receiver class in this package.
                intent.setComponent(new ComponentName(WeatherCardFragment.this.context, "com.u.weather.receiver.WidgetReceiver"));
                WeatherCardFragment.this.context.sendBroadcast(intent);
                super.onPostExecute(aVoid);
            }

        }.execute();
    }


    public void updateTheme(Context context) {
        if (scrollView != null) {
            scrollView.setBackgroundColor(new ThemeResources(context).getBackgroundColor(context));
        }
        if (recyclerView != null) {
            if (spaceDecoration != null) {
                // Removing the old decoration first keeps gaps from adding up across theme
                // changes.
                recyclerView.removeItemDecoration(spaceDecoration);
            }
            if (settings != null && settings.getThemeType() == 1) {
                spaceDecoration = new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 3));
            } else {
                spaceDecoration = new StatusBarUtil.SpaceDecoration((int) (StatusBarUtil.getDensity(context) * 2));
            }
            recyclerView.addItemDecoration(spaceDecoration);
        }
        if (adapter != null && weatherData != null) {
            adapter.setWeatherSet(weatherData);
        }
        if (listener != null) {
            // The listener is told even when weatherData is null, so it can redraw its own themed
            // parts.
            listener.onWeatherUpdated(context, weatherData);
        }
    }

    /**
     * Starts a network load for the city; both callbacks end the pull animation, and success hands
     * the result to updateWidgetsAsync.
     */
    public final void requestWeather(final Context context, String cityName, String cid, final boolean loaded) {
        WeatherLoadTask loadTask = new WeatherLoadTask(context, new WeatherLoadTask.Callback() {
            @Override
            public void onCancelled() {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onResult(Boolean success, WeatherResponse weatherResponse) {
                refreshLayout.finishRefreshing();
                if (success) {
                    if (weatherResponse != null) {
                        // A successful load with a null response keeps the previous data but still
                        // republishes it.
                        weatherData = weatherResponse;
                    }
                    updateWidgetsAsync();
                    return;
                }
                Toast.makeText(context, context.getString(R.string.network_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        });
        // Passes the city name, an empty string, the city id, the loaded flag and false in the
        // order WeatherLoadTask expects.
        loadTask.execute(cityName, "", cid, loaded, false);
    }

    /**
     * Used when the framework recreates the fragment; context, weatherData and listener then stay
     * null.
     */
    public WeatherCardFragment() {
    }

    /**
     * Carries its arguments in fields instead of a Bundle, which lint flags for fragments, hence
     * the suppression.
     */
    @SuppressLint("ValidFragment")
    public WeatherCardFragment(Context context, WeatherResponse data, final WeatherUpdateListener listener) {
        this.context = context;
        this.weatherData = data;
        this.listener = listener;
        // Null data only shows a toast; the fields are already assigned, so the fragment is still
        // usable.
        if (weatherData == null) {
            Toast.makeText(context, "数据为空", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * 卡片列表更新或排序后，重建卡片列表。
     */
    public class ListUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both list actions rebuild items from the current prefs and redraw every card, since
            // flags and order may both have changed.
            switch (intent.getAction()) {
                case "com.u.weather.action.weather.list.update":
                case "com.u.weather.action.weather.list.order":
                    buildItems();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

}
