/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.contrarywind:Android-PickerView, not
 * served by any registry). Instead of wheels it shows a bottom dialog with two lists side by side,
 * the first-level options and the second-level options of the chosen first one; "确定" hands the
 * chosen indexes to the listener, "取消" closes. A third level is not shown (its index is 0).
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import builder.OptionsPickerBuilder;

/**
 * The chosen indexes live in selected1 and selected2, which list taps change and the submit button
 * reports. The third index reported is always 0, whereas the library shows a third wheel and
 * reports its index.
 */
public class OptionsPickerView {
    public final OptionsPickerBuilder builder;
    public List<?> options1;
    public List<? extends List<?>> options2;
    public int selected1;
    public int selected2;
    public Dialog dialog;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    /**
     * options3 is dropped here, where the library fills a third linked wheel from it.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<?> options3) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        final Context context = builder.context;
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.backgroundColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBackgroundColor);
        final TextView cancel = button(context, "取消", builder.cancelColor, android.R.id.button2);
        final TextView submit = button(context, "确定", builder.submitColor, android.R.id.button1);
        View space = new View(context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(-1, (int) (44 * dp)));

        LinearLayout lists = new LinearLayout(context);
        final Column first = new Column(context, android.R.id.list, 1);
        final Column second = new Column(context, android.R.id.list_container, 2);
        lists.addView(first.list, new LinearLayout.LayoutParams(0, -1, 1));
        lists.addView(second.list, new LinearLayout.LayoutParams(0, -1, 1));
        root.addView(lists, new LinearLayout.LayoutParams(-1, (int) (240 * dp)));
        // With lists instead of wheels, the preset choice is scrolled to sit two rows below the
        // top rather than centered under a highlight.
        first.list.setSelection(Math.max(0, selected1 - 2));
        second.list.setSelection(Math.max(0, selected2 - 2));

        first.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected1 = position;
                selected2 = 0;
                first.notifyDataSetChanged();
                second.notifyDataSetChanged();
                second.list.setSelection(0);
            }
        });
        second.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected2 = position;
                second.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                builder.listener.onOptionsSelect(selected1, selected2, 0, v);
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView button(Context context, String text, int color, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        return view;
    }

    /** One list of options: the first level, or the second level of the chosen first option. */
    private class Column extends BaseAdapter {
        final ListView list;
        final int level;

        Column(Context context, int id, int level) {
            this.level = level;
            list = new ListView(context);
            list.setId(id);
            list.setDivider(new ColorDrawable(builder.dividerColor));
            list.setDividerHeight(1);
            list.setAdapter(this);
        }

        List<?> items() {
            if (level == 1) return options1;
            return options2 == null || selected1 >= options2.size() ? null : options2.get(selected1);
        }

        @Override
        public int getCount() {
            return items() == null ? 0 : items().size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (12 * parent.getContext().getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(String.valueOf(getItem(position)));
            boolean chosen = position == (level == 1 ? selected1 : selected2);
            view.setTextColor(chosen ? builder.textColorCenter : builder.textColorOut);
            view.setTextSize(chosen ? 17 : 15);
            return view;
        }
    }
}
