/*
 * Reads and writes the local capture and device tables behind static methods that take a Context.
 * Each method gets the database through a lazily created singleton that holds one
 * SoldaroDBOpenHelper. Inserts map bean fields to columns one by one. Paged queries return up to
 * 50 rows, newest first, and map the columns back onto new beans. queryDeviceByIdAndTime reads the
 * same device table to tell whether a device id was inserted today.
 */
package com.soldaro.minshbusinessvisitor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldaro.minshbusinessvisitor.bean.Device;
import com.soldaro.minshbusinessvisitor.bean.monitor.Capture;
import com.soldaro.minshbusinessvisitor.config.DBContants;
import com.soldaro.minshbusinessvisitor.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

  /**
   * Holds the application context, never an Activity, so the singleton does not keep a screen
   * alive.
   */
  private Context context;
  /**
   * The one open helper shared by every static method, so all of them open the same database file.
   */
  private SoldaroDBOpenHelper dbOpenHelper;
  private static DBManager dbManager;
  /**
   * Routes through getInstance so the first call creates the helper; later calls reuse the same
   * helper and its open database.
   */
  private static SQLiteDatabase getReadableDatabase(Context context){
    return getInstance(context).dbOpenHelper.getReadableDatabase();
  }
  private static SQLiteDatabase getWritableDatabase(Context context){
    return getInstance(context).dbOpenHelper.getWritableDatabase();
  }
  private DBManager(Context context){
    // getApplicationContext is used so the singleton's lifetime matches the process, not the
    // caller's.
    this.context = context.getApplicationContext();
    dbOpenHelper = new SoldaroDBOpenHelper(this.context, DBContants.dbName,null,DBContants.dbVersion);
  }
  /**
   * offset counts rows, not pages. Offset 0 returns the 50 newest rows and offset 50 the next 50,
   * and an empty table gives an empty list.
   */
  public static List<Capture> queryCaptureTableByOffset(Context ct, int offset)
  {

    List<Capture> list = new ArrayList<Capture>();

    SQLiteDatabase db = getReadableDatabase(ct);
    Cursor cursor = db
        .rawQuery("select * from capture "
            + " order by timestamp"
            + " desc "
            + " limit 50"
            + " offset "+offset
          , null);

    if(cursor!=null) {
      // Only the columns a Capture needs for display are read back, so the other stored fields
      // stay unset on each bean.
      while (cursor.moveToNext()) {
        Capture item = new Capture();

        item.setPersonId(cursor.getInt(cursor.getColumnIndex("personId")));
        item.setPersonName(cursor.getString(cursor.getColumnIndex("personName")));
        item.setAge(cursor.getInt(cursor.getColumnIndex("age")));
        item.setUri(cursor.getString(cursor.getColumnIndex("uri")));
        item.setStoreName(cursor.getString(cursor.getColumnIndex("storeName")));
        item.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        item.setPersonType(cursor.getInt(cursor.getColumnIndex("personType")));
        item.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
        list.add(item);
      }
      // Closing here releases the cursor once every row has been copied into the list.
      cursor.close();
    }
    return list;
  }
  public static void insertCaptureTable(Context ct, Capture capture){
    SQLiteDatabase db;
    ContentValues values = new ContentValues();

    // A null capture writes nothing and returns without error.
    if(capture==null){
      return;
    }

    values.put("timestamp", capture.getTimestamp());
    values.put("faceImageId",capture.getFaceImageId());
    values.put("status",capture.getStatus());
    values.put("personId",capture.getPersonId());
    values.put("personType",capture.getPersonType());
    values.put("gender", capture.getGender());
    values.put("age", capture.getAge());
    values.put("locationType", capture.getLocationType());
    values.put("deviceId", capture.getDeviceId());
    values.put("customerId", capture.getCustomerId());
    values.put("customerStoreId", capture.getCustomerStoreId());
    values.put("uri", capture.getUri());
    values.put("deviceName", capture.getDeviceName());
    values.put("storeName", capture.getStoreName());
    values.put("personName", capture.getPersonName());
    // notifMsg and comment come from the nested properties object. When it is null, both columns
    // stay empty in the new row.
    if(capture.getPersonProperties()!=null) {
      values.put("notifMsg", capture.getPersonProperties().getNotifMsg());
      values.put("comment", capture.getPersonProperties().getComment());
    }
    db = getWritableDatabase(ct);
    db.insert("capture", "", values);

  }
  /**
   * A null device is ignored. Otherwise one row is added with happen_time set to the current time,
   * and later paging and the today check both rely on that time.
   */
  public static void insertDeviceTable(Context ct, Device device)
  {

    SQLiteDatabase db;
    ContentValues values = new ContentValues();

    if(device==null){
      return;
    }
    values.put("name", device.getName());
    values.put("customerStoreId",device.getCustomerStoreId());
    // The device serial is stored under the deviceId column, and queryDeviceTableByOffset reads it
    // back into deviceSerial.
    values.put("deviceId",device.getDeviceSerial());
    values.put("productEntityId",device.getProductEntityId());
    values.put("locationType",device.getLocationType());
    if(device.getProperties()!=null) {
      values.put("inOutType", device.getProperties().getInoutType());
      values.put("deviceUrl", device.getProperties().getDeviceUrl());
    }
    values.put("deviceState",device.getDeviceState());
    values.put("version",device.getVersion());
    values.put("customerName",device.getCustomerName());
    values.put("customerStoreName",device.getCustomerStoreName());
    // The insert moment, not a device field, so ordering and same-day checks reflect when the row
    // was written locally.
    values.put("happen_time", System.currentTimeMillis());
    values.put("productName",device.getProductName());
    db = getWritableDatabase(ct);
    db.insert("device", "", values);

  }

  /**
   * Pages the device table 50 rows at a time by happen_time, newest first. Offset 100, for
   * example, skips the 100 newest rows.
   */
  public static List<Device> queryDeviceTableByOffset(Context ct, int offset)
  {

    List<Device> list = new ArrayList<Device>();

    SQLiteDatabase db = getReadableDatabase(ct);
    Cursor cursor = db
        .rawQuery("select * from device "
            + " order by happen_time"
            + " desc "
            + " limit 50"
            + " offset "+offset
          , null);

    if(cursor!=null) {
      while (cursor.moveToNext()) {
        Device item = new Device();
        // A fresh Properties object is attached first, so the inOutType and deviceUrl setters
        // below have an object to write into.
        item.setProperties(new Device.Properties());

        item.setName(cursor.getString(cursor.getColumnIndex("name")));
        item.setCustomerStoreId(cursor.getInt(cursor.getColumnIndex("customerStoreId")));
        item.setDeviceSerial(cursor.getString(cursor.getColumnIndex("deviceId")));
        item.setProductEntityId(cursor.getInt(cursor.getColumnIndex("productEntityId")));
        item.setLocationType(cursor.getInt(cursor.getColumnIndex("locationType")));
        item.getProperties().setInoutType(cursor.getInt(cursor.getColumnIndex("inOutType")));
        item.getProperties().setDeviceUrl(cursor.getString(cursor.getColumnIndex("deviceUrl")));
        item.setDeviceState(cursor.getInt(cursor.getColumnIndex("deviceState")));
        item.setVersion(cursor.getLong(cursor.getColumnIndex("version")));
        item.setCustomerName(cursor.getString(cursor.getColumnIndex("customerName")));
        item.setCustomerStoreName(cursor.getString(cursor.getColumnIndex("customerStoreName")));

        item.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
        list.add(item);
      }
      cursor.close();
    }
    return list;
  }

  /**
   * Returns 1 if at least one row for deviceId has a happen_time within today's start and end
   * milliseconds, otherwise 0. The value is a flag, not a row count.
   */
  public static int queryDeviceByIdAndTime(Context ct, String deviceId){
    int count = 0;
    // Both bounds come from the current time, so "today" follows the device clock at the moment of
    // the call.
    String endTime = String.valueOf(DateUtils.getDayEndMilli(System.currentTimeMillis()));
    String startTime = String.valueOf(DateUtils.getDayStartMilli(System.currentTimeMillis()));
    SQLiteDatabase db = getReadableDatabase(ct);
    Cursor cursor = db.rawQuery("select * from device where happen_time >= ? and  happen_time <= ? and deviceId = ?",
        new String[]{startTime,endTime,deviceId});
    if(cursor!=null){
      // One row is enough, so the cursor is advanced only once.
      if(cursor.moveToNext()){
        count = 1;
      }
      cursor.close();
    }
    return count;
  }

  /**
   * Double-checked creation: the outer null check skips locking once the instance exists, and the
   * inner check stops two threads that both passed the outer check from creating two instances.
   */
  private static DBManager getInstance(Context context){
    if(dbManager == null){
      synchronized (DBManager.class){
        if(dbManager == null){
          dbManager = new DBManager(context);
        }
      }
    }
    return dbManager;
  }
}
