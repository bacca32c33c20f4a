/*
 * Background service that turns pushed AMQP messages into system notifications. On each start
 * command it connects through RabbitmqModule if no connection is open, with msgListener as the
 * receiver. Each message is flagged in Prefs and broadcast. It is then classified as a device
 * state change or a visitor capture, and a notification is posted only if the matching Prefs
 * switch is on. The service stops itself when MessageServerRegister reports a server stop, and it
 * closes the AMQP connection in onDestroy.
 */
package com.soldaro.minshbusinessvisitor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.soldaro.soldaro_app_base.base.BaseService;
import cn.soldaro.soldaro_app_base.util.Prefs;

import com.google.gson.Gson;
import com.soldaro.minshbusinessvisitor.R;
import com.soldaro.minshbusinessvisitor.activity.MainActivity;
import com.soldaro.minshbusinessvisitor.bean.PushDeviceBean;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.broadcast.MessageServerManager;
import com.soldaro.minshbusinessvisitor.broadcast.MessageServerRegister;
import com.soldaro.minshbusinessvisitor.rabbitmq.RabbitmqModule;

public class MessageNotificationService extends BaseService {

    private NotificationManager manager;

    private NotificationChannel mNotificationChannel;

    /**
     * Both kinds of notification post under this one id, so each new one replaces whatever was
     * shown before.
     */
    private int notification_id = 30001;
    private static final String CHANNEL_NAME = "soldaroChannel";
    private static final String CHANNEL_DESCRIPTION = "soldaroDecription";
    public static final String CHANNEL_ID = "soldaro";

    /**
     * A server-stop event makes the service stop itself, which in turn closes the AMQP connection
     * in onDestroy.
     */
    private MessageServerRegister.OnServerMessageListener registerListener = new MessageServerRegister.OnServerMessageListener() {
        @Override
        public void onServerMessageServerStop() {
            stopSelf();
        }

        @Override
        public void onServerMessageServerStart() {

        }
    };

    /**
     * Runs on the AMQP consumer thread. The message_come flag and broadcast happen before any
     * filtering, so every message is recorded even when no notification follows.
     */
    private RabbitmqModule.OnPushMessageListener msgListener = new RabbitmqModule.OnPushMessageListener() {
        @Override
        public void onPushMessage(String message) {

            Prefs.put(MessageNotificationService.this, "message_come", true);
            MessageServerManager.notifyMessageCome(MessageNotificationService.this);
            // Every switch defaults to false, so nothing is notified until the matching preference
            // has been enabled.
            boolean newPerson = Prefs.getBoolean(MessageNotificationService.this, "ENABLE_NEW", false);
            boolean oldPerson = Prefs.getBoolean(MessageNotificationService.this, "ENABLE_OLD", false);
            boolean vip = Prefs.getBoolean(MessageNotificationService.this, "ENABLE_VIP", false);
            boolean blackList = Prefs.getBoolean(MessageNotificationService.this, "ENABLE_BLACK_LIST", false);
            boolean device = Prefs.getBoolean(MessageNotificationService.this, "ENABLE_DEVICE", false);

            if (!TextUtils.isEmpty(message)) {
                Gson gson = new Gson();

                // Any message containing "toState" or "fromState" counts as a device state change;
                // all others are parsed as captures.
                if (message.contains("toState") || message.contains("fromState")) {
                    if (!device) {
                        return;
                    }
                    PushDeviceBean deviceBean = gson.fromJson(message, PushDeviceBean.class);
                    if (deviceBean != null) {
                        deviceNotification(deviceBean);
                    }
                } else {
                    // Person types 0, 3, 1 and 4 are each gated by their own switch, and any other
                    // type is ignored. Malformed JSON makes fromJson throw out of this callback.
                    Capture capture = gson.fromJson(message, Capture.class);
                    switch (capture.getPersonType()) {
                        case 0:
                            if (newPerson) {
                                customerComeNotification(capture);
                            }
                            break;
                        case 3:
                            if (oldPerson) {
                                customerComeNotification(capture);
                            }
                            break;
                        case 1:
                            if (vip) {
                                customerComeNotification(capture);
                            }
                            break;
                        case 4:
                            if (blackList) {
                                customerComeNotification(capture);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    /**
     * Registration happens on creation, so a server-stop event can end the service at any time
     * afterwards.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        MessageServerRegister.getInstance().setOnServerMessageListener(registerListener);
        MessageServerRegister.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RabbitmqModule.getInstance().stopListenerMessage();
    }

    /**
     * 开启监听信息
     */
    private void startListenerMessage() {
        RabbitmqModule.getInstance().setPushMessageListener(msgListener);
        RabbitmqModule.getInstance().initRabbitmqConfig();
    }


    /**
     * 创建通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotification() {
        mNotificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        mNotificationChannel.setDescription(CHANNEL_DESCRIPTION);

        manager.createNotificationChannel(mNotificationChannel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A connection is started only when none is open; otherwise the existing connection keeps
        // delivering.
        if (!RabbitmqModule.getInstance().isConnect()) {
            startListenerMessage();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void deviceNotification(PushDeviceBean bean) {


        // The flag and broadcast are sent even if building or posting the notification fails
        // afterwards.
        Prefs.put(this,"push_device_message", true);
        MessageServerManager.notifyDeviceStateChange(this);
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification();

            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notify", true);
        // Both notification kinds use request code 0 with FLAG_UPDATE_CURRENT, so they share one
        // PendingIntent whose extras are refreshed each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //通知小图标
        builder.setSmallIcon(R.mipmap.launer);
        //通知大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launer));
        //通知栏提示信息
        builder.setTicker("有新消息");
        //通知显示的时间
        builder.setWhen(System.currentTimeMillis());
        //通知标题
        builder.setContentTitle("设备"+bean.getDeviceName()+"有异常");
        //通知内容
        builder.setContentText("点击查看详情");
        //设置通知设置跳转
        builder.setContentIntent(pendingIntent);

        //添加声音提示
        builder.setDefaults(Notification.DEFAULT_SOUND);
        //通知默认的声音，震动，呼吸灯
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // setDefaults replaces the value rather than adding to it, so only this last call,
        // DEFAULT_ALL (sound, vibration and lights), takes effect.
        builder.setDefaults(Notification.DEFAULT_ALL);

        /**
         * 通知的标记 notification.flags ：
         *
         * Notification.FLAG_AUTO_CANCEL    当点击消息时就自动取消
         * Notification.FLAG_NO_CLEAR       设置为不能取消（状态栏的点击删除也取消不了）
         * Notification.FLAG_ONGOING_EVENT  将消息添加到正在进行组，通常用于正在下载音乐，没有下载完成不能停止的情况
         * Notification.FLAG_INSISTENT      一直进行, 比如音乐一直播放，知道用户响应
         */
        Notification notification = builder.build();
        // Auto-cancel is OR-ed into the built flags, so tapping the notification dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        manager.notify(notification_id, notification);

    }

    /**
     * 客户进来通知
     */
    private void customerComeNotification(Capture capture) {
        MessageServerManager.notifyCaptureCome(this);
        Prefs.put(this,"push_capture_message", true);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification();
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
        }

        //小图标
        builder.setSmallIcon(R.mipmap.launer);

        builder.setTicker("有新消息");
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle("有" + getCustomerType(capture.getPersonType()) + "来了");
        // A non-empty notifMsg takes priority. Otherwise the text is name/gender/age; for example,
        // an empty name, gender 1 and age 30 give "访客信息:未知/男/30".
        if (capture.getPersonProperties() != null && !TextUtils.isEmpty(capture.getPersonProperties().getNotifMsg())) {
            builder.setContentText("提示:" + capture.getPersonProperties().getNotifMsg());
        } else {
            builder.setContentText("访客信息:" + (TextUtils.isEmpty(capture.getPersonName()) ? "未知" : capture.getPersonName()) + "/" + getGender(capture.getGender()) + "/" + capture.getAge());
        }
        //大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launer));


        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notify", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        //添加声音提示
        builder.setDefaults(Notification.DEFAULT_SOUND);
        //通知默认的声音，震动，呼吸灯
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        // As in deviceNotification, only DEFAULT_ALL remains in effect, because each setDefaults
        // call overwrites the previous one.
        builder.setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();
        // 将点击过的推送消息删除
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        manager.notify(notification_id, notification);
    }

    /**
     * 客户类型
     */
    private String getCustomerType(int type) {
        // The codes match the switch in msgListener; 2 and any unlisted code give the unknown
        // label.
        switch (type) {
            case 0:
                return "新客";
            case 1:
                return "VIP";
            case 3:
                return "常客";
            case 4:
                return "黑名单";
            default:
                return "未知";
        }
    }

    /**
     * 性别类型
     */
    private String getGender(int gender) {
        // Both 0 and any value other than 1 or 2 give the unknown label.
        switch (gender) {
            case 0:
                return "未知";
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }

}
