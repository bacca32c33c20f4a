/*
 * Capture record model: plain fields with accessors, a lazily built image URL derived from uri, a
 * display name for the in/out code, and Parcelable support so a Capture and its nested Person and
 * Store can pass through Intents and Bundles. The TYPE_ constants and SEARCH_TYPE_ constants are
 * separate code sets, and both use the value 3, so a bare 3 only has meaning in context.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel data
 * carries no field names.
 */
package com.soldaro.minshbusinessvisitor.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class Capture implements Parcelable{

    //进门
    public final static int TYPE_IN = 1;
    //出门
    public final static int TYPE_OUT = 2;
    //重点区域
    public final static int TYPE_IMPORTANT = 3;

    //根据城市搜索
    public final static int SEARCH_TYPE_CITY = 3;
    //根据门店ID搜索
    public final static int SEARCH_TYPE_STORE = 4;
    //根据设备Id搜索
    public final static int SEARCH_TYPE_DEVICE = 5;


    private int id;
    private int personId;
    private long timestamp;
    private String deviceId;
    private int customerId;
    private int gender;
    private int age;
    private int inOutType;
    private int personType;
    /**
     * Raw image uri from which getFullFaceUrl derives the request URL.
     */
    private String uri;

    /**
     * Lazily filled cache that is also parceled, so a URL that is already built survives the round
     * trip.
     */
    private String fullFaceUrl;
    private Person person;
    private int customerStoreId;
    private Store customerStore;

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public int getPersonId() { return personId; }

    public void setPersonId(int personId) { this.personId = personId; }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public long getTimestamp() { return timestamp; }

    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public int getCustomerId() { return customerId; }

    public void setCustomerId(int customerId) { this.customerId = customerId; }

    public int getCustomerStoreId() {
        return customerStoreId;
    }

    public void setCustomerStoreId(int customerStoreId) {
        this.customerStoreId = customerStoreId;
    }

    public Store getCustomerStore() {
        return customerStore;
    }

    public void setCustomerStore(Store customerStore) {
        this.customerStore = customerStore;
    }

    public int getGender() { return gender; }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() { return age; }

    public void setAge(int age) {
        this.age = age;
    }

    public int getInOutType() { return inOutType; }

    public void setInOutType(int inOutType) {
        this.inOutType = inOutType;
    }

    public int getPersonType() { return personType; }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public String getUri() { return uri; }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setFullFaceUrl(String fullFaceUrl) {
        this.fullFaceUrl = fullFaceUrl;
    }

    public String getFullFaceUrl() {
        // Built only when nothing is cached and uri is set. Spaces become '+' first, so "a b c"
        // turns into "a+b+c". The bytes are then Base64-encoded as one line and percent-encoded,
        // so '+', '/' and '=' survive as a query value. A null uri returns null without caching,
        // but once the URL is built, later uri changes are ignored.
        if(fullFaceUrl == null  && uri != null) {
            String uriStr = uri.replace(' ', '+');
            fullFaceUrl = String.format("%s%s",
                    "http://api.example:58822/api/biFaceCapture/getImageByUri?uriBase64=",
                    Uri.encode(new String(Base64.encode(uriStr.getBytes(), Base64.NO_WRAP)))
            );
        }
        return fullFaceUrl;
    }


    public String getInOutTypeName() {
        // Codes other than 1, 2 and 3, including the default 0 of a new instance, give "未知".
        String result = "未知";
        switch (inOutType){
            case TYPE_IN:result = "进门";
                break;
            case TYPE_OUT:result = "出门";
                break;
            case TYPE_IMPORTANT:result = "重点区域";
                break;

        }
        return result;
    }


    /**
     * Leaves every field at its default: 0 for numbers and null for strings and nested objects.
     */
    public Capture(){

    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is exactly the read order of the Parcel constructor below. Adding or
        // moving a field in one without the other shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.personId);
        // Person and Store are written as nested Parcelables, so each needs its own CREATOR to be
        // read back.
        dest.writeParcelable(this.person, flags);
        dest.writeLong(this.timestamp);
        dest.writeString(this.deviceId);
        dest.writeInt(this.customerId);
        dest.writeInt(this.customerStoreId);
        dest.writeParcelable(this.customerStore, flags);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeInt(this.inOutType);
        dest.writeInt(this.personType);
        dest.writeString(this.uri);
        dest.writeString(this.fullFaceUrl);
    }

    protected Capture(Parcel in) {
        this.id = in.readInt();
        this.personId = in.readInt();
        // The class loader of Person lets the framework instantiate the nested type while
        // unmarshalling; Store is handled the same way below.
        this.person = in.readParcelable(Person.class.getClassLoader());
        this.timestamp = in.readLong();
        this.deviceId = in.readString();
        this.customerId = in.readInt();
        this.customerStoreId = in.readInt();
        this.customerStore = in.readParcelable(Store.class.getClassLoader());
        this.gender = in.readInt();
        this.age = in.readInt();
        this.inOutType = in.readInt();
        this.personType = in.readInt();
        this.uri = in.readString();
        this.fullFaceUrl = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild Capture instances and arrays from a
     * Parcel.
     */
    public static final Creator<Capture> CREATOR = new Creator<Capture>() {
        @Override
        public Capture createFromParcel(Parcel source) {
            return new Capture(source);
        }

        @Override
        public Capture[] newArray(int size) {
            return new Capture[size];
        }
    };

}
