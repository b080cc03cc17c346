/*
 * Binds GameMainActivity's views for ButterKnife: the constructor looks up each view by id in
 * source, casts it and stores it in the matching public field of the activity, and gives the back
 * button a click listener that calls target.onClick. findRequiredView and findRequiredViewAsType
 * throw if a view is missing or has the wrong type, naming the field in the message. unbind clears
 * every field and the listener, and may run only once.
 */
package com.u.weather.game;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.u.weather.R;

public class GameMainActivity_ViewBinding implements Unbinder {
  public GameMainActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  public View backView;

  public GameMainActivity_ViewBinding(final GameMainActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // back_bt is looked up once as a plain View so it can both be cast into backBt and receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.back_bt, "field 'backBt' and method 'onClick'");
    target.backBt = Utils.castView(view, R.id.back_bt, "field 'backBt'", TextView.class);
    backView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", EditText.class);
    target.textViewA = Utils.findRequiredViewAsType(source, R.id.a, "field 'textViewA'", TextView.class);
    target.textViewB = Utils.findRequiredViewAsType(source, R.id.b, "field 'textViewB'", TextView.class);
    target.textViewC = Utils.findRequiredViewAsType(source, R.id.c, "field 'textViewC'", TextView.class);
    target.textViewD = Utils.findRequiredViewAsType(source, R.id.d, "field 'textViewD'", TextView.class);
    target.nextBt = Utils.findRequiredViewAsType(source, R.id.next_bt, "field 'nextBt'", TextView.class);
    target.resultText = Utils.findRequiredViewAsType(source, R.id.resultText, "field 'resultText'", TextView.class);
    target.gameSuccess = Utils.findRequiredViewAsType(source, R.id.gameSuccess, "field 'gameSuccess'", ImageView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.timeText, "field 'timeText'", TextView.class);
  }

  @Override
  public void unbind() {
    GameMainActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.titleLayout = null;
    target.backBt = null;
    target.titleText = null;
    target.mRecyclerView = null;
    target.answerText = null;
    target.textViewA = null;
    target.textViewB = null;
    target.textViewC = null;
    target.textViewD = null;
    target.nextBt = null;
    target.resultText = null;
    target.gameSuccess = null;
    target.timeText = null;

    // Detaching the listener drops its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
