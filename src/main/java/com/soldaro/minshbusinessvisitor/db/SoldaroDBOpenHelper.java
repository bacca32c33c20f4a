/*
 * Creates the local SQLite schema for the app's database. onCreate makes a capture table and a
 * device table, each with an autoincrement id. DBManager builds this helper with the name and
 * version from DBContants and reads and writes both tables through it.
 */
package com.soldaro.minshbusinessvisitor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldaro.minshbusinessvisitor.config.DBContants;

public class SoldaroDBOpenHelper extends SQLiteOpenHelper implements DBContants {

  public SoldaroDBOpenHelper(Context context, String

      name,SQLiteDatabase.CursorFactory factory,int version){

    super(context,name,factory,version);

  }

  /**
   * Runs only when the database file does not yet exist. Changing the schema here has no effect on
   * installs that already have the file.
   */
  @Override

  public void onCreate(SQLiteDatabase db) {

    // Apart from id, every capture column is declared TEXT, so SQLite stores numeric values given
    // for them as text.
    db.execSQL(
        " CREATE TABLE capture ( "
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
            + "timestamp" + " TEXT ,"
            + "faceImageId" + " TEXT ,"
            + "status" + " TEXT,"
            + "personType" + " TEXT,"
            + "gender" + " TEXT,"
            + "age" + " TEXT,"
            + "locationType" + " TEXT,"
            + "deviceId" + " TEXT,"
            + "customerId" + " TEXT,"
            + "customerStoreId" + " TEXT,"
            + "uri" + " TEXT,"
            + "deviceName" + " TEXT,"
            + "storeName" + " TEXT,"
            + "personName" + " TEXT,"
            + "notifMsg" + " TEXT,"
            + "comment" + " TEXT,"
            + "personId" + " TEXT"
            +"); "
    );

    // Device columns mix INT, TEXT and LONG declared types, so values keep numeric storage in the
    // integer columns. happen_time is compared as a number by the day-range query in DBManager.
    db.execSQL(
        " CREATE TABLE device ( "
            + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT ," //主键
            + "name" + " TEXT ," //设备名称
            + "customerStoreId" + " INT ," //门店ID
            + "deviceId" + " TEXT," //设备序列号
            + "productEntityId" + " INT,"  //设备类型
            + "locationType" + " INT," //安装位置类型
            + "inOutType" + " INT," //设备出入方向
            + "deviceUrl" + " TEXT,"  //设备地址
            + "deviceState" + " INT," //设备状态
            + "version" + " TEXT," //版本号
            + "customerName" + " TEXT," //客户名字
            + "customerStoreName" + " TEXT," //门店名字
            + "happen_time" + " LONG," //插入日期
            + "productName" + " TEXT" //设备名字
            + ");"
    );

  }

  @Override

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



  }

}
