/*
 * Defines the local database: its name and version, the CREATE TABLE statements for the device and
 * capture tables, and a constant for each column name. Queries elsewhere refer to columns through
 * these constants, so each one must match a column named in the SQL strings.
 */
package com.soldaro.minshbusinessvisitor.config;

/**
 * 数据库的配置信息静态接口，不继承任何接口
 */

public interface DBContants {

    String dbName = "minshlaike";

    /**
     * Schema version that goes with the two CREATE statements below.
     */
    int dbVersion = 1;

    String deviceTable = "device";

    /**
     * The statement is assembled by string concatenation. Every column fragment ends with a comma
     * except productName, so adding a column after it means adding a comma first. In SQLite,
     * happen_time's declared type LONG contains none of the affinity keywords, so the column gets
     * NUMERIC affinity. INTEGER PRIMARY KEY AUTOINCREMENT makes id an alias for the rowid, and ids
     * are not reused after deletion.
     */
    String SQL_DEVICE_CREATE = " CREATE TABLE " + deviceTable + " ( "
            + "id INTEGER PRIMARY KEY AUTOINCREMENT ," +             /*设备自增id*/
            "name TEXT ," +                  /*设备名称*/
            "customerStoreId INT ," +        /*sotreId*/
            "deviceId TEXT, " +              /*设备id ID*/
            "productEntityId INT, " +        /*设备类型id*/
            "locationType INT, " +           /*设备位置类型*/
            "inOutType INT, " +              /*设备进出类型*/
            "deviceUrl TEXT, " +             /*设备url*/
            "deviceState INT, " +            /*设备状态*/
            "version TEXT, " +               /*设备版本号*/
            "customerName TEXT, " +           /*从属商户名称*/
            "customerStoreName TEXT, " +      /*所属store店铺名称*/
            "happen_time LONG, " +            /*更新时间*/
            "productName TEXT " +
            "); " ;

    String captureTable = "capture";

    /**
     * Every capture column except id is declared TEXT, ids and timestamp included. Ordering or
     * comparing them in SQL is therefore done as text: for example, "1000" sorts before "999".
     * personId is the last column and carries no trailing comma.
     */
    String SQL_CAPTURE_CREATE = " CREATE TABLE " + captureTable + " ( "+
            "id INTEGER PRIMARY KEY AUTOINCREMENT ," +            /*自增id*/
            "timestamp TEXT ," +             /*捕获时间戳*/
            "faceImageId TEXT ," +           /*faceImageId*/
            "status TEXT, " +                /*是否进门*/
            "personType TEXT, " +            /*人员类型*/
            "gender TEXT, " +                /*性别*/
            "age TEXT, " +                   /*年龄*/
            "locationType TEXT, " +          /*设备位置类型*/
            "deviceId TEXT, " +              /*设备objectId*/
            "customerId TEXT, " +            /*所属Id*/
            "customerStoreId TEXT, " +       /*所属StoreId*/
            "uri TEXT, " +                   /*图片url*/
            "deviceName TEXT, " +            /*设备名称*/
            "storeName TEXT, " +             /*店铺名称*/
            "personName TEXT, " +            /*人员名称*/
            "notifMsg TEXT, " +             /*推送通知信息*/
            "comment TEXT, " +              /*保留字段*/
            "personId TEXT " +
            "); ";

    /*device表字段*/

    String device_id = "id"; /*自增id*/

    /**
     * Each device_ constant repeats a column name from SQL_DEVICE_CREATE. device_id and capture_id
     * are both "id", so a query joining the two tables needs a table prefix.
     */
    String device_name = "name"; /*设备名称*/

    String device_customerStoreId = "customerStoreId"; /*sotreId*/

    String device_deviceId = "deviceId"; /*设备id*/

    String device_productEntityId = "productEntityId"; /*设备型号id*/

    String device_locationType = "locationType";  /*设备位置*/

    String device_inOutType = "inOutType"; /*设备进出类型： 1-进，2-出*/

    String device_deviceUrl =  "deviceUrl"; /*设备url*/

    String device_deviceState = "deviceState"; /*设备状态*/

    String device_version = "version"; /*设备版本号*/

    String device_customerName = "customerName"; /*从属商户名称*/

    String device_customerStoreName = "customerStoreName"; /*从属store店铺名称*/

    String device_happen_time = "happen_time"; /*时间*/

    String device_productName = "productName"; /*设备型号名称productName*/

    /*capture表字段*/

    String capture_id = "id"; // 自增id

    /**
     * Each capture_ constant repeats a column name from SQL_CAPTURE_CREATE.
     */
    String capture_timestamp = "timestamp"; // 捕获时间戳

    String capture_faceImageId = "faceImageId"; // faceImageId

    String capture_status = "status"; //是否进门

    String capture_personType = "personType"; //人员类型

    String capture_gender = "gender"; //性别

    String capture_age = "age"; //年龄

    String capture_locationType = "locationType"; //设备位置类型

    String capture_deviceId = "deviceId"; // 设备objectId

    String capture_customerId = "customerId"; //商户自增id

    String capture_customerStoreId = "customerStoreId"; //店铺自增id

    String capture_uri = "uri"; //头图

    String capture_deviceName = "deviceName"; // 设备名称

    String capture_storeName = "storeName";  //店铺名称

    String capture_personName = "personName"; //人员名称

    String capture_notifMsg = "notifMsg"; // 推送通知信息

    /**
     * Column marked as a reserved field in the table definition.
     */
    String capture_comment = "comment";

    /**
     * Last column of the capture table.
     */
    String capture_personId = "personId";

}
