/*
 * Runs a 24-point arithmetic game: four distinct numbers from 1 to 10 that Solver reports solvable
 * are shown, and the player builds an expression on a custom key grid to reach 24. A
 * NumberGenerator thread and a Timer both post to messageHandler, which redraws the numbers (what
 * 0) or shows the elapsed time (what 1) on the UI thread. Each edit of answerText recolors it,
 * marks which of the four numbers it uses and starts at most one ExpressionEvaluator, which shows
 * the value and declares a win when the expression uses exactly the four numbers and the result is
 * "24". The giveUp flag, flipped by nextBt and set by the evaluator, decides whether the next
 * click reveals Solver's answer or starts a new puzzle.
 */
package com.u.weather.game;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.u.weather.R;

import app.data.CardConfig;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.util.ThemeResources;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calculator.KeyItem;
import calculator.KeyboardAdapter;
import calculator.Solver;

import expression.ExpressionCalculator;

/**
 * Fields are public so GameMainActivity_ViewBinding can assign the bound views directly.
 */
public class GameMainActivity extends Activity implements CardConfig
{
    //出题计数，每次加5，达到1000时停止出题
    public int progress = 0;
    /**完成加载标志**/
    public boolean isLoadingDone = false;
    /**处理出题和计时消息**/
    public Handler messageHandler = new Handler()
    {
        // Runs on the UI thread, so the generator thread and the timer thread change views only
        // through these messages.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            GameMainActivity activity = GameMainActivity.this;
            switch (msg.what)
            {
                case 0:


                    Random rand = new Random();

                    // Draws again until all four values differ and Solver finds a solution;
                    // distinct values matter because isSolved matches numbers by their text, so a
                    // repeated value could not be told apart.
                    while (true) {
                        activity.number1 = rand.nextInt(10) + 1;
                        activity.number2 = rand.nextInt(10) + 1;
                        activity.number3 = rand.nextInt(10) + 1;
                        activity.number4 = rand.nextInt(10) + 1;

                        if ((activity.number1 != activity.number2) && (activity.number1 != activity.number3) && (activity.number1 != activity.number4) && (activity.number2 != activity.number3) && (activity.number2 != activity.number4) && (activity.number3 != activity.number4)) {
                            if (activity.isSolvable(activity.number1, activity.number2, activity.number3, activity.number4)) {
                                break;
                            }
                        }
                    }

                    // The generator posts many of these messages in a row, so the puzzle is
                    // whatever the last one drew; number1 to number4 and the four views always
                    // change together here.
                    activity.textViewA.setText(String.valueOf(activity.number1));
                    activity.textViewB.setText(String.valueOf(activity.number2));
                    activity.textViewC.setText(String.valueOf(activity.number3));
                    activity.textViewD.setText(String.valueOf(activity.number4));

                    break;
                case 1:
                    // Shows the text the timer task copied from timeBuilder into msg.obj.
                    activity.timeText.setText((String) msg.obj);
                    break;
            }
        }
    };
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.title_layout)
    public RelativeLayout titleLayout;
    @BindView(R.id.back_bt)
    public TextView backBt;
    @BindView(R.id.title_text)
    public TextView titleText;
    
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.answer_text)
    public EditText answerText;
    @BindView(R.id.a)
    public TextView textViewA;
    @BindView(R.id.b)
    public TextView textViewB;
    @BindView(R.id.c)
    public TextView textViewC;
    @BindView(R.id.d)
    public TextView textViewD;
    @BindView(R.id.next_bt)
    public TextView nextBt;
    @BindView(R.id.resultText)
    public TextView resultText;
    @BindView(R.id.gameSuccess)
    public ImageView gameSuccess;
    /**用时**/
    @BindView(R.id.timeText)
    public TextView timeText;
    
    /**主题色帮助类**/
    public ThemeResources themeHelper;
    
    public int number1;
    public int number2;
    public int number3;
    public int number4;
    
    
    
    
    /**
     * Holds one KeyItem per KEY_LABELS entry, in the same order, so an adapter position indexes
     * both.
     */
    public List<KeyItem> keyItems = new ArrayList<>();
    /**
     * Twenty labels, laid out four per row by the GridLayoutManager, giving five rows.
     */
    public static String[] KEY_LABELS = {"(", ")", "del", "÷", "7", "8", "9", "*", "4", "5", "6", "-", "1", "2", "3", "+", "0", ".", "%", "="};
    /**需要着色的字符**/
    public static final Pattern DIGIT_PATTERN = Pattern.compile("[0123456789x]");
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // ButterKnife.bind must come before setupViews, which reads the bound views, and
        // themeHelper must exist before setupViews reads its colors.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, 0);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
    
        themeHelper = new ThemeResources(this);
        // In theme mode 1 afterTextChanged paints matched digits with the first color instead of
        // the second.
        if(themeHelper.getThemeMode(this) == 1)
        {
            userColorHighlight = false;
        }
        setupViews();
        setupListeners();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops the TimerTask from posting more time messages once the activity is
        // gone.
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * True while a round is running and the button offers to give up; false after a win or a
     * revealed answer, when the button offers the next puzzle.
     */
    public boolean giveUp = true;
    /**
     * True while Solver's answer is in answerText, so the evaluator does not treat it as the
     * player's win.
     */
    public boolean showingSolver = false;
    public final void setupListeners()
    {
        // Starts the first round: the generator thread fills in the numbers while the timer starts
        // counting.
        new Thread(new NumberGenerator()).start();
        startTimer();
        if(giveUp)
        nextBt.setText("放弃");
        else
        nextBt.setText("下一题");

        nextBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping first means a click during a running round (giveUp true) reveals the
                // answer, and a click after a win or a reveal (giveUp false) starts a new puzzle.
                giveUp = !giveUp;
                if (giveUp) {
                    gameSuccess.setVisibility(View.GONE);
                    showingSolver = false;
                    // Clearing the text also fires the TextWatcher, which empties resultText.
                    answerText.setText("");
                    nextBt.setText("放弃");
                    // Reset here, after a give-up or a solved hand alike, so this NumberGenerator
                    // sends its 200 draws again; with isLoadingDone left true it would stop at once
                    // and the old numbers would stay.
                    isLoadingDone = false;
                    progress = 0;
                    new Thread(new NumberGenerator()).start();
                    startTimer();
                } else {
                    // Stopping the timer freezes the shown time at the moment of giving up.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Set before setText, because setText starts an evaluation and the evaluator
                    // reads this flag to skip the win branch.
                    showingSolver = true;
                    nextBt.setText("下一题");
                    // Shows the first entry of Solver's list and moves the cursor to its end.
                    String answer = (String) Solver.solve(number1, number2, number3, number4).get(0);
                    answerText.setText(answer);
                    answerText.setSelection(answer.length());
                }
            }
        });

        answerText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the text clears the result and, while the timer runs, counts the
                // round as running again.
                if (TextUtils.isEmpty(s)) {
                    resultText.setText("");
                    if (timer != null) {
                        giveUp = true;
                    }
                    return;
                } else if (evaluatorThread == null) {
                    evaluatorThread = new ExpressionEvaluator(s.toString());
                    evaluatorThread.start();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // updatingText is false while the code below calls setText, so the nested callback
                // that setText raises returns here instead of recoloring again and again.
                if (!updatingText)
                    return;
                // Store current cursor location
                int selection = answerText.getSelectionStart();
                // Set the text color
                if (s != null) {
                    // Old spans are dropped so recoloring starts fresh; each character
                    // DIGIT_PATTERN matches then gets one color span, chosen by
                    // userColorHighlight.
                    s.clearSpans();
                    Matcher matcher = DIGIT_PATTERN.matcher(s);
                    while (matcher.find()) {
                        if (!userColorHighlight) {
                            s.setSpan(new ForegroundColorSpan(0xffe7e7e8), matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            s.setSpan(new ForegroundColorSpan(0xff476d5a), matcher.start(), matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    updatingText = false;
                    answerText.setText(s);
                    updatingText = true;
                    // setText moves the cursor, so the saved position is put back.
                    answerText.setSelection(selection);
                }
                // Called for its side effect: it refreshes usedA to usedD, which pick black for a
                // number the expression uses and red for one it does not.
                isSolved();
                if (usedA) {
                    textViewA.setTextColor(Color.BLACK);
                } else {
                    textViewA.setTextColor(Color.parseColor("#EA4851"));
                }
                if(usedB)
                {
                    textViewB.setTextColor(Color.BLACK);
                }
                else
                {
                    textViewB.setTextColor(Color.parseColor("#EA4851"));
                }
                if(usedC)
                {
                    textViewC.setTextColor(Color.BLACK);
                }
                else
                {
                    textViewC.setTextColor(Color.parseColor("#EA4851"));
                }
                if(usedD)
                {
                    textViewD.setTextColor(Color.BLACK);
                }
                else
                {
                    textViewD.setTextColor(Color.parseColor("#EA4851"));
                }
            }
        });
    }
    
    public final void setupViews()
    {

        backBt.setBackgroundResource(R.drawable.back_bt_bg);
        titleText.setTextColor(Color.parseColor("#ffffff"));
        titleText.setText("速算24点");

        // All screen colors and the button background come from the theme helper rather than fixed
        // values.
        layout.setBackgroundColor(themeHelper.getErrorColor(this));
        titleLayout.setBackground(themeHelper.getOverlayDrawable(this));
        answerText.setTextColor(themeHelper.getWarningColor(this));
        
        resultText.setTextColor(themeHelper.getSubtitleColor(this));
        timeText.setTextColor(themeHelper.getWarningColor(this));

        nextBt.setTextColor(themeHelper.getWarningColor(this));
        nextBt.setBackgroundResource(themeHelper.getIconResId(this));


        // Keeps the system keyboard away so input comes only from the key grid: very old versions
        // get no input type, newer ones hide the soft input and call
        // setShowSoftInputOnFocus(false) by reflection, printing the stack trace if that call
        // fails.
        if(Build.VERSION.SDK_INT <= 10) {
            answerText.setInputType(InputType.TYPE_NULL);
        } else {
            Window window = this.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method   setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{boolean.class});
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(answerText, new Object []{ false });

            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
     
        for(int i = 0; i < KEY_LABELS.length; i++)
        {
            KeyItem keyItem = new KeyItem();
            // onKeyClick reads only value; name and description stay blank and every key starts
            // enabled.
            keyItem.setName("");
            
            keyItem.setValue(KEY_LABELS[i]);
            keyItem.setIndex(i);
            keyItem.setType(0);
            keyItem.setDescription("");
            keyItem.setEnabled(true);
            
            keyItems.add(keyItem);
        }
        // Each key is sized to 45 dp converted to pixels.
        int itemSize = StatusBarUtil.dp2px(this, 45.0F);
        KeyboardAdapter adapter = new KeyboardAdapter(this, keyItems, this, itemSize, false);
        
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        
        adapter.setOnKeyClickListener(new KeyboardAdapter.OnKeyClickListener()
        {
            @Override
            public boolean onOutsideTouch(boolean outside)
            {
                return false;
            }
            @Override
            public void onKeyClick(View view, String activity, int position)
            {
                // position indexes keyItems directly, since the adapter was built from that list.
                String keyValue = keyItems.get(position).value;
                if(keyValue.equals("="))
                {
                    // Ignored while an evaluation is running; that evaluator re-runs on the
                    // current text if it changed.
                    if (evaluatorThread != null)
                    {
                        return;
                    }
                    evaluatorThread = new ExpressionEvaluator(answerText.getText().toString());
                    evaluatorThread.start();
                }
                else if(keyValue.equals("del"))
                {
                    Editable editable = answerText.getText();
            		int start = answerText.getSelectionStart();
            		int end = answerText.getSelectionEnd();
            		// Without a selection the one character before the cursor is deleted, and
            		// nothing at position 0; with a selection the selected range is deleted.
            		if (start == end) {
            		    if (start == 0) {
            		        return;
            		    }
                    	editable.delete(start - 1, start);
            		} else {
            		    editable.delete(start, end);
            		}
                }
                else
                {
                    if(keyValue.equals("menu") || keyValue.equals("setting") || keyValue.equals("history") || keyValue.equals("+/-"))
                    {
                        
                    }
                    else
                    {
                        // Digits, operators, parentheses, '.' and '%' are all inserted at the
                        // cursor.
                        insertAtCursor(keyValue);
                    }
                }
            }
            @Override
            public boolean onKeyLongClick(int position)
            {
                return false;
            }
        });
    }
    //检查答案是否恰好用了这四个数字，并记录每个数字是否用到
    public final boolean isSolved() {
       // The flags are reset first, so an empty answer leaves every number marked unused.
       usedA = false;
        usedB = false;
       usedC = false;
       usedD = false;
        String ans = answerText.getText().toString();
        if (!StringUtils.isEmpty(ans)) {

            // Parentheses are removed before splitting so they never become tokens.
            ans = ans.replace("(","");
            ans = ans.replace(")","");

            // Splits at every digit/non-digit boundary, so runs of digits stay whole; e.g. with
            // numbers 1, 3, 4, 6 the answer "6÷(1-3÷4)" becomes 6, ÷, 1, -, 3, ÷, 4, and dropping
            // operators leaves 6, 1, 3, 4.
            String[] numbers = ans.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
            List<String> input = new ArrayList<>();

            if (numbers != null)
            {
                for (int i = 0; i < numbers.length; i++)
                {
                    String number = numbers[i];
                    // Only single-character *, +, - and ÷ tokens are dropped; '.', '%' or two
                    // operators in a row stay as tokens and raise the count.
                    if (!number.equals(("*")) && !number.equals(("+")) && !number.equals(("-")) && !number.equals(("÷"))) {
                        input.add(number);
                    }
                }
            }

            if (input.contains(String.valueOf(number1))) {
                usedA = true;
            }
            if (input.contains(String.valueOf(number2))) {
                usedB = true;
            }
            if (input.contains(String.valueOf(number3))) {
                usedC = true;
            }
            if (input.contains(String.valueOf(number4))) {
                usedD = true;
            }

            // Size 4 with all four flags set means each number appears once and nothing else is
            // left; e.g. "6*4*1*3*1" sets every flag but has five tokens, so it fails.
            if (usedA && usedB && usedC && usedD && input.size() == 4) {
                return true;
            }
        }
        return false;
    }

    public boolean isSolvable(int n1,int n2, int n3, int n4)
    {
        return Solver.hasSolution(n1, n2, n3, n4);
    }
    /**
     * Replaces a selection with the key's text, or inserts at the cursor when nothing is selected.
     */
    public final void insertAtCursor(String value)
    {
        int start = answerText.getSelectionStart();
        int end = answerText.getSelectionEnd();
        if (start == end) {
            answerText.getText().insert(start, value);
        } else {
            answerText.getText().replace(start, end, value);
        }
    }
    /**
     * Null while no round is being timed; onTextChanged and the evaluator test it to know whether
     * a round is running.
     */
    public Timer timer;
    /**记录开始的时间**/
    public long startMillis;
    /**记录耗费的时间**/
    public long elapsedMillis;
    /**用于记录时间**/
    public StringBuilder timeBuilder = new StringBuilder();
    /**格式化时间，每百分之一秒加载一次**/
    public final void formatElapsedTime()
    {
        //清除上一次的内容
        timeBuilder = timeBuilder.delete(0, timeBuilder.length());
        //耗费的总时间
        elapsedMillis = System.currentTimeMillis() - startMillis;
        //换算为百分之一秒
        long totalHundredths = elapsedMillis/10L;
        //获取分
        long minutes = totalHundredths / 6000L;
        // E.g. 75,432 ms gives 7,543 hundredths, 1 minute and 1,543 left over, so 15 seconds and
        // 43 hundredths, shown as "01:15.43".
        totalHundredths = totalHundredths - minutes * 6000L;
        //获取秒
        long seconds = totalHundredths / 100L;
        //获取百分之一秒
        long hundredths = totalHundredths - seconds * 100L;
        if(hundredths == 100)
        {
            seconds = 0;
        }
        // Each field is padded to two digits; minutes of 100 or more print all their digits.
        if(minutes <= 0)
        {
            timeBuilder.append("00");
        }
        else if(minutes < 10)
        {
            //分钟少于10时，在数字前加一个"0"
            timeBuilder.append("0").append(minutes);
        }
        else
        {
            timeBuilder.append(minutes);
        }
        //分钟后边加个冒号
        timeBuilder.append(":");
        if(seconds <= 0)
        {
            timeBuilder.append("00");
        }
        else if(seconds < 10)
        {
            //秒钟少于10时，在数字前加一个"0"
            timeBuilder.append("0").append(seconds);
        }
        else
        {
            timeBuilder.append(seconds);
        }
        //百分之一秒前边加个句点
        timeBuilder.append(".");
        if(hundredths <= 0)
        {
            timeBuilder.append("00");
        }
        else if(hundredths < 10)
        {
            //百分之一秒少于10时，在数字前边加一个"0"
            timeBuilder.append("0").append(hundredths);
        }
        else
        {
            timeBuilder.append(hundredths);
        }
    }
    /**每百分之一秒加载一次**/
    public final void startTimer()
    {
        // Any running timer is cancelled first so only one task posts time messages.
        if(timer != null)
        {
            timer.cancel();;
            timer = null;
        }
        timer = new Timer();
        //记录开始时间
        startMillis = System.currentTimeMillis();
        // Runs every 10 ms from the start; the text is copied into msg.obj so the UI thread never
        // reads timeBuilder while the timer thread rewrites it.
        timer.schedule(new TimerTask()
                       {
                           @Override
                           public void run()
                           {
                               //每百分之一秒加载一次，记当前时间
                               formatElapsedTime();
                               android.os.Message message = messageHandler.obtainMessage(500);
                               //传递时间
                               message.what = 1;
                               message.obj = timeBuilder.toString();
                               messageHandler.sendMessage(message);
                           }
                       }
                , 0, 10);
    }

    
    public boolean updatingText = true;
    /**
     * Set by isSolved: whether each shown number appears in the current answer.
     */
    public boolean usedA = false;
    public boolean usedB = false;
    public boolean usedC = false;
    public boolean usedD = false;

    /**
     * The running ExpressionEvaluator, or null; it is assigned only on the UI thread, which keeps
     * at most one evaluation going.
     */
    public Thread evaluatorThread;
    public class ExpressionEvaluator extends Thread implements Runnable
    {

        /**
         * The text this run evaluates; compared with the current text afterwards to detect edits
         * made meanwhile.
         */
        public String expression;
        public ExpressionEvaluator(String expression)
        {
            this.expression = expression;
        }
        @Override
        public void run()
        {
            /**计算表达式**/
            final String[] results = ExpressionCalculator.calculate(expression.replace("*", "*").replace("÷", "/").replace("³√", "cbrt"));
            // Views are touched only on the UI thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String current = answerText.getText().toString();
                    // If the text changed during the calculation, the stale result is dropped and
                    // a new run starts on the current text, or none when it is empty.
                    if (!expression.equals(current))
                    {
                        evaluatorThread = null;
                        if (!TextUtils.isEmpty(current))
                        {
                            evaluatorThread = new ExpressionEvaluator(current);
                            evaluatorThread.start();
                        }
                        return;
                    }
                // Hidden before each result so the image shows only when this result wins.
                gameSuccess.setVisibility(View.GONE);
                    //结果太长，不显示
                    if (results[0].getBytes().length > 1000)
                    {

                    }
                    else
                    {
                        // Results that StatusBarUtil.isInvalidResult flags are not shown; an empty
                        // result or "nan" also leaves resultText unchanged.
                        if (StringUtils.isEmpty(results[0]) || !StatusBarUtil.isInvalidResult(results[0]))
                        {
                            String result = results[0];

                            if (StringUtils.isEmpty(result) || result.equals("nan"))
                            {

                            }
                            else
                            {
                                resultText.setText("= " + result);
                                // A win needs exactly the four numbers and the result string "24";
                                // e.g. "6÷(1-3÷4)" with 1, 3, 4, 6 passes isSolved and then
                                // depends on the calculator returning "24".
                                if(isSolved() && result.equals("24"))
                                {
                                    nextBt.setText("下一题");
                                    // For the revealed answer only the button text changes;
                                    // giveUp, the timer and the image are left alone because
                                    // showingSolver marks it as not the player's.
                                    if(!showingSolver) {
                                        giveUp = false;
                                        if (timer != null) {
                                            timer.cancel();
                                            timer = null;
                                        }
                                        gameSuccess.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    nextBt.setText("放弃");
                                    // Any non-winning result during play puts the round back to
                                    // running, so the button again offers to give up.
                                    if(!showingSolver)
                                    giveUp = true;
                                }
                            }
                        }
                    }
                    // Cleared last so the next edit or '=' can start a new evaluation.
                    evaluatorThread = null;
                }
            });
        }
    }

    /**
     * Posts one what-0 message per pass and adds 5 to progress; the loop ends after the pass that
     * makes progress exactly 1000, so progress must start at a multiple of 5 no greater than 1000.
     */
    public class NumberGenerator implements Runnable
    {
        @Override
        public void run()
        {
            while (true)
            {
                // A fresh Message is made each pass, since a sent message belongs to the queue.
                android.os.Message message = new android.os.Message();
                try
                {
                    if (isLoadingDone)
                    {
                        //如果加载完成了，就不需要继续加载了
                        break;
                    }
                    else
                    {
                        //通知出题
                        message.what = 0;
                        messageHandler.sendMessage(message);
                        
                        progress = progress + 5;
                        if (progress == 1000)
                        {
                            isLoadingDone = true;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }


    /**
     * Cleared in onCreate for theme mode 1; picks which color afterTextChanged gives matched
     * digits.
     */
    public boolean userColorHighlight = true;
    @Override
    public void onBackPressed()
    {
            super.onBackPressed();

        this.finish();
    }



    /**
     * The back key and the back button both call finish, which adds the slide-out animation after
     * finishing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
    /**
     * Bound to back_bt by GameMainActivity_ViewBinding.
     */
    @OnClick(R.id.back_bt)
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.back_bt:
                this.finish();
            break;

            default:
            break;
        }
    }

    /**
     * Required by CardConfig; nothing is done here.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder holder)
    {

    }


}
