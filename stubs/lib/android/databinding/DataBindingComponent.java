/*
 * Stand-in for the Android data-binding runtime (android.databinding 3.x, not served by any
 * registry): the component interface the data-binding compiler generates for an app. This app's
 * binding adapters are static, so it holds no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
