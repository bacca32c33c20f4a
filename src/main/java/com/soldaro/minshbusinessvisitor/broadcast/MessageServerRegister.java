/*
 * Receives the local broadcasts sent by MessageServerManager and forwards each one to the listener
 * interface for its event. The single instance from getInstance holds one slot per listener, so
 * each setter replaces the previous listener and passing null clears it. register must run before
 * any broadcast can be delivered. Until then, or after unRegister, notify calls reach nothing. The
 * new-message action goes to two slots: a general listener and one kept for the main activity.
 */
package com.soldaro.minshbusinessvisitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MessageServerRegister extends BroadcastReceiver {

    /**
     * Created lazily by getInstance and shared by every caller that sets a listener.
     */
    private static MessageServerRegister msgServerRegister;

    private OnServerMessageListener mListener;

    private OnMessageComeListener mMessageListener;

    private OnMessageComeMainActivity onMessageComeMainActivity;

    private OnCaptureMessageComeListener captureMessageComeListener;

    private OnDeviceLogStateChangeListener deviceLogStateChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (MessageServerManager.ACTION_STOP_MESSAGE_SERVER.equals(action)) {
            if (mListener != null) {
                mListener.onServerMessageServerStop();
            }
        } else if (MessageServerManager.ACTION_START_MESSAGE_SERVER.equals(action)) {
            if (mListener != null) {
                mListener.onServerMessageServerStart();
            }
        } else if (MessageServerManager.ACTION_MESSAGE_NOTIFY.equals(action)) {
            // Both message slots get the same event, the general listener first, so a screen and
            // the main activity can both react to it.
            if (mMessageListener != null) {
                mMessageListener.onMessageCome();
            }
            if (onMessageComeMainActivity != null) {
                onMessageComeMainActivity.onMessageCome();
            }
        } else if (MessageServerManager.ACTION_CAPTURE_NOTIFY.equals(action)) {
            if (captureMessageComeListener != null) {
                captureMessageComeListener.onCaptureMessageCome();
            }
        } else if (MessageServerManager.ACTION_DEVICE_LOG_CHANGE.equals(action)) {
            if (deviceLogStateChangeListener != null) {
                deviceLogStateChangeListener.onDeviceLogStateChange();
            }
        }
    }

    /**
     * Adds all five actions to one filter. An action left out here would never reach onReceive,
     * even though onReceive has a branch for it.
     */
    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MessageServerManager.ACTION_START_MESSAGE_SERVER);
        filter.addAction(MessageServerManager.ACTION_STOP_MESSAGE_SERVER);
        filter.addAction(MessageServerManager.ACTION_MESSAGE_NOTIFY);
        filter.addAction(MessageServerManager.ACTION_CAPTURE_NOTIFY);
        filter.addAction(MessageServerManager.ACTION_DEVICE_LOG_CHANGE);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    /**
     * A null context skips unregistration but still clears the server listener. The other listener
     * slots keep their values.
     */
    public void unRegister(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
        mListener = null;
    }

    private MessageServerRegister() {

    }

    /**
     * Creates the instance on the first call, checking again inside the class lock.
     */
    public static MessageServerRegister getInstance() {
        if (msgServerRegister == null) {
            synchronized (MessageServerRegister.class) {
                if (msgServerRegister == null) {
                    msgServerRegister = new MessageServerRegister();
                }
            }
        }
        return msgServerRegister;
    }

    public void setOnCaptureMessageComeListener(OnCaptureMessageComeListener captureMessageComeListener) {
        this.captureMessageComeListener = captureMessageComeListener;
    }

    public void setOnDeviceLogStateChangeListener(OnDeviceLogStateChangeListener deviceLogStateChangeListener) {
        this.deviceLogStateChangeListener = deviceLogStateChangeListener;
    }

    public void setOnServerMessageListener(OnServerMessageListener mListener) {
        this.mListener = mListener;
    }

    public void setOnMessageListener(OnMessageComeListener mMessageListener) {
        this.mMessageListener = mMessageListener;
    }

    public interface OnServerMessageListener {

        void onServerMessageServerStop();

        void onServerMessageServerStart();

    }

    public interface OnMessageComeListener {

        void onMessageCome();

    }

    public interface OnCaptureMessageComeListener {

        void onCaptureMessageCome();

    }

    public interface OnDeviceLogStateChangeListener {

        void onDeviceLogStateChange();

    }

    public interface OnMessageComeMainActivity {

        void onMessageCome();

    }

    public void setOnMessageComeMainActivity(OnMessageComeMainActivity onMessageComeMainActivity) {
        this.onMessageComeMainActivity = onMessageComeMainActivity;
    }

}
