package app.ui.model;

/**
 * A row of an icon list: the title (a currency code, which also picks its flag) over its subtitle.
 */
public class IconListItem {
    private final String title;
    private final String subtitle;

    public IconListItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
