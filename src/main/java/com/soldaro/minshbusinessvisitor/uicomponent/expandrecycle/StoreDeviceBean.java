/*
 * One row of the store/device list: a store (type 0: ID, storeName, expand, childBeanList) or a
 * device (type 1: id = device serial, name, url, location, status, type, description). Equal by
 * content, so rows rebuilt from a store's devices find the rows inserted before.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.expandrecycle;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable, as Device is, so a row with its child list can be written into a Bundle or Intent;
 * a non-serializable List stored in childBeanList would make that write fail. A row uses only the
 * fields of its type and leaves the rest at null, 0 or false.
 */
public class StoreDeviceBean implements Serializable {

    /**
     * Set only through setType; nothing here checks that the value is 0 or 1.
     */
    private int type;
    /**
     * ID (upper case) belongs to the store and id (lower case) to the device. They are separate
     * fields, and both take part in equals.
     */
    private String ID;
    private String storeName;
    /**
     * expand is part of equals and hashCode, so toggling it changes the row's identity. A row held
     * in a HashSet or used as a HashMap key must be removed before setExpand and added back after,
     * and a lookup must use the row's new state.
     */
    private boolean expand;
    /**
     * Compared with List.equals, element by element with Device.equals, so two stores match only
     * when they have equal devices in the same order.
     */
    private List<Device> childBeanList;
    private String id;
    private String name;
    private String deviceUrl;
    private String deviceLocal;
    private int deviceStatus;
    private String deviceType;
    private String deviceDesc;

    /**
     * Fills the device fields except name and deviceUrl, which have their own setters; the
     * arguments come in a different order from the fields, with id last. deviceLocal and
     * deviceType have no getter here, but they still count in equals.
     */
    public void setDeviceProperties(String deviceLocal, int deviceStatus, String deviceType, String deviceDesc, String id) {
        this.deviceLocal = deviceLocal;
        this.deviceStatus = deviceStatus;
        this.deviceType = deviceType;
        this.deviceDesc = deviceDesc;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<Device> getChildBeanList() {
        return childBeanList;
    }

    public void setChildBeanList(List<Device> childBeanList) {
        this.childBeanList = childBeanList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceDesc() {
        return deviceDesc;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also returns false for null.
        if (!(o instanceof StoreDeviceBean)) return false;
        StoreDeviceBean b = (StoreDeviceBean) o;
        // Every field is compared, primitives with == and objects with Objects.equals, which
        // counts two nulls as equal. Two device rows filled from the same data with the same type
        // therefore match even when they are different objects.
        return type == b.type && expand == b.expand && deviceStatus == b.deviceStatus
                && Objects.equals(ID, b.ID) && Objects.equals(storeName, b.storeName)
                && Objects.equals(childBeanList, b.childBeanList) && Objects.equals(id, b.id)
                && Objects.equals(name, b.name) && Objects.equals(deviceUrl, b.deviceUrl)
                && Objects.equals(deviceLocal, b.deviceLocal) && Objects.equals(deviceType, b.deviceType)
                && Objects.equals(deviceDesc, b.deviceDesc);
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, so equal rows hash alike; the hash
        // changes whenever a setter changes any field.
        return Objects.hash(type, ID, storeName, expand, childBeanList, id, name, deviceUrl,
                deviceLocal, deviceStatus, deviceType, deviceDesc);
    }

    /** A device of a store, as the device list reports it. */
    public static class Device implements Serializable {

        private String deviceLocal;
        private int deviceStatus;
        private String deviceType;
        private String deviceDesc;
        private String id;
        private String name;
        private String deviceUrl;

        /**
         * Device has no setters, so every field keeps the value given here; the parameters run
         * local, status, type, description, id, name, url.
         */
        public Device(String deviceLocal, int deviceStatus, String deviceType, String deviceDesc,
                      String id, String name, String deviceUrl) {
            this.deviceLocal = deviceLocal;
            this.deviceStatus = deviceStatus;
            this.deviceType = deviceType;
            this.deviceDesc = deviceDesc;
            this.id = id;
            this.name = name;
            this.deviceUrl = deviceUrl;
        }

        public String getDeviceLocal() {
            return deviceLocal;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceDesc() {
            return deviceDesc;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDeviceUrl() {
            return deviceUrl;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Device)) return false;
            Device d = (Device) o;
            // Compares all seven fields null-safely, so devices from two separate fetches with
            // identical data are equal.
            return deviceStatus == d.deviceStatus && Objects.equals(deviceLocal, d.deviceLocal)
                    && Objects.equals(deviceType, d.deviceType) && Objects.equals(deviceDesc, d.deviceDesc)
                    && Objects.equals(id, d.id) && Objects.equals(name, d.name)
                    && Objects.equals(deviceUrl, d.deviceUrl);
        }

        @Override
        public int hashCode() {
            // Uses the same seven fields as equals.
            return Objects.hash(deviceLocal, deviceStatus, deviceType, deviceDesc, id, name, deviceUrl);
        }
    }
}
