package app.ui.model;

/**
 * One entry of the More tab's grid or list. The key names the entry: ShortcutNavigator reads it as
 * the symbol it dispatches on, and the fragment's click listeners read it as the entry's target.
 */
public class SettingItem {
    private String key;
    private String title;
    private String subtitle;
    private String viewType;
    private int iconRes;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getSymbol() {
        return key;
    }

    public String getUrl() {
        return key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The value shown at the row's end is the subtitle.
     */
    public String getValue() {
        return subtitle;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getType() {
        return viewType;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconResId() {
        return iconRes;
    }
}
