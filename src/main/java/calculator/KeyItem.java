/*
 * Holds one keypad key as public fields with setters; KeyboardAdapter reads only value, as the
 * key's text and the string passed to click listeners, and enabled.
 */
package calculator;

/**
 * One key of the 24-point game's keypad; value is what the key types.
 */
public class KeyItem {
    public String name;
    public String value;
    public int index;
    public int type;
    public String description;
    /**
     * Copied onto the key view's enabled state at each bind; false unless set, so a key left unset
     * is drawn disabled.
     */
    public boolean enabled;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
