/*
 * Binds a list of SettingItem rows into a RecyclerView: header rows of type "title_type" show only
 * a title, and other rows are laid out by their key as the theme, widget, version or font row, or
 * a default row that shows checkView. Theme and font state are read from and written to
 * WeatherPrefs, and ThemeResources supplies colors. Row clicks reach the OnSettingClickListener
 * through the position tag. The font row handles its own three option buttons: each saves the
 * choice, re-highlights the buttons and offers a restart through a ThemedDialog that relaunches
 * MainActivity.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.u.weather.MainActivity;
import com.u.weather.R;

import app.dialog.ThemedDialog;
import app.settings.WeatherPrefs;
import app.ui.model.SettingItem;
import app.util.StatusBarUtil;
import app.util.ThemeResources;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends Adapter<ViewHolder> {
	private final Context context;
	private List<SettingItem> items;
	private OnSettingClickListener itemClickListener;
	private ThemeResources themeHelper;
	private WeatherPrefs prefs;

	public interface OnSettingClickListener {
		void onItemClick(int position, SettingItem item);
	}

	public class SettingViewHolder extends ViewHolder implements OnClickListener {
		public ImageView arrowView;
		public FrameLayout container;
		public ImageView iconView;
		public TextView subtitleView;
		public TextView titleView;
		public TextView valueView;
		public TextView versionView;
		public ImageView checkView;

		public LinearLayout fontOptions;
		public TextView fontOptionSmall;
		public TextView fontOptionMedium;
		public TextView fontOptionLarge;

		public SettingViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.title);
			subtitleView = (TextView) view.findViewById(R.id.subtitle);
			iconView = (ImageView) view.findViewById(R.id.icon);
			container = (FrameLayout) view.findViewById(R.id.container);
			valueView = (TextView) view.findViewById(R.id.value);
			arrowView = (ImageView) view.findViewById(R.id.arrow);
			checkView = (ImageView) view.findViewById(R.id.checkbox);
			versionView = (TextView) view.findViewById(R.id.version);

			fontOptions = (LinearLayout) view.findViewById(R.id.font_options);
			fontOptionSmall = (TextView) view.findViewById(R.id.font_option_small);
			fontOptionMedium = (TextView) view.findViewById(R.id.font_option_medium);
			fontOptionLarge = (TextView) view.findViewById(R.id.font_option_large);

			view.setOnClickListener(this);
		}

		/**
		 * The position comes from the tag set during binding; the size check drops clicks on rows
		 * whose position no longer fits the list, and without a listener clicks do nothing.
		 */
		public void onClick(View view) {
			int position = ((Integer) view.getTag()).intValue();
			if (itemClickListener != null && items.size() > position) {
				itemClickListener.onItemClick(position, items.get(position));
			}
		}
	}

	public SettingsAdapter(Context context, List<SettingItem> items) {
		this.context = context;
		this.items = items;
		// A null list is replaced by an empty one so getItemCount and onClick can call size
		// without a null check.
		if (this.items == null) {
			this.items = new ArrayList();
		}
		this.themeHelper = new ThemeResources(context);
		this.prefs = new WeatherPrefs(context);
	}

	public void setItemClickListener(OnSettingClickListener listener) {
		itemClickListener = listener;
	}

	public int getItemCount() {
		return items.size();
	}

	/**
	 * Separate view types keep header holders and setting holders in different recycle pools even
	 * though both use settings_listitem; this matters because header binding returns early without
	 * touching visibilities.
	 */
	public int getItemViewType(int position) {
		if (((SettingItem) items.get(position)).getType().equals("title_type")) {
			return 0;
		}
		return 1;
	}

	public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		final SettingViewHolder settingHolder = (SettingViewHolder) holder;
		holder.itemView.setTag(Integer.valueOf(position));
		SettingItem item = items.get(position);
		// Header rows only get their title text; because a header holder is only ever rebound as a
		// header, skipping the visibility and color setup below leaves nothing stale from a
		// setting row.
		if (item.getType().equals("title_type")) {
			settingHolder.titleView.setText(item.getTitle());
			return;
		}
		// Each key branch sets all five of arrowView, versionView, fontOptions, checkView and
		// valueView, because a recycled holder may last have shown a different key; dropping one
		// call would let, for example, the font buttons reappear on a widget row.
		if (item.getKey().equals("change_theme")) {
			settingHolder.arrowView.setVisibility(View.GONE);
			settingHolder.versionView.setVisibility(View.GONE);
			settingHolder.fontOptions.setVisibility(View.GONE);

			settingHolder.checkView.setVisibility(View.VISIBLE);
			settingHolder.valueView.setVisibility(View.VISIBLE);

			// The follow-system preference wins over the stored theme mode; otherwise mode 0 shows
			// the light-mode label and any other mode shows the dark-mode label.
			if (prefs.getSysTheme()) {
				settingHolder.valueView.setText("跟随系统");
			} else if (themeHelper.getThemeMode(context) == 0) {
				settingHolder.valueView.setText("浅色模式");
			} else {
				settingHolder.valueView.setText("深色模式");
			}
		} else if (item.getKey().equals("widget")) {
			settingHolder.arrowView.setVisibility(View.GONE);
			settingHolder.versionView.setVisibility(View.GONE);
			settingHolder.fontOptions.setVisibility(View.GONE);

			settingHolder.checkView.setVisibility(View.VISIBLE);
			settingHolder.valueView.setVisibility(View.VISIBLE);
			// Widget rows show whatever value the SettingItem carries rather than a preference
			// read here.
			settingHolder.valueView.setText(item.getValue());
		} else if (item.getKey().equals("version")) {
			settingHolder.valueView.setVisibility(View.GONE);

			settingHolder.checkView.setVisibility(View.GONE);
			settingHolder.arrowView.setVisibility(View.GONE);
			settingHolder.versionView.setVisibility(View.VISIBLE);

			settingHolder.versionView.setText(StatusBarUtil.getAppVersion(context));
			settingHolder.fontOptions.setVisibility(View.GONE);
		} else if (item.getKey().equals("font")) {
			settingHolder.valueView.setVisibility(View.GONE);

			settingHolder.checkView.setVisibility(View.GONE);
			settingHolder.arrowView.setVisibility(View.GONE);
			settingHolder.versionView.setVisibility(View.GONE);
			settingHolder.fontOptions.setVisibility(View.VISIBLE);

			// Marks the button that matches the stored font size before any click, so the row
			// opens with the current choice highlighted.
			highlightFontOption(settingHolder, prefs.getFontSizeBig());

			// Each option saves its size index before highlighting and asking to restart, so
			// cancelling the dialog keeps the new value saved; the indexes 0, 1 and 2 match the
			// branches in highlightFontOption.
			settingHolder.fontOptionSmall.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					prefs.setFontSizeBig(0);
					highlightFontOption(settingHolder, 0);
					showRestartDialog();
				}
			});

			settingHolder.fontOptionMedium.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					prefs.setFontSizeBig(1);
					highlightFontOption(settingHolder, 1);
					showRestartDialog();
				}
			});

			settingHolder.fontOptionLarge.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					prefs.setFontSizeBig(2);
					highlightFontOption(settingHolder, 2);
					showRestartDialog();
				}
			});
		} else {
			settingHolder.checkView.setVisibility(View.VISIBLE);
			settingHolder.valueView.setVisibility(View.GONE);
			settingHolder.arrowView.setVisibility(View.GONE);
			settingHolder.versionView.setVisibility(View.GONE);
			settingHolder.fontOptions.setVisibility(View.GONE);
		}
		// The title, colors and card background set below apply to every non-header row, whatever
		// its key.
		String title = item.getTitle();
		settingHolder.subtitleView.setText(title.replace("\\n", "\n"));
		settingHolder.subtitleView.setTextColor(themeHelper.getWarningColor(context));
		settingHolder.container.setBackgroundColor(themeHelper.getCardColor(context));
		settingHolder.valueView.setTextColor(themeHelper.getSubtitleColor(context));


		settingHolder.versionView.setTextColor(themeHelper.getSubtitleColor(context));
	}

	/**
	 * The tag holds the view type only until onBindViewHolder replaces it with the row position.
	 */
	public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_listitem, parent, false);
		itemView.setTag(Integer.valueOf(layoutId));
		return new SettingViewHolder(itemView);
	}

	/**
	 * Resets all three buttons to the subtitle color, then gives the chosen one the
	 * settings_item_r20_bg background and white text and clears the other two backgrounds. Size 0
	 * marks small and 1 marks medium; any other value, including 2 or a stray -1, falls to the
	 * large branch.
	 */
	private void highlightFontOption(SettingViewHolder holder, int size) {
		holder.fontOptionSmall.setTextColor(themeHelper.getSubtitleColor(context));
		holder.fontOptionMedium.setTextColor(themeHelper.getSubtitleColor(context));
		holder.fontOptionLarge.setTextColor(themeHelper.getSubtitleColor(context));

		if (size == 0) {
			holder.fontOptionSmall.setBackground(context.getResources().getDrawable(R.drawable.settings_item_r20_bg));
			holder.fontOptionMedium.setBackground(null);
			holder.fontOptionLarge.setBackground(null);
			holder.fontOptionSmall.setTextColor(Color.WHITE);

		} else if (size == 1) {
			holder.fontOptionSmall.setBackground(null);
			holder.fontOptionMedium.setBackground(context.getResources().getDrawable(R.drawable.settings_item_r20_bg));
			holder.fontOptionLarge.setBackground(null);
			holder.fontOptionMedium.setTextColor(Color.WHITE);

		} else {
			holder.fontOptionSmall.setBackground(null);
			holder.fontOptionMedium.setBackground(null);
			holder.fontOptionLarge.setBackground(context.getResources().getDrawable(R.drawable.settings_item_r20_bg));
			holder.fontOptionLarge.setTextColor(Color.WHITE);
		}
	}

	/**
	 * Builds a restart prompt from dialog_restart; OK dismisses it and relaunches MainActivity,
	 * while cancel only dismisses it.
	 */
	private void showRestartDialog() {
		// 获取dialog
		final ThemedDialog dialog = new ThemedDialog(context, R.style.ThemedDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_restart, null);
		dialog.setContentView(view);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		
		TextView yes = (TextView) view.findViewById(R.id.btn_ok);
		yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and combined
				// with FLAG_ACTIVITY_CLEAR_TASK it clears the existing task's activities so
				// MainActivity starts fresh; the intent carries isConfigurationChanged as true.
				Intent mStartActivity = new Intent(context, MainActivity.class);
				mStartActivity.putExtra("isConfigurationChanged", true);
				mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(mStartActivity);
				System.gc();
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
