/*
 * Flattens an ordered map of groups into one list of children that backs a RecyclerView, so
 * adapter positions count children only and group titles are not rows. resetGroups rebuilds that
 * flat list, and getGroupTitle walks the same map in the same order, so the two stay aligned as
 * long as groups are replaced through resetGroups. Creating and binding rows is left to the
 * subclass's two abstract methods, which receive the child at the position.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over groups of children: the groups (parent -> children, in order) and
 * their titles. Subclasses create and bind the child rows.
 */
public abstract class GroupedAdapter<P, C> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public LayoutInflater mInflater;
    public LinkedHashMap<P, List<C>> mGroups = new LinkedHashMap<>();
    public List<String> mGroupTitles = new ArrayList<>();
    /**
     * Every child of every group, in map iteration order; adapter positions index into this list.
     */
    private final List<C> mItems = new ArrayList<>();

    public GroupedAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given map and list references themselves, so later changes to them alter the
     * titles without rebuilding the flat list. notifyDataSetChanged then redraws every row.
     */
    public void resetGroups(LinkedHashMap<P, List<C>> groups, List<String> titles) {
        mGroups = groups;
        mGroupTitles = titles;
        mItems.clear();
        for (Map.Entry<P, List<C>> entry : groups.entrySet()) {
            mItems.addAll(entry.getValue());
        }
        notifyDataSetChanged();
    }

    /** The title of the group the position belongs to. */
    public String getGroupTitle(int position) {
        // start is the first flat position of the current group. For example, groups of sizes 3
        // and 2 put position 4 in the second group (start 3, 4 < 5), giving title index 1. A group
        // without a title, or a position past the end, gives "".
        int start = 0;
        int group = 0;
        for (List<C> children : mGroups.values()) {
            if (position < start + children.size()) {
                return group < mGroupTitles.size() ? mGroupTitles.get(group) : "";
            }
            start += children.size();
            group++;
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes the child at the flat position; the position must be below getItemCount.
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, C item, int position);
}
