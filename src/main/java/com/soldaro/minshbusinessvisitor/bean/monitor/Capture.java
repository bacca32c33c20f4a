/*
 * Carries one face-capture record. It holds detection data such as score, age, gender, person type
 * and device, plus display fields such as store and person names, visit counts and a face image
 * URL. It can be built empty and filled by setters, built from a Person with placeholder values,
 * or rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle every field in
 * the same order and with the same types. The nested properties bean follows the same pattern with
 * three strings.
 */
package com.soldaro.minshbusinessvisitor.bean.monitor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.soldaro.minshbusinessvisitor.bean.Person;

public class Capture implements Parcelable {
    private int id;
    private int sqlRowStatus;

    private long timestamp;//	时间戳
    private double faceScore;//	人脸评分
    private int faceImageId;//	人脸ID
    private int status;//	是否已经处理 0:未处理  1:已经处理
    private int personId;//		持续对比中的人脸ID，如果没有就是0
    private int personType;//	人员类型 0:新客,1:VIP,2:员工,3:老客，4:黑名单
    private int gender;//	性别 0:未知，1:男 2:女
    private int age;//	辨识出年龄
    private int locationType;//	位置对比类型 0位置管理，1位置黑名单，2静音名单，3普通
    private String deviceId;//	检测设备ID
    private int customerId;//	所属客户ID
    private int customerStoreId;//	客户的商场ID
    private String uri;//	图片链接

    private String deviceName;//设备名称
    private String storeName;//商铺名称
    private String personName;//VIP名称
    private PersonPropertiesBean personProperties;//VIP标签
    private boolean f1vnRef;//	人员是否在，人员列表之中。
    private String fullFaceUrl;//人脸显示路径

    /**
     * Boxed, so they can be null until set. writeToParcel sends null as 0, so after a round trip
     * through a Parcel an unset value comes back as 0, not null.
     */
    private Integer personGender; //person性别 0:未知 1:男 2:女
    private Integer personAge; //person年龄
    private int arrivalIn7Days;//7天平均进店次数
    private int arrivalInThisMonth;//当月的进店次数
    private long previousArrivalTime;//上次到店时间

    public Capture() {

    }

    /**
     * Builds a record from a stored person rather than a camera capture. Detection-only fields
     * such as score, device and uri stay at their defaults, so getFullFaceUrl returns the person's
     * own URL and never builds one from uri.
     */
    public Capture(Person person) {
        this.personId = person.getId();
        // A null or empty name becomes the placeholder 未知.
        this.personName = TextUtils.isEmpty(person.getName()) ? "未知" : person.getName();
        // A birthday of 0 gives age 0. Any exception from the age calculation also falls back to
        // 0, so bad birthday data does not stop construction.
        try {
            this.age = person.getBirthday() == 0 ? 0 : person.getAgeByBirthday();
        } catch (Exception e) {
            this.age = 0;
        }
        this.fullFaceUrl = person.getFullFaceUrl();
        // A person carries no store, so a fixed placeholder name is used.
        this.storeName = "暂无";
        // The person's update time is used as the record's timestamp.
        this.timestamp = person.getUpdateTime();
        this.personType = person.getType();
        this.gender = person.getGender();
    }

    /**
     * Builds the image URL the first time it is needed and caches it in fullFaceUrl, so a later
     * setUri has no effect once a URL exists. The uri bytes are Base64-encoded without line
     * breaks, then URL-encoded, because Base64 output may contain +, / and = that would be misread
     * in a query string. Returns null when both fields are null.
     */
    public String getFullFaceUrl() {
        if (this.fullFaceUrl == null) {
            if (this.uri != null) {
                this.fullFaceUrl = "http://api.example:58822/api/biFaceCapture/getImageByUri?uriBase64="
                    + Uri.encode(new String(Base64.encode(this.uri.getBytes(), Base64.NO_WRAP)));
            }
        }
        return this.fullFaceUrl;
    }

    public int getArrivalIn7Days() {
        return arrivalIn7Days;
    }

    public void setArrivalIn7Days(int arrivalIn7Days) {
        this.arrivalIn7Days = arrivalIn7Days;
    }

    public int getArrivalInThisMonth() {
        return arrivalInThisMonth;
    }

    public void setArrivalInThisMonth(int arrivalInThisMonth) {
        this.arrivalInThisMonth = arrivalInThisMonth;
    }

    public long getPreviousArrivalTime() {
        return previousArrivalTime;
    }

    public void setPreviousArrivalTime(long previousArrivalTime) {
        this.previousArrivalTime = previousArrivalTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSqlRowStatus() {
        return sqlRowStatus;
    }

    public void setSqlRowStatus(int sqlRowStatus) {
        this.sqlRowStatus = sqlRowStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getFaceScore() {
        return faceScore;
    }

    public void setFaceScore(double faceScore) {
        this.faceScore = faceScore;
    }

    public int getFaceImageId() {
        return faceImageId;
    }

    public void setFaceImageId(int faceImageId) {
        this.faceImageId = faceImageId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getPersonType() {
        return personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerStoreId() {
        return customerStoreId;
    }

    public void setCustomerStoreId(int customerStoreId) {
        this.customerStoreId = customerStoreId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public PersonPropertiesBean getPersonProperties() {
        return personProperties;
    }

    public void setPersonProperties(PersonPropertiesBean personProperties) {
        this.personProperties = personProperties;
    }

    public boolean isF1vnRef() {
        return f1vnRef;
    }

    public void setF1vnRef(boolean f1vnRef) {
        this.f1vnRef = f1vnRef;
    }


    public Integer getPersonGender() {
        return personGender;
    }

    public void setPersonGender(Integer personGender) {
        this.personGender = personGender;
    }

    public Integer getPersonAge() {
        return personAge;
    }

    public void setPersonAge(Integer personAge) {
        this.personAge = personAge;
    }

    /**
     * Free-text labels attached to a person. They are parceled as three strings in field order,
     * and the Parcel constructor must read them back in that same order.
     */
    public static class PersonPropertiesBean implements Parcelable {
        /**
         * comment : 测试
         * notifMsg : 短信告知<Field1><Field3><Field4>到访
         * consumerTastes : 男 单身 ；收入：1k-5k 消费：生活用品（次要）体育文娱 通讯产品 服装鞋帽/面料 个人护理美容 日用品 厨房用品 (主要)运动器材 服饰 房产 装修设计；购买：多次
         */

        private String comment;
        private String notifMsg;
        private String consumerTastes;

        public String getConsumerTastes() {
            return consumerTastes;
        }

        public void setConsumerTastes(String consumerTastes) {
            this.consumerTastes = consumerTastes;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getNotifMsg() {
            return notifMsg;
        }

        public void setNotifMsg(String notifMsg) {
            this.notifMsg = notifMsg;
        }

        /**
         * This is the only constructor, so instances of this nested class can only be created from
         * a Parcel.
         */
        protected PersonPropertiesBean(Parcel in) {
            this.comment = in.readString();
            this.notifMsg = in.readString();
            this.consumerTastes = in.readString();
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.comment);
            dest.writeString(this.notifMsg);
            dest.writeString(this.consumerTastes);
        }

        /**
         * Android looks up this static field by name to rebuild instances, for example through
         * readParcelable in Capture's Parcel constructor.
         */
        public static final Parcelable.Creator<PersonPropertiesBean> CREATOR = new Parcelable.Creator<PersonPropertiesBean>() {
            @Override
            public PersonPropertiesBean createFromParcel(Parcel source) {
                return new PersonPropertiesBean(source);
            }

            @Override
            public PersonPropertiesBean[] newArray(int size) {
                return new PersonPropertiesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors exactly. Adding, removing
     * or reordering a field here without the same change there shifts every later read.
     * personProperties goes through writeParcelable, which records its class so it can be read
     * back, null included.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sqlRowStatus);
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.faceScore);
        dest.writeInt(this.faceImageId);
        dest.writeInt(this.status);
        dest.writeInt(this.personId);
        dest.writeInt(this.personType);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeInt(this.locationType);
        dest.writeString(this.deviceId);
        dest.writeInt(this.customerId);
        dest.writeInt(this.customerStoreId);
        dest.writeString(this.uri);
        dest.writeString(this.deviceName);
        dest.writeString(this.storeName);
        dest.writeString(this.personName);
        dest.writeParcelable(this.personProperties, flags);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.f1vnRef ? (byte) 1 : (byte) 0);
        // Writes the field, not getFullFaceUrl(), so a URL not yet built from uri is sent as null
        // and is rebuilt on the receiving side the first time its getter runs.
        dest.writeString(this.fullFaceUrl);
        // 读取时总会读这两个值，为空时写入0以保持顺序
        dest.writeInt(this.personGender != null ? personGender : 0);
        dest.writeInt(this.personAge != null ? personAge : 0);
        dest.writeInt(this.arrivalIn7Days);
        dest.writeInt(this.arrivalInThisMonth);
        dest.writeLong(this.previousArrivalTime);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each read must match the writer's type,
     * such as readLong for timestamp and readDouble for faceScore, or every later field is
     * misread.
     */
    protected Capture(Parcel in) {
        this.id = in.readInt();
        this.sqlRowStatus = in.readInt();
        this.timestamp = in.readLong();
        this.faceScore = in.readDouble();
        this.faceImageId = in.readInt();
        this.status = in.readInt();
        this.personId = in.readInt();
        this.personType = in.readInt();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.locationType = in.readInt();
        this.deviceId = in.readString();
        this.customerId = in.readInt();
        this.customerStoreId = in.readInt();
        this.uri = in.readString();
        this.deviceName = in.readString();
        this.storeName = in.readString();
        this.personName = in.readString();
        // Uses the nested class's loader to resolve the properties bean; a null written by
        // writeParcelable reads back as null.
        this.personProperties = in.readParcelable(PersonPropertiesBean.class.getClassLoader());
        this.f1vnRef = in.readByte() != 0;
        this.fullFaceUrl = in.readString();
        // Always yields a non-null Integer, because the writer put 0 in place of null; an unset
        // gender or age arrives as 0.
        this.personGender = in.readInt();
        this.personAge = in.readInt();
        this.arrivalIn7Days = in.readInt();
        this.arrivalInThisMonth = in.readInt();
        this.previousArrivalTime = in.readLong();
    }

    /**
     * Required by Android to rebuild Capture objects from a Parcel, such as when one is passed in
     * an Intent or Bundle.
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
