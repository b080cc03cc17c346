package app.dialog2;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * How FeedViewCrawler reads the view tree: pages, scroll containers (lists, grids, recycler views,
 * view pagers) whose children are the exposed elements, and each element's path, position, size
 * and texts.
 */
public class ViewUtils {

    /**
     * The page's name: the activity's class, since most screens show the app's name as title.
     */
    public static String getActivityTitle(Activity activity) {
        return activity.getClass().getName();
    }

    public static View getRootView(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * True when the entered page is another one than the page left.
     */
    public static boolean comparePage(String page, String lastPage) {
        return TextUtils.isEmpty(page) || !page.equals(lastPage);
    }

    /**
     * The system bar backgrounds the window draws are no content.
     */
    public static boolean isIgnored(Activity activity, View view) {
        int id = view.getId();
        return id == android.R.id.statusBarBackground || id == android.R.id.navigationBarBackground;
    }

    public static boolean isScrollContainer(View view) {
        return view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
    }

    public static boolean isRecyclerView(View view) {
        return view instanceof RecyclerView;
    }

    /**
     * Whether the view can scroll from where it stands, in any direction.
     */
    public static boolean isScrollable(View view) {
        return view != null && (view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1));
    }

    /**
     * In TRACK_SINGLE mode only views the layout gave an id are tracked.
     */
    public static boolean isSingleTracked(View view) {
        return view.getId() != View.NO_ID;
    }

    public static boolean isVisible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * True when at least threshold (0 to 1) of the view's area is on screen.
     */
    public static boolean meetsExposureThreshold(View view, float threshold) {
        Rect rect = new Rect();
        long area = (long) view.getWidth() * view.getHeight();
        if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return (long) rect.width() * rect.height() >= threshold * area;
    }

    /**
     * The clicked element: the item of the nearest scroll container holding the view, else the
     * view itself.
     */
    public static View findClickedView(View view, Activity activity) {
        View item = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (isScrollContainer((View) parent)) {
                return item;
            }
            item = (View) parent;
            parent = parent.getParent();
        }
        return view;
    }

    /**
     * The nearest scroll container above the view, or null.
     */
    public static View findScrollContainer(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        while (parent instanceof View) {
            if (isScrollContainer((View) parent)) {
                return (View) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * "title": the first text in the view, "content": its description, else all its texts.
     */
    public static Map<String, String> getViewData(View view) {
        ArrayList<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        Map<String, String> data = new HashMap<>();
        if (!texts.isEmpty()) {
            data.put("title", texts.get(0));
        }
        CharSequence description = view.getContentDescription();
        data.put("content", TextUtils.isEmpty(description) ? TextUtils.join(" ", texts) : description.toString());
        return data;
    }

    public static void collectTexts(View view, ArrayList<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (!TextUtils.isEmpty(text)) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    public static String getElementType(View view) {
        return view.getClass().getSimpleName();
    }

    /**
     * The view's place below the content root: its index in each parent, the item's adapter
     * position where the parent is a list.
     */
    public static JSONArray getElementPosition(Activity activity, View view) {
        ArrayList<Integer> positions = new ArrayList<>();
        View content = activity.findViewById(android.R.id.content);
        View child = view;
        ViewParent parent = view.getParent();
        while (child != content && parent instanceof ViewGroup) {
            positions.add(0, positionIn((ViewGroup) parent, child));
            child = (View) parent;
            parent = parent.getParent();
        }
        return new JSONArray(positions);
    }

    public static int positionIn(ViewGroup parent, View child) {
        if (parent instanceof AdapterView) {
            return ((AdapterView<?>) parent).getPositionForView(child);
        }
        if (parent instanceof RecyclerView) {
            return ((RecyclerView) parent).getChildAdapterPosition(child);
        }
        return parent.indexOfChild(child);
    }

    /**
     * The page and, from the content root down to the view, each view's id name or class and
     * index, e.g. "com.u.weather.MainActivity/LinearLayout[0]/list".
     */
    public static String getElementPath(View view, String page) {
        StringBuilder path = new StringBuilder();
        View child = view;
        while (child != null && child.getId() != android.R.id.content) {
            ViewParent parent = child.getParent();
            path.insert(0, "/" + segment(child, parent instanceof ViewGroup ? (ViewGroup) parent : null));
            child = parent instanceof View ? (View) parent : null;
        }
        return page + path;
    }

    public static String segment(View view, ViewGroup parent) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                // an id made in code has no name
            }
        }
        return view.getClass().getSimpleName() + "[" + (parent == null ? 0 : parent.indexOfChild(view)) + "]";
    }

    public static int[] getContainerSize(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    /**
     * The view's width and height in percent of the container's, e.g. "100*25".
     */
    public static String getElementSize(View view, int[] containerSize) {
        int width = containerSize[0] == 0 ? 0 : view.getWidth() * 100 / containerSize[0];
        int height = containerSize[1] == 0 ? 0 : view.getHeight() * 100 / containerSize[1];
        return width + "*" + height;
    }

    /**
     * The full height of the list's rows, taken as its adapter's count times the shown rows'
     * mean height.
     */
    public static int getListViewHeight(ListView listView) {
        int shown = listView.getChildCount();
        if (shown == 0 || listView.getAdapter() == null) {
            return 0;
        }
        int count = listView.getAdapter().getCount();
        return meanChildHeight(listView) * count + listView.getDividerHeight() * (count - 1);
    }

    public static int getGridViewHeight(GridView gridView) {
        int shown = gridView.getChildCount();
        if (shown == 0 || gridView.getAdapter() == null) {
            return 0;
        }
        int columns = Math.max(1, gridView.getNumColumns());
        int rows = (gridView.getAdapter().getCount() + columns - 1) / columns;
        return meanChildHeight(gridView) * rows + gridView.getVerticalSpacing() * (rows - 1);
    }

    public static int meanChildHeight(ViewGroup group) {
        int sum = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            sum += group.getChildAt(i).getHeight();
        }
        return sum / group.getChildCount();
    }

    /**
     * Who started the activity (Android 5.1 and later), else "".
     */
    public static String getReferrer(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = activity.getReferrer();
            if (referrer != null) {
                return referrer.toString();
            }
        }
        return "";
    }

    /**
     * The view's width and height as far as they fall inside the window; the window's root when
     * the view is null.
     */
    public static ArrayList<Integer> getViewSize(Activity activity, View view) {
        View root = getRootView(activity);
        View target = view == null ? root : view;
        ArrayList<Integer> size = new ArrayList<>();
        size.add(Math.min(target.getWidth(), root.getWidth()));
        size.add(Math.min(target.getHeight(), root.getHeight()));
        return size;
    }
}
