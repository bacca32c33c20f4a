/*
 * Keeps a single AMQP connection that receives pushed messages and passes each body as text to one
 * listener. initRabbitmqConfig asks ApiManager for broker details. A non-null answer is stored and
 * starts startListenerMessage on an IO thread. That method connects, declares a server-named
 * queue, binds it to the capture and state-change exchanges it finds, and starts consuming.
 * stopListenerMessage closes the connection and channel on a separate thread. conn, channel and
 * consumer are shared by these threads, and the broker details live in a static field.
 */
package com.soldaro.minshbusinessvisitor.rabbitmq;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.http.ApiManager;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.Consumer;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

public class RabbitmqModule {

    private static RabbitmqModule rabbitmqModule;

    private Connection conn;

    private Channel channel;

    private String queueName;

    private String routingKey;

    /**
     * Starts as an empty bean and is replaced only by a non-null fetch result. Because it is
     * static, it outlives any single connection attempt.
     */
    private static RabbitmqBean rabbitmqBean = new RabbitmqBean();

    private OnPushMessageListener pushMessageListener;

    private Consumer consumer;


    public void initRabbitmqConfig() {
        initRabbitmq();
    }


    /**
     * 建立连接
     */
    public void startListenerMessage() {
        // The connect work runs on the RxJava IO scheduler. The observer ignores every outcome, so
        // exceptions thrown here reach only the empty onError. When the guard fails, or no
        // exchange matches, the Single emits nothing at all.
        Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                setRabbitmqConnection();

                // Consuming needs an open connection and at least one exchange name from the
                // fetched configuration.
                if (conn != null && rabbitmqBean != null && rabbitmqBean.getExchanges() != null && rabbitmqBean.getExchanges().size() > 0) {
                    channel = conn.createChannel();
                    // The no-argument queueDeclare creates a server-named, exclusive, auto-delete,
                    // non-durable queue, which vanishes when this connection closes.
                    queueName = channel.queueDeclare().getQueue();
                    routingKey = rabbitmqBean.getTopicPrefix();


                    String biFaceExchangeName = "";
                    String mdStateChangeLogExchangeName = "";
                    // Exchanges are chosen by substring, and if several names match the same
                    // marker, the last one wins. A name containing both markers counts only as
                    // BiFaceCapture, because of the else-if.
                    for (String exchangeName: rabbitmqBean.getExchanges()) {

                        if (exchangeName.contains("BiFaceCapture")) {
                            biFaceExchangeName = exchangeName;
                        } else if (exchangeName.contains("MdStateChangeLog")){
                            mdStateChangeLogExchangeName = exchangeName;
                        }
                    }

                    // Neither exchange was found, so the work returns without consuming; the
                    // channel and its queue remain open.
                    if (TextUtils.isEmpty(biFaceExchangeName) && TextUtils.isEmpty(mdStateChangeLogExchangeName)) {
                        return;
                    }

                    if (!TextUtils.isEmpty(biFaceExchangeName)) {
                        // On a topic exchange, "#" matches zero or more words and "*" exactly one.
                        // With a prefix of "x.", the keys are "x.BiFaceCapture.#" and
                        // "x.*.MdStateChangeLog.#".
                        channel.queueBind(queueName, biFaceExchangeName, routingKey  + "BiFaceCapture.#");
                    }

                    if (!TextUtils.isEmpty(mdStateChangeLogExchangeName)) {
                        channel.queueBind(queueName, mdStateChangeLogExchangeName, routingKey  + "*.MdStateChangeLog.#");
                    }


                    consumer = new DefaultConsumer(channel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                            if (pushMessageListener != null) {
                                pushMessageListener.onPushMessage(new String(body,"utf-8"));
                            }
                        }
                    };
                    channel.basicConsume(queueName, consumer);
                    // Success is emitted only after basicConsume has registered the consumer.
                    e.onSuccess("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Only a non-null bean starts a connection. Failures are printed to stdout, and nothing here
     * retries.
     */
    private void initRabbitmq() {
        ApiManager.getAmqpInfo(new API.GetAmqpInfoCallback() {
            @Override
            public void onSuccess(RabbitmqBean bean) {
                if (bean != null) {
                    rabbitmqBean = bean;
                    startListenerMessage();
                }
            }

            @Override
            public void onFailed(String s, @Nullable Throwable e) {
                System.out.println(s);
            }

            @Override
            public void onResponse() {

            }
        });
    }

    /**
     * The server string is split on ':', so "host:5672" gives host "host" and port 5672, and parts
     * after the second are ignored. With fewer than two parts, conn is left unchanged. A null
     * server or a non-numeric port throws, and the catch below logs it and leaves conn as it was.
     */
    private void setRabbitmqConnection() {
        try {
            if (rabbitmqBean != null) {
                ConnectionFactory factory = new ConnectionFactory();
                String[] server = rabbitmqBean.getServer().split(":");
                if (server.length >= 2) {
                    factory.setHost(server[0]);
                    factory.setPort(Integer.valueOf(server[1]));
                    factory.setUsername(rabbitmqBean.getUsername());
                    factory.setPassword(rabbitmqBean.getPassword());
                    factory.setVirtualHost(rabbitmqBean.getVHost());
                    conn = factory.newConnection();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing does blocking network I/O, so it runs on a new thread and this method returns before
     * the close finishes. The finally block clears conn, channel and consumer even if a close
     * throws.
     */
    public void stopListenerMessage() {
        new Thread(() -> {
            try {
                if (conn != null && conn.isOpen()) {
                    conn.close();
                    conn = null;
                }
                // The connection was closed first, and closing a connection also closes its
                // channels, so this check usually finds the channel already closed.
                if (channel != null && channel.isOpen()) {
                    channel.close();
                    channel = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                conn = null;
                channel = null;
                consumer = null;
            }
        }).start();

    }

    /**
     * True only while a connection object exists and reports itself open; false while a fetch or
     * connect is still pending.
     */
    public boolean isConnect() {
        if (conn != null) {
            return  conn.isOpen();
        }
        return false;
    }

    public void setPushMessageListener(OnPushMessageListener pushMessageListener) {
        this.pushMessageListener = pushMessageListener;
    }


    private RabbitmqModule() {
    }

    /**
     * Lazily creates the single instance on first use, guarded by a lock on the class.
     */
    public static RabbitmqModule getInstance() {
        if (rabbitmqModule == null) {
            synchronized (RabbitmqModule.class) {
                if (rabbitmqModule == null) {
                    rabbitmqModule = new RabbitmqModule();
                }
            }
        }
        return rabbitmqModule;
    }

    /**
     * Receives each message body as a UTF-8 string, on the AMQP consumer thread.
     */
    public interface OnPushMessageListener {
        void onPushMessage(String message);
    }

}
