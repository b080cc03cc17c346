/*
 * Collects page, click-area and exposure analytics for Android activities on one background
 * HandlerThread. The lifecycle hooks (shown, ready, paused) and the click and back-key hooks take
 * a timestamp on the caller's thread, then post the real work to workHandler. On that thread they
 * share unsynchronized state: page titles, captured views and the event maps. A shown call records
 * the entry time and decides whether the page was reached by a quick return after a click. A ready
 * call walks the view tree, registers a shared scroll listener and records events. A paused call
 * closes open events, reports the page leave and flushes everything to the listener and
 * EventUploader, while scrolls are debounced 350 ms before recording child exposures.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import app.util.DisplayUtil;

public class FeedViewCrawler
{
  /**
   * The single shared instance. Its constructor starts the worker thread, so that thread exists as
   * soon as the class is initialized.
   */
  public static final FeedViewCrawler INSTANCE = new FeedViewCrawler();

  /**
   * Read from any thread by shouldSkipView and isTrackingDisabled, and volatile so a mode change
   * is seen by the worker thread without locking. The default TRACK_ALL skips no view.
   */
  public volatile TrackingMode trackingMode = TrackingMode.TRACK_ALL;

  /**
   * Candidate views for measuring the scroll size in reportPageLeave, largest area first with the
   * root view last. scanActivityViews fills it once per transition and crawlActivity clears it.
   */
  public List<WeakReference<View>> pendingViews = new ArrayList<>();

  /**
   * True when the current page was entered within the quick-return window after a click on the
   * previous page. It gates path capture in scanActivityViews, the page-leave report in
   * crawlActivity and the state reset in captureClickContext.
   */
  public boolean pageTransition;

  /**
   * Set once pendingViews has been captured for the current transition, so later scans do not
   * overwrite it. Cleared in crawlActivity after the page leave is reported.
   */
  public boolean pathCaptured;

  /**
   * Title of the most recently paused activity. updateActivityStats compares the next activity's
   * title against it.
   */
  public String currentPage;

  /**
   * Title of the page on which the last qualifying click was captured. It is empty after
   * resetPageState.
   */
  public String previousPage;

  /**
   * Entry timestamp of the current activity, set in updateActivityStats. It is used for the 50 ms
   * stay check and for the reported stay time.
   */
  public long enterTime;

  /**
   * Time of the last qualifying click. Zero means no quick return can be detected, because
   * isQuickReturn needs a positive gap.
   */
  public long lastEnterTime;

  /**
   * When true, the next scanActivityViews records exposures at once instead of waiting for a
   * scroll. onActivityShown sets it; that crawl and onActivityPaused clear it.
   */
  public boolean needsInitialCrawl = true;

  /**
   * Weak references to the containers carrying scrollListener, so detached views can still be
   * collected. Each scan prunes the dead entries.
   */
  public ArrayList<WeakReference<View>> scrollListenedViews = new ArrayList<>();

  /**
   * The activity last passed to updateActivityStats, read by the scroll listener, the initial
   * crawl and onBackKey. It stays null until the first shown call.
   */
  public WeakReference<Activity> activityRef;

  /**
   * Application context used for dp conversion and uploads, set only in updateActivityStats.
   */
  public Context appContext;

  /**
   * Pending click-area events grouped by container view. WeakReference keys are compared by
   * identity, so lookups go through findClickEntry instead of get.
   */
  public HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickEvents = new HashMap<>();

  /**
   * Pending exposure events, nested as container view, then the key from eventKey, then the events
   * for that key over time. sendExposureEvents merges each key's list into one event.
   */
  public HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
      exposureEvents = new HashMap<>();

  /**
   * One listener instance is shared by every registered container, so removeScrollListener can
   * detach it with the same reference. It runs on the UI thread and only schedules work.
   */
  public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener()
  {
    @Override
    public void onScrollChanged()
    {
      scheduleTrackScrolled(activityRef);
    }
  };

  /**
   * Optional observer notified before each upload. Each sender reads it once into a local, so the
   * null check and the call see the same value.
   */
  public FeedCrawlerListener listener;

  /**
   * Handler on the worker thread. Every task posted to it runs one at a time, in post order.
   */
  public Handler workHandler;

  /**
   * The last scheduled scroll task, kept so the next scroll can cancel it.
   */
  public Runnable pendingScrollTask = null;

  /**
   * Written on the UI thread by measureWebContent and read under lock by measureScrollableSize;
   * webScale below follows the same rule.
   */
  public float webContentHeight = 0;

  public float webScale = 0;

  /**
   * Title taken from the clicked view's data map. reportPageLeave sends nothing while it is empty.
   */
  public String pageTitle;

  /**
   * Path of the clicked view's scroll container relative to previousPage. reportPageLeave also
   * requires it to be non-empty.
   */
  public String elementPath;

  public boolean elementFlag;

  /**
   * Key string that buildElementInfo builds for the clicked view, sent with the page event.
   */
  public String elementInfo;

  /**
   * Monitor shared by measureScrollableSize and measureWebContent for their wait/notify handoff.
   */
  public Object lock = new Object();

  public interface FeedCrawlerListener
  {
    void onPageEvent(PageEvent pageEvent);

    void onExposureEvents(ArrayList<ExposureEvent> exposureEvents);

    void onClickEvents(ArrayList<ClickEvent> clickEvents);
  }

  public static FeedViewCrawler getInstance()
  {
    return INSTANCE;
  }

  /**
   * Starts a looper thread named feedViewCrawlerThread and binds workHandler to it, so every post
   * below runs off the UI thread.
   */
  public FeedViewCrawler()
  {
    HandlerThread handlerThread = new HandlerThread("feedViewCrawlerThread");
    handlerThread.start();
    workHandler = new Handler(handlerThread.getLooper());
  }

  /**
   * Debounces scrolls by cancelling the previously scheduled task and scheduling a new one 350 ms
   * out. A burst of scrolls therefore yields one trackScrolledViews run, stamped with the time of
   * the last scroll rather than the run time. A null reference does nothing, which is the case
   * before the first onActivityShown.
   */
  public void scheduleTrackScrolled(final WeakReference<Activity> activity)
  {
    if (null == activity)
    {
      return;
    }

    final long now = System.currentTimeMillis();

    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        // The activity may finish and be collected during the 350 ms delay. The weak reference
        // lets it go, and the task then does nothing.
        Activity activityObj = activity.get();

        if (null == activityObj)
        {
          return;
        }

        trackScrolledViews(activityObj, now);
      }
    };

    Runnable oldPending = pendingScrollTask;

    if (null != oldPending)
    {
      workHandler.removeCallbacks(oldPending);
    }

    pendingScrollTask = runnable;
    workHandler.postDelayed(runnable, 350);
  }

  public void onActivityReady(final Activity activity)
  {

    if (null == activity)
    {
      return;
    }

    // The activity is held weakly while queued, and the timestamp is taken here so the scan is
    // attributed to the ready moment, not to when the queued task runs.
    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    final long now = System.currentTimeMillis();

    workHandler.post(
        new Runnable()
        {
          @Override
          public void run()
          {
            Activity activityObj = activityRef.get();

            if (null == activityObj)
            {
              return;
            }

            scanActivityViews(activityObj, now);
          }
        }
    );
  }

  /**
   * Must be called before onActivityReady for the same activity, because updateActivityStats sets
   * the activityRef, enterTime and pageTransition that the scan reads. needsInitialCrawl is set
   * even if the activity is already gone.
   */
  public void onActivityShown(final Activity activity)
  {

    if (null == activity)
    {
      return;
    }

    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    final long now = System.currentTimeMillis();

    workHandler.post(
        new Runnable()
        {
          @Override
          public void run()
          {
            needsInitialCrawl = true;

            Activity activityObj = activityRef.get();

            if (null == activityObj)
            {
              return;
            }

            updateActivityStats(activityObj, now);
          }
        }
    );
  }

  /**
   * Clears needsInitialCrawl first, so no scan crawls before the next shown call. It then hands
   * off to crawlActivity, which flushes the pending events.
   */
  public void onActivityPaused(final Activity activity)
  {

    if (null == activity)
    {
      return;
    }

    final WeakReference<Activity> activityRef = new WeakReference<>(activity);

    final long now = System.currentTimeMillis();

    workHandler.post(
        new Runnable()
        {
          @Override
          public void run()
          {
            needsInitialCrawl = false;

            Activity activityObj = activityRef.get();

            if (null == activityObj)
            {
              return;
            }

            crawlActivity(activityObj, now);
          }
        }
    );
  }

  public void onBackKey(final KeyEvent event)
  {
    if (null == event)
    {
      return;
    }

    // Only the release of the back key passes. Down events and other keys are ignored, so one
    // press triggers one check.
    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
    {
      return;
    }

    if (event.getAction() != KeyEvent.ACTION_UP)
    {
      return;
    }

    workHandler.post(
        new Runnable()
        {
          @Override
          public void run()
          {
            // Uses the activity last seen by updateActivityStats, not the key event's source. If
            // that page is where the last click was captured, the click context is discarded and
            // cannot yield a quick-return page event later.
            if (activityRef == null)
            {
              return;
            }

            Activity activity = activityRef.get();

            if (null == activity)
            {
              return;
            }

            String keyPage = ViewUtils.getActivityTitle(activity);

            if (!TextUtils.isEmpty(previousPage) && previousPage.equals(keyPage))
            {
              resetPageState();
            }
          }
        }
    );
  }

  /**
   * Both the view and the activity are held weakly until the worker runs captureClickContext. If
   * either is null, on entry or once collected, the click is dropped.
   */
  public void onViewClicked(final View view, final Activity activity)
  {

    if (null == view || null == activity)
    {
      return;
    }

    final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
    final WeakReference<View> viewRef = new WeakReference<View>(view);
    final long now = System.currentTimeMillis();

    this.workHandler.post(
        new Runnable()
        {
          @Override
          public void run()
          {
            Activity activity = activityRef.get();

            if (null == activity)
            {
              return;
            }

            View view = viewRef.get();

            if (null == view)
            {
              return;
            }

            captureClickContext(view, activity, now);
          }
        }
    );

  }


  /**
   * One pass over the view tree feeds three consumers. The area map feeds path capture, the scroll
   * containers feed the listeners, and the visible tracked containers feed the click-area events.
   */
  public final void scanActivityViews(Activity activity, long timestamp)
  {

    ArrayList<View> trackableViews = new ArrayList<>();
    ArrayList<View> scrollableViews = new ArrayList<>();
    HashMap<View, Integer> viewArea = new HashMap<>();
    View rootView = ViewUtils.getRootView(activity);
    collectViews(activity, rootView, viewArea, trackableViews, scrollableViews);

    // Capture happens only during a quick-return transition, once per transition, and only after
    // more than 50 ms since enterTime. Example: enterTime 1000 with a scan at 1030 skips capture;
    // a later scan at 1100 captures.
    if (pageTransition)
    {
      if (!pathCaptured)
      {
        boolean stayEnough = isStayLongEnough(enterTime, timestamp);

        if (stayEnough)
        {
          List<WeakReference<View>> views = sortViewsByArea(viewArea);
          // The root view goes last, as the fallback target when every sized container has been
          // collected.
          views.add(new WeakReference<View>(rootView));
          pendingViews = views;
          pathCaptured = true;
        }
      }
    }

    for (View view : scrollableViews)
    {
      addScrollListener(view, scrollListener, scrollListenedViews);
    }

    // Pruning after adding drops containers whose tree observer died. A pruned view can be
    // registered again by a later scan, since containsView no longer finds it.
    pruneDetachedViews(scrollListenedViews);

    // Without this, the first exposures of a freshly shown page would wait for a scroll. It reads
    // the activityRef field, so it does nothing before any onActivityShown.
    if (needsInitialCrawl)
    {
      trackScrolledViewsOf(activityRef, timestamp);
      needsInitialCrawl = false;
    }

    // Closes the click events still open from the previous scan before new ones are recorded with
    // the same timestamp. Each new event carries that timestamp in every time slot, so
    // addClickEvent can match and extend a just-closed entry instead of adding a duplicate.
    finishClickEvents(clickEvents, timestamp);
    for (View view : trackableViews)
    {
      recordViewEvent(view, activity, timestamp);
    }
  }

  /**
   * 生成曝光元素信息数据
   *
   * @param activity  当前Activity
   * @param childView 子View
   * @param viewGroup 子View的父View
   * @return 曝光元素信息数据
   */
  public String buildElementInfo(Activity activity, View childView,
                                 View viewGroup)
  {

    // The id is the child's "title" view data or empty, the size is the child's size relative to
    // the container size, and the path is the container's path. It uses the same
    // ExposureEvent.buildKey argument order as eventKey.
    String page = ViewUtils.getActivityTitle(activity);
    boolean scrollable = ViewUtils.isScrollable(viewGroup);
    JSONArray viewPosition = ViewUtils.getElementPosition(activity, childView);
    Map<String, String> mapData = ViewUtils.getViewData(childView);
    String elementId = "";
    String elementType = ViewUtils.getElementType(childView);
    String elementContent = "";

    if (null != mapData && mapData.size() > 0 && !TextUtils.isEmpty(mapData.get("title")))
    {
      elementId = mapData.get("title");
    }

    elementContent = ViewUtils.getElementSize(childView, ViewUtils.getContainerSize(viewGroup));
    String elementPath = ViewUtils.getElementPath(viewGroup, ViewUtils.getActivityTitle(activity));
    return ExposureEvent.buildKey(elementType, page, viewPosition, elementId, elementContent, elementPath, scrollable);
  }

  /**
   * The only place activityRef and appContext are set. pageTransition changes only when
   * ViewUtils.comparePage accepts the new title against currentPage, and then becomes true only
   * for a quick return. Example: click on A at 10000, A pauses, B is shown at 12500, and
   * isQuickReturn(B, A, A, 10000, 12500) sees a 2500 ms gap.
   */
  public final void updateActivityStats(Activity activity, long timestamp)
  {
    activityRef = new WeakReference<>(activity);
    appContext = activity.getApplicationContext();
    enterTime = timestamp;
    String activityTitle = ViewUtils.getActivityTitle(activity);

    if (ViewUtils.comparePage(activityTitle, currentPage))
    {
      pageTransition = false;

      if (isQuickReturn(activityTitle, previousPage, currentPage, lastEnterTime, enterTime,
          activity))
      {
        pageTransition = true;
      }
    }
  }

  /**
   * An event is open while its recordTime equals its endTime, and each open one is closed at
   * timestamp. Exposures also get period = endTime - enterTime, so enter 2000 closed at 5000 gives
   * "3000"; clicks get only the end time.
   */
  public final void finishPendingEvents(HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickEvents,
                                        HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
                                            exposureEvents, long timestamp)
  {
    for (Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry : clickEvents.entrySet())
    {
      ArrayList<ClickEvent> ceList = entry.getValue();

      if (null == ceList || ceList.size() == 0)
      {
        continue;
      }

      for (ClickEvent clickEvent : ceList)
      {
        if (clickEvent.getRecordTime() == clickEvent.getEndTime())
        {
          clickEvent.setEndTime(timestamp);
        }
      }
    }

    for (Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry :
        exposureEvents.entrySet())
    {

      HashMap<String, ArrayList<ExposureEvent>> entryMap = entry.getValue();

      if (null == entryMap || entryMap.size() == 0)
      {
        continue;
      }

      for (Map.Entry<String, ArrayList<ExposureEvent>> part : entryMap.entrySet())
      {

        ArrayList<ExposureEvent> expList = part.getValue();

        if (null == expList || expList.size() == 0)
        {
          continue;
        }

        for (ExposureEvent exposureEvent : expList)
        {
          if (exposureEvent.getRecordTime() == exposureEvent.getEndTime())
          {
            exposureEvent.setEndTime(timestamp);
            exposureEvent.setPeriod(String.valueOf(exposureEvent.getEndTime() - exposureEvent.getEnterTime()));
          }
        }
      }
    }
  }

  public final void crawlActivity(Activity activity, long timestamp)
  {

    // currentPage is updated only here, on pause, so the next shown activity is compared against
    // the page just left.
    currentPage = ViewUtils.getActivityTitle(activity);

    // Leaving a page other than the one where the click was captured zeroes lastEnterTime. Any
    // later isQuickReturn then fails its positive-gap check.
    if (!TextUtils.isEmpty(previousPage) && !previousPage.equals(currentPage))
    {
      lastEnterTime = 0;
    }

    // Reports the leave using the click context captured before the transition, then releases the
    // captured views so the next transition captures fresh ones.
    if (pageTransition)
    {
      reportPageLeave(activity, enterTime, timestamp, pendingViews);
      pendingViews.clear();
      pathCaptured = false;
    }

    // The order matters. Events are closed before flushing so their periods are final, flushed
    // before clearing, and listeners are removed last.
    finishPendingEvents(clickEvents, exposureEvents, timestamp);
    flushClickEvents(clickEvents);
    clearClickEvents(clickEvents);
    flushExposureEvents(exposureEvents);
    clearExposureEvents(exposureEvents);
    removeScrollListeners(scrollListenedViews, scrollListener);
  }

  /**
   * Depth-first walk. An ignored view returns before recursing, so its whole subtree is excluded.
   */
  public final void collectViews(Activity activity, View view,
                                 HashMap<View, Integer> viewSizeList,
                                 ArrayList<View> trackableViews, ArrayList<View> scrollableViews)
  {

    if (null == view)
    {
      return;
    }

    if (ViewUtils.isIgnored(activity, view))
    {
      return;
    }

    boolean scrollable = ViewUtils.isScrollContainer(view);

    // A tracked container must be a scroll container, allowed by the tracking mode and visible.
    // Invisible scroll containers still get scroll listeners below.
    if (scrollable && !shouldSkipView(view) && ViewUtils.isVisible(view))
    {
      trackableViews.add(view);
    }

    if (scrollable)
    {
      scrollableViews.add(view);
    }

    // Area is recorded for scroll containers, WebViews and ScrollViews. Zero-area views are left
    // out, so they never become the measurement target; 1080 by 1920 gives 2073600.
    if (scrollable || view instanceof WebView || view instanceof ScrollView)
    {
      int area = view.getWidth() * view.getHeight();

      if (area != 0)
      {
        viewSizeList.put(view, area);
      }
    }

    if (view instanceof ViewGroup)
    {
      ViewGroup viewGroup = (ViewGroup) view;

      for (int i = 0; i < viewGroup.getChildCount(); i++)
      {
        View childView = viewGroup.getChildAt(i);
        collectViews(activity, childView, viewSizeList, trackableViews, scrollableViews);
      }
    }
  }

  /**
   * Null-tolerant wrapper, so callers can pass the activityRef field while it may still be unset.
   */
  public final void trackScrolledViewsOf(final WeakReference<Activity> activityRef, long timestamp)
  {
    if (null == activityRef)
    {
      return;
    }

    final Activity activity = activityRef.get();

    if (null == activity)
    {
      return;
    }

    trackScrolledViews(activity, timestamp);
  }

  /**
   * First closes every open exposure at this timestamp, then records a new exposure for each
   * visible child of each listened, visible, tracked container. addExposureEvent can match and
   * reopen an exposure closed here at the same timestamp, so a child that stays visible across
   * scrolls extends one event.
   */
  public final void trackScrolledViews(final Activity activity, long timestamp)
  {
    HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> oldExposureEvents =
        exposureEvents;
    finishExposures(oldExposureEvents, timestamp);

    for (WeakReference<View> viewRef : scrollListenedViews)
    {

      if (null == viewRef)
      {
        continue;
      }

      View viewGroup = viewRef.get();

      if (null == viewGroup || !ViewUtils.isVisible(viewGroup) || shouldSkipView(viewGroup))
      {
        continue;
      }

      if (viewGroup instanceof ViewGroup)
      {
        ViewGroup mainView = (ViewGroup) viewGroup;

        // 循环曝光元素的子View，得到viewGroup发生滚动时子View的曝光数据
        for (int i = 0; i < mainView.getChildCount(); i++)
        {
          View childView = mainView.getChildAt(i);

          if (null == childView || !ViewUtils.isVisible(childView))
          {
            continue;
          }

          // The container goes first and the child second, matching recordExposure's (view,
          // parentView) parameters.
          recordExposure(viewGroup, childView, activity, timestamp);
        }
      }
    }
  }

  /**
   * Registers at most once per view, checked by identity, and only for tracked views with a live
   * tree observer. The reference joins the list only after the listener attaches, so a view whose
   * attach threw is never listed.
   */
  public final void addScrollListener(View view,
                                      ViewTreeObserver.OnScrollChangedListener listener,
                                      ArrayList<WeakReference<View>> scrollListenedViews)
  {
    if (null == view)
    {
      return;
    }

    if (containsView(scrollListenedViews, view))
    {
      return;
    }

    if (shouldSkipView(view))
    {
      return;
    }

    ViewTreeObserver vto = null;

    vto = view.getViewTreeObserver();

    if (null != vto)
    {
      if (!vto.isAlive())
      {
        return;
      }

      try
      {
        vto.addOnScrollChangedListener(listener);
        WeakReference<View> viewRef = new WeakReference<View>(view);
        scrollListenedViews.add(viewRef);
      }
      catch (Exception e)
      {
        // 如果vto的状态处于非活跃的，则不去监听
      }
    }
  }

  public final void removeScrollListener(final View view, ViewTreeObserver.OnScrollChangedListener
      listener)
  {
    if (null == view)
    {
      return;
    }

    // Adding to or removing from a dead ViewTreeObserver throws, so a dead one is skipped.
    ViewTreeObserver vto = view.getViewTreeObserver();

    if (null == vto || !vto.isAlive())
    {
      return;
    }

    vto.removeOnScrollChangedListener(listener);
  }

  public final void removeScrollListeners(ArrayList<WeakReference<View>> scrollListenedViews,
                                          ViewTreeObserver.OnScrollChangedListener
                                              scrollListener)
  {
    // Collected views reach removeScrollListener as null and are ignored. The list is cleared
    // afterward, so the next scan starts registration from scratch.
    int size = scrollListenedViews.size();

    for (int i = 0; i < size; i++)
    {
      WeakReference<View> viewRef = scrollListenedViews.get(i);

      if (null == viewRef)
      {
        continue;
      }

      View view = viewRef.get();
      removeScrollListener(view, scrollListener);
    }

    scrollListenedViews.clear();
  }

  /**
   * 记录点击时的页面与元素信息
   */
  public final void captureClickContext(View view, Activity activity, long timestamp)
  {

    //1:获取被点击的视图
    View clickView = ViewUtils.findClickedView(view, activity);
    //2:获取可点击视图
    View tempView = ViewUtils.findScrollContainer(clickView);

    // During a quick-return transition the captured context is kept, because reportPageLeave still
    // needs it. Otherwise a click outside any tracked container clears it.
    if (null == tempView)
    {
      //如果没有滚动容器兼可点击元素，就不保存浏览路径
      if (!pageTransition)
      {
        resetPageState();
      }
    }
    else if (shouldSkipView(tempView))
    {
      //如果当前元素不被追踪，就不保存浏览路径
      if (!pageTransition)
      {
        resetPageState();
      }
    }
    else
    {
      // This is the click context. lastEnterTime and previousPage feed isQuickReturn on the next
      // page; pageTitle, elementPath, elementFlag and elementInfo go into the page event built by
      // reportPageLeave.
      lastEnterTime = timestamp;
      previousPage = ViewUtils.getActivityTitle(activity);
      pageTitle = "";
      Map<String, String> mapData = ViewUtils.getViewData(clickView);

      if (null != mapData && mapData.size() > 0 && !TextUtils.isEmpty(mapData.get("title")))
      {
        pageTitle = mapData.get("title");
      }

      //3:获取相对路径
      elementPath = ViewUtils.getElementPath(tempView, previousPage);
      //4:判断是否支持滚动
      elementFlag = ViewUtils.isScrollable(tempView);
      //5:构建元素信息
      elementInfo = buildElementInfo(activity, clickView, tempView);
    }
  }

  /**
   * Records one click-area entry per visible tracked container on each scan, keyed by its path.
   * All three time arguments are the scan timestamp, and addClickEvent merges the entry into a
   * matching one.
   */
  public final void recordViewEvent(View view, Activity activity, long timestamp)
  {
    if (null == view)
    {
      return;
    }

    if (!ViewUtils.isVisible(view))
    {
      return;
    }

    String window = ViewUtils.getActivityTitle(activity);
    String elementPath = ViewUtils.getElementPath(view, window);
    boolean flag = ViewUtils.isScrollable(view);

    ClickEvent clickEvent = new ClickEvent(elementPath, timestamp, timestamp, timestamp, flag);
    addClickEvent(clickEvents, view, clickEvent);
  }

  /**
   * 获取WebView总高度
   */
  public final void measureWebContent(final Activity activity, final WebView webView)
  {
    // Runs on the UI thread, where WebView must be read. It can take lock only while
    // measureScrollableSize is waiting on it, and it wakes that waiter after storing the values.
    activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        synchronized (lock)
        {
          webContentHeight = webView.getContentHeight();
          webScale = webView.getScale();
          lock.notifyAll();
        }
      }
    });
  }

  /**
   * 为了计算一些视图元素的滚动长度，需要去计算ScrollView,ListView，GridView的滚动范围
   */
  public ArrayList<Integer> measureScrollableSize(Activity activity, View view)
  {
    // Returns a two-element list, width then height in pixels. A null view or activity yields [0,
    // 0].
    ArrayList<Integer> sizeList = new ArrayList<Integer>();

    if (view == null || activity == null)
    {
      sizeList.add(0);
      sizeList.add(0);
      return sizeList;
    }

    int otherContentWidth = 0;
    int otherContentHeight = 0;

    int width = view.getWidth();
    int height = view.getHeight();

    if (view instanceof WebView)
    {
      WebView webView = (WebView) view;

      // 在UI线程测量，最多等待5秒
      synchronized (lock)
      {
        // wait releases lock, letting the posted task enter and notify. After a 5 s timeout the
        // last stored height and scale are used, zero at first; a content height of 1200 at scale
        // 2.5 gives 3000.
        measureWebContent(activity, webView);

        try
        {
          lock.wait(5000);
        }
        catch (Exception e)
        {
        }

        otherContentHeight = (int) (webContentHeight * webScale);
      }
    }
    else if (view instanceof ScrollView)
    {
      ScrollView scrollView = (ScrollView) view;

      if (scrollView.getChildCount() > 0)
      {
        otherContentWidth = scrollView.getChildAt(0).getWidth();
        otherContentHeight = scrollView.getChildAt(0).getHeight();
      }
    }
    else if (view instanceof ListView)
    {
      ListView lstView = (ListView) view;
      otherContentHeight = ViewUtils.getListViewHeight(lstView);
    }
    else if (view instanceof GridView)
    {
      GridView gv = (GridView) view;
      otherContentHeight = ViewUtils.getGridViewHeight(gv);
    }
    else if (ViewUtils.isRecyclerView(view))
    {
      try
      {
        RecyclerView rv = (RecyclerView) view;
        otherContentWidth = rv.computeHorizontalScrollRange();
        otherContentHeight = rv.computeVerticalScrollRange();
      }
      catch (Exception e)
      {
      }
    }

    // A measured content size replaces the view's own size only when non-zero, and negatives clamp
    // to 0. A 500 px ListView with 3000 px of content reports 3000, while an empty ScrollView
    // keeps its own size.
    width = (otherContentWidth != 0) ? otherContentWidth : width;
    height = (otherContentHeight != 0) ? otherContentHeight : height;

    width = (width > 0) ? width : 0;
    height = (height > 0) ? height : 0;

    sizeList.add(width);
    sizeList.add(height);

    return sizeList;
  }

  /**
   * view is the container and parentView the visible child. A child below the configured exposure
   * threshold records nothing. The period starts as "0" because the timestamp is subtracted from
   * itself; a later close or merge sets the real duration, and the exposure count starts at 1.
   */
  public final void recordExposure(View view, View parentView, Activity activity, long timestamp)
  {
    if (view == null || parentView == null)
    {
      return;
    }

    if (!ViewUtils.meetsExposureThreshold(parentView, TrackingConfig.getInstance().getExposureThreshold()))
    {
      return;
    }

    Map<String, String> mapData = ViewUtils.getViewData(parentView);

    String elementId = "";
    String elementContent = "";
    if (null != mapData && mapData.size() > 0)
    {
      if (!TextUtils.isEmpty(mapData.get("title")))
      {
        elementId = mapData.get("title");
      }

      if (!TextUtils.isEmpty(mapData.get("content")))
      {
        elementContent = mapData.get("content");
      }
    }

    String elementType = ViewUtils.getElementType(parentView);
    String page = ViewUtils.getActivityTitle(activity);
    boolean scrollable = ViewUtils.isScrollable(view);
    String elementPath = ViewUtils.getElementPath(view, ViewUtils.getActivityTitle(activity));
    JSONArray elementPosition = ViewUtils.getElementPosition(activity, parentView);
    String elementSize = ViewUtils.getElementSize(parentView, ViewUtils.getContainerSize(view));

    String period = String.valueOf(timestamp - timestamp);
    String url = "";

    ExposureEvent exposureEvent = new ExposureEvent(elementType, page, elementPosition, elementId,
        elementContent, elementSize,
        elementPath, scrollable, 1, timestamp, timestamp, timestamp, period, url);
    addExposureEvent(exposureEvents, view, exposureEvent);
  }

  /**
   * WeakReference does not override equals, so a HashMap lookup with a new reference would miss.
   * This scans for the key whose referent is the same view and returns that entry alone in a
   * one-entry map, keeping the original key object for reuse. It returns null when nothing
   * matches, including when the referent was collected.
   */
  public final LinkedHashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
  findExposureEntry(
      HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
          exposureList, View view)
  {
    for (Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry :
        exposureList
            .entrySet())
    {
      WeakReference<View> key = entry.getKey();

      if (null == key)
      {
        continue;
      }

      View wView = key.get();

      if (null != wView)
      {
        if (wView == view)
        {
          LinkedHashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
              entryTemp =
              new LinkedHashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>();
          entryTemp.put(key, entry.getValue());
          return entryTemp;
        }
      }
    }

    return null;
  }

  /**
   * Same identity scan as findExposureEntry, over the click groups.
   */
  public final LinkedHashMap<WeakReference<View>, ArrayList<ClickEvent>> findClickEntry
      (HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickList, View view)
  {
    for (Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry : clickList.entrySet())
    {

      WeakReference<View> key = entry.getKey();

      if (null == key)
      {
        continue;
      }

      View wView = key.get();

      if (null != wView)
      {
        if (wView == view)
        {
          ArrayList<ClickEvent> value = entry.getValue();

          LinkedHashMap<WeakReference<View>, ArrayList<ClickEvent>> entryTemp =
              new LinkedHashMap<>(1);

          entryTemp.put(key, value);

          return entryTemp;
        }
      }
    }

    return null;
  }

  /**
   * 合并相同的点击事件
   *
   * @param clickEvents 点击事件分组列表
   * @param view        父View
   * @param clickEvent  当前点击事件
   */
  public final void addClickEvent(HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickEvents,
                                  View view, ClickEvent clickEvent)
  {
    // As named in the code, startTime holds getEndTime and endTime holds getRecordTime. A new
    // event with an empty path is dropped.
    String elementPath = clickEvent.getElementPath();
    long startTime = clickEvent.getEndTime();
    long endTime = clickEvent.getRecordTime();
    boolean elementFlag = clickEvent.isScrollable();
    WeakReference<View> wvKey = null;
    ArrayList<ClickEvent> windowEventMap = null;

    if (TextUtils.isEmpty(elementPath))
    {
      return;
    }

    LinkedHashMap<WeakReference<View>, ArrayList<ClickEvent>> viewEntry = findClickEntry
        (clickEvents, view);

    if (null != viewEntry && viewEntry.size() > 0)
    {
      Set<Map.Entry<WeakReference<View>, ArrayList<ClickEvent>>> entrySet = viewEntry.entrySet();
      Iterator<Map.Entry<WeakReference<View>, ArrayList<ClickEvent>>> iterator =
          entrySet.iterator();

      if (iterator.hasNext())
      {
        Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry = iterator.next();

        wvKey = entry.getKey();

        windowEventMap = entry.getValue();
      }
    }

    ClickEvent clickEventTemp = null;

    if (null != windowEventMap)
    {
      for (ClickEvent ceTemp : windowEventMap)
      {
        String pathTemp = ceTemp.getElementPath();
        long startTimeTemp = ceTemp.getEndTime();
        long endTimeTemp = ceTemp.getRecordTime();
        boolean flagTemp = ceTemp.isScrollable();

        // An existing entry matches when path and scroll flag agree and it is still open
        // (recordTime at least endTime) or ends at the new event's end time. For example, an entry
        // closed at 5000 by finishClickEvents matches a new event stamped 5000.
        if (elementPath.equals(pathTemp) && elementFlag == flagTemp
            && (endTimeTemp >= startTimeTemp || startTimeTemp == startTime))
        {
          clickEventTemp = ceTemp;
          break;
        }
      }
    }

    if (null == clickEventTemp)
    {
      if (null == windowEventMap)
      {
        windowEventMap = new ArrayList<>();
      }

      windowEventMap.add(clickEvent);

      // put with the original key replaces the value in place. A fresh weak key is made only for a
      // view with no group yet, so one view never gets two keys.
      if (null == wvKey)
      {
        wvKey = new WeakReference<>(view);
      }

      clickEvents.put(wvKey, windowEventMap);
    }
    else
    {
      // Copies the new event's end and record times onto the match, which reopens it until the
      // next finish.
      clickEventTemp.setEndTime(startTime);
      clickEventTemp.setRecordTime(endTime);
    }
  }

  public final void addExposureEvent(HashMap<WeakReference<View>, HashMap<String,
      ArrayList<ExposureEvent>>> exposureEvents, View view, ExposureEvent exposureEvent)
  {
    if (view == null)
    {
      return;
    }

    long rt = exposureEvent.getRecordTime();
    long s = exposureEvent.getEndTime();
    String t = exposureEvent.getElementTitle();
    String id = exposureEvent.getElementPath();

    // An exposure with an empty title or path is dropped.
    if (TextUtils.isEmpty(t) || TextUtils.isEmpty(id))
    {
      return;
    }

    LinkedHashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
        exposureEntryMap =
        findExposureEntry(exposureEvents, view);

    WeakReference<View> wvKey = null;

    HashMap<String, ArrayList<ExposureEvent>> parentMap = null;

    if (null != exposureEntryMap && exposureEntryMap.size() > 0)
    {
      Set<Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>>
          entrySet = exposureEntryMap.entrySet();

      Iterator<Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>>
          iterator = entrySet.iterator();

      if (iterator.hasNext())
      {
        Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry =
            iterator.next();

        wvKey = entry.getKey();
        parentMap = entry.getValue();
      }
    }

    ExposureEvent eeTemp = null;

    // Searches every key group of the view, not only the one for this event's key, using
    // isSameExposure. The first same event that is open, or that ends at the new event's end time,
    // is updated instead of adding a new one.
    if (null != parentMap)
    {
      for (Map.Entry<String, ArrayList<ExposureEvent>> entry : parentMap.entrySet())
      {

        ArrayList<ExposureEvent> childLists = entry.getValue();

        if (null == childLists || childLists.size() == 0)
        {
          continue;
        }

        for (ExposureEvent event : childLists)
        {
          long rtTemp = event.getRecordTime();
          long sTemp = event.getEndTime();

          if (isSameExposure(event, exposureEvent))
          {
            if (rtTemp >= sTemp)
            {
              eeTemp = event;
              break;
            }

            if (sTemp == exposureEvent.getEndTime())
            {
              eeTemp = event;
              break;
            }
          }
        }
      }
    }

    // With no match, the event is filed under its eventKey, creating the view's group map or the
    // key's list as needed. An empty key drops the event.
    if (null == eeTemp)
    {
      String key = eventKey(exposureEvent);

      if (TextUtils.isEmpty(key))
      {
        return;
      }

      if (null == parentMap)
      {
        parentMap = new HashMap<>();
        ArrayList<ExposureEvent> childList = new ArrayList<>();
        childList.add(exposureEvent);
        parentMap.put(key, childList);

        if (null == wvKey)
        {
          wvKey = new WeakReference<>(view);
        }

        exposureEvents.put(wvKey, parentMap);
      }
      else
      {
        ArrayList<ExposureEvent> exposureList = parentMap.get(key);

        if (null == exposureList)
        {
          exposureList = new ArrayList<>();
          exposureList.add(exposureEvent);
          parentMap.put(key, exposureList);
        }
        else
        {
          exposureList.add(exposureEvent);
        }
      }
    }
    else
    {
      // Recomputes the period from the original enterTime, so the event spans first sighting to
      // now. Example: enter 1000 with a new end of 4000 gives "3000".
      eeTemp.setEndTime(s);
      eeTemp.setRecordTime(rt);
      eeTemp.setPeriod(String.valueOf(eeTemp.getEndTime() - eeTemp.getEnterTime()));
    }
  }

  /**
   * Empties the inner lists and maps as well as the outer map. crawlActivity calls it after
   * sendExposureEvents has moved the merged events into its own list.
   */
  public final void clearExposureEvents(HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> exposureList)
  {

    for (Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry :
        exposureList.entrySet())
    {

      HashMap<String, ArrayList<ExposureEvent>> value = entry.getValue();

      if (null == value)
      {
        continue;
      }

      for (Map.Entry<String, ArrayList<ExposureEvent>> part : value.entrySet())
      {
        ArrayList<ExposureEvent> childList = part.getValue();
        childList.clear();
      }

      value.clear();
    }

    exposureList.clear();
  }

  public final void clearClickEvents
      (HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickEvents)
  {
    for (Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry : clickEvents.entrySet())
    {

      ArrayList<ClickEvent> ceValue = entry.getValue();

      if (null == ceValue)
      {
        continue;
      }

      ceValue.clear();
    }

    clickEvents.clear();
  }

  /**
   * Before each scroll-triggered record, closes every exposure still open at the settle time and
   * sets its period. A null or empty map is a no-op.
   */
  public final void finishExposures(
      HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>>
          exposureList, long timestamp)
  {
    if (null == exposureList || exposureList.size() == 0)
    {
      return;
    }

    for (Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry :
        exposureList.entrySet())
    {

      HashMap<String, ArrayList<ExposureEvent>> value = entry.getValue();

      if (null == value)
      {
        continue;
      }

      for (Map.Entry<String, ArrayList<ExposureEvent>> part : value.entrySet())
      {

        ArrayList<ExposureEvent> childList = part.getValue();

        if (null == childList || childList.size() == 0)
        {
          continue;
        }

        for (ExposureEvent exposureEvent : childList)
        {
          if (exposureEvent.getRecordTime() == exposureEvent.getEndTime())
          {
            exposureEvent.setEndTime(timestamp);
            exposureEvent.setPeriod(String.valueOf(exposureEvent.getEndTime() - exposureEvent.getEnterTime()));
          }
        }
      }
    }
  }

  /**
   * Closes open click events at timestamp; clicks carry no period.
   */
  public final void finishClickEvents(HashMap<WeakReference<View>, ArrayList<ClickEvent>>
                                          clickEvents, long timestamp)
  {
    if (null == clickEvents || clickEvents.size() == 0)
    {
      return;
    }

    for (Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry : clickEvents.entrySet())
    {

      ArrayList<ClickEvent> value = entry.getValue();

      if (null == value || value.size() == 0)
      {
        continue;
      }

      for (ClickEvent clickEvent : value)
      {
        if (clickEvent.getRecordTime() == clickEvent.getEndTime())
        {
          clickEvent.setEndTime(timestamp);
        }
      }
    }
  }

  /**
   * The listener is notified first, then EventUploader, both on the worker thread.
   */
  public final void sendPageEvent(Context appContext, PageEvent pageEvent)
  {
    if (null == pageEvent)
    {
      return;
    }

    FeedCrawlerListener listener = this.listener;

    if (null != listener)
    {
      listener.onPageEvent(pageEvent);
    }

    EventUploader.getInstance().uploadPageEvent(appContext, pageEvent);
  }

  /**
   * 一定要大于这个值（50毫秒）
   */
  public final boolean isStayLongEnough(long startTime, long endTime)
  {
    // A zero or negative gap, and any gap of 1 to 50 ms, returns false. Example: 51 returns true.
    long length = endTime - startTime;
    boolean stayEnough = false;

    if (length <= 0)
    {
      stayEnough = false;
    }
    else if (length > 50)
    {
      stayEnough = true;
    }

    return stayEnough;
  }

  /**
   * The parameters are positional. updateActivityStats passes the new title, previousPage,
   * currentPage and the click and entry times. Example: a click at 10000 with entry at 14999 is
   * true, while entry at 15000 is false.
   */
  public final boolean isQuickReturn(String currentPage, String previousPageFlag, String flag, long
      lastEnterTime, long enterTime, Activity activity)
  {
    //1:二次进入没有上次的数据
    if (TextUtils.isEmpty(currentPage) || TextUtils.isEmpty(previousPageFlag) || TextUtils
        .isEmpty(flag))
    {
      return false;
    }

    //2:二次进入页面与上次的页面不一致
    if (currentPage.equals(previousPageFlag) || !previousPageFlag.equals(flag))
    {
      return false;
    }

    //3:上一次的数据是对的，但是隔了5秒以上
    long tempLong = enterTime - lastEnterTime;

    if (tempLong <= 0 || tempLong >= 5000)
    {
      return false;
    }

    return true;
  }

  public final void sendClickEvents(HashMap<WeakReference<View>, ArrayList<ClickEvent>> clickEvents)
  {

    // Gathers the lists from the clickEvents field and sorts them by getStartTime ascending. The
    // comparator returns the sign rather than casting the long difference to int, which avoids
    // overflow on large gaps.
    ArrayList<ClickEvent> clickList = new ArrayList<>();

    for (Map.Entry<WeakReference<View>, ArrayList<ClickEvent>> entry : this.clickEvents
        .entrySet())
    {
      ArrayList<ClickEvent> tempList = entry.getValue();

      if (null == tempList || tempList.size() == 0)
      {
        continue;
      }

      clickList.addAll(tempList);
    }

    Collections.sort(clickList, new Comparator<ClickEvent>()
    {
      @Override
      public int compare(ClickEvent o1, ClickEvent o2)
      {
        long inter = o1.getStartTime() - o2.getStartTime();

        if (inter > 0)
        {
          return 1;
        }
        else if (inter < 0)
        {
          return -1;
        }

        return 0;
      }
    });

    FeedCrawlerListener listener = this.listener;

    if (null != listener)
    {
      // The listener and EventUploader receive the same list instance.
      listener.onClickEvents(clickList);
    }

    EventUploader.getInstance().uploadClickEvents(appContext, clickList);
  }

  /**
   * Queued on the worker thread, so the TrackingConfig update is ordered with pending scans and
   * flushes.
   */
  public void recordCustomEvent(final String eventName)
  {
    workHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        TrackingConfig.getInstance().update(eventName);
      }
    });
  }

  public boolean isTrackingDisabled()
  {
    return this.trackingMode == TrackingMode.TRACK_NONE;
  }

  /**
   * TRACK_ALL skips nothing, and TRACK_SINGLE skips the views that ViewUtils.isSingleTracked
   * rejects. Any other mode, including TRACK_NONE, skips every view.
   */
  public final boolean shouldSkipView(View view)
  {
    if (trackingMode == TrackingMode.TRACK_ALL)
    {
      return false;
    }

    if (trackingMode != TrackingMode.TRACK_SINGLE)
    {
      return true;
    }

    return !ViewUtils.isSingleTracked(view);
  }

  public final void flushClickEvents(HashMap<WeakReference<View>, ArrayList<ClickEvent>>
                                         clickEvents)
  {
    sendClickEvents(clickEvents);
  }

  public final void flushExposureEvents(HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> exposureEvents)
  {
    sendExposureEvents(exposureEvents);
  }

  /**
   * Two exposures are the same when their getElementType, getPage, getElementPosition,
   * getElementTitle, getElementSize and getElementPath values match under stringsEqual or
   * jsonArraysEqual, and their scroll flags agree.
   */
  public final boolean isSameExposure(ExposureEvent ee1, ExposureEvent exposureEvent)
  {
    String elementType1 = exposureEvent.getElementType();
    String page1 = exposureEvent.getPage();
    JSONArray elementPosition1 = exposureEvent.getElementPosition();
    String elementId1 = exposureEvent.getElementTitle();
    String elementContent1 = exposureEvent.getElementSize();
    String elementSize1 = exposureEvent.getElementPath();

    boolean scrollable1 = exposureEvent.isScrollable();
    String elementType2 = ee1.getElementType();
    String page2 = ee1.getPage();
    JSONArray elementPosition2 = ee1.getElementPosition();
    String elementId2 = ee1.getElementTitle();
    String elementContent2 = ee1.getElementSize();
    String elementSize2 = ee1.getElementPath();

    boolean scrollable2 = ee1.isScrollable();

    if (!stringsEqual(elementType2, elementType1))
    {
      return false;
    }

    if (!stringsEqual(page2, page1))
    {
      return false;
    }

    if (!jsonArraysEqual(elementPosition2, elementPosition1))
    {
      return false;
    }

    if (!stringsEqual(elementId2, elementId1))
    {
      return false;
    }

    if (!stringsEqual(elementContent2, elementContent1))
    {
      return false;
    }

    if (!stringsEqual(elementSize2, elementSize1))
    {
      return false;
    }

    if (scrollable1 != scrollable2)
    {
      return false;
    }

    return true;
  }

  /**
   * Compares the serialized text, so both entry order and value formatting must agree. Both null
   * counts as equal; exactly one null does not.
   */
  public final boolean jsonArraysEqual(JSONArray elementPosition1, JSONArray elementPosition2)
  {
    if (null == elementPosition1 && null == elementPosition2)
    {
      return true;
    }

    if (null == elementPosition1 || null == elementPosition2)
    {
      return false;
    }

    String p1 = elementPosition1.toString();
    String p2 = elementPosition2.toString();

    return stringsEqual(p1, p2);
  }

  public final boolean stringsEqual(String pageTitle1, String pageTitle2)
  {
    // True for the same reference, including both null, or for two non-empty strings with equal
    // contents.
    return pageTitle1 == pageTitle2 || (!TextUtils.isEmpty(pageTitle1) && !TextUtils.isEmpty
        (pageTitle2) && pageTitle1.equals(pageTitle2));
  }

  /**
   * Each view's groups collapse to one merged event per key, and the results are sorted by
   * enterTime using the same sign-only comparison.
   */
  public final void sendExposureEvents(
      HashMap<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> exposureEvents)
  {
    ArrayList<ExposureEvent> exposures = new ArrayList<>();

    for (Map.Entry<WeakReference<View>, HashMap<String, ArrayList<ExposureEvent>>> entry :
        exposureEvents.entrySet())
    {

      HashMap<String, ArrayList<ExposureEvent>> groups = entry.getValue();
      exposures.addAll(mergeExposureGroup(groups));
    }

    Collections.sort(exposures, new Comparator<ExposureEvent>()
    {
      @Override
      public int compare(ExposureEvent o1, ExposureEvent o2)
      {
        long inter = o1.getEnterTime() - o2.getEnterTime();

        if (inter > 0)
        {
          return 1;
        }
        else if (inter < 0)
        {
          return -1;
        }

        return 0;
      }
    });

    FeedCrawlerListener listener = this.listener;

    if (null != listener)
    {
      listener.onExposureEvents(exposures);
    }

    EventUploader.getInstance().uploadExposureEvents(appContext, exposures);
  }

  /**
   * A group whose events are all shorter than the minimum exposure time contributes nothing.
   */
  public final ArrayList<ExposureEvent> mergeExposureGroup(HashMap<String, ArrayList<ExposureEvent>> groups)
  {

    ArrayList<ExposureEvent> mergedList = new ArrayList<>();

    for (Map.Entry<String, ArrayList<ExposureEvent>> group : groups.entrySet())
    {

      ArrayList<ExposureEvent> groupEvents = group.getValue();
      ExposureEvent mergedEvent = mergeExposures(groupEvents);

      if (null != mergedEvent)
      {
        mergedList.add(mergedEvent);
      }
    }

    return mergedList;
  }

  /**
   * Sorts the group in place by enterTime, drops events below the minimum exposure time and merges
   * the rest into the first kept event. Its period becomes the kept periods joined by "|", its
   * intervals each enterTime's offset from the first, and its count the summed counts. Example:
   * enters 1000 and 3000 with periods 800 and 500 and a minimum of 300 give "800|500", intervals
   * "0|2000" and count 2 when each is 1.
   */
  public final ExposureEvent mergeExposures(ArrayList<ExposureEvent> groupEvents)
  {
    if (groupEvents == null || groupEvents.size() == 0)
    {
      return null;
    }

    Collections.sort(groupEvents, new Comparator<ExposureEvent>()
    {
      @Override
      public int compare(ExposureEvent o1, ExposureEvent o2)
      {
        long inter = o1.getEnterTime() - o2.getEnterTime();

        if (inter > 0)
        {
          return 1;
        }
        else if (inter < 0)
        {
          return -1;
        }

        return 0;
      }
    });

    long time = 0;
    int keepTime = 0;
    ExposureEvent mergedEvent = null;
    StringBuilder sb1 = new StringBuilder();
    StringBuilder sb2 = new StringBuilder();

    for (ExposureEvent exposureEvent : groupEvents)
    {
      long enterTime = exposureEvent.getEnterTime();
      String periodTemp = exposureEvent.getPeriod();

      // A period that does not parse as a number keeps the event.
      try
      {
        long periodLong = Long.valueOf(periodTemp);

        if (periodLong < TrackingConfig.getInstance().getMinExposureTime())
        {
          continue;
        }
      }
      catch (Exception e)
      {
      }

      // A time of zero marks that no event has been kept yet.
      if (time == 0)
      {
        time = enterTime;
        mergedEvent = exposureEvent;
      }

      long inter = enterTime - time;

      if (inter < 0)
      {
        inter = 0;
      }

      String elementPeriodTemp = "" + inter;

      String period = periodTemp;

      if (TextUtils.isEmpty(sb2.toString()))
      {
        sb2.append(period);
      }
      else
      {
        sb2.append("|" + period);
      }

      if (TextUtils.isEmpty(sb1.toString()))
      {
        sb1.append(elementPeriodTemp);
      }
      else
      {
        sb1.append("|" + elementPeriodTemp);
      }

      int keepTimeTemp = exposureEvent.getExposureCount();
      keepTime = keepTime + keepTimeTemp;
    }

    if (null != mergedEvent)
    {
      mergedEvent.setPeriod(sb2.toString());
      mergedEvent.setIntervals(sb1.toString());
      mergedEvent.setExposureCount(keepTime);
    }

    return mergedEvent;
  }

  /**
   * Sends nothing unless a click was captured, meaning pageTitle and elementPath are non-empty.
   * The target is the first live view in views, largest area first with the root last.
   */
  public final void reportPageLeave(Activity activity, long activityEnterTime, long activityOutTime,
                                    List<WeakReference<View>> views)
  {
    if (null == views)
    {
      return;
    }

    // An empty list gets the root view appended, which changes pendingViews itself; crawlActivity
    // clears it right after.
    if (views.size() == 0)
    {
      View rootView = ViewUtils.getRootView(activity);
      views.add(new WeakReference<View>(rootView));
    }

    View targetView = null;

    for (WeakReference<View> wview : views)
    {
      if (null == wview)
      {
        continue;
      }

      View tempView = wview.get();

      if (null != tempView)
      {
        targetView = tempView;
        break;
      }
    }

    if (TextUtils.isEmpty(pageTitle))
    {
      return;
    }

    String elementPath = this.elementPath;

    if (TextUtils.isEmpty(elementPath))
    {
      return;
    }

    String page = ViewUtils.getActivityTitle(activity);
    String referrer = ViewUtils.getReferrer(activity);
    // Stay time is leave minus entry, so entering at 1000 and leaving at 8500 gives 7500.
    long stayTime = activityOutTime - activityEnterTime;

    ArrayList<Integer> size = measureScrollableSize(activity, targetView);
    int scrollWidth = DisplayUtil.toDp(appContext, size.get(0));
    int scrollHeight = DisplayUtil.toDp(appContext, size.get(1));
    ArrayList<Integer> sizeFixed = ViewUtils.getViewSize(activity, targetView);
    int pageWidth = DisplayUtil.toDp(appContext, sizeFixed.get(0));
    int pageHeight = DisplayUtil.toDp(appContext, sizeFixed.get(1));
    // Each dimension reports the larger of the on-screen size and the scrollable size, in dp. A
    // 360 by 640 page scrolling to 360 by 2000 reports 360 by 2000, and a zero in either dimension
    // aborts.
    int realWidth = (pageWidth > scrollWidth ? pageWidth : scrollWidth);
    int realHeight = (pageHeight > scrollHeight ? pageHeight : scrollHeight);

    if (realWidth == 0 || realHeight == 0)
    {
      return;
    }

    PageEvent pageEvent = new PageEvent(page, referrer, pageTitle, stayTime, activityEnterTime,
        pageWidth, pageHeight, realWidth, realHeight, elementPath, elementFlag, elementInfo);
    sendPageEvent(appContext, pageEvent);
  }

  /**
   * Orders by descending area. Integer.compareTo avoids subtraction overflow, and ties keep no
   * defined order. Example: areas 5000 and 20000 put the 20000 view first.
   */
  public final ArrayList<WeakReference<View>> sortViewsByArea(final HashMap<View, Integer> viewSize)
  {
    List<Map.Entry<View, Integer>> entries = new ArrayList<>(viewSize.entrySet());

    Collections.sort(entries, new Comparator<Map.Entry<View, Integer>>()
    {
      @Override
      public int compare(Map.Entry<View, Integer> o1, Map.Entry<View, Integer> o2)
      {
        return o2.getValue().compareTo(o1.getValue());
      }
    });

    ArrayList<WeakReference<View>> views = new ArrayList<>(entries.size());

    for (Map.Entry<View, Integer> item : entries)
    {
      views.add(new WeakReference<View>(item.getKey()));
    }

    return views;
  }

  /**
   * Collects the stale entries first and calls removeAll afterward, because removing inside the
   * for-each would throw ConcurrentModificationException.
   */
  public final void pruneDetachedViews(ArrayList<WeakReference<View>> scrollListenedViews)
  {
    if (null == scrollListenedViews || scrollListenedViews.size() == 0)
    {
      return;
    }

    ArrayList<WeakReference<View>> removeList = new ArrayList<>();

    for (WeakReference<View> viewRef : scrollListenedViews)
    {

      if (null == viewRef)
      {
        removeList.add(viewRef);
        continue;
      }

      View view = viewRef.get();

      if (null == view)
      {
        removeList.add(viewRef);
        continue;
      }

      ViewTreeObserver vto = view.getViewTreeObserver();

      if (null == vto || !vto.isAlive())
      {
        removeList.add(viewRef);
      }
    }

    scrollListenedViews.removeAll(removeList);
  }

  /**
   * Compares against each referent by identity, so collected entries never match.
   */
  public final boolean containsView(ArrayList<WeakReference<View>> scrollListenedViews,
                                    View view)
  {
    if (null == scrollListenedViews)
    {
      return false;
    }

    boolean contain = false;
    int size = scrollListenedViews.size();

    for (int i = 0; i < size; i++)
    {
      WeakReference<View> viewRef = scrollListenedViews.get(i);

      if (view == viewRef.get())
      {
        contain = true;
        break;
      }
    }

    return contain;
  }

  /**
   * Uses the same buildKey argument order as buildElementInfo, so equal fields yield the same key.
   */
  public final String eventKey(ExposureEvent exposureEvent)
  {
    return ExposureEvent.buildKey(exposureEvent.getElementType(), exposureEvent.getPage(),
        exposureEvent.getElementPosition(), exposureEvent.getElementTitle(),
        exposureEvent.getElementSize(), exposureEvent.getElementPath(), exposureEvent.isScrollable());
  }

  /**
   * Clears the click context. With previousPage empty and lastEnterTime zero, isQuickReturn
   * returns false until another click is captured.
   */
  public final void resetPageState()
  {
    lastEnterTime = 0;
    previousPage = "";
    pageTitle = "";
    elementPath = "";
    elementFlag = false;
    elementInfo = "";
  }

}
