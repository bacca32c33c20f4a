/*
 * Read-only holder of the connection settings, exposed through getters only.
 */
package com.soldaro.minshbusinessvisitor.rabbitmq;

import java.util.List;

/**
 * 消息推送服务的连接信息 (api/biCustomer/amqpInfo)
 */
public class RabbitmqBean {
    private String server;//host:port
    private String username;
    private String password;
    /**
     * Read through getVHost, with a capital V.
     */
    private String vHost;
    private String topicPrefix;//routing key 前缀
    /**
     * Holds a list of exchange names, not a single exchange.
     */
    private List<String> exchanges;

    public String getServer() {
        return server;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getVHost() {
        return vHost;
    }

    public String getTopicPrefix() {
        return topicPrefix;
    }

    public List<String> getExchanges() {
        return exchanges;
    }
}
