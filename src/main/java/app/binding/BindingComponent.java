package app.binding;

import android.databinding.DataBindingComponent;

/**
 * The app's data-binding component, handed to the generated bindings. Its binding adapters are
 * static (BindingAdapters), so it adds no members.
 */
public interface BindingComponent extends DataBindingComponent {
}
