/*
 * Keeps the settings of eight watering zones in one SQLite table, one row per zone keyed by ZONE 0
 * to 7, and mirrors them in the public holmanWater array. Construction opens the database, then
 * first tries to copy rows from a legacy table named device into the array, empty that table and
 * insert the rows into the new table. If there are no legacy rows, it loads the new table instead,
 * and inserts default rows if that table is empty. Callers get the single instance through
 * shareDBHelper, change entries of holmanWater, and call updateDevice to write all eight zones
 * back. Each method that reads or writes the zone table first fetches the writable database into
 * the shared db field.
 */
package au.com.cybeza.holman_water.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
    private final String TAG = getClass().getSimpleName();
    // database
    private final static String DATABASE_NAME = "iWaterDeice.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    private static final int DATABASE_VERSION = 2;

    //database object
    private SQLiteDatabase db;

    private final static String DEVICE_TABLE_NAME = "HOLMAN_WATER_DEVICE";
    /**
     * Primary key holding the zone index; insertData and updateDevice use the array index 0 to 7
     * as its value.
     */
    private static final String DEVICE_COLUMN_ID = "ZONE";
    private final static String DEVICE_COLUMN_DAY_BUTTON = "DAY_BUTTON";
    private final static String DEVICE_COLUMN_MONDAY = "MONDAY";
    private final static String DEVICE_COLUMN_TUESDAY = "TUESDAY";
    private final static String DEVICE_COLUMN_WEDNESDAY = "WEDNESDAY";
    private final static String DEVICE_COLUMN_THURSDAY = "THURSDAY";
    private final static String DEVICE_COLUMN_FRIDAY = "FRIDAY";
    private final static String DEVICE_COLUMN_SATURDAY = "SATURDAY";
    private final static String DEVICE_COLUMN_SUNDAY = "SUNDAY";
    private final static String DEVICE_COLUMN_INTERVAL_DAY = "INTERVAL_DAY";
    private final static String DEVICE_COLUMN_RUNTIME = "RUN_TIME";
    private final static String DEVICE_COLUMN_START_ONE_SWITCH = "START_ONE_SWITCH";
    private final static String DEVICE_COLUMN_START_ONE = "START_ONE";
    private final static String DEVICE_COLUMN_START_TWO_SWITCH = "START_TWO_SWITCH";
    private final static String DEVICE_COLUMN_START_TWO = "START_TWO";
    private final static String DEVICE_COLUMN_START_THREE_SWITCH = "START_THREE_SWITCH";
    private final static String DEVICE_COLUMN_START_THREE = "START_THREE";
    private final static String DEVICE_COLUMN_RAIN_SENSOR_SWITCH = "RAIN_SENSOR_SWITCH";
    private final static String DEVICE_COLUMN_RAIN_AFTER_DAY = "RAIN_AFTER_DAY";
    private final static String DEVICE_COLUMN_MANUAL_RUN_TIME = "MANUAL_RUN_TIME";

    private final String INTEGER = "INTEGER";
    private final String TEXT = "TEXT";

    public static DBHelper shareDBHelper;
    /**
     * In-memory copy of the zones, where slot i is written to the row with ZONE i; loadData and
     * loadOldDBData replace it with a new array of length 8.
     */
    public HolmanWater[] holmanWater;
    public int editingZone = 1;

    /**
     * Lazily creates the shared instance; only the Context passed on the first call is used, and
     * later ones are ignored.
     */
    public static DBHelper shareDBHelper(Context context) {
        if (shareDBHelper == null)
            shareDBHelper = new DBHelper(context);
        return shareDBHelper;
    }

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // loadOldDBData calls getWritableDatabase first, which makes SQLiteOpenHelper run onCreate
        // or onUpgrade, so the new table exists before anything is read or inserted. Example: a
        // fresh install has no device table and an empty new table, so loadData returns false with
        // all eight slots null, and insertData then writes eight default rows.
        if (loadOldDBData()) {
            // The legacy rows are now in the array and have been deleted from the old table;
            // inserting them makes them the new table's contents, and any slot the old table had
            // no row for gets default values.
            insertData();
        } else {
            Boolean dataExisted = loadData();
            Log.i(TAG, "dataExisted :" + dataExisted);
            if (!dataExisted)
                insertData();
        }
    }

    /**
     * Every column is INTEGER and ZONE is the INTEGER PRIMARY KEY, so a second insert with the
     * same zone fails; IF NOT EXISTS lets onUpgrade run this again without error.
     */
    @Override
    public void onCreate(SQLiteDatabase dataBase) {
        // create database
        dataBase.execSQL(
                "CREATE TABLE IF NOT EXISTS " +
                        DEVICE_TABLE_NAME + "(" +
                        DEVICE_COLUMN_ID + " INTEGER PRIMARY KEY," +
                        DEVICE_COLUMN_DAY_BUTTON + " " + INTEGER + "," +
                        DEVICE_COLUMN_MONDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_TUESDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_WEDNESDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_THURSDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_FRIDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_SATURDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_SUNDAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_INTERVAL_DAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_RUNTIME + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_ONE_SWITCH + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_ONE + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_TWO_SWITCH + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_TWO + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_THREE_SWITCH + " " + INTEGER + "," +
                        DEVICE_COLUMN_START_THREE + " " + INTEGER + "," +
                        DEVICE_COLUMN_RAIN_SENSOR_SWITCH + " " + INTEGER + "," +
                        DEVICE_COLUMN_RAIN_AFTER_DAY + " " + INTEGER + "," +
                        DEVICE_COLUMN_MANUAL_RUN_TIME + " " + INTEGER + ")"
        );

        Log.i(TAG, "onCreate: ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only reruns onCreate, and because that statement uses IF NOT EXISTS, an existing table
        // keeps its rows and its columns, so no column is added or changed here.
        onCreate(db);
    }

    /**
     * Inserts one row per zone from holmanWater, first creating the array if needed and filling
     * any null slot with a HolmanWater of default values. Returns true only when all eight inserts
     * succeed. It stops at the first insert that returns -1, such as one that conflicts with an
     * existing ZONE, and rows inserted before that point stay in the table.
     */
    public boolean insertData() {
        Boolean result = false;
        db = this.getWritableDatabase();

        if (holmanWater == null) { //initialize
            holmanWater = new HolmanWater[8];
        }

        for (int i = 0; i < 8; i++) {
            if (holmanWater[i] == null) {
                holmanWater[i] = new HolmanWater();
            }

            ContentValues contentValues = new ContentValues();

            contentValues.put(DEVICE_COLUMN_ID, i);
            contentValues.put(DEVICE_COLUMN_DAY_BUTTON, holmanWater[i].dayButton);
            contentValues.put(DEVICE_COLUMN_MONDAY, holmanWater[i].monday);
            contentValues.put(DEVICE_COLUMN_TUESDAY, holmanWater[i].tuesday);
            contentValues.put(DEVICE_COLUMN_WEDNESDAY, holmanWater[i].wednesday);
            contentValues.put(DEVICE_COLUMN_THURSDAY, holmanWater[i].thursday);
            contentValues.put(DEVICE_COLUMN_FRIDAY, holmanWater[i].friday);
            contentValues.put(DEVICE_COLUMN_SATURDAY, holmanWater[i].saturday);
            contentValues.put(DEVICE_COLUMN_SUNDAY, holmanWater[i].sunday);
            contentValues.put(DEVICE_COLUMN_INTERVAL_DAY, holmanWater[i].intervalDay);
            contentValues.put(DEVICE_COLUMN_RUNTIME, holmanWater[i].runTime);
            contentValues.put(DEVICE_COLUMN_START_ONE_SWITCH, holmanWater[i].startOneSwitch);
            contentValues.put(DEVICE_COLUMN_START_ONE, holmanWater[i].startOne);
            contentValues.put(DEVICE_COLUMN_START_TWO_SWITCH, holmanWater[i].startTwoSwitch);
            contentValues.put(DEVICE_COLUMN_START_TWO, holmanWater[i].startTwo);
            contentValues.put(DEVICE_COLUMN_START_THREE_SWITCH, holmanWater[i].startThreeSwitch);
            contentValues.put(DEVICE_COLUMN_START_THREE, holmanWater[i].startThree);
            contentValues.put(DEVICE_COLUMN_RAIN_SENSOR_SWITCH, holmanWater[i].rainSensorSwitch);
            contentValues.put(DEVICE_COLUMN_RAIN_AFTER_DAY, holmanWater[i].rainAfterDay);
            contentValues.put(DEVICE_COLUMN_MANUAL_RUN_TIME, holmanWater[i].manualRunTime);

            // insert returns the new row id, or -1 on error, and checkResult turns that into the
            // loop's result.
            int device = (int) db.insert(DEVICE_TABLE_NAME, null, contentValues);

            result = checkResult(device);

            if (!result) {
                return result;
            }
        }



        return result;
    }

    /**
     * Writes every slot of holmanWater back to the row whose ZONE equals the slot's index, so the
     * array must hold eight non-null entries before this is called. Returns false at the first
     * zone that fails; otherwise it returns the result for zone 7.
     */
    public boolean updateDevice() {
        Boolean result = false;
        db = this.getWritableDatabase();

        for (int i = 0; i < 8; i++) {

            // creating content values
            ContentValues contentValues = new ContentValues();
            contentValues.put(DEVICE_COLUMN_DAY_BUTTON, holmanWater[i].dayButton);
            contentValues.put(DEVICE_COLUMN_MONDAY, holmanWater[i].monday);
            contentValues.put(DEVICE_COLUMN_TUESDAY, holmanWater[i].tuesday);
            contentValues.put(DEVICE_COLUMN_WEDNESDAY, holmanWater[i].wednesday);
            contentValues.put(DEVICE_COLUMN_THURSDAY, holmanWater[i].thursday);
            contentValues.put(DEVICE_COLUMN_FRIDAY, holmanWater[i].friday);
            contentValues.put(DEVICE_COLUMN_SATURDAY, holmanWater[i].saturday);
            contentValues.put(DEVICE_COLUMN_SUNDAY, holmanWater[i].sunday);
            contentValues.put(DEVICE_COLUMN_INTERVAL_DAY, holmanWater[i].intervalDay);
            contentValues.put(DEVICE_COLUMN_RUNTIME, holmanWater[i].runTime);
            Log.i(TAG, "update runTime :" + holmanWater[i].runTime + " at zone :" + i);
            contentValues.put(DEVICE_COLUMN_START_ONE_SWITCH, holmanWater[i].startOneSwitch);
            contentValues.put(DEVICE_COLUMN_START_ONE, holmanWater[i].startOne);
            contentValues.put(DEVICE_COLUMN_START_TWO_SWITCH, holmanWater[i].startTwoSwitch);
            contentValues.put(DEVICE_COLUMN_START_TWO, holmanWater[i].startTwo);
            contentValues.put(DEVICE_COLUMN_START_THREE_SWITCH, holmanWater[i].startThreeSwitch);
            contentValues.put(DEVICE_COLUMN_START_THREE, holmanWater[i].startThree);
            contentValues.put(DEVICE_COLUMN_RAIN_SENSOR_SWITCH, holmanWater[i].rainSensorSwitch);
            contentValues.put(DEVICE_COLUMN_RAIN_AFTER_DAY, holmanWater[i].rainAfterDay);
            contentValues.put(DEVICE_COLUMN_MANUAL_RUN_TIME, holmanWater[i].manualRunTime);

            // update returns the number of rows changed, never -1. A zone with no row gives 0,
            // which checkResult treats as success.
            int device = db.update(DEVICE_TABLE_NAME, contentValues, DEVICE_COLUMN_ID + " = ? ", new String[]{String.valueOf(i)});


            result = checkResult(device);

            if (!result) {
                return result;
            }
        }



        return result;
    }

    /**
     * Treats only -1 as failure, which is the value SQLiteDatabase.insert returns on error; any
     * other row id or count, including 0, counts as success.
     */
    public Boolean checkResult(int result) {
        if (result == -1) {
            Log.i("fail to update data", "");
            return false;
        } else {
            Log.i("success to update data ", "");
            return true;
        }
    }

    /**
     * Removes the row for one ZONE and returns how many rows were deleted, which is 0 when none
     * matched; holmanWater is left unchanged.
     */
    public Integer deleteDevice(Integer id) {
        db = this.getWritableDatabase();
        return db.delete(DEVICE_TABLE_NAME,
                DEVICE_COLUMN_ID + " = ? ",
                new String[]{Integer.toString(id)});
    }

    /**
     * Rebuilds holmanWater from the zone table and returns whether the table had any rows. Rows
     * fill slots from 0 upward in the order the cursor returns them, not by their ZONE value.
     * Slots beyond the row count stay null, and insertData fills those with defaults.
     */
    public Boolean loadData() {
        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("select * from " + DEVICE_TABLE_NAME, null);

        // Fixed at eight slots, matching the eight rows insertData writes.
        holmanWater = new HolmanWater[8];

        int i = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    holmanWater[i] = new HolmanWater();
                    holmanWater[i].dayButton = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_DAY_BUTTON));
                    holmanWater[i].monday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_MONDAY));
                    holmanWater[i].tuesday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_TUESDAY));
                    holmanWater[i].wednesday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_WEDNESDAY));
                    holmanWater[i].thursday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_THURSDAY));
                    holmanWater[i].friday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_FRIDAY));
                    holmanWater[i].saturday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_SATURDAY));
                    holmanWater[i].sunday = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_SUNDAY));
                    holmanWater[i].intervalDay = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_INTERVAL_DAY));
                    holmanWater[i].runTime = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_RUNTIME));
                    Log.i(TAG, "loaded runTime :" + holmanWater[i].runTime + " at zone :" + i);
                    holmanWater[i].startOneSwitch = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_ONE_SWITCH));
                    holmanWater[i].startOne = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_ONE));
                    holmanWater[i].startTwoSwitch = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_TWO_SWITCH));
                    holmanWater[i].startTwo = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_TWO));
                    holmanWater[i].startThreeSwitch = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_THREE_SWITCH));
                    holmanWater[i].startThree = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_START_THREE));
                    holmanWater[i].rainSensorSwitch = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_RAIN_SENSOR_SWITCH));
                    holmanWater[i].rainAfterDay = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_RAIN_AFTER_DAY));
                    holmanWater[i].manualRunTime = cursor.getInt(cursor.getColumnIndex(DEVICE_COLUMN_MANUAL_RUN_TIME));

                    i++;
                    if (i == cursor.getCount())
                        Log.i(TAG, "loaded all data");
                }
                while (cursor.moveToNext());
            }
            cursor.close();

            // An empty table returns false, which makes the constructor insert default rows.
            if (cursor.getCount() == 0)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Migrates data from a legacy table named device, whose columns use lowercase names without
     * underscores. When that table has rows, they are read into a new holmanWater array and then
     * deleted, and returning true tells the constructor to insert them into the new table. If the
     * table is absent the array is not touched. If it is empty the array becomes eight nulls, and
     * the method returns false in both cases.
     */
    private Boolean loadOldDBData() {
        db = this.getWritableDatabase();

        if (isTableExists(db, "device")) {
            Cursor cursor = db.rawQuery("select * from " + "device", null);

            holmanWater = new HolmanWater[8];

            int i = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        holmanWater[i] = new HolmanWater();
                        holmanWater[i].dayButton = cursor.getInt(cursor.getColumnIndex("daybutton"));
                        holmanWater[i].monday = cursor.getInt(cursor.getColumnIndex("monday"));
                        holmanWater[i].tuesday = cursor.getInt(cursor.getColumnIndex("tuesday"));
                        holmanWater[i].wednesday = cursor.getInt(cursor.getColumnIndex("wednesday"));
                        holmanWater[i].thursday = cursor.getInt(cursor.getColumnIndex("thursday"));
                        holmanWater[i].friday = cursor.getInt(cursor.getColumnIndex("friday"));
                        holmanWater[i].saturday = cursor.getInt(cursor.getColumnIndex("saturday"));
                        holmanWater[i].sunday = cursor.getInt(cursor.getColumnIndex("sunday"));
                        holmanWater[i].intervalDay = cursor.getInt(cursor.getColumnIndex("intervalday"));
                        holmanWater[i].runTime = cursor.getInt(cursor.getColumnIndex("runtime"));
                        Log.i(TAG, "loaded runTime :" + holmanWater[i].runTime + " at zone :" + i);
                        holmanWater[i].startOneSwitch = cursor.getInt(cursor.getColumnIndex("startoneswitch"));
                        holmanWater[i].startOne = cursor.getInt(cursor.getColumnIndex("startone"));
                        holmanWater[i].startTwoSwitch = cursor.getInt(cursor.getColumnIndex("starttwoswitch"));
                        holmanWater[i].startTwo = cursor.getInt(cursor.getColumnIndex("starttwo"));
                        holmanWater[i].startThreeSwitch = cursor.getInt(cursor.getColumnIndex("startthreeswitch"));
                        holmanWater[i].startThree = cursor.getInt(cursor.getColumnIndex("startthree"));
                        holmanWater[i].rainSensorSwitch = cursor.getInt(cursor.getColumnIndex("rainsensorswitch"));
                        holmanWater[i].rainAfterDay = cursor.getInt(cursor.getColumnIndex("rainafterday"));
                        holmanWater[i].manualRunTime = cursor.getInt(cursor.getColumnIndex("manualruntime"));

                        i++;
                        if (i == cursor.getCount())
                            Log.i(TAG, "loaded all data");
                    } while (cursor.moveToNext());
                }
                cursor.close();

                if (cursor.getCount() == 0)
                    return false;

                // Only the rows are removed and the table stays, so on later launches it still
                // exists but is empty; this method then returns false and loadData takes over.
                db.execSQL("delete from device");
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the name up in sqlite_master with bound arguments; COUNT(*) yields a single row, so
     * the answer is whether that count is above zero. Returns false without querying when the name
     * is null or the database is null or closed.
     */
    boolean isTableExists(SQLiteDatabase db, String tableName) {
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        Cursor cursor = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
}
