/*
 * Turns a Capture or a Person into ready-to-show values for one face entry: a name, age, image
 * URL, store, time of day, person-type label, sex label and two visibility flags. The Capture and
 * Person constructors apply the same mapping, so any change to type codes or labels must be made
 * in both. The seven-argument constructor takes its values as given instead. Instances are
 * Serializable, so every field type must stay serializable.
 */
package com.soldaro.minshbusinessvisitor.bean.monitor;

import android.text.TextUtils;
import android.view.View;

import cn.soldaro.soldaro_app_base.util.Dates;

import com.soldaro.minshbusinessvisitor.bean.Person;

import java.io.Serializable;
import java.util.Date;

public class CaptureFaceBean implements Serializable {
    private int id;//人脸id

    private String type;//人员类型

    private int vipVisible;//显示VIP标签 是还是否，View.VISIBLE 是，View.INVISIBLE 否

    private int otherVisble;//显示普通用户 是还是否，View.VISIBLE 是，View.INVISIBLE 否

    private String pathUrl;//头像加载路径

    private String captureStore;//捕获地点

    private String time;//捕获时间

    private int level;

    private String sex;//性别
    private String name;//姓名
    private int age;//年龄

    public CaptureFaceBean() {
    }

    public CaptureFaceBean(Capture capture) {
        // Takes the capture's person id, not its own record id, so entries for the same person
        // share an id.
        this.id = capture.getPersonId();
        this.name = TextUtils.isEmpty(capture.getPersonName()) ? "未知" : capture.getPersonName();
        this.age = capture.getAge();
        // Calls getFullFaceUrl, which may build and cache the URL on the Capture as a side effect.
        this.pathUrl = capture.getFullFaceUrl();
        this.captureStore = capture.getStoreName();
        // With the pattern HH:mm:ss only the hour, minute and second are kept; the date of the
        // capture is dropped.
        this.time = Dates.dateToString(Dates.longToDate(capture.getTimestamp()), "HH:mm:ss");
        // Maps the numeric type to a label. Only code 1 shows the VIP tag and hides the ordinary
        // one. Every other code, including unknown ones that fall to default, does the reverse.
        // INVISIBLE keeps the hidden view's layout space.
        switch (capture.getPersonType()) {
            case 0:
                this.type = "新客";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 1:
                this.type = "VIP";
                this.vipVisible = View.VISIBLE;
                this.otherVisble = View.INVISIBLE;
                break;
            case 2:
                this.type = "员工";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 3:
                this.type = "常客";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 4:
                this.type = "黑名单";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            default:
                this.type = "未知";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
        }
        // Any gender code other than 0, 1 or 2 leaves sex null rather than 未知.
        if (capture.getGender() == 1) {
            this.sex = "男";
        } else if (capture.getGender() == 2) {
            this.sex = "女";
        } else if (capture.getGender() == 0) {
            this.sex = "未知";
        }
    }

    /**
     * Same mapping as the Capture constructor, read straight from a Person, with the same birthday
     * fallback: age is 0 when the birthday is 0 or the age calculation throws.
     */
    public CaptureFaceBean(Person person) {
        this.id = person.getId();
        this.name = TextUtils.isEmpty(person.getName()) ? "未知" : person.getName();
        try {
            this.age = person.getBirthday() == 0 ? 0 : person.getAgeByBirthday();
        } catch (Exception e) {
            this.age = 0;
        }
        this.pathUrl = person.getFullFaceUrl();
        // A person has no capture location, so the store is a fixed placeholder.
        this.captureStore = "暂无";
        // Builds the Date directly from the update time in milliseconds, whereas the Capture path
        // goes through Dates.longToDate.
        this.time = Dates.dateToString(new Date(person.getUpdateTime()), "HH:mm:ss");
        switch (person.getType()) {
            case 0:
                this.type = "新客";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 1:
                this.type = "VIP";
                this.vipVisible = View.VISIBLE;
                this.otherVisble = View.INVISIBLE;
                break;
            case 2:
                this.type = "员工";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 3:
                this.type = "常客";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            case 4:
                this.type = "黑名单";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
            default:
                this.type = "未知";
                this.vipVisible = View.INVISIBLE;
                this.otherVisble = View.VISIBLE;
                break;
        }
        // As in the Capture path, other gender codes leave sex null.
        if (person.getGender() == 1) {
            this.sex = "男";
        } else if (person.getGender() == 2) {
            this.sex = "女";
        } else if (person.getGender() == 0) {
            this.sex = "未知";
        }
    }

    /**
     * Takes display values as given and sets no id or type. Both visibility flags stay 0, which
     * equals View.VISIBLE, so both tags show unless they are set afterwards.
     */
    public CaptureFaceBean(String pathUrl, String captureStore, String time, int level, String sex, String name, int age) {
        this.pathUrl = pathUrl;
        this.captureStore = captureStore;
        this.time = time;
        this.level = level;
        this.sex = sex;
        this.name = name;
        this.age = age;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVipVisible() {
        return vipVisible;
    }

    public void setVipVisible(int vipVisible) {
        this.vipVisible = vipVisible;
    }

    public int getOtherVisble() {
        return otherVisble;
    }

    public void setOtherVisble(int otherVisble) {
        this.otherVisble = otherVisble;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getCaptureStore() {
        return captureStore;
    }

    public void setCaptureStore(String captureStore) {
        this.captureStore = captureStore;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
