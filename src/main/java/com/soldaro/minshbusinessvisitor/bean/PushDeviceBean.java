/*
 * Read-only record of one device state change, holding the device serial and name, the store name,
 * the new state code and the event timestamp. No setter or constructor assigns these fields.
 */
package com.soldaro.minshbusinessvisitor.bean;

/**
 * 设备状态变化记录, 查询所得或推送而来 (api/soldaroDeviceStateChangeLog)
 */
public class PushDeviceBean {
    private String deviceSerial;
    private String deviceName;
    private String customerStoreName;
    private int toState;//2:在线 3:异常 4:维修 5:异常恢复
    private long timestamp;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getCustomerStoreName() {
        return customerStoreName;
    }

    public int getToState() {
        return toState;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
