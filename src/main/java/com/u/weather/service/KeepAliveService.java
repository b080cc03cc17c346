/*
 * Keeps the weather service alive in the background and refreshes weather data. On start it
 * schedules a one-shot update ten minutes out on a Timer and posts a message that builds the
 * weather notification on the main thread. It also arms a repeating inexact alarm that starts this
 * service again about every ten minutes, and records the update time when cities are saved. The
 * update task runs on the Timer thread with a temporary Looper, fetches current weather when the
 * network is up and an update is due, then broadcasts the result. A receiver registered in
 * onCreate reacts to time, boot, unlock and screen events, and stopKeepAlive and onDestroy tear
 * down the timer, the receiver and, in stopKeepAlive's case, the alarm.
 */
package com.u.weather.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.data.UpdateAlarmScheduler;
import app.data.WeatherRepository;
import app.data.WeatherResponse;
import app.settings.WeatherPrefs;
import app.util.NetworkUtil;
import app.util.StatusBarUtil;
import app.util.StringUtils;
import app.weather.notify.WeatherNotifier;

import com.u.weather.keepalive.AbsWorkService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import scheduler.Scheduler;
import task.WorkTask;

/**
 * stopRequested and keepAliveTask are static, so their values outlive any single service instance;
 * checkRunning and isStopRequested read them.
 */
public class KeepAliveService extends AbsWorkService {

    // 是否已请求停止服务
    public static boolean stopRequested = false;
    // 保活任务
    public static WorkTask keepAliveTask;

    /**
     * Reassigned on every WeatherUpdateTask run to a Handler on the Timer thread's Looper; it only
     * processes work while that run's loop() is active.
     */
    public Handler workerHandler;

    public EventReceiver eventReceiver = new EventReceiver();
    /**
     * Pairs registerReceiver with a single unregisterReceiver; unregistering a receiver that is
     * not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    /**
     *
     * 判断服务是否开启
     */
    @Override
    public Boolean checkRunning(Intent intent, int flags, int startId) {
        // Counts as running while a keep-alive task exists and has not been disposed;
        // stopKeepAlive disposes it.
        return null != keepAliveTask && !keepAliveTask.isDisposed();
    }

    /**
     * 注销接收器
     */
    @Override
    public void unregisterEventReceiver(Intent intent) {
        // The flag is cleared first, so a later call from here, onDestroy or stopKeepAlive skips
        // unregisterReceiver.
        if (receiverRegistered) {
            receiverRegistered = false;
            if (eventReceiver != null) {
                unregisterReceiver(eventReceiver);
            }
        }
    }

    /**
     * 是否已被关闭
     */
    @Override
    public Boolean isStopRequested(Intent intent, int flags, int startId) {
        return stopRequested;
    }

    /**
     * 开启服务
     */
    @SuppressLint("WrongConstant")
    @Override
    public void startWork(Intent intent, int flags, int startId) {

        // 启动定时
        if (timer != null) {
            // Cancelling the old Timer drops its pending update, so repeated starts do not stack
            // timers.
            timer.cancel();
        }
        timer = new Timer();
        // A fresh task is required because a TimerTask that was already scheduled cannot be
        // scheduled again; schedule would throw IllegalStateException.
        updateTask = new WeatherUpdateTask();
        // One-shot: 10 * 60 * 1000 = 600,000 ms, so the update runs once, ten minutes after start,
        // and does not repeat.
        timer.schedule(updateTask,10 * 60 * 1000);

        // what = 0 is the only code messageHandler acts on; it makes WeatherNotifier build the
        // notification on the handler's thread.
        Message message = Message.obtain();
        message.what = 0;
        messageHandler.sendMessage(message);


        // Three seconds after start the task calls AbsWorkService.cancelWork(); while the task is
        // not disposed, checkRunning reports true.
        keepAliveTask = Scheduler.delay(1 * 3, TimeUnit.SECONDS)
                .then(() -> {
                    AbsWorkService.cancelWork();
                })
                .start();

        StatusBarUtil.init(getApplicationContext());

        // 启动定时
        Intent alarmIntent = new Intent(this.getApplicationContext(), KeepAliveService.class);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and creates a new one;
        // the stored field is what stopKeepAlive later cancels.
        this.alarmIntent = PendingIntent.getService(this,0,alarmIntent,PendingIntent.FLAG_CANCEL_CURRENT);

        // 定时任务
        long firstime = System.currentTimeMillis();
        alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
        // With RTC_WAKEUP and the current time as the first trigger, the alarm fires right away
        // and then roughly every 10 minutes, waking the device; each firing starts this service.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,firstime, 10 * 60 * 1000,this.alarmIntent);


        // Only when cities other than the location city are saved does it record the update time
        // and schedule the update alarm.
        String cityList = new WeatherPrefs(getApplicationContext()).getAllCityIdExceptLocation();
        if(!StringUtils.isEmpty(cityList)) { // 已添加城市

            UpdateAlarmScheduler.saveLastUpdateTime(getApplicationContext(), System.currentTimeMillis());
            UpdateAlarmScheduler.scheduleUpdateAlarm(getApplicationContext());
        }

        StatusBarUtil.refresh();
    }


    public Timer timer;

    /**
     * Created during field initialisation, so it binds to the Looper of the thread constructing
     * the service, the main thread for an Android service; returning false also lets
     * Handler.handleMessage run.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message.what == 0) {
                WeatherNotifier.buildNotification(getApplicationContext());
            }
            return false;
        }
    });

    /**
     * alarmIntent and alarmManager are kept so stopKeepAlive can cancel the same repeating alarm
     * that startWork set.
     */
    public PendingIntent alarmIntent;

    public AlarmManager alarmManager;


    /**
     * Runs on the Timer's background thread, where network calls may run; each instance can be
     * scheduled only once.
     */
    public class WeatherUpdateTask extends TimerTask{
        @Override
        public void run() {

            // Timer threads have no Looper. prepare lets new Handler() bind to this thread, and
            // loop() then processes the posted runnable. A second posted runnable quits the
            // looper, so loop() returns after the update.
            Looper.prepare();
            workerHandler = new Handler();
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if( NetworkUtil.isNetworkAvailable(KeepAliveService.this) ) {

                        // Returning here skips the fetch but still reaches the quit runnable
                        // queued below, so loop() still ends.
                        if( !UpdateAlarmScheduler.isUpdateDue(KeepAliveService.this)) return;
                        // The time is saved before fetching, so a failed or null fetch still
                        // counts as an update for isUpdateDue.
                        UpdateAlarmScheduler.saveLastUpdateTime(KeepAliveService.this, System.currentTimeMillis());

                        // 得到 当前 天气
                        WeatherResponse currentRespnse = WeatherRepository.getCurrentWeather(KeepAliveService.this);
                        if( null != currentRespnse ) {

                            List<String> cities = new ArrayList<>();
                            // Only the current city's id is refreshed.
                            cities.add(currentRespnse.getCityId());
                            WeatherResponse weatherResponse = null;
                            // getLoaded() decides which repository call stores the city; both get
                            // the same one-item list and the current time.
                            if(currentRespnse.getLoaded()) {
                                weatherResponse = WeatherRepository.addLocationCities(KeepAliveService.this, cities, System.currentTimeMillis());
                            }else {
                                weatherResponse = WeatherRepository.addFetchedCities(KeepAliveService.this, cities, System.currentTimeMillis());
                            }

                            if( null != weatherResponse ) {
                                // One intent object is sent three times: first with no component,
                                // then to WidgetReceiver, then to WeatherReceiver; setComponent
                                // changes it in place between sends.
                                Intent intent = new Intent("com.u.weather.action.weather.update");
                                intent.putExtra("cityid", weatherResponse.getCityId());

                                // 广播 天气更新
                                sendBroadcast(intent);

                                // 通知 widget
                                intent.setComponent(new ComponentName(KeepAliveService.this,"com.u.weather.receiver.WidgetReceiver"));
                                sendBroadcast(intent);

                                // 通知 app
                                intent.setComponent(new ComponentName(KeepAliveService.this,"com.u.weather.receiver.WeatherReceiver"));
                                sendBroadcast(intent);
                            }
                        }
                    }
                }
            });
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Queued after the update runnable, so it runs once the update has returned;
                    // myLooper() is the Looper prepared on this Timer thread.
                    Looper.myLooper().quit();
                }
            });
            Looper.loop();

        }
    }

    public WeatherUpdateTask updateTask = new WeatherUpdateTask();


    /**
     *
     * 广播
     */
    public class EventReceiver extends BroadcastReceiver{

        // 创建了 广播 接收器
        // 当 系统广播时 该 广播 接收器接收
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {

            /**
             * 设置时间 或  时区改变; 延迟 执行更新任务, 并发送消息以重新启动服务
             */
            if(intent.getAction().equals("android.intent.action.TIME_SET")
                    | intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
                // The first check matches Intent.ACTION_TIME_CHANGED, whose value is
                // android.intent.action.TIME_SET. A new ten-minute update and the restart
                // broadcast to ServiceReceiver happen only when updateTask is null, and a timer is
                // created if none exists.
                if( updateTask == null) {
                    updateTask = new WeatherUpdateTask();
                    if( timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(updateTask,10 * 60 * 1000);

                    Intent sendIntent = new Intent("com.u.weather.action.Restart_Service");
                    sendIntent.setComponent(new ComponentName(context,"com.u.weather.receiver.ServiceReceiver"));
                    context.sendBroadcast(sendIntent);
                }
            }else if( intent.getAction().equals(Intent.ACTION_USER_PRESENT)
                    || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_ON)){

                // 刷新 widget
                Intent widgetIntent = new Intent("com.u.weather.widget4x1.update");
                // Unlock, boot and screen on or off each send an explicit widget refresh straight
                // to WidgetReceiver.
                widgetIntent.setComponent(new ComponentName(context,"com.u.weather.receiver.WidgetReceiver"));
                sendBroadcast(widgetIntent);
            }

            if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)
                    || intent.getAction().equals(Intent.ACTION_SCREEN_ON)
                    || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED) // 启动完成
            ) {

                // Independent of the branch above: unlock, screen-on and boot also ask
                // WeatherReceiver for auto-location; screen-off does not.
                Intent widgetIntent = new Intent("com.u.weather.widget.auto.location");
                widgetIntent.setComponent(new ComponentName(context,"com.u.weather.receiver.WeatherReceiver"));
                context.sendBroadcast(widgetIntent);
            }



        }
    }

    @Override
    public void onStopCommand(Intent intent, int flags, int startId) {
        // 停止保活任务
        stopKeepAlive();
    }

    /**
     * 注册 广播 接收器
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Registered at runtime because screen on and off broadcasts reach only receivers
        // registered this way.
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            // 时间改变
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            // 时区改变
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // 开机完成
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            // 用户解锁
            filter.addAction(Intent.ACTION_USER_PRESENT);

            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(eventReceiver,filter);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and unregisters the receiver but leaves the alarm and keepAliveTask
        // untouched; stopKeepAlive handles those.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }

        if (receiverRegistered) {
            receiverRegistered = false;
            if (null != eventReceiver) {
                unregisterReceiver(eventReceiver);
            }
        }
    }

    public final void stopKeepAlive() {
        // The static stop flag is set first so isStopRequested reports true. Every later step
        // checks for null, so this can run even before startWork has created the task, alarm or
        // timer.
        stopRequested = true;
        if(null != keepAliveTask){
            keepAliveTask.dispose();
        }
        AbsWorkService.cancelWork();
        if (alarmManager != null && alarmIntent != null) {
            alarmManager.cancel(alarmIntent);
        }
        if (timer != null) {
            timer.cancel();
        }

        if (receiverRegistered) {
            receiverRegistered = false;
            if (null != eventReceiver) {
                unregisterReceiver(eventReceiver);
            }
        }
    }

    // 不支持绑定, 直接返回 null
    @Override
    public IBinder getBinder(Intent intent, Void v) {
        return null;
    }

}
