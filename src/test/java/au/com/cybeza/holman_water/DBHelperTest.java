/*
 * Checks that DBHelper moves the rows of an older device table into its HOLMAN_WATER_DEVICE table
 * on first open, and does not repeat that on a later open. The test writes the old database itself
 * and opens the helper. It then checks the zone objects and row counts, clears the singletons with
 * Phone.setUp and opens the helper again.
 */
package au.com.cybeza.holman_water;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.cybeza.holman_water.Database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /**
     * count(*) yields exactly one row, so moveToFirst always lands on the total, and the cursor is
     * closed before returning. The table name is pasted into the SQL, so only fixed table names
     * from the tests belong here.
     */
    private static int count(DBHelper helper, String table) {
        Cursor cursor = helper.getReadableDatabase().rawQuery("select count(*) from " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void legacyDeviceTableIsMigratedOnceIntoTheZoneTable() {
        Phone.setUp();
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("iWaterDeice.db"), null);
        legacy.execSQL("CREATE TABLE device (id INTEGER PRIMARY KEY, daybutton INTEGER, monday INTEGER, tuesday INTEGER,"
                + " wednesday INTEGER, thursday INTEGER, friday INTEGER, saturday INTEGER, sunday INTEGER,"
                + " intervalday INTEGER, runtime INTEGER, startoneswitch INTEGER, startone INTEGER,"
                + " starttwoswitch INTEGER, starttwo INTEGER, startthreeswitch INTEGER, startthree INTEGER,"
                + " rainsensorswitch INTEGER, rainafterday INTEGER, manualruntime INTEGER)");
        // Two legacy rows whose values differ by zone: row 1 gets intervalday 4, runtime 21 and
        // startone 361, which the asserts below find in holmanWater[1].
        for (int zone = 0; zone < 2; zone++) {
            ContentValues row = new ContentValues();
            row.put("daybutton", 4);
            row.put("monday", 0);
            row.put("intervalday", 3 + zone);
            row.put("runtime", 20 + zone);
            row.put("startoneswitch", 1);
            row.put("startone", 360 + zone);
            legacy.insert("device", null, row);
        }
        legacy.close();

        DBHelper helper = DBHelper.shareDBHelper(context);

        assertEquals(4, helper.holmanWater[1].dayButton);
        assertEquals(0, helper.holmanWater[1].monday);
        assertEquals(4, helper.holmanWater[1].intervalDay);
        assertEquals(21, helper.holmanWater[1].runTime);
        assertEquals(361, helper.holmanWater[1].startOne);
        // Zone 3 had no legacy row, so it keeps an interval of 1, and the new table still holds
        // all 8 zones while the old one is left empty.
        assertEquals(1, helper.holmanWater[2].intervalDay);
        assertEquals(8, count(helper, "HOLMAN_WATER_DEVICE"));
        assertEquals(0, count(helper, "device"));

        // Phone.setUp closes and drops the helper, so the next shareDBHelper opens the database
        // again as a new process would. The same values and an unchanged count of 8 show the
        // migration ran only once.
        Phone.setUp();
        DBHelper restarted = DBHelper.shareDBHelper(context);
        assertEquals(20, restarted.holmanWater[0].runTime);
        assertEquals(361, restarted.holmanWater[1].startOne);
        assertEquals(8, count(restarted, "HOLMAN_WATER_DEVICE"));
    }
}
