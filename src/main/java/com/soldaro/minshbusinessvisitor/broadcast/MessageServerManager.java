/*
 * Sends in-app broadcasts through LocalBroadcastManager, one action string per event: message
 * server stop and start, new message, new capture and device log change. Each notify method builds
 * an Intent that carries only its action, with no extras. MessageServerRegister listens for
 * exactly these five actions and routes each one to its listener.
 */
package com.soldaro.minshbusinessvisitor.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class MessageServerManager {

    public static final String ACTION_STOP_MESSAGE_SERVER = "com.soldaro.minshbusinessvisitor_ACTION_STOP_MESSAGE_SERVER";

    public static final String ACTION_START_MESSAGE_SERVER = "com.soldaro.minshbusinessvisitor_START_STOP_MESSAGE_SERVER";

    public static final String ACTION_MESSAGE_NOTIFY = "com.soldaro.minshbusinessvisitor_MESSAGE_NOTIFY";

    public static final String ACTION_CAPTURE_NOTIFY = "com.soldaro.minshbusinessvisitor_CAPTURE_NOTIFY";

    public static final String ACTION_DEVICE_LOG_CHANGE = "com.soldaro.minshbusinessvisitor_ACTION_DEVICE_LOG_CHANGE";

    /**
     * Receivers get the broadcast later on the main thread, not inside this call, so callers need
     * not be on any particular thread.
     */
    public static void notifyMessageServerStop(Context context) {
        Intent intent = new Intent(ACTION_STOP_MESSAGE_SERVER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyMessageServerStart(Context context) {
        Intent intent = new Intent(ACTION_START_MESSAGE_SERVER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyMessageCome(Context context) {
        Intent intent = new Intent(ACTION_MESSAGE_NOTIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyCaptureCome(Context context) {
        Intent intent = new Intent(ACTION_CAPTURE_NOTIFY);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sent with ACTION_DEVICE_LOG_CHANGE, which the register passes to
     * OnDeviceLogStateChangeListener.
     */
    public static void notifyDeviceStateChange(Context context) {
        Intent intent = new Intent(ACTION_DEVICE_LOG_CHANGE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
