/*
 * Gives one shared access point to the app's SQLite database, which DBHelper opens and which holds
 * food presets, food detail rows, cooking history (master rows, each with child temperature
 * readings) and live temperature readings keyed by device and probe. Every public method is
 * synchronized. Each one opens a readable or writable handle into the shared field mSQLDatabase,
 * runs one query or write, and closes the handle in finally, so no handle outlives a call. Writes
 * run inside a transaction that commits only when setTransactionSuccessful was reached. Exceptions
 * are caught and printed, so callers get an empty list, 0 or a default entity instead of an
 * exception.
 */
package com.gallelor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.gallelor.App;
import com.gallelor.entity.EntFood;
import com.gallelor.entity.EntFoodDetail;
import com.gallelor.entity.EntHistoryChild;
import com.gallelor.entity.EntHistoryMaster;
import com.gallelor.entity.EntLiveData;

import java.util.ArrayList;

/**
 * Callers reach the single instance through getInstance; each method is a self-contained round
 * trip to the database with no state kept between calls.
 */
public class SQLiteManager {

    private static final String TAG = "SQLiteManager";
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SQLiteManager instance;
    /**
     * Reassigned at the start of every method and closed at its end. The methods are synchronized
     * on the instance, so two calls never swap this handle out from under each other.
     */
    private SQLiteDatabase mSQLDatabase;
    private DBHelper mDBHelper;
    //food table
    private final String FOOD_TABLE = "FoodTable";
    /**
     * Rows in this table are keyed by FoodID, and custom entries are told apart by the IsCustom
     * flag.
     */
    private final String FOOD_DETAIL_TABLE = "FoodDetail";

    // history tables
    private final String HISTORY_MASTER_TABLE = "HistoryMaster";
    /**
     * Rows here point back to a HistoryMaster row through HistoryMasterID.
     */
    private final String HISTORY_CHILD_TABLE = "HistoryChild";
    /**
     * Rows here are keyed by device address plus probe number and are read and deleted by that
     * pair.
     */
    private final String LIVE_DATA_TABLE = "LiveData";
    // Food
    private final String FOOD_ID = "FoodID";
    /**
     * HistoryMaster also uses this column name, but there it stores the value from getFoodNameId.
     */
    private final String FOOD_NAME = "FoodName";
    // common
    private final String ID = "ID";
    // FoodDetail
    private final String FOOD_TYPE = "FoodType";
    private final String GOURMET_F_MIN = "GourmetFMin";
    private final String GOURMET_F_MAX = "GourmetFMax";
    private final String GOURMET_C_MIN = "GourmetCMin";
    private final String GOURMET_C_MAX = "GourmetCMax";
    private final String USDA_F = "USDAF";
    private final String USDA_C = "USDAC";
    /**
     * Stored as the integer 1 or 0 and read back as true only when the stored value equals 1.
     */
    private final String IS_CUSTOM = "IsCustom";
    private final String IS_SMOKE = "IsSmoke";

    // History
    private final String DEVICE_ADDR = "DeviceAddr";
    private final String TARGET_TEMP = "TargetTemperature";
    /**
     * Used as a column in both HistoryMaster and LiveData; LiveData stores a long converted to
     * text.
     */
    private final String TIMESTAMP = "TimeStamp";
    private final String TOTAL_TIME = "TotalTime";
    private final String PROBE_NUMBER = "ProbeNumber";
    private final String NOTE = "Note";

    // History Child table
    private final String HISTORY_MASTER_ID = "HistoryMasterID";
    /**
     * Shared by HistoryChild and LiveData, and read back with getInt in both.
     */
    private final String TEMPERATURE = "Temperature";
    /**
     * Holds a long timestamp as text; getHistoryChilds parses it with Long.valueOf.
     */
    private final String TIMESTAMP_CHILD = "TimeStampChild";


    /**
     * Private, so getInstance is the only place an instance is built; the helper is created here,
     * but the database is opened lazily by each method.
     */
    private SQLiteManager(Context context) {
        Log.d(TAG, "SQLiteManager: ");
        mDBHelper = new DBHelper(context);
    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot build two
     * instances; it uses the application context, so no caller needs to pass one.
     */
    public static synchronized SQLiteManager getInstance() {
        if (instance == null) {
            instance = new SQLiteManager(App.getAppContext());
        }
        return instance;
    }

    /**
     * Reads every FoodTable row in table order, with no filter. On any failure it returns the rows
     * collected so far, or an empty list.
     */
    public synchronized ArrayList<EntFood> getMeatList(Context context) {
        Log.d(TAG, "getMeatList: ");
        ArrayList<EntFood> arrayList = new ArrayList<>();
        try {
            mSQLDatabase = mDBHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM " + FOOD_TABLE;
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, null);
            EntFood entFood;
            if (cursor.moveToFirst()) {
                do {
                    entFood = new EntFood();
                    // Columns are read by position, so the table's column order must be thumbnail,
                    // name, gourmet value, USDA value, food id; reordering the columns would
                    // silently shift these fields.
                    entFood.setThumbnail(cursor.getString(0));
                    entFood.setFoodName(cursor.getString(1));
                    entFood.setGourmetVal(cursor.getString(2));
                    entFood.setUsdaVal(cursor.getString(3));
                    entFood.setFoodId(cursor.getString(4));
                    arrayList.add(entFood);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns every FoodDetail row whose FoodID equals foodId, which is bound as an argument
     * rather than concatenated into the SQL. The list is empty when nothing matches or the query
     * fails.
     */
    public synchronized ArrayList<EntFoodDetail> getFoodDetail(Context context, String foodId) {
        Log.d(TAG, "getFoodDetail: ");
        ArrayList<EntFoodDetail> arrayList = new ArrayList<>();
        try {
            mSQLDatabase = mDBHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM FoodDetail WHERE FoodID=?;";
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, new String[]{foodId});
            EntFoodDetail entFoodDetail;
            if (cursor.moveToFirst()) {
                do {
                    entFoodDetail = new EntFoodDetail();
                    entFoodDetail.setFoodDetailId(cursor.getInt(0));
                    entFoodDetail.setFoodId(cursor.getString(1));
                    entFoodDetail.setFoodName(cursor.getString(2));
                    entFoodDetail.setFoodType(cursor.getString(3));
                    entFoodDetail.setGourmetFMin(cursor.getString(4));
                    entFoodDetail.setGourmetFMax(cursor.getString(5));
                    entFoodDetail.setGourmetCMin(cursor.getString(6));
                    entFoodDetail.setGourmetCMax(cursor.getString(7));
                    entFoodDetail.setUsdaF(cursor.getString(8));
                    entFoodDetail.setUsdaC(cursor.getString(9));
                    // Columns 10 and 11 hold the 1/0 flags written by setContentValueFoodDetail;
                    // any value other than 1 reads as false.
                    entFoodDetail.setCustom(cursor.getInt(10) == 1);
                    entFoodDetail.setSmoke(cursor.getInt(11) == 1);
                    arrayList.add(entFoodDetail);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        return arrayList;
    }

    /**
     * Returns the new row id cast to int. It returns 0 if an exception occurs before the insert,
     * and -1 if SQLiteDatabase.insert reports a failed insert.
     */
    public synchronized int addFoodDetail(EntFoodDetail entFoodDetail) {
        Log.d(TAG, "addFoodDetail: ");
        int id = 0;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            ContentValues contentValues = setContentValueFoodDetail(entFoodDetail);
            id = (int) mSQLDatabase.insert(FOOD_DETAIL_TABLE, null, contentValues);
            Log.e(TAG, "Inserted new custom food details..!");
            // Reached only when no exception occurred; otherwise endTransaction in finally rolls
            // the insert back.
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return id;
    }

    /**
     * Maps an entity to FoodDetail columns and turns the two booleans into 1/0. ID is never put,
     * so an insert lets SQLite assign it and an update leaves it unchanged.
     */
    private ContentValues setContentValueFoodDetail(EntFoodDetail entFoodDetail) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(FOOD_ID, entFoodDetail.getFoodId());
        contentValues.put(FOOD_NAME, entFoodDetail.getFoodName());
        contentValues.put(FOOD_TYPE, entFoodDetail.getFoodType());
        contentValues.put(GOURMET_F_MIN, entFoodDetail.getGourmetFMin());
        contentValues.put(GOURMET_F_MAX, entFoodDetail.getGourmetFMax());
        contentValues.put(GOURMET_C_MIN, entFoodDetail.getGourmetCMin());
        contentValues.put(GOURMET_C_MAX, entFoodDetail.getGourmetCMax());
        contentValues.put(USDA_F, entFoodDetail.getUsdaF());
        contentValues.put(USDA_C, entFoodDetail.getUsdaC());
        contentValues.put(IS_CUSTOM, entFoodDetail.isCustom() ? 1 : 0);
        contentValues.put(IS_SMOKE, entFoodDetail.isSmoke() ? 1 : 0);
        return contentValues;
    }

    /**
     * A row is deleted only when all three conditions hold. For example, ("Beef", 3, 17) deletes
     * rows where FoodType LIKE 'Beef', FoodID = 3 and ID = 17. LIKE in SQLite ignores ASCII case
     * and treats % and _ in foodType as wildcards.
     */
    public synchronized void deleteFoodDetail(String foodType, int foodId, int id) {
        Log.d(TAG, "deleteFoodDetail: ");
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            mSQLDatabase.delete(FOOD_DETAIL_TABLE, FOOD_TYPE + " like ? and " + FOOD_ID + " = " + foodId + " and " + ID + " = " + id, new String[]{foodType});
            Log.e(TAG, foodType + " " + foodId);
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
    }

    /**
     * The foodId argument is matched against the row ID column ("Id" and ID are the same to
     * SQLite, which ignores identifier case). All mapped columns are overwritten. It returns the
     * number of rows changed, which is 0 when no row has that ID or when an exception occurs.
     */
    public synchronized int updateFoodDetail(int foodId, EntFoodDetail entFoodDetail) {
        Log.d(TAG, "updateFoodDetail: ");
        int rowsUpdated = 0;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            ContentValues contentValues = setContentValueFoodDetail(entFoodDetail);
            rowsUpdated = mSQLDatabase.update(FOOD_DETAIL_TABLE, contentValues, "Id = " + foodId, null);
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return rowsUpdated;
    }

    /**
     * Add History detail here in db
     *
     * @param entHistoryMaster history master to insert
     * @return inserted row id
     */
    public synchronized int addHistoryMaster(EntHistoryMaster entHistoryMaster) {
        Log.d(TAG, "addHistoryMaster: ");
        // Stays 0 if the handle or transaction fails before insert runs; a failed insert itself
        // yields -1.
        int id = 0;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            ContentValues contentValues = setContentValueHistory(entHistoryMaster);
            id = (int) mSQLDatabase.insert(HISTORY_MASTER_TABLE, null, contentValues);
            Log.e(TAG, "Inserted History Master Successfully...");
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return id;
    }

    /**
     * Shared mapping for new HistoryMaster rows. Note is always set to an empty string here,
     * because notes are written separately through addNote.
     */
    private ContentValues setContentValueHistory(EntHistoryMaster entHistoryMaster) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DEVICE_ADDR, entHistoryMaster.getDeviceAddress());
        contentValues.put(FOOD_NAME, entHistoryMaster.getFoodNameId());
        contentValues.put(FOOD_TYPE, entHistoryMaster.getFoodType());
        contentValues.put(TARGET_TEMP, entHistoryMaster.getTargetTemperature());
        contentValues.put(TIMESTAMP, entHistoryMaster.getTimeStamp());
        contentValues.put(TOTAL_TIME, entHistoryMaster.getTotalTime());
        contentValues.put(PROBE_NUMBER, entHistoryMaster.getProbeNumber());
        // Starting with "" means getHistoryMasters returns an empty note rather than null until
        // addNote is called.
        contentValues.put(NOTE, "");
        return contentValues;
    }

    /**
     * Add History child under given master id
     *
     * @param entHistoryChild history child to insert
     * @return inserted row id
     */
    public synchronized int addHistoryChild(EntHistoryChild entHistoryChild) {
        Log.d(TAG, "addHistoryChild: ");
        int id = 0;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            // This value must be the ID of an existing HistoryMaster row for getHistoryChilds and
            // removeHistoryOfDevice to find the child later.
            contentValues.put(HISTORY_MASTER_ID, entHistoryChild.getHistoryMasterId());
            contentValues.put(TEMPERATURE, entHistoryChild.getTemp());
            // Stored as text, for example 1700000000000L becomes "1700000000000", and parsed back
            // with Long.valueOf when read.
            contentValues.put(TIMESTAMP_CHILD, String.valueOf(entHistoryChild.getTimeStamp()));

            id = (int) mSQLDatabase.insert(HISTORY_CHILD_TABLE, null, contentValues);
            Log.e(TAG, "Inserted History Child Successfully...");
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return id;
    }

    /**
     * Returns the readings for one master. The master id comes from the argument rather than a
     * column, and columns 0 and 1 are skipped. If a timestamp is not numeric, Long.valueOf throws
     * and the rows read before it are still returned.
     */
    public synchronized ArrayList<EntHistoryChild> getHistoryChilds(int historyMasterId) {
        Log.d(TAG, "getHistoryChilds: ");
        ArrayList<EntHistoryChild> arrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + HISTORY_CHILD_TABLE + " WHERE " + HISTORY_MASTER_ID + " = " + historyMasterId + ";";
            Log.e(TAG, "" + selectQuery);
            mSQLDatabase = mDBHelper.getReadableDatabase();
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, null);
            EntHistoryChild entHistoryChild;
            if (cursor.moveToFirst()) {
                do {
                    entHistoryChild = new EntHistoryChild();
                    entHistoryChild.setHistoryMasterId(historyMasterId);
                    entHistoryChild.setTemp(cursor.getInt(2));
                    entHistoryChild.setTimeStamp(Long.valueOf(cursor.getString(3)));
                    arrayList.add(entHistoryChild);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        return arrayList;
    }

    /**
     * Lists the masters for one device, matched exactly with '=' and a bound address, in ascending
     * ID order. Columns 0 to 8 are read by position.
     */
    public synchronized ArrayList<EntHistoryMaster> getHistoryMasters(String deviceAddress) {
        Log.d(TAG, "getHistoryMasters: ");
        ArrayList<EntHistoryMaster> arrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + HISTORY_MASTER_TABLE + " WHERE " + DEVICE_ADDR + "=? ORDER BY " + ID + " ASC;";
            Log.e(TAG, "---->>>" + selectQuery);
            mSQLDatabase = mDBHelper.getReadableDatabase();
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, new String[]{deviceAddress});
            EntHistoryMaster history;
            if (cursor.moveToFirst()) {
                do {
                    history = new EntHistoryMaster();
                    history.setId(cursor.getInt(0));
                    history.setDeviceAddress(cursor.getString(1));
                    history.setFoodNameId(cursor.getString(2));
                    history.setFoodType(cursor.getString(3));
                    history.setTargetTemperature(cursor.getString(4));
                    history.setTimeStamp(cursor.getString(5));
                    history.setTotalTime(cursor.getString(6));
                    history.setProbeNumber(cursor.getString(7));
                    history.setNote(cursor.getString(8));
                    arrayList.add(history);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        return arrayList;
    }

    /**
     * Never returns null. When no row has this ID, or the query fails, the caller gets a freshly
     * constructed EntHistoryMaster with its default field values.
     */
    public synchronized EntHistoryMaster getHistoryMaster(int id) {
        Log.d(TAG, "getHistoryMaster: ");
        EntHistoryMaster entHistoryMaster = new EntHistoryMaster();
        try {
            String selectQuery = "SELECT * FROM " + HISTORY_MASTER_TABLE + " WHERE " + ID + " = " + id + " ;";
            Log.e(TAG, "---->>>" + selectQuery);
            mSQLDatabase = mDBHelper.getReadableDatabase();
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, null);

            // On a new cursor positioned before the first row, moveToNext lands on the first row,
            // so this reads at most one row.
            if (cursor.moveToNext()) {
                entHistoryMaster = new EntHistoryMaster();
                entHistoryMaster.setId(cursor.getInt(0));
                entHistoryMaster.setDeviceAddress(cursor.getString(1));
                entHistoryMaster.setFoodNameId(cursor.getString(2));
                entHistoryMaster.setFoodType(cursor.getString(3));
                entHistoryMaster.setTargetTemperature(cursor.getString(4));
                entHistoryMaster.setTimeStamp(cursor.getString(5));
                entHistoryMaster.setTotalTime(cursor.getString(6));
                entHistoryMaster.setProbeNumber(cursor.getString(7));
                entHistoryMaster.setNote(cursor.getString(8));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        return entHistoryMaster;
    }

    /**
     * Works in three phases: collect the IDs of masters whose address matches, delete each
     * master's children, then delete the masters themselves. Children go first so that an
     * interruption does not leave child rows pointing at a master that is already gone. Each
     * delete commits in its own transaction, so a failure part way through keeps the deletes
     * already done.
     */
    public synchronized void removeHistoryOfDevice(String deviceAddress) {
        Log.d(TAG, "removeHistoryOfDevice: ");
        ArrayList<Integer> arrayList = new ArrayList<>();
        try {
            // LIKE makes the address match ignore ASCII case, and treats % or _ in the address as
            // wildcards. If this query fails, the ID list stays empty and neither loop deletes
            // anything.
            String selectQuery = "SELECT id from " + HISTORY_MASTER_TABLE + " where " + DEVICE_ADDR + " like ?;";
            Log.e(TAG, "---->>>" + selectQuery);
            mSQLDatabase = mDBHelper.getWritableDatabase();
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, new String[]{deviceAddress});
            if (cursor.moveToFirst()) {
                do {
                    arrayList.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
        }
        // remove history child
        for (int id : arrayList) {
            try {
                mSQLDatabase = mDBHelper.getWritableDatabase();
                mSQLDatabase.beginTransaction();
                // The integer is compared as text with no wildcard, so id 5 matches only the value
                // 5, never 15 or 50.
                mSQLDatabase.delete(HISTORY_CHILD_TABLE, HISTORY_MASTER_ID + " like '" + id + "';", null);
                mSQLDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mSQLDatabase.endTransaction();
                mSQLDatabase.close();
            }
        }
        // remove history master
        for (int id : arrayList) {
            try {
                mSQLDatabase = mDBHelper.getWritableDatabase();
                mSQLDatabase.beginTransaction();
                // Runs only after every child delete loop iteration, so masters are removed last.
                mSQLDatabase.delete(HISTORY_MASTER_TABLE, ID + " like '" + id + "';", null);
                mSQLDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mSQLDatabase.endTransaction();
                mSQLDatabase.close();
            }
        }
    }

    /**
     * The double is written through Java string conversion, so 63.5 is stored as '63.5' and 70 as
     * '70.0'. It returns 1 whenever execSQL ran without throwing, even if no row has this id, and
     * 0 on an exception.
     */
    public synchronized int updateHistoryMaster(int id, double targetTemperature) {
        Log.d(TAG, "updateHistoryMaster: ");
        boolean isUpdate = false;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            String updateQuery = "UPDATE " + HISTORY_MASTER_TABLE + " SET " + TARGET_TEMP + " = '"
                    + targetTemperature + "' WHERE id = '" + id + "';";
            mSQLDatabase.execSQL(updateQuery);
            isUpdate = true;
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return isUpdate ? 1 : 0;
    }

    public synchronized int addNote(String msg, int id) {
        Log.d(TAG, "addNote: ");
        boolean isUpdate = false;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            String updateQuery = "UPDATE " + HISTORY_MASTER_TABLE + " SET " + NOTE + " = ? WHERE id = '" + id + "';";
            // msg is bound as an argument, so quotes or other SQL characters in a note are stored
            // literally.
            mSQLDatabase.execSQL(updateQuery, new Object[]{msg});
            isUpdate = true;
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        // 1 means the statement ran, not that a row changed; an id with no matching row still
        // yields 1.
        return isUpdate ? 1 : 0;
    }


    /**
     * Add Data in {@link #LIVE_DATA_TABLE} table
     *
     * @param ent {@link EntLiveData}
     * @return inserted row id
     */
    public synchronized int addLiveData(EntLiveData ent) {
        Log.d(TAG, "addLiveData() called with: ent = [" + ent + "]");
        int id = 0;
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(DEVICE_ADDR, ent.getDeviceAddr());
            contentValues.put(PROBE_NUMBER, ent.getProbeNumber());
            contentValues.put(TEMPERATURE, ent.getTemp());
            // Stored as text; getLiveDataList converts it back with Long.valueOf.
            contentValues.put(TIMESTAMP, String.valueOf(ent.getTimeStamp()));

            id = (int) mSQLDatabase.insert(LIVE_DATA_TABLE, null, contentValues);
            Log.e(TAG, "Inserted Live Data Successfully...");
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
        return id;
    }

    /**
     * To access data from {@link #LIVE_DATA_TABLE}
     *
     * @param deviceAddr  connected device address
     * @param probeNumber probe number
     * @return {@link ArrayList<EntLiveData>}
     */
    public synchronized ArrayList<EntLiveData> getLiveDataList(String deviceAddr, int probeNumber) {
        // The device address is bound as an argument and the probe number is concatenated as an
        // integer. Columns 0 to 3 are read positionally as address, probe, temperature and
        // timestamp, so the table must keep that column order.
        Log.d(TAG, "getLiveDataList() called with: deviceAddr = [" + deviceAddr + "], probeNumber = [" + probeNumber + "]");
        ArrayList<EntLiveData> arrayList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + LIVE_DATA_TABLE + " WHERE " + DEVICE_ADDR + "=? AND " + PROBE_NUMBER + "=" + probeNumber + " ;";
            Log.e(TAG, "---->>>" + selectQuery);
            mSQLDatabase = mDBHelper.getReadableDatabase();
            Cursor cursor = mSQLDatabase.rawQuery(selectQuery, new String[]{deviceAddr});
            EntLiveData entLiveData;
            if (cursor.moveToFirst()) {
                do {
                    entLiveData = new EntLiveData();
                    entLiveData.setDeviceAddr(cursor.getString(0));
                    entLiveData.setProbeNumber(cursor.getInt(1));
                    entLiveData.setTemp(cursor.getInt(2));
                    // A non-numeric timestamp throws here; the catch then returns the rows
                    // collected before it.
                    entLiveData.setTimeStamp(Long.valueOf(cursor.getString(3)));

                    arrayList.add(entLiveData);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.close();
            // Closing the helper also releases its cached database. The next call's
            // getReadableDatabase or getWritableDatabase opens a fresh one.
            mDBHelper.close();
        }
        return arrayList;
    }


    /**
     * To remove data from {@link #LIVE_DATA_TABLE}
     *
     * @param deviceAddr  connected device address
     * @param probeNumber probe number
     */
    public synchronized void removeLiveData(String deviceAddr, int probeNumber) {
        Log.d(TAG, "removeLiveData() called with: deviceAddr = [" + deviceAddr + "], probeNumber = [" + probeNumber + "]");
        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            // Matches rows by address with LIKE, so case is ignored and wildcards apply, and by
            // exact probe number. For example, ("AA:BB", 2) removes only probe 2's readings for
            // that device.
            String whereClause = DEVICE_ADDR + " like ? AND " + PROBE_NUMBER + " = " + probeNumber + " ;";
            mSQLDatabase.delete(LIVE_DATA_TABLE, whereClause, new String[]{deviceAddr});
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
    }

    /**
     * To Remove all records from {@link #LIVE_DATA_TABLE}
     */
    public synchronized void removeAllLiveData() {
        Log.d(TAG, "removeAllLiveData() called");

        try {
            mSQLDatabase = mDBHelper.getWritableDatabase();
            mSQLDatabase.beginTransaction();
            // The where clause "1" is true for every row, so all rows are deleted, and delete
            // returns how many were removed for the log line.
            int deletedRow = mSQLDatabase.delete(LIVE_DATA_TABLE, "1", null);
            Log.d(TAG, "removeAllLiveData: deletedRow = " + deletedRow);
            mSQLDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mSQLDatabase.endTransaction();
            mSQLDatabase.close();
        }
    }

}
