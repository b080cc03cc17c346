/*
 * Lets the user pick two signs from two spinners, queries a remote pairing service, and fills text
 * fields and two five-star rows from the JSON reply. initViews installs the spinner listeners,
 * reads the initial selections and runs a first query. The listeners keep maleName and femaleName
 * current, and queryPairing reads them on each press of the query button. The result ScrollView
 * stays hidden until a reply carries error_code 0; no network, a failed request, a nonzero error
 * code or bad JSON hides it again.
 */
package com.u.weather.lifeServices;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.u.weather.R;

import app.ui.TipDialogs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ToastUtil;
import app.util.NetworkUtil;
import app.util.StringUtils;

import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiRankingTask;

/**
 * Class  : HoroscopePairingActivity
 * 星座配对
 *， 访问聚合数据接口
 */
public class HoroscopePairingActivity extends Activity {


    @BindView(R.id.male_choose)
    public Spinner maleChoose;
    @BindView(R.id.female_choose)
    public Spinner femaleChoose;
    @BindView(R.id.tv_pairing_query)
    public TextView tvPairingQuery;
    @BindView(R.id.tv_pairing_index)
    public TextView tvPairingIndex;
    @BindView(R.id.tv_pairing_weight)
    public TextView tvPairingWeight;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_love_suggest)
    public TextView tvLoveSuggest;
    @BindView(R.id.tv_notes)
    public TextView tvNotes;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;


    /**
     * Selected spinner text with its last character removed: a three-character item yields its
     * first two characters. femaleName is built the same way.
     */
    public String maleName;
    public String femaleName;
    /**
     * Created once in initViews and reused for every query.
     */
    public Dialog loadingDialog;


    /**
     * Star views for the xiangyue score; starIdsSecond holds the five for the tcdj score.
     */
    public int[] starIdsFirst=new int[]{R.id.iv_star1,R.id.iv_star2,R.id.iv_star3,R.id.iv_star4,R.id.iv_star5};
    public int[] starIdsSecond=new int[]{R.id.iv_star_1,R.id.iv_star_2,R.id.iv_star_3,R.id.iv_star_4,R.id.iv_star_5};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_pairing);
        ButterKnife.bind(this);
        initViews();
    }


    public final void initViews() {
        if (loadingDialog == null) {
            loadingDialog = TipDialogs.createDialog(this);
        }
        // Hides the result area until a successful reply arrives.
        setScrollVisible(0);
        femaleChoose.setSelection(0);
        maleChoose.setSelection(0);
        maleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                maleName = (String) maleChoose.getSelectedItem();
                maleName = maleName.substring(0, maleName.length() - 1);
                // The selected item's view is styled here: half-transparent text, centered
                // horizontally.
                TextView itemText = (TextView) view;
                itemText.setTextColor(getResources().getColor(R.color.jhalf_transparent));
                itemText.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        femaleChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                femaleName = (String) femaleChoose.getSelectedItem();
                femaleName = femaleName.substring(0, femaleName.length() - 1);
                TextView itemText = (TextView) view;
                itemText.setTextColor(getResources().getColor(R.color.jhalf_transparent));
                itemText.setGravity(Gravity.CENTER_HORIZONTAL);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Names are read here too, so the query on the next lines has values without waiting for a
        // selection callback.
        maleName = (String) maleChoose.getSelectedItem();
        maleName = maleName.substring(0, maleName.length() - 1);
        femaleName = (String) femaleChoose.getSelectedItem();
        femaleName = femaleName.substring(0, femaleName.length() - 1);


        queryPairing();
    }


    public final void queryPairing() {
        // With no network the query is not sent; the result area is hidden and a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            setScrollVisible(0);
            return;
        }

        // Skips show when the dialog is already up, so a second tap during a query does not show
        // it twice.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        String api = "http://apis.juhe.cn/xzpd/query";
        String apikey = "key=YOUR_API_KEY";
        // The second task argument is the key followed by &men= and &women= with the chosen names,
        // appended as plain text.
        String args1 = "&men=" + maleName;
        String args2 = "&women=" + femaleName;
        AqiRankingTask aqiRankingTask = new AqiRankingTask(HoroscopePairingActivity.this, new AqiRankingTask.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The dialog is dismissed before the reply is examined, on both success and
                // failure.
                loadingDialog.dismiss();
                // An empty response only dismisses the dialog and leaves the view as it was; a
                // JSONException hides the result area and shows a toast.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Any nonzero error_code hides the result area and shows a toast instead
                        // of filling the fields.
                        if (jsonObject.getInt("error_code") == 0) {
                            setScrollVisible(1);
                            JSONObject result = (JSONObject) jsonObject.get("result");
                            String men = result.getString("men");
                            String women = result.getString("women");
                            String zhishu = result.getString("zhishu");
                            String bizhong = result.getString("bizhong");
                            String xiangyue = result.getString("xiangyue");
                            String tcdj = result.getString("tcdj");
                            String jieguo = result.getString("jieguo");
                            String lianai = result.getString("lianai");
                            String zhuyi = result.getString("zhuyi");
                            // Scores become star counts by integer division by 20: 85 gives 4
                            // stars, 100 gives 5, 19 gives 0.
                            int xiangyueStars = Integer.parseInt(xiangyue) / 20;
                            int tcdjStars = Integer.parseInt(tcdj) / 20;
                            tvNotes.setText(zhuyi);
                            tvLoveSuggest.setText(lianai);
                            tvResult.setText(jieguo);
                            highlightStars(xiangyueStars,starIdsFirst);
                            highlightStars(tcdjStars,starIdsSecond);
                            tvPairingIndex.setText(zhishu);
                            tvPairingWeight.setText(bizhong);
                            // The heading is built from the names in the reply, not from the
                            // spinner fields.
                            tvPairingQuery.setText(men + " VS " + women);
                        } else {
                            setScrollVisible(0);
                            ToastUtil.showShort(HoroscopePairingActivity.this, "查询内容为空");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setScrollVisible(0);
                        ToastUtil.showShort(HoroscopePairingActivity.this, "查询内容失败");
                    }
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                setScrollVisible(0);
                ToastUtil.showShort(HoroscopePairingActivity.this, "查询内容失败");
            }
        }, true);
        // Each query runs on a newly created cached thread pool, passing the endpoint and the
        // parameter string as the task's two arguments.
        aqiRankingTask.executeOnExecutor(
                Executors.newCachedThreadPool(),
                api,
                apikey + args1 + args2);
    }

    /**
     * 0 hides the area with GONE, so it takes no space; any other value shows it.
     */
    public final void setScrollVisible(int isVisible) {
        if (isVisible == 0) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lights the first stars entries of starIds and clears the rest, so a new query shows no stars
     * of the previous one.
     */
    public final void highlightStars(int stars, int[] starIds) {
        for (int i = 0; i < starIds.length; i++) {
            // Counts above five light all five stars, and zero or negative counts light none.
            findViewById(starIds[i]).setBackground(getResources().getDrawable(i < stars ? R.drawable.shape_pairing_star : R.drawable.pairing_star_empty));
        }
    }


    /**
     * Dispatches on the clicked view's id: the back icon closes the screen, and the query button
     * re-queries with the current names.
     */
    @OnClick({R.id.icon_back, R.id.btn_chaxun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                break;
            case R.id.btn_chaxun:
                queryPairing();
                break;
        }
    }

    /**
     * Any call to finish plays the left-in, right-out slide transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
