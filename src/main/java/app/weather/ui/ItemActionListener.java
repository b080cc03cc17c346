/*
 * Callbacks for a list row being clicked, moved between positions or swiped.
 */
package app.weather.ui;

/**
 * 列表项操作回调接口
 */
public interface ItemActionListener {

    void onItemClick(int position);

    boolean onItemMove(int startPosition, int endPosition);
    
    void onItemSwipe(int startPosition);
}
