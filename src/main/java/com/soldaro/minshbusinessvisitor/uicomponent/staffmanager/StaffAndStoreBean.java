/*
 * One row of the store/staff list: a store (type 0: ID, storeName, expand, childBeanList) or a
 * staff member (type 1: name, arrival status and time, id). Equal by content, so rows rebuilt
 * from a store's staff find the rows inserted before.
 */
package com.soldaro.minshbusinessvisitor.uicomponent.staffmanager;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Serializable, as Staff is, so a row with its staff list can be written into a Bundle or Intent.
 * Store and staff fields share this one class, and a row uses only those of its type.
 */
public class StaffAndStoreBean implements Serializable {

    private int type;
    /**
     * ID is the store's String key and id the staff member's int; both take part in equals.
     */
    private String ID;
    private String storeName;
    /**
     * expand is part of equals and hashCode, so toggling it changes the row's identity. A row held
     * in a hash-based collection must be removed before setExpand and added back after.
     */
    private boolean expand;
    private List<Staff> childBeanList;
    private String name;
    private int arrivedStatus;
    private String arrivedTime;
    private int id;

    /**
     * Leaves type at 0 and every other field at its default.
     */
    public StaffAndStoreBean() {
    }

    /**
     * Sets only the name and the expanded flag; type stays 0 and ID null until their setters run.
     */
    public StaffAndStoreBean(String storeName, boolean expand) {
        this.storeName = storeName;
        this.expand = expand;
    }

    /**
     * The staff fields have no setters of their own, so this is the only way to fill them; the
     * arguments follow the Staff constructor's order.
     */
    public void setStaffProperties(String name, int arrivedStatus, String arrivedTime, int id) {
        this.name = name;
        this.arrivedStatus = arrivedStatus;
        this.arrivedTime = arrivedTime;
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

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<Staff> getChildBeanList() {
        return childBeanList;
    }

    public void setChildBeanList(List<Staff> childBeanList) {
        this.childBeanList = childBeanList;
    }

    public String getName() {
        return name;
    }

    public int getArrivedStatus() {
        return arrivedStatus;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StaffAndStoreBean)) return false;
        StaffAndStoreBean b = (StaffAndStoreBean) o;
        // All nine fields are compared. childBeanList goes through List.equals, element by element
        // with Staff.equals, so the order of the staff matters.
        return type == b.type && expand == b.expand && arrivedStatus == b.arrivedStatus && id == b.id
                && Objects.equals(ID, b.ID) && Objects.equals(storeName, b.storeName)
                && Objects.equals(childBeanList, b.childBeanList) && Objects.equals(name, b.name)
                && Objects.equals(arrivedTime, b.arrivedTime);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, so the hash changes when setExpand or
        // setStaffProperties runs.
        return Objects.hash(type, ID, storeName, expand, childBeanList, name, arrivedStatus, arrivedTime, id);
    }

    /** A staff member of a store. arrivedStatus 0 or 1 picks the label colour. */
    public static class Staff implements Serializable {

        private String name;
        private int arrivedStatus;
        private String arrivedTime;
        private int id;

        /**
         * Staff has no setters, so its values stay as constructed.
         */
        public Staff(String name, int arrivedStatus, String arrivedTime, int id) {
            this.name = name;
            this.arrivedStatus = arrivedStatus;
            this.arrivedTime = arrivedTime;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getArrivedStatus() {
            return arrivedStatus;
        }

        public String getArrivedTime() {
            return arrivedTime;
        }

        public int getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Staff)) return false;
            Staff s = (Staff) o;
            // All four fields are compared, so two entries with the same id but a different
            // arrival time are not equal.
            return arrivedStatus == s.arrivedStatus && id == s.id && Objects.equals(name, s.name)
                    && Objects.equals(arrivedTime, s.arrivedTime);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals.
            return Objects.hash(name, arrivedStatus, arrivedTime, id);
        }
    }
}
