/*
 * Starts MessageNotificationService under Robolectric and publishes a VIP capture over a local
 * RabbitMQ connection, to check that the ENABLE_VIP preference decides whether a notification is
 * posted. The message_come preference acts as the handshake: it is reset before each round and
 * polled until it turns true, so each round waits for delivery. With the switch off no
 * notification may appear even 500 ms later. With it on, the notification's title, text and
 * content intent are checked.
 */
package com.soldaro.minshbusinessvisitor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.soldaro.soldaro_app_base.util.Prefs;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.soldaro.minshbusinessvisitor.StandIn;
import com.soldaro.minshbusinessvisitor.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationServiceTest {

    /**
     * The notifMsg property becomes the notification text, as the EXTRA_TEXT assertion shows.
     */
    private static final String VIP_CAPTURE = "{\"id\":900,\"personId\":1,\"personType\":1,\"personName\":\"张伟\","
            + "\"gender\":1,\"age\":30,\"personProperties\":{\"notifMsg\":\"VIP到店\"}}";

    /** Publishes the capture as the backend does until the service's queue has taken a message. */
    private static void publishUntilReceived(Channel ch, Context c) {
        // Resetting first means a true value can only come from this round's message.
        Prefs.put(c, "message_come", false);
        int[] n = {0};
        StandIn.await(() -> {
            // Publishes on the first poll and then every 100th, so a message sent before the queue
            // was ready is sent again rather than the wait hanging.
            if (n[0]++ % 100 == 0) try {
                ch.basicPublish("standin.BiFaceCapture", "c1.BiFaceCapture.add", null, VIP_CAPTURE.getBytes(StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return Prefs.getBoolean(c, "message_come", false);
        });
    }

    @Test
    public void vipCapturePostsTheVipNotificationOnlyWhenItsSwitchIsOn() throws Exception {
        StandIn.signIn();
        Context c = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MessageNotificationService> service = Robolectric.buildService(MessageNotificationService.class).create().startCommand(0, 1);
        ConnectionFactory f = new ConnectionFactory();
        f.setHost("localhost");
        try (Connection conn = f.newConnection(); Channel ch = conn.createChannel()) {
            publishUntilReceived(ch, c);
            // Waits 500 ms after delivery so that a notification posted late would still be caught
            // by the size check.
            long t = System.currentTimeMillis() + 500;
            StandIn.await(() -> System.currentTimeMillis() > t);
            assertEquals(0, shadowOf(nm).size());
            Prefs.put(c, "ENABLE_VIP", true);
            publishUntilReceived(ch, c);
            StandIn.await(() -> shadowOf(nm).size() > 0);
        } finally {
            // Destroying in finally stops the service even on failure; the notification manager's
            // shadow stays readable afterwards.
            service.destroy();
        }
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("有VIP来了", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("提示:VIP到店", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent must open MainActivity with the notify extra set to true.
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("notify", false));
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
