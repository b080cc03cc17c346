package ui;

/**
 * Told when the search of the city picker is cancelled.
 */
public interface CancelListener {
    void onCancel();
}
