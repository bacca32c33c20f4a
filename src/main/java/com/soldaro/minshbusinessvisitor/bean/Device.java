/*
 * Device model carrying identity, store, product and status fields, plus a nested Properties type;
 * both are Parcelable. Status and location are small int codes that the class maps to Chinese
 * display names through switch tables. Each mapping has an instance and a static variant that
 * duplicate the same table but may differ in their fallback text. Parceling writes fields in one
 * fixed sequence that the Parcel constructor reads back, with Properties nested as its own
 * Parcelable.
 */
package com.soldaro.minshbusinessvisitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class Device implements Parcelable {

    private String productName;
    private String customerStoreName;

    private int id;
    private String name;
    private int customerStoreId;
    private String deviceSerial;
    private int productId;
    /**
     * Nested settings, parceled as their own Parcelable object.
     */
    private Device.Properties properties;
    /**
     * Status code that isActivated and getDeviceStateName interpret.
     */
    private int deviceState;
    private long activateTime;
    private String storeName;
    private int productEntityId;
    /**
     * Location code 1 to 3 read by the outer getInOutTypeName; Properties keeps its own separate
     * inOutType.
     */
    private int locationType;
    private long version;
    private int customerId;
    private String customerName;

    /**
     * Fills only the store name and state. Every other field keeps its default, so ids and names
     * are 0 or null while the state-based methods still work.
     */
    public Device(String customerStoreName, int deviceState) {
        this.customerStoreName = customerStoreName;
        this.deviceState = deviceState;
    }

    /**
     * Reads in exactly the order writeToParcel writes. storeName comes last in both even though it
     * is declared earlier, and it must stay last in both.
     */
    protected Device(Parcel in) {
        this.productName = in.readString();
        this.customerStoreName = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.customerStoreId = in.readInt();
        this.deviceSerial = in.readString();
        this.productId = in.readInt();
        // The Properties class loader lets the nested object be recreated from its own CREATOR.
        this.properties = in.readParcelable(Properties.class.getClassLoader());
        this.deviceState = in.readInt();
        this.activateTime = in.readLong();
        this.productEntityId = in.readInt();
        this.locationType = in.readInt();
        this.version = in.readLong();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.storeName = in.readString();
    }


    public String getCustomerStoreName() {
        return customerStoreName;
    }

    public void setCustomerStoreName(String customerStoreName) {
        this.customerStoreName = customerStoreName;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getProductEntityId() {
        return productEntityId;
    }

    public void setProductEntityId(int productEntityId) {
        this.productEntityId = productEntityId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomerStoreId() {
        return customerStoreId;
    }

    public void setCustomerStoreId(int customerStoreId) {
        this.customerStoreId = customerStoreId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public long getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(long activateTime) {
        this.activateTime = activateTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    // 在线或离线均视为已激活
    public boolean isActivated() {
        // Only states 2 and 3 count. States 0, 1, 4 and 9 and any unknown code return false.
        return deviceState == 2
                || deviceState == 3;
    }

    /**
     * Codes 0 to 4 and 9 have names; anything else, such as 5 or -1, gives "未知". The static
     * overload below holds the same table, so any edit must be made in both.
     */
    public String getDeviceStateName() {
        String result = "未知";
        switch (deviceState) {
            case 0:
                result = "库存";
                break;
            case 1:
                result = "已出库";
                break;
            case 2:
                result = "在线";
                break;
            case 3:
                result = "离线";
                break;
            case 4:
                result = "维修";
                break;
            case 9:
                result = "报废";
                break;
        }
        return result;
    }

    /**
     * Unknown codes, including the default 0, yield an empty string rather than the "未知" that
     * Properties.getInOutTypeName(int) returns.
     */
    public String getInOutTypeName() {
        String result = "";
        switch (locationType) {
            case 1:
                result = "进门";
                break;
            case 2:
                result = "出门";
                break;
            case 3:
                result = "重要区域";
                break;
        }
        return result;
    }

    /**
     * Static form for callers holding only a code; for example, getDeviceStateName(3) returns
     * "离线".
     */
    public static String getDeviceStateName(int deviceState) {
        String result = "未知";
        switch (deviceState) {
            case 0:
                result = "库存";
                break;
            case 1:
                result = "已出库";
                break;
            case 2:
                result = "在线";
                break;
            case 3:
                result = "离线";
                break;
            case 4:
                result = "维修";
                break;
            case 9:
                result = "报废";
                break;
        }
        return result;
    }

    /**
     * Leaves every field at its default, so deviceState 0 reads as "库存".
     */
    public Device() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productName);
        dest.writeString(this.customerStoreName);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.customerStoreId);
        dest.writeString(this.deviceSerial);
        dest.writeInt(this.productId);
        // properties uses the same flags as the outer write and is read back by the Parcel
        // constructor through the Properties class loader.
        dest.writeParcelable(this.properties, flags);
        dest.writeInt(this.deviceState);
        dest.writeLong(this.activateTime);
        dest.writeInt(this.productEntityId);
        dest.writeInt(this.locationType);
        dest.writeLong(this.version);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.storeName);
    }

    /**
     * The framework finds this static field by name to rebuild Device instances and arrays.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Nested Parcelable holding a URL string, an in/out code and a comment, with its own code
     * names and validity checks in both instance and static form.
     */
    public static final class Properties implements Parcelable {

        /**
         * Declared before the fields; the framework only requires a public static field named
         * CREATOR.
         */
        public static final Parcelable.Creator<Properties> CREATOR = new Parcelable.Creator<Properties>() {
            @Override
            public Properties createFromParcel(Parcel source) {
                return new Properties(source);
            }

            @Override
            public Properties[] newArray(int size) {
                return new Properties[size];
            }
        };
        private String deviceUrl;
        private int inOutType;
        private String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDeviceUrl() {
            return deviceUrl;
        }

        public void setDeviceUrl(String deviceUrl) {
            this.deviceUrl = deviceUrl;
        }

        public int getInoutType() {
            return inOutType;
        }

        public void setInoutType(int inoutType) {
            this.inOutType = inoutType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order deviceUrl, inOutType, comment must match the Parcel constructor below.
            dest.writeString(this.deviceUrl);
            dest.writeInt(this.inOutType);
            dest.writeString(this.comment);
        }

        public Properties() {
        }

        protected Properties(Parcel in) {
            this.deviceUrl = in.readString();
            this.inOutType = in.readInt();
            this.comment = in.readString();
        }

        /**
         * Returns an empty string for unknown codes, whereas the static overload returns "未知", so
         * callers see different fallbacks for the same code.
         */
        public String getInOutTypeName() {
            String result = "";
            switch (inOutType) {
                case 1:
                    result = "进门";
                    break;
                case 2:
                    result = "出门";
                    break;
                case 3:
                    result = "重要区域";
                    break;
            }
            return result;
        }

        /**
         * True only for codes 1, 2 and 3, the same set that getInOutTypeName names; the default 0
         * is invalid.
         */
        public boolean isValidateType()
        {
            if (1 == inOutType || 2 == inOutType || 3 == inOutType) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Static form; getInOutTypeName(2) gives "出门" and getInOutTypeName(0) gives "未知".
         */
        public static String getInOutTypeName(int inOutType) {
            String result = "未知";
            switch (inOutType) {
                case 1:
                    result = "进门";
                    break;
                case 2:
                    result = "出门";
                    break;
                case 3:
                    result = "重要区域";
                    break;

            }
            return result;
        }

        /**
         * Static twin of the instance check, for callers holding only a code.
         */
        public static boolean isValidateType(int inOutType)
        {
            if (1 == inOutType || 2 == inOutType || 3 == inOutType) {
                return true;
            } else {
                return false;
            }
        }
    }
}
