/*
 * Toggles a top panel with SlideAnimator on each button tap, tracking the state in
 * topLayoutHidden.
 */
package com.u.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.SlideAnimator;

public class TestActivity extends Activity {

    @BindView(R.id.top_layout)
    public RelativeLayout topLayout;
    @BindView(R.id.button)
    public TextView button;
    public boolean topLayoutHidden = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // 绑定View
        ButterKnife.bind(this);
        // 设置监听
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the test. Starting from true, the first tap makes it
                // false and shows the panel. The second tap makes it true, sets the panel GONE and
                // runs the hide animation. Each animation lasts 400 ms.
                if ((topLayoutHidden = !topLayoutHidden)) {
                    topLayout.setVisibility(View.GONE);
                    SlideAnimator.getInstance().hideWithAnimation(topLayout, 400L);
                } else {
                    SlideAnimator.getInstance().showWithAnimation(topLayout, 400L);
                }
            }
        });

    }
}
