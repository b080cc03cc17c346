/*
 * Stand-in for the Android data-binding runtime (android.databinding 3.x, not served by any
 * registry): an object whose properties report their changes to registered callbacks.
 */
package android.databinding;

public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
