/*
 * Shows the horoscope fortune for the constellation index saved in ConstellationPreferences, for
 * one period picked by the type string given through setType before the view is created.
 * onCreateView picks one of three layouts by that type, bindViews looks up that layout's own text
 * views and wires the header tap to a selection dialog, and initData turns the type into a request
 * period and calls loadData. loadData starts an AqiRankingTask for the selected name and period,
 * and setJsonData sends the reply to the daily, week/month or year binder, each filling only the
 * views bindViews found for the same type. The content scroll view stays hidden until a reply with
 * error code 0 arrives.
 */
package com.u.weather.lifeServices;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.u.weather.R;
import com.u.weather.view.LoadingView;

import app.settings.ConstellationPreferences;

import app.util.ThemeResources;
import app.util.DrawableUtils;
import app.util.NetworkUtil;
import app.util.StringUtils;

import app.dialog.ThemedDialog;

import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AqiRankingTask;

/**
 * @Description: 星座运势
 */

public class HoroscoFortuneFragment extends Fragment {
    /**
     * The names, dateRanges and constellationIcons are parallel arrays: the stored selected index
     * and the dialog's adapter position index all three, so reordering one breaks the others. For
     * example, index 0 gives the first name, "1.20 - 2.18" and R.mipmap.shuiping.
     */
    public static final String[] constellationNames = {"水瓶座","双鱼座","白羊座","金牛座","双子座","巨蟹座","狮子座","处女座","天秤座","天蝎座","射手座","摩羯座"};
    public static final String[] dateRanges = {"1.20 - 2.18", "2.19 - 3.20", "3.21 - 4.19", "4.20 - 5.20", "5.21 - 6.21", "6.22 - 7.22", "7.23 - 8.22", "8.23 - 9.22", "9.23 - 10.23", "10.24 - 11.22", "11.23 - 12.21", "12.22 - 1.19"};
    /**
     * Created in bindViews, so loadData and the dialog click handler depend on bindViews having
     * run first; the click handler checks it for null.
     */
    public ConstellationPreferences zodiacStore;
    /**
     * Kept in a field so the adapter's click handler can dismiss the dialog after a pick; a new
     * dialog replaces it on each header tap.
     */
    public ThemedDialog zodiacDialog;

    /**
     * These five fields are filled by the ButterKnife binding class; every other view field is
     * looked up by hand in bindViews because it exists only in one of the three layouts.
     */
    @BindView(R.id.horoscope_choose)
    public TextView horoscopeChoose;

    @BindView(R.id.horoscope_layout)
    public RelativeLayout horoscopeLayout;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.img_horoscope)
    public ImageView imgHoroscope;

    @BindView(R.id.loading_progress)
    public LoadingView loadingView;
    //scrollView
    public ScrollView scrollView;
    //看这几颗星-数组
    public int[] starIdsOne = {R.id.star_one_one,R.id.star_one_two,R.id.star_one_three,R.id.star_one_four,R.id.star_one_five};
    /**
     * Each row holds five star view ids, and setStarRatings assigns rows as: one to the overall
     * rating, two to health, three to love, four to money and five to work.
     */
    public int[] starIdsTwo = {R.id.star_two_one,R.id.star_two_two,R.id.star_two_three,R.id.star_two_four,R.id.star_two_five};
    public int[] starIdsThree = {R.id.star_three_one,R.id.star_three_two,R.id.star_three_three,R.id.star_three_four,R.id.star_three_five};
    public int[] starIdsFour = {R.id.star_four_one,R.id.star_four_two,R.id.star_four_three,R.id.star_four_four,R.id.star_four_five};
    public int[] starIdsFive = {R.id.star_five_one,R.id.star_five_two,R.id.star_five_three,R.id.star_five_four,R.id.star_five_five};
    /**
     * Also drawn tinted yellow in loadData when the theme mode is 1.
     */
    public int[] constellationIcons = {R.mipmap.shuiping, R.mipmap.shuangyu, R.mipmap.baiyang, R.mipmap.jinniu, R.mipmap.shuangzi, R.mipmap.juxie, R.mipmap.shizi, R.mipmap.chunu, R.mipmap.tiancheng, R.mipmap.tianxie, R.mipmap.sheshou, R.mipmap.mojie};
    //今日概述
    public TextView summaryText;
    /**
     * Set only for the today and tomorrow types; for other types these stay null and only the
     * daily binder uses them.
     */
    public TextView numberText,colorText,friendText,summaryTitleText,healthText,loveText,workText,moneyLabelText,colorLabelText,friendLabelText,summaryLabelText,allLabelText;

    //健康运势
    public TextView healthValueText;
    //事业运势
    public TextView careerText;
    //爱情运势
    public TextView loveValueText;
    //理财
    public TextView financeText,studyTitleText;
    //幸运宝石
    public TextView luckyStoneText;
    /**
     * Set only in the year branch of bindViews and used only by bindYearJson.
     */
    public TextView infoText;
    public TextView luckyText;
    //月度整体运势
    public TextView monthAllText;
    //月度框
    public LinearLayout monthLayout;

    //星座名称
    public String constellation;



    //root-view
    public View rootView;
    /**
     * Created in onCreateView before bindViews and initData, since star images, text colors and
     * the icon tint all read it.
     */
    public ThemeResources theme;

    //类型（this like 今日、明日等...）
    public String type;



    //请求类型：today、tomorrow、week、month、year
    public String period;

    /**
     * Must be called before the view is created: onCreateView, bindViews and initData all call
     * type.equals with no default value. Returns this so it can be chained after the constructor.
     */
    public HoroscoFortuneFragment setType(String type) {
        this.type = type;
        return this;
    }

    public HoroscoFortuneFragment() {
    }

    public String getType(){
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Today and tomorrow share the daily layout, week and month share one layout, and any
        // other type falls to the year layout. initData sets period only for five exact matches,
        // so any other type gets the year layout with period left null.
        if (type.equals(getResources().getString(R.string.jinrirp)) || type.equals(getResources().getString(R.string.mingrirp))) {
            rootView = inflater.inflate(R.layout.xinzuo_fragment_daily, container, false);
        }else if (type.equals(getResources().getString(R.string.zhouxingzuo)) || type.equals(getResources().getString(R.string.yuexingzuo))) {
            rootView = inflater.inflate(R.layout.xinzuo_fragment_week_month,container,false);
        } else {
            rootView = inflater.inflate(R.layout.xinzuo_fragment_year,container,false);
        }

        // Binding must come first because bindViews uses horoscopeLayout, imgHoroscope and tvDate;
        // theme must exist before initData because loadData reads it.
        ButterKnife.bind(this, rootView);
        theme = new ThemeResources(getContext());
        bindViews(rootView);
        initData();

        return rootView;
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // The period chosen here is sent as the request type and later selects the JSON binder in
        // setJsonData. Week and month share a layout, so week hides the monthly block and relabels
        // the first detail slot, while month shows the block and restores the label.
        if (type.equals(getResources().getString(R.string.jinrirp))) {
            this.period = "today";
        } else if (type.equals(getResources().getString(R.string.mingrirp))) {
            this.period = "tomorrow";
        } else if (type.equals(getResources().getString(R.string.zhouxingzuo))) {
            this.period = "week";
            monthLayout.setVisibility(View.GONE);
            studyTitleText.setText("学业运势");
        } else if (type.equals(getResources().getString(R.string.yuexingzuo))) {
            this.period = "month";
            monthLayout.setVisibility(View.VISIBLE);
            studyTitleText.setText("健康运势");
        } else if (type.equals(getResources().getString(R.string.nianxingzuo))) {
            this.period = "year";
        }

        // Content stays hidden until setJsonData receives a successful reply.
        setScrollVisible(0);
        loadData();
    }

    /**
     * 初始化星星的背景
     */
    public final void initStarImg(int[] starArray){

        // This local shadows the type field and holds the theme mode, not the fortune period.
        int type = theme.getThemeMode(getContext());

        // Theme mode 0 selects the star_null_sson empty image; every other mode uses star_null.
        boolean hasSson = type == 0 ? true : false;

        // Every star in the row is reset to empty so a higher rating from an earlier load does not
        // stay drawn.
        for(int i = 0 ; i < starArray.length ; i++){
            if(hasSson){
                rootView.findViewById(starArray[i]).setBackground(getContext().getResources().getDrawable(R.mipmap.star_null_sson));
            }else{
                rootView.findViewById(starArray[i]).setBackground(getContext().getResources().getDrawable(R.mipmap.star_null));
            }
        }
    }

    /**
     * 绑定视图
     */
    public final void bindViews(View view) {
        horoscopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xingZuoDialog(getContext());
            }
        });
        zodiacStore = new ConstellationPreferences(getContext());

        // The stored index is used directly as an array index, so it must stay within 0 to 11.
        int id = zodiacStore.getSelectedIndex();
        this.constellation = constellationNames[id];

        imgHoroscope.setBackgroundResource(constellationIcons[id]);
        tvDate.setText(dateRanges[id]);

        // Looked up by plain id; setScrollVisible dereferences it, so it must be found before the
        // setScrollVisible calls here and in initData.
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);

        // 绑定控件
        if(type.equals(getResources().getString(R.string.jinrirp)) || type.equals(getResources().getString(R.string.mingrirp))){

            //今日标签
            summaryTitleText = (TextView) view.findViewById(R.id.sbText1);
            //星星的TextView
            healthText = (TextView) view.findViewById(R.id.health);
            loveText = (TextView) view.findViewById(R.id.love);
            workText = (TextView) view.findViewById(R.id.work);
            moneyLabelText = (TextView) view.findViewById(R.id.money);

            //大张的block的数量值
            numberText = (TextView) view.findViewById(R.id.sbText3);
            colorText = (TextView) view.findViewById(R.id.sbText4);
            friendText = (TextView) view.findViewById(R.id.sbText5);
            //描述字段TextView
            summaryText = (TextView) view.findViewById(R.id.sbText2);
            //文本标签
            colorLabelText = (TextView) view.findViewById(R.id.sbText4_text);
            friendLabelText = (TextView) view.findViewById(R.id.sb45xue);
            summaryLabelText = (TextView) view.findViewById(R.id.summary);
            allLabelText = (TextView) view.findViewById(R.id.all);
        }else if(type.equals(getResources().getString(R.string.zhouxingzuo)) || type.equals(getResources().getString(R.string.yuexingzuo))){

            //月度查询显示--整体
            monthAllText = (TextView) view.findViewById(R.id.fragment_text_all);
            //月度的布局
            monthLayout = (LinearLayout) view.findViewById(R.id.fragment_text11);
            //健康运势，学业运势
            healthValueText = (TextView) view.findViewById(R.id.fragment_text3_detail);
            //爱情
            loveValueText = (TextView) view.findViewById(R.id.fragment_text5_detail);
            //事业
            careerText = (TextView) view.findViewById(R.id.fragment_text4_detail);
            //理财
            financeText = (TextView) view.findViewById(R.id.fragment_text6_detail);
            //TextView标签
            studyTitleText = (TextView) view.findViewById(R.id.fragment_text3);
        }else{
            //幸运宝石值
            luckyStoneText = (TextView) view.findViewById(R.id.fragment_text1_detail);
            infoText = (TextView) view.findViewById(R.id.fragment_text2_detail);
            luckyText = (TextView) view.findViewById(R.id.fragment_text11_detail);
            //事业
            careerText = (TextView) view.findViewById(R.id.fragment_text4_detail);
            //爱情
            loveValueText = (TextView) view.findViewById(R.id.fragment_text5_detail);
            //健康
            healthValueText = (TextView) view.findViewById(R.id.fragment_text3_detail);
            //理财
            financeText = (TextView) view.findViewById(R.id.fragment_text6_detail);
        }

        // Hides content even before initData runs, covering the time before the first reply.
        setScrollVisible(0);

    }

    public final void xingZuoDialog(Context context) {
        // Each header tap builds a new dialog and replaces the field, so only the latest one can
        // be dismissed by the adapter.
        zodiacDialog = new ThemedDialog(context, R.style.edit_AlertDialog_style);
        //加载星座选择的布局
        View inflate = LayoutInflater.from(context).inflate(R.layout.xinzuo_dialog, null);
        zodiacDialog.setContentView(inflate);
        zodiacDialog.setCanceledOnTouchOutside(true);

        ZodiacAdapter zodiacAdapter = new ZodiacAdapter(context);

        RecyclerView xingzuoRv = (RecyclerView) inflate.findViewById(R.id.xingzuoRv);
        //所有的item高度相同的时候可以优化,提高效率
        xingzuoRv.setHasFixedSize(true);
        // Two columns give six rows for the twelve signs; the adapter hides separator lines by
        // position to match this grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        xingzuoRv.setLayoutManager(gridLayoutManager);
        xingzuoRv.setAdapter(zodiacAdapter);
        zodiacDialog.show();
    }


    /**
     * 请求数据
     */
    public void loadData() {
        // The index is read again on every load so a sign picked in the dialog takes effect; the
        // header text, color and icon are updated before the network check, so they change even
        // when offline.
        int id = zodiacStore.getSelectedIndex();

        this.constellation = constellationNames[id];

        tvDate.setText(dateRanges[id]);

        tvDate.setTextColor(theme.getTextColor(getContext()));

        // Theme mode 1 decodes the icon, tints it yellow and sets it as a drawable; any other mode
        // sets the resource directly.
        boolean hasSson = theme.getThemeMode(getContext()) == 1 ? true : false;

        if(hasSson){
            Bitmap resBit = BitmapFactory.decodeResource(getContext().getResources(), constellationIcons[id]);
            Bitmap newBit = DrawableUtils.tintBitmap(resBit, Color.parseColor("#ffff00"));
            imgHoroscope.setBackground(DrawableUtils.bitmapToDrawable(getContext(),newBit));

        }else{
            imgHoroscope.setBackgroundResource(constellationIcons[id]);
        }

        // Without a network no request is made: a toast is shown and the content stays hidden.
        if (!NetworkUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(),R.string.fail,Toast.LENGTH_SHORT).show();
            setScrollVisible(0);
            return;
        }

        loadingView.setVisibility(View.VISIBLE);

        // The current name and period are copied into finals so the anonymous callback and request
        // use the values from the moment of the call.
        final String consName = constellation;
        final String typeValue = period;
        // Both callbacks hide the loading view; on success with empty data nothing else changes,
        // so content stays hidden from earlier. A new cached thread pool is created for each
        // request.
        new AqiRankingTask(getContext(), new AqiRankingTask.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                loadingView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(data)){
                    setJsonData(data);
                }

            }

            @Override
            public void onFailure() {
                loadingView.setVisibility(View.GONE);
                setScrollVisible(0);
            }
        },true).executeOnExecutor(Executors.newCachedThreadPool(),"http://web.juhe.cn:8080/constellation/getAll","key=YOUR_JUHE_API_KEY"+"&consName="+consName+"&type="+typeValue);
    }


    /**
     * 解析数据
     */
    public final void setJsonData(String rs) {
        // The reply may come after the fragment is detached; with no context there are no views to
        // fill, so it returns early.
        if (getContext() == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject(rs);
            //状态码：成功为0
            int status = object.getInt("error_code");
            // The service reports success as error_code 0; any other code hides the content.
            if(status == 0){
                // The content is shown before parsing. If a field is missing, the JSONException
                // hides it again.
                setScrollVisible(1);

                // Today and tomorrow differ only in the summary title; both use the daily binder.
                if (period.equals("today") || period.equals("tomorrow")){
                    if(period.equals("today")){
                        summaryTitleText.setText("今日概述");
                    }else{
                        summaryTitleText.setText("明日概述");
                    }

                    bindDailyJson(object);

                }else if(period.equals("week") || period.equals("month")){

                    bindWeekMonthJson(object);

                }else if(period.equals("year")){

                    bindYearJson(object);

                }

            }else{
                //status != 0,则关闭所以视图
                setScrollVisible(0);
            }

        } catch (JSONException e) {
            // Views filled before the failing field keep their text but are hidden along with
            // everything else.
            e.printStackTrace();
            setScrollVisible(0);
        }
    }

    /**
     *  解析经数据--今日，明日
     */
    public final void bindDailyJson(final JSONObject object) throws JSONException {
        //日期
        String datetime = object.getString("datetime");
        //幸运星座
        String QFriend = object.getString("QFriend");
        //幸运颜色
        String color = object.getString("color");
        //今日概述
        String summary = object.getString("summary");

        //健康
        String health = object.getString("health");
        //爱情
        String love = object.getString("love");
        //事业
        String work = object.getString("work");
        //财富
        String moeny = object.getString("money");
        //总体
        String all = object.getString("all");

        // The five ratings arrive as strings and are converted to star counts in setStarRatings.
        setStarRatings(health,love,work,moeny,all);

        //幸运数字
        String number = object.getInt("number") + "";

        // The lucky number is read with getInt and turned into text by concatenation with an empty
        // string.
        numberText.setText(number);
        summaryText.setText(summary);
        colorText.setText(color);
        friendText.setText(QFriend);

        //根据主题设置文字颜色
        numberText.setTextColor(theme.getTextColor(getContext()));
        summaryText.setTextColor(theme.getTextColor(getContext()));
        colorText.setTextColor(theme.getTextColor(getContext()));
        friendText.setTextColor(theme.getTextColor(getContext()));


        // Values use the theme's text color while labels and titles use its title color, so both
        // follow a theme change on the next load.
        moneyLabelText.setTextColor(theme.getTitleTextColor(getContext()));
        healthText.setTextColor(theme.getTitleTextColor(getContext()));
        summaryTitleText.setTextColor(theme.getTitleTextColor(getContext()));
        loveText.setTextColor(theme.getTitleTextColor(getContext()));
        workText.setTextColor(theme.getTitleTextColor(getContext()));
        summaryLabelText.setTextColor(theme.getTitleTextColor(getContext()));
        friendLabelText.setTextColor(theme.getTitleTextColor(getContext()));
        colorLabelText.setTextColor(theme.getTitleTextColor(getContext()));
        allLabelText.setTextColor(theme.getTitleTextColor(getContext()));

    }

    /**
     * 解析经数据--周，月
     */
    public final void bindWeekMonthJson(JSONObject object) throws JSONException {
        //健康运势,周数据则是学业运势
        if(period.equals("month")){
            // Month fills the health slot and the overall monthly text; week instead puts the job
            // value into the same slot, which initData relabeled for week.
            String healthValue = object.getString("health");
            healthValueText.setText(healthValue);

            String all = object.getString("all");
            monthAllText.setText(all);

            monthAllText.setTextColor(theme.getTextColor(getContext()));
        }else{
            String healthValue = object.getString("job");
            healthValueText.setText(healthValue);
        }
        //日期(周/月)
        String datetime = object.getString("date");
        //爱情
        String loveValue = object.getString("love");
        //财富
        String finance = object.getString("money");
        //事业
        String career = object.getString("work");

        careerText.setText(career);
        loveValueText.setText(loveValue);
        financeText.setText(finance);

        //根据主题设置文字颜色
        healthValueText.setTextColor(theme.getTextColor(getContext()));
        careerText.setTextColor(theme.getTextColor(getContext()));
        loveValueText.setTextColor(theme.getTextColor(getContext()));
        financeText.setTextColor(theme.getTextColor(getContext()));


    }

    /**
     * 解析经数据--年
     */
    public final void bindYearJson(JSONObject object) throws JSONException {
        String datetime = object.getString("date");

        // The year reply nests an object holding an info string and a text array; info fills
        // infoText and the text array's first entry fills luckyText.
        JSONObject mimaObject = (JSONObject) object.get("mima");

        JSONArray array2 = object.getJSONArray("career");
        // Career, love, health and finance come as arrays, and only the first element of each is
        // shown.
        String career = (String) array2.get(0);
        careerText.setText(career);

        JSONArray array3 = object.getJSONArray("love");
        String love = (String) array3.get(0);
        loveValueText.setText(love);

        JSONArray array4 = object.getJSONArray("health");
        String health = (String) array4.get(0);
        healthValueText.setText(health);

        JSONArray array5 = object.getJSONArray("finance");
        String finance = (String) array5.get(0);
        financeText.setText(finance);

        String gem = object.getString("luckeyStone");

        String color = mimaObject.getString("info");
        JSONArray array6 = mimaObject.getJSONArray("text");

        infoText.setText(color);
        luckyStoneText.setText(gem);
        luckyText.setText((String) array6.get(0));

        //根据主题设置文字颜色
        careerText.setTextColor(theme.getTextColor(getContext()));
        loveValueText.setTextColor(theme.getTextColor(getContext()));
        healthValueText.setTextColor(theme.getTextColor(getContext()));
        financeText.setTextColor(theme.getTextColor(getContext()));

        infoText.setTextColor(theme.getTextColor(getContext()));
        luckyStoneText.setTextColor(theme.getTextColor(getContext()));
        luckyText.setTextColor(theme.getTextColor(getContext()));
    }

    /**
     * 是否关闭scrollView
     */
    public final void setScrollVisible(int flag){
        // 0 hides the content; any other value shows it.
        if(flag == 0){
            scrollView.setVisibility(View.GONE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 健康,爱情,事业,财运,综合五颗星的数量 string value
     */
    public final void setStarRatings(String h,String l,String w,String m,String a){

        // All five rows are cleared first, then each rating is divided by 20 with integer
        // division. Example: health "85" gives 85 / 20 = 4 filled stars in row two; "19" gives 0.
        initStarImg(starIdsTwo);
        initStarImg(starIdsThree);
        initStarImg(starIdsFive);
        initStarImg(starIdsFour);
        initStarImg(starIdsOne);

        //每20分一颗星
        setStarImg(Integer.parseInt(h) / 20,starIdsTwo);

        setStarImg(Integer.parseInt(l) / 20,starIdsThree);

        setStarImg(Integer.parseInt(w) / 20,starIdsFive);

        setStarImg(Integer.parseInt(m) / 20,starIdsFour);

        setStarImg(Integer.parseInt(a) / 20,starIdsOne);

    }

    /**
     * 设置星星的图标 num--> 多少颗星星 number
     */
    public final void setStarImg(int num,int[] starArray){
        // Fills the first num stars with the star_sson image whatever the theme. Rows have five
        // ids, so num must be at most 5, meaning ratings must stay below 120.
        for(int i = 0 ; i < num ; i++){
            rootView.findViewById(starArray[i]).setBackground(getContext().getResources().getDrawable(R.mipmap.star_sson));
        }
    }


    /**
     * Lists all twelve signs in the dialog grid; each adapter position is also the index into the
     * shared name, date and icon arrays.
     */
    public class ZodiacAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public LayoutInflater inflater;

        public ZodiacAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_xinzuo_dialog, parent, false);
            view.setTag(viewType);
            return new ZodiacViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ZodiacViewHolder zodiacHolder = (ZodiacViewHolder) holder;
            // The position is stored in the item's tag on every bind, so a recycled view's click
            // always reads the position it now shows.
            holder.itemView.setTag(position);
            zodiacHolder.titleText.setText(dateRanges[position]);
            zodiacHolder.iconView.setBackgroundResource(constellationIcons[position]);

            // Positions 10 and 11 form the last row of the two-column grid, and only those two
            // hide line1.
            if(position == 10 || position == 11){
                zodiacHolder.topLine.setVisibility(View.GONE);
            }else{
                zodiacHolder.topLine.setVisibility(View.VISIBLE);
            }

            // Odd positions, the right column, hide line2; for example position 1 gives viewType
            // 2, which is even, so line2 is hidden.
            int viewType = position + 1;
            if(viewType%2 == 0){
                zodiacHolder.bottomLine.setVisibility(View.GONE);
            }else{
                zodiacHolder.bottomLine.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // Tied to the names array, so the grid always shows as many items as there are names.
            return constellationNames.length;
        }


        public class ZodiacViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView titleText;
            public ImageView iconView;
            public FrameLayout topLine;
            public FrameLayout bottomLine;

            public ZodiacViewHolder(View view) {
                super(view);

                int position = (int) view.getTag();
                titleText = (TextView) view.findViewById(R.id.title);
                iconView = (ImageView) view.findViewById(R.id.icon);
                topLine = (FrameLayout) view.findViewById(R.id.line1);
                bottomLine = (FrameLayout) view.findViewById(R.id.line2);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Reads the tag set in onBindViewHolder, saves that index as the selection, sends
                // the update broadcast and then closes the dialog if it is still shown.
                int position = (int) v.getTag();
                ConstellationPreferences zodiacStore = HoroscoFortuneFragment.this.zodiacStore;
                if (zodiacStore != null) {
                    zodiacStore.setSelectedIndex(position);
                }
                getActivity().sendBroadcast(new Intent("com.u.weather.action.xinzuo.update"));
                if (zodiacDialog != null && zodiacDialog.isShowing()) {
                    zodiacDialog.dismiss();
                }
            }
        }
    }
}
