package app.refresh.coprocessor;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * A pipeline step that keeps the layout's state and the step after it.
 */
public abstract class BaseCoprocessor implements Coprocessor {
    protected TwinklingRefreshLayout.CoContext refreshLayout;
    protected Coprocessor next;

    public BaseCoprocessor(TwinklingRefreshLayout.CoContext refreshLayout, Coprocessor next) {
        this.refreshLayout = refreshLayout;
        this.next = next;
    }
}
