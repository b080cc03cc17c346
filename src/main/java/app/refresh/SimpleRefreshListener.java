package app.refresh;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;

/**
 * The app's refresh listener base: callers override only the callbacks they need.
 */
public abstract class SimpleRefreshListener extends RefreshListenerAdapter {
}
