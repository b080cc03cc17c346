/*
 * Runs a three-currency converter screen. Exactly one amount field is active at a time; its keypad
 * input is cleaned up and converted into the other two fields using rate2 and rate3, which the
 * code treats as units of the second and third currency per unit of the first. Codes, names and
 * both rates are kept in the "app_tax" preferences and loaded into a shared model bound to the
 * layout. Rates are fetched on worker threads at start and after a currency is picked in
 * TaxChoose. Each worker writes the model and posts a code to the handler, which either persists
 * the result and redraws hints, or shows a toast and re-applies the flags.
 */
package com.u.weather.lifeServices;

import com.u.weather.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import binding.BindingFactory;

import app.util.StatusBarUtil;
import app.util.ThemeResources;

import app.ui.CountryFlags;

import app.dialog2.EventLogger;

import app.weather.databinding.WeatherItemBinding;

import app.weather.model.WeatherInfo;

import bean.RateItem;
import bean.RateResponse;

import api.ApiFactory;
import api.TaxApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible cursor among cursor1, cursor2 and cursor3 marks which amount field takes keypad
 * input. inputKey, updateHints and the field-selection clicks all branch on that visibility, and
 * each selection click leaves exactly one cursor visible.
 */
public class TaxExchangeActivity extends Activity implements View.OnClickListener {

	@BindView(2131296807)
	public LinearLayout layout;

	@BindView(2131297363)
	public RelativeLayout titleLayout;

	/**
	 * Backing store for the codes, names and both rates, all kept as strings. onCreate reads it
	 * once, and the handler writes it after each successful fetch.
	 */
	public SharedPreferences prefs;

	/**
	 * Shared model holding the codes, names, the two rates and the three input strings. It is
	 * bound to the layout and written both by worker threads and by main-thread code.
	 */
	public WeatherInfo taxRates;

	/**
	 * Binding for the converter layout, created in onCreate; views are reached through it, so
	 * nothing that touches views may run before the inflate there.
	 */
	public WeatherItemBinding layoutBinding;

	/**
	 * Supplies the theme colors and drawables used by applyThemeColors; it must be created before
	 * that call in onCreate.
	 */
	public ThemeResources helper;

	// 789/987/897: rates for the first/second/third currency were updated; 978 and 798: the lookup failed
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// The handler is built with the activity, so it uses the main thread's looper. Workers
			// post only a code, and the preference writes and view updates happen here. Success
			// codes reuse the matching chooser request codes. 978 follows a null response or an
			// empty status, and 798 follows a status other than "0". Both failure cases re-apply
			// the flags because the chooser workers have already put the previous code back.
			switch (message.what){
				case 789:
					// Posted after both rates were refetched, from onCreate or after the first
					// currency changed. It stores the first currency's code and name plus both
					// rates, since both rates are relative to that currency.
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("title1", taxRates.getCode1());
					editor.putString("title2", taxRates.getName1());
					editor.putString("rate2", String.valueOf(taxRates.rate2));
					editor.putString("rate3", String.valueOf(taxRates.rate3));
					editor.apply();
					// updateHints recomputes the passive fields and the hints from the active
					// field's text using the new rates.
					refreshHints(TaxExchangeActivity.this);
					break;
				case 897:
					editor = prefs.edit();
					// Only rate3 depends on the third currency, so the stored rate2 is left
					// untouched.
					editor.putString("title5", taxRates.getCode3());
					editor.putString("title6", taxRates.getName3());
					editor.putString("rate3", String.valueOf(taxRates.rate3));
					editor.apply();
					refreshHints(TaxExchangeActivity.this);
					break;
				case 987:
					editor = prefs.edit();
					// Only rate2 depends on the second currency, so the stored rate3 is left
					// untouched.
					editor.putString("title3", taxRates.getCode2());
					editor.putString("title4", taxRates.getName2());
					editor.putString("rate2", String.valueOf(taxRates.rate2));
					editor.apply();
					refreshHints(TaxExchangeActivity.this);
					break;
				case 978:
					Toast.makeText(TaxExchangeActivity.this, getString(2131558584), Toast.LENGTH_SHORT).show();
					applyFlagBackgrounds(layoutBinding);
					break;
				case 798:
					Toast.makeText(TaxExchangeActivity.this, getString(2131558626), Toast.LENGTH_SHORT).show();
					applyFlagBackgrounds(layoutBinding);
					break;
			}
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarMode(this, 0);
		// On first launch the defaults apply: CNY, USD and EUR with rates 0.1557 and 0.1341. These
		// stay in use until a fetch succeeds.
		prefs = getSharedPreferences("app_tax", Context.MODE_PRIVATE);
		taxRates = new WeatherInfo(prefs.getString("title1", "CNY"), prefs.getString("title2", "人民币"),
				prefs.getString("title3", "USD"), prefs.getString("title4", "美元"),
				prefs.getString("title5", "EUR"), prefs.getString("title6", "欧元"),
				"", "", "");
		// Rates are stored as strings, so Double.valueOf parses back what the handler wrote with
		// String.valueOf.
		taxRates.rate2 = Double.valueOf(prefs.getString("rate2", "0.1557"));
		taxRates.rate3 = Double.valueOf(prefs.getString("rate3", "0.1341"));
		// The binding must exist before the listener, the model and the hints are set, and before
		// the flag and theme methods reach views through its root.
		layoutBinding = BindingFactory.inflate(TaxExchangeActivity.this, 2131427357);
		layoutBinding.setClickListener(this);
		layoutBinding.setWeather(taxRates);
		((AnimationDrawable)layoutBinding.cursor1.getDrawable()).start();
		// Hints show the value of 100 units of the active currency, here the first. With the
		// default rate, 0.1557 * 100 gives about 15.57 for the second field.
		layoutBinding.amount1.setHint("100");
		layoutBinding.amount2.setHint(String.valueOf(taxRates.rate2 * 100));
		layoutBinding.amount3.setHint(String.valueOf(taxRates.rate3 * 100));
		layoutBinding.marqueeText1.setSelected(true);
		layoutBinding.marqueeText2.setSelected(true);
		layoutBinding.marqueeText3.setSelected(true);
		applyFlagBackgrounds(layoutBinding);
		helper = new ThemeResources(TaxExchangeActivity.this);
		// The lookup runs off the main thread, and its result reaches the UI only through the
		// handler message posted at the end.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TaxApi taxApi = ApiFactory.create(TaxApi.class);
				RateResponse source = null;
				RateResponse target = null;
				// Both rates are fetched relative to the first code. Source's value becomes rate2
				// (second per first) and target's value becomes rate3 (third per first).
				if (!taxRates.getCode1().equals(taxRates.getCode2())) {
					source = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(),
							taxRates.getCode2());
				}else {
					// same currency: rate 1 without a request
					source = new RateResponse();
					// Status "0" matches the success test below, so this synthetic response passes
					// it like a real one.
					source.setStatus("0");
					List<RateItem> item = new ArrayList<>();
					RateItem rateItem = new RateItem();
					rateItem.setSource("1");
					rateItem.setUnit("1");
					rateItem.setValue("1");
					item.add(rateItem);
					source.setItems(item);
				}
				// When the second and third codes match, target reuses source. This gives equal
				// rates with one request fewer.
				if (!taxRates.getCode2().equals(taxRates.getCode3())) {
					if (!taxRates.getCode1().equals(taxRates.getCode3())) {
						target = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(), taxRates.getCode3());
					}else {
						target = new RateResponse();
						target.setStatus("0");
						List<RateItem> item = new ArrayList<>();
						RateItem rateItem = new RateItem();
						rateItem.setSource("1");
						rateItem.setUnit("1");
						rateItem.setValue("1");
						item.add(rateItem);
						target.setItems(item);
					}
				}else {
					target = source;
				}
				// Rates are overwritten only when both statuses are "0", each rate taken from the
				// first item of its response's list. Otherwise no rate changes and a failure code
				// is posted.
				if (source != null && target != null && !TextUtils.isEmpty(source.getStatus()) && !TextUtils.isEmpty(target.getStatus())){
					if (source.getStatus().equals("0") && target.getStatus().equals("0")){
						taxRates.rate2 = (Double.parseDouble(source.getItems().get(0).getValue()));
						taxRates.rate3 = (Double.parseDouble(target.getItems().get(0).getValue()));
						getHandler(TaxExchangeActivity.this).sendEmptyMessage(789);
					}else {
						getHandler(TaxExchangeActivity.this).sendEmptyMessage(798);
					}
				}else {
					getHandler(TaxExchangeActivity.this).sendEmptyMessage(978);
				}
			}
		}).start();
		applyThemeColors();
	}

	/**
	 * CountryFlags returns 0 when it has no flag for a code, and that view then keeps its previous
	 * background. Every caller here passes layoutBinding.
	 */
	public final void applyFlagBackgrounds(ViewDataBinding ide) {
		int flagResId = CountryFlags.getCountryFlagResource(this, taxRates.getCode1());
		if (flagResId != 0) {
			ide.getRoot().findViewById(2131296957).setBackgroundResource(flagResId);
		}
		flagResId = CountryFlags.getCountryFlagResource(this, taxRates.getCode2());
		if (flagResId != 0) {
			ide.getRoot().findViewById(2131296959).setBackgroundResource(flagResId);
		}
		flagResId = CountryFlags.getCountryFlagResource(this, taxRates.getCode3());
		if (flagResId != 0) {
			ide.getRoot().findViewById(2131296958).setBackgroundResource(flagResId);
		}
	}

	/**
	 * Must run after helper is created. Several ids here are the keypad keys and field selectors
	 * handled in onClick, and these get the warning color.
	 */
	public final void applyThemeColors() {
		layoutBinding.getRoot().findViewById(2131296807).setBackgroundColor(helper.getErrorColor(this));
		layoutBinding.getRoot().findViewById(2131297363).setBackground(helper.getOverlayDrawable(this));
		layoutBinding.getRoot().findViewById(2131296580).setBackgroundResource(helper.getDividerResId(this));
		layoutBinding.getRoot().findViewById(2131297475).setBackgroundResource(helper.getDividerResId(this));
		layoutBinding.getRoot().findViewById(2131297328).setBackgroundResource(helper.getDividerResId(this));
		layoutBinding.getRoot().findViewById(2131296388).setBackgroundResource(helper.getDividerResId(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296979)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296981)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296982)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296983)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296984)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296985)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296986)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296987)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296988)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296989)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296990)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296991)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296980)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296992)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297355)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297356)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297357)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297358)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297359)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131297360)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296559)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296560)).setTextColor(helper.getWarningColor(this));
		((TextView)layoutBinding.getRoot().findViewById(2131296561)).setTextColor(helper.getWarningColor(this));
	}

	/**
	 * Static accessors used by the handler callback and the worker threads to reach this instance.
	 */
	public static void refreshHints(TaxExchangeActivity item) {
		item.updateHints();
	}

	public static Handler getHandler(TaxExchangeActivity item){
		return item.handler;
	}

	/**
	 * Each key is appended to the active field's text and cleaned by applyInput. If the field is
	 * then non-empty, the other two fields are recomputed from it.
	 */
	public final void inputKey(String key) {
		String str1, str2;
		if (layoutBinding.cursor1.getVisibility() == View.VISIBLE){
			str1 = layoutBinding.amount1.getText() + key;
			applyInput(layoutBinding.amount1, str1, key);
			if (!TextUtils.isEmpty(layoutBinding.amount1.getText())) {
				setConvertedValues(layoutBinding.amount2, layoutBinding.amount3,
						Double.parseDouble(layoutBinding.amount1.getText().toString()), taxRates.rate2, taxRates.rate3);
			}
		} else if (layoutBinding.cursor2.getVisibility() == View.VISIBLE){
			str2 = layoutBinding.amount2.getText() + key;
			applyInput(layoutBinding.amount2, str2, key);
			if (!TextUtils.isEmpty(layoutBinding.amount2.getText())) {
				// From field 2, field 1 gets value / rate2 and field 3 gets value * rate3 / rate2.
				// With the defaults, 10 gives about 64.23 and 8.61.
				setConvertedValues(layoutBinding.amount1, layoutBinding.amount3,
						Double.parseDouble(layoutBinding.amount2.getText().toString()), 1.0 / taxRates.rate2, taxRates.rate3 / taxRates.rate2);
			}
		} else if (layoutBinding.cursor3.getVisibility() == View.VISIBLE){
			str2 = layoutBinding.amount3.getText() + key;
			applyInput(layoutBinding.amount3, str2, key);
			if (!TextUtils.isEmpty(layoutBinding.amount3.getText())) {
				// From field 3, the factors are 1 / rate3 and rate2 / rate3. With the defaults, 10
				// gives about 74.57 in field 1 and 11.61 in field 2.
				setConvertedValues(layoutBinding.amount1, layoutBinding.amount2,
						Double.parseDouble(layoutBinding.amount3.getText().toString()), 1.0 / taxRates.rate3, taxRates.rate2 / taxRates.rate3);
			}
		}
	}

	/**
	 * Runs after a rate change. It recomputes the passive fields from the active field's text, or
	 * clears all three inputs when that text is empty, then resets the hints so the active field
	 * reads 100.
	 */
	public final void updateHints() {
		// This value is used only in the first branch; the other branches reread their own field.
		String numberValue = String.valueOf(layoutBinding.amount1.getText());
		if (layoutBinding.cursor1.getVisibility() == View.VISIBLE){
			if (!TextUtils.isEmpty(numberValue)) {
				setConvertedValues(layoutBinding.amount2, layoutBinding.amount3,
						Double.parseDouble(numberValue), taxRates.rate2, taxRates.rate3);
			} else {
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
			}
			layoutBinding.amount1.setHint("100");
			layoutBinding.amount2.setHint(String.valueOf(taxRates.rate2 * 100));
			layoutBinding.amount3.setHint(String.valueOf(taxRates.rate3 * 100));
		} else if (layoutBinding.cursor2.getVisibility() == View.VISIBLE){
			numberValue = String.valueOf(layoutBinding.amount2.getText());
			if (!TextUtils.isEmpty(numberValue)) {
				setConvertedValues(layoutBinding.amount1, layoutBinding.amount3,
						Double.parseDouble(numberValue), 1.0 / taxRates.rate2, taxRates.rate3 / taxRates.rate2);
			} else {
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
			}
			// With field 2 active, field 1's hint is 100 / rate2 and field 3's is that times
			// rate3. The defaults give about 642.26 and 86.13.
			layoutBinding.amount1.setHint(String.valueOf(100 / taxRates.rate2));
			layoutBinding.amount2.setHint("100");
			layoutBinding.amount3.setHint(String.valueOf(100 / taxRates.rate2 * taxRates.rate3));
		} else if (layoutBinding.cursor3.getVisibility() == View.VISIBLE){
			numberValue = String.valueOf(layoutBinding.amount3.getText());
			if (!TextUtils.isEmpty(numberValue)) {
				setConvertedValues(layoutBinding.amount1, layoutBinding.amount2,
						Double.parseDouble(numberValue), 1.0 / taxRates.rate3, taxRates.rate2 / taxRates.rate3);
			} else {
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
			}
			// With field 3 active and the default rates, field 1's hint is about 745.71 and field
			// 2's about 116.11.
			layoutBinding.amount1.setHint(String.valueOf(100 / taxRates.rate3));
			layoutBinding.amount2.setHint(String.valueOf(100 / taxRates.rate3 * taxRates.rate2));
			layoutBinding.amount3.setHint("100");
		}
	}

	/**
	 * Writes factor1 * value to view1 and value * factor2 to view2 as raw String.valueOf text,
	 * with no rounding.
	 */
	public final void setConvertedValues(TextView view1, TextView view2, double value, double factor1, double factor2) {
		view1.setText(String.valueOf(factor1 * value));
		view2.setText(String.valueOf(value * factor2));
	}

	// "c" clears all amounts, "d" deletes the last digit, anything else is appended
	public final void applyInput(TextView targetView, String str, String key) {
		// str is the current text with the key already appended, so for "c" and "d" it ends in
		// that letter. For "c" it is never shown, and all three inputs are cleared, not just the
		// active one.
		switch (key) {
			case "c":
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
				break;
			case "d":
				// drop the appended "d" together with the last character
				if(str.length() > 2)
					targetView.setText(str.substring(0, str.length() - 2));
				else {
					// A lone "d" or one character plus "d" leaves nothing, so all three inputs are
					// cleared instead.
					taxRates.setInput1("");
					taxRates.setInput2("");
					taxRates.setInput3("");
				}
				break;
			default: {
				// Collapses leading zeros one character at a time. "00" becomes "0", and "000"
				// becomes "00" and then "0".
				while(!TextUtils.isEmpty(str) && str.length() > 1 && str.charAt(0) == '0' && str.charAt(1) == '0'){
					if (str.length() > 2)
						str = str.substring(1, str.length());
					else
						str = "0";
				}
				// A leading point gets a zero prefix, so "." becomes "0." and still parses as a
				// number in inputKey.
				if (!TextUtils.isEmpty(str) && str.charAt(0) == '.')
					str = "0" + str;
				// A second point cuts the text back to just after the first one, so 1.5. becomes
				// 1. and a toast is shown.
				if (!TextUtils.isEmpty(str) && str.indexOf(".") != str.lastIndexOf(".")) {
					targetView.setText(str.substring(0, str.indexOf(".") + 1));
					Toast.makeText(this, getString(2131558559), Toast.LENGTH_SHORT).show();
				}else if (str.length() > 14){
					targetView.setText(str.substring(0, 14));
					Toast.makeText(this, getString(2131558560) + 14 + getString(2131558561), Toast.LENGTH_SHORT).show();
				}else
					targetView.setText(str);
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Each key id maps to the string passed to inputKey. "00" arrives as one key and goes
		// through the same zero collapsing.
		switch (view.getId()) {
			case 2131296768:
				finish();
				overridePendingTransition(com.u.weather.R.anim.tax_enter, com.u.weather.R.anim.tax_exit);
				break;
			case 2131296979:
				inputKey("0");
				break;
			case 2131296980:
				inputKey("00");
				break;
			case 2131296981:
				inputKey("1");
				break;
			case 2131296982:
				inputKey("2");
				break;
			case 2131296983:
				inputKey("3");
				break;
			case 2131296984:
				inputKey("4");
				break;
			case 2131296985:
				inputKey("5");
				break;
			case 2131296986:
				inputKey("6");
				break;
			case 2131296987:
				inputKey("7");
				break;
			case 2131296988:
				inputKey("8");
				break;
			case 2131296989:
				inputKey("9");
				break;
			case 2131296990:
				inputKey("c");
				break;
			case 2131296991:
				inputKey("d");
				break;
			case 2131296992:
				inputKey(".");
				break;
			// Each request code matches the handler's success code for the first, second or third
			// currency; the pick comes back in onActivityResult.
			case 2131296953:
				EventLogger.logEvent(TaxExchangeActivity.this, "第一个汇率选择", "第一个汇率选择");
				startActivityForResult(new Intent(this, TaxChoose.class), 789);
				overridePendingTransition(com.u.weather.R.anim.tax_enter, com.u.weather.R.anim.tax_exit);
				break;
			case 2131296954:
				EventLogger.logEvent(TaxExchangeActivity.this, "第二个汇率选择", "第二个汇率选择");
				startActivityForResult(new Intent(this, TaxChoose.class), 987);
				overridePendingTransition(com.u.weather.R.anim.tax_enter, com.u.weather.R.anim.tax_exit);
				break;
			case 2131296955:
				EventLogger.logEvent(TaxExchangeActivity.this, "第三个汇率选择", "第三个汇率选择");
				startActivityForResult(new Intent(this, TaxChoose.class), 897);
				overridePendingTransition(com.u.weather.R.anim.tax_enter, com.u.weather.R.anim.tax_exit);
				break;
			// Selecting a field clears all inputs and makes only its cursor visible and animated.
			// It then sets hints so that field reads 100 and the others show the converted
			// amounts.
			case 2131296559:
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
				layoutBinding.cursor1.setVisibility(View.VISIBLE);
				layoutBinding.cursor2.setVisibility(View.INVISIBLE);
				layoutBinding.cursor3.setVisibility(View.INVISIBLE);
				((AnimationDrawable)layoutBinding.cursor1.getDrawable()).start();
				((AnimationDrawable)layoutBinding.cursor2.getDrawable()).stop();
				((AnimationDrawable)layoutBinding.cursor3.getDrawable()).stop();
				layoutBinding.amount1.setHint("100");
				layoutBinding.amount2.setHint(String.valueOf(taxRates.rate2 * 100));
				layoutBinding.amount3.setHint(String.valueOf(taxRates.rate3 * 100));
				break;
			case 2131296560:
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
				layoutBinding.cursor1.setVisibility(View.INVISIBLE);
				layoutBinding.cursor2.setVisibility(View.VISIBLE);
				layoutBinding.cursor3.setVisibility(View.INVISIBLE);
				((AnimationDrawable)layoutBinding.cursor1.getDrawable()).stop();
				((AnimationDrawable)layoutBinding.cursor2.getDrawable()).start();
				((AnimationDrawable)layoutBinding.cursor3.getDrawable()).stop();
				layoutBinding.amount1.setHint(String.valueOf(100 / taxRates.rate2));
				layoutBinding.amount2.setHint("100");
				layoutBinding.amount3.setHint(String.valueOf(100 / taxRates.rate2 * taxRates.rate3));
				break;
			case 2131296561:
				taxRates.setInput1("");
				taxRates.setInput2("");
				taxRates.setInput3("");
				layoutBinding.cursor1.setVisibility(View.INVISIBLE);
				layoutBinding.cursor2.setVisibility(View.INVISIBLE);
				layoutBinding.cursor3.setVisibility(View.VISIBLE);
				((AnimationDrawable)layoutBinding.cursor1.getDrawable()).stop();
				((AnimationDrawable)layoutBinding.cursor2.getDrawable()).stop();
				((AnimationDrawable)layoutBinding.cursor3.getDrawable()).start();
				layoutBinding.amount1.setHint(String.valueOf(100 / taxRates.rate3));
				layoutBinding.amount2.setHint(String.valueOf(100 / taxRates.rate3 * taxRates.rate2));
				layoutBinding.amount3.setHint("100");
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent data){
		switch (requestCode) {
			case 789:
				// Only result code 65 is acted on, and its data must carry "code" and "name"
				// extras. Any other result leaves the model unchanged.
				if(resultCode == 65) {
					// The previous code and name are kept so the worker can put them back if the
					// lookup fails.
					String code = taxRates.getCode1();
					String name = taxRates.getName1();
					final String finalCode1 = code;
					final String finalName1 = name;
					// The new code is set before the worker starts because the fetch reads it from
					// the model.
					taxRates.setCode1(data.getStringExtra("code"));
					taxRates.setName1(data.getStringExtra("name"));
					new Thread(new Runnable() {
						@Override
						public void run() {
							TaxApi taxApi = ApiFactory.create(TaxApi.class);
							RateResponse source = null;
							RateResponse target = null;
							// Changing the first currency invalidates both rates, so this repeats
							// the same two lookups as onCreate.
							if (!taxRates.getCode1().equals(taxRates.getCode2())) {
								source = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(),
										taxRates.getCode2());
							}else {
								source = new RateResponse();
								source.setStatus("0");
								List<RateItem> item = new ArrayList<>();
								RateItem rateItem = new RateItem();
								rateItem.setSource("1");
								rateItem.setUnit("1");
								rateItem.setValue("1");
								item.add(rateItem);
								source.setItems(item);
							}
							if (!taxRates.getCode2().equals(taxRates.getCode3())) {
								if (!taxRates.getCode1().equals(taxRates.getCode3())) {
									target = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(), taxRates.getCode3());
								}else {
									target = new RateResponse();
									target.setStatus("0");
									List<RateItem> item = new ArrayList<>();
									RateItem rateItem = new RateItem();
									rateItem.setSource("1");
									rateItem.setUnit("1");
									rateItem.setValue("1");
									item.add(rateItem);
									target.setItems(item);
								}
							}else {
								target = source;
							}
							if (source != null && target != null && !TextUtils.isEmpty(source.getStatus()) && !TextUtils.isEmpty(target.getStatus())){
								if (source.getStatus().equals("0") && target.getStatus().equals("0")){
									taxRates.rate2 = (Double.parseDouble(source.getItems().get(0).getValue()));
									taxRates.rate3 = (Double.parseDouble(target.getItems().get(0).getValue()));
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(789);
								}else {
									// Restoring before posting lets the handler's
									// applyFlagBackgrounds redraw the old flag.
									taxRates.setCode1(finalCode1);
									taxRates.setName1(finalName1);
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(798);
								}
							}else {
								taxRates.setCode1(finalCode1);
								taxRates.setName1(finalName1);
								getHandler(TaxExchangeActivity.this).sendEmptyMessage(978);
							}
						}
					}).start();
				}
				break;
			case 897:
				if (resultCode == 65) {
					String code = taxRates.getCode3();
					String name = taxRates.getName3();
					final String finalCode = code;
					final String finalName = name;
					taxRates.setCode3(data.getStringExtra("code"));
					taxRates.setName3(data.getStringExtra("name"));
					new Thread(new Runnable() {
						@Override
						public void run() {
							TaxApi taxApi = ApiFactory.create(TaxApi.class);
							RateResponse backup = null;
							// Only rate3 depends on the third currency, so one lookup from the
							// first code to the new third code is enough.
							if (!taxRates.getCode1().equals(taxRates.getCode3())) {
								backup = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(), taxRates.getCode3());
							}else {
								backup = new RateResponse();
								backup.setStatus("0");
								List<RateItem> item = new ArrayList<>();
								RateItem rateItem = new RateItem();
								rateItem.setSource("1");
								rateItem.setUnit("1");
								rateItem.setValue("1");
								item.add(rateItem);
								backup.setItems(item);
							}
							if (backup != null && !TextUtils.isEmpty(backup.getStatus())) {
								if (backup.getStatus().equals("0")) {
									taxRates.rate3 = (Double.parseDouble(backup.getItems().get(0).getValue()));
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(897);
								}else {
									taxRates.setCode3(finalCode);
									taxRates.setName3(finalName);
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(798);
								}
							}else {
								taxRates.setCode3(finalCode);
								taxRates.setName3(finalName);
								getHandler(TaxExchangeActivity.this).sendEmptyMessage(978);
							}
						}
					}).start();
					break;
				}
				break;
			case 987:
				if(resultCode == 65) {
					String code = taxRates.getCode2();
					String name = taxRates.getName2();
					final String finalCode2 = code;
					final String finalName2 = name;
					taxRates.setCode2(data.getStringExtra("code"));
					taxRates.setName2(data.getStringExtra("name"));
					new Thread(new Runnable() {
						@Override
						public void run() {
							TaxApi taxApi = ApiFactory.create(TaxApi.class);
							RateResponse backup = null;
							// Only rate2 depends on the second currency, so one lookup from the
							// first code to the new second code is enough.
							if (!taxRates.getCode1().equals(taxRates.getCode2())) {
								backup = taxApi.convert("YOUR_API_KEY", taxRates.getCode1(),
										taxRates.getCode2());
							}else {
								backup = new RateResponse();
								backup.setStatus("0");
								List<RateItem> item = new ArrayList<>();
								RateItem rateItem = new RateItem();
								rateItem.setSource("1");
								rateItem.setUnit("1");
								rateItem.setValue("1");
								item.add(rateItem);
								backup.setItems(item);
							}
							if (backup != null && !TextUtils.isEmpty(backup.getStatus())){
								if (backup.getStatus().equals("0")){
									taxRates.rate2 = (Double.parseDouble(backup.getItems().get(0).getValue()));
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(987);
								}else {
									taxRates.setCode2(finalCode2);
									taxRates.setName2(finalName2);
									getHandler(TaxExchangeActivity.this).sendEmptyMessage(798);
								}
							}else {
								taxRates.setCode2(finalCode2);
								taxRates.setName2(finalName2);
								getHandler(TaxExchangeActivity.this).sendEmptyMessage(978);
							}
						}
					}).start();
				}
				break;
		}
		// Runs as soon as any result returns, before a lookup finishes, so a newly picked flag
		// shows at once. A failing lookup restores the old flag later through the handler.
		applyFlagBackgrounds(layoutBinding);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(com.u.weather.R.anim.tax_enter, com.u.weather.R.anim.tax_exit);
	}
}
