package binding;

import android.databinding.DataBindingComponent;
import android.view.View;

import app.binding.BindingComponent;
import app.weather.databinding.WeatherItemBindingImpl;

/**
 * The binding of layout activity_tax_exchange_four, as DataBinderMapperImpl names it; its views,
 * variables and binding code are those of WeatherItemBindingImpl.
 */
public class ActivityTaxExchangeFourBindingImpl extends WeatherItemBindingImpl {

    public ActivityTaxExchangeFourBindingImpl(DataBindingComponent bindingComponent, View root) {
        super((BindingComponent) bindingComponent, root);
    }
}
