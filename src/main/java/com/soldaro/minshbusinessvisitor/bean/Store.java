/*
 * A store record with address parts, made Parcelable so it can be passed between components. The
 * no-arg constructor and setters let callers build a Store before sending it. id and district have
 * getters only, so a Store built this way keeps id 0 and district null.
 */
package com.soldaro.minshbusinessvisitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户门店 (api/biCustomerStore)
 */
public class Store implements Parcelable {
    private int id;
    private String name;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;

    public Store() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Store(Parcel) field for field, or every later value shifts.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.address);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected Store(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.address = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR, and Android uses it to rebuild Store objects and
     * arrays from a Parcel.
     */
    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
