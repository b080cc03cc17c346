/*
 * Lets the user pick two values from spinners, sends them to a remote query service and shows the
 * returned pairing text. onCreate inflates the layout, binds views through ButterKnife, then
 * initSpinners records the initial selections and runs a first query at once. queryPairing checks
 * connectivity, shows a shared loading dialog and runs an AqiRankingTask on a new cached thread
 * pool. Its callbacks dismiss the dialog, parse the JSON reply and toggle the result panel through
 * setDataVisible. selectedMale and selectedFemale are written by the spinner listeners and read
 * each time a query is built.
 */
package com.u.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.TipDialogs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.R;

import app.util.NetworkUtil;
import app.util.StringUtils;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiRankingTask;

public class ZodiacPairingActivity extends Activity {
    @BindView(R.id.tv_pairing_query)
    public TextView tvPairingQuery;
    @BindView(R.id.tv_pairing_result)
    public TextView tvPairingResult;
    @BindView(R.id.male_chooose)
    public Spinner maleChoose;
    @BindView(R.id.famale_choose)
    public Spinner femaleChoose;
    @BindView(R.id.linear_data)
    public LinearLayout linearData;
    private Dialog loadingDialog;    //加载框
    /**
     * Current item of the male spinner, copied into the men parameter of every query.
     */
    private String selectedMale;
    private String selectedFemale;

    /**
     * Every finish plays the left-in/right-out transition, whichever path closes the screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition( R.anim.enter_left_in, R.anim.exit_right_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zodiac_pairing_layout);
        ButterKnife.bind(this);
        initSpinners();
    }

    /**
     * Handles the view with the literal id 2131296735, which closes the screen, and the query
     * button, which re-runs the query with the current selections.
     */
    @OnClick({2131296735, R.id.query})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296735:
                finish();
                overridePendingTransition( R.anim.enter_left_in, R.anim.exit_right_out);
                break;
            case R.id.query:
                queryPairing();
                break;
        }
    }


    /**
     * Must run after ButterKnife.bind because it uses the bound spinners. It creates the dialog
     * once, since queryPairing calls isShowing and show on it without a null check.
     */
    private void initSpinners() {
        if (loadingDialog == null) {
            loadingDialog = TipDialogs.createDialog(this);
        }
        maleChoose.setSelection(0);
        femaleChoose.setSelection(0);
        maleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                selectedMale = (String) maleChoose.getSelectedItem();
                // Casting assumes the spinner adapter's item views are TextViews; the recolouring
                // and centring apply to the item shown in the closed spinner.
                TextView tv = (TextView) view;
                tv.setTextColor(getResources().getColor(R.color.primary_text_color));
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        femaleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                selectedFemale = (String) femaleChoose.getSelectedItem();
                TextView tv = (TextView) view;
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
                tv.setTextColor(getResources().getColor(R.color.primary_text_color));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reads the selections directly because the listeners' first onItemSelected may not have
        // fired yet, which would leave the fields null for the first query below.
        selectedMale = (String) maleChoose.getSelectedItem();
        selectedFemale = (String) femaleChoose.getSelectedItem();
        queryPairing();
    }

    private void queryPairing() {
        // Without a network the method toasts, hides the result panel and returns before the
        // dialog is shown, so the dialog is never left open.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.net_work_error_tip,
                    Toast.LENGTH_SHORT).show();
            setDataVisible(0);
            return;
        }
        // The guard skips show when an earlier query still has the dialog open.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        final String url = "http://apis.juhe.cn/sxpd/query";
        // With selections A and B the body becomes key=…&men=A&women=B, and it is passed with the
        // url to the task.
        final String params = "key=YOUR_JUHE_API_KEY&men=" + selectedMale + "&women=" + selectedFemale;
        AqiRankingTask httpCallbackTask = new AqiRankingTask(this, new AqiRankingTask.HttpCallback() {
            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                setDataVisible(0);
            }

            @Override
            public void onSuccess(String data) {
                loadingDialog.dismiss();
                // An empty reply only dismisses the dialog and leaves the panel's visibility as it
                // was.
                if (!StringUtils.isEmpty(data)) {
                    // The panel is shown before parsing and hidden again on a non-zero error code
                    // or a JSONException, so it stays visible only when every field was read.
                    setDataVisible(1);
                    try {
                        Log.d("ZodiacPairing", "data==" + data);
                        JSONObject jo = new JSONObject(data);
                        int status = jo.getInt("error_code");
                        // error_code 0 means success: men "A" and women "B" display "A VS B", with
                        // the data text below. Any other code toasts the reply's reason.
                        if (status == 0) {
                            JSONObject jo1 = (JSONObject) jo.get("result");
                            String man = jo1.getString("men");
                            String woman = jo1.getString("women");
                            tvPairingQuery.setText(man + " VS " + woman);
                            String analysisData = jo1.getString("data");
                            tvPairingResult.setText(analysisData);
                        } else {
                            String reason = jo.getString("reason");
                            Toast.makeText(ZodiacPairingActivity.this, reason, Toast.LENGTH_SHORT).show();
                            setDataVisible(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setDataVisible(0);
                    }
                }
            }
        }, true);
        // Each query creates its own cached pool rather than sharing one.
        httpCallbackTask.executeOnExecutor(Executors.newCachedThreadPool(), url, params);
    }

    /**
     * Only 0 hides the panel; any other value, such as the 1 used on success, shows it.
     */
    private void setDataVisible(int visibilty) {
        if (visibilty == 0) {
            linearData.setVisibility(View.GONE);
        } else {
            linearData.setVisibility(View.VISIBLE);
        }
    }

}
