/*
 * A person record that derives several values: an age from the birthday, a face image URL built
 * lazily from uri, and a type label from ConvertType. It is Parcelable and writes and reads its
 * fields in one fixed order. choice is transient and is not parceled, so it resets to false after
 * unparceling.
 */
package com.soldaro.minshbusinessvisitor.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.http.API;
import com.soldaro.minshbusinessvisitor.utils.ConvertType;

import java.util.Calendar;

/**
 * 人物信息 (api/biPerson)
 */
public class Person implements Parcelable {
    private int id;
    private String name;
    private int type;//人员类型 0:新客,1:VIP,2:员工,3:老客，4:黑名单
    private int gender;//性别 0:未知，1:男 2:女
    private long birthday;
    private long createTime;
    private long updateTime;
    private String uri;//照片链接
    private String fullFaceUrl;//人脸显示路径
    private Capture.PersonPropertiesBean properties;//标签
    private int arrivalIn7Days;//7天平均进店次数
    private int arrivalInThisMonth;//当月的进店次数
    private long previousArrivalTime;//上次到店时间
    /**
     * transient also keeps it out of Java serialization and out of any serializer that skips
     * transient fields.
     */
    private transient boolean choice;//列表中是否选中

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTypeCustomer() {
        return ConvertType.personTypeConvert(type);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    /**
     * 按生日算出的周岁, 没有生日时为0
     */
    public int getAgeByBirthday() {
        // 0 means no birthday, so a birthday stored as exactly the epoch also reports 0.
        if (birthday == 0) return 0;
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // month*100+day compares dates within a year as one number, with Calendar months starting
        // at 0. For example, born 20 Nov (1020) and today 5 Mar (205) gives 205 < 1020, so a year
        // is subtracted. Both dates use the default time zone.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) age--;
        return age;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getFullFaceUrl() {
        // Built once and cached in fullFaceUrl, and a value that already came from the server or a
        // Parcel is kept as is. The uri is Base64-encoded without line breaks, then escaped with
        // Uri.encode because Base64 output can contain '+', '/' and '='.
        if (fullFaceUrl == null && uri != null) {
            fullFaceUrl = API.URL_GET_PERSON_IMG_BY_URI + Uri.encode(new String(Base64.encode(uri.getBytes(), Base64.NO_WRAP)));
        }
        return fullFaceUrl;
    }

    public Capture.PersonPropertiesBean getProperties() {
        return properties;
    }

    public int getArrivalIn7Days() {
        return arrivalIn7Days;
    }

    public int getArrivalInThisMonth() {
        return arrivalInThisMonth;
    }

    public long getPreviousArrivalTime() {
        return previousArrivalTime;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Person(Parcel) constructor field for field, and a new
        // field has to go into the same place in both, or every later value shifts.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.gender);
        dest.writeLong(this.birthday);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.uri);
        dest.writeString(this.fullFaceUrl);
        // properties must itself be Parcelable, and it is read back with its own class loader.
        dest.writeParcelable(this.properties, flags);
        dest.writeInt(this.arrivalIn7Days);
        dest.writeInt(this.arrivalInThisMonth);
        dest.writeLong(this.previousArrivalTime);
    }

    /**
     * Reads in the order writeToParcel wrote, and leaves choice false.
     */
    protected Person(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readInt();
        this.gender = in.readInt();
        this.birthday = in.readLong();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.uri = in.readString();
        this.fullFaceUrl = in.readString();
        this.properties = in.readParcelable(Capture.PersonPropertiesBean.class.getClassLoader());
        this.arrivalIn7Days = in.readInt();
        this.arrivalInThisMonth = in.readInt();
        this.previousArrivalTime = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR, and Android uses it to rebuild Person objects and
     * arrays from a Parcel.
     */
    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel source) {
            return new Person(source);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
