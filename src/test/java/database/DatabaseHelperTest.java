/*
 * Checks the SQLite schema that DatabaseHelper produces in two ways: by creating the database from
 * nothing, and by upgrading a version-1 file built by hand. Both ways must end at version 23 with
 * the required columns. Each check uses containsAll, so extra columns or a different column order
 * still pass.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    @Test
    public void freshDatabaseHasLatestSchema() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        assertEquals(23, db.getVersion());
        assertTrue(columns(db, "settings").containsAll(List.of("preventUninstall", "imagesPerMonth", "debug",
                "redactText", "blurImages", "deleted", "createdTimestamp", "blockUninstall",
                "sendTamperOnAccountChange", "rateScreenshots", "altAccountId", "lastE2eeAccountCardChange",
                "sensitivity", "allowMedicalFinancialApps")));
        assertTrue(columns(db, "images").containsAll(List.of("appName", "appPackage", "appDetails", "risk",
                "riskReason", "inferenceResults", "uploadUrl", "uploadThumbnailUrl", "uploadUrlsExpireAt",
                "imageRatio", "thubmnailUploaded", "encrypted")));
        assertTrue(columns(db, "events").containsAll(List.of("appName", "packageName", "encrypted", "wesbite",
                "unknown")));
    }

    @Test
    public void oldDatabaseUpgradesToSameSchema() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the old schema at the database path this test expects DatabaseHelper to open. If
        // the helper used another file, it would create a fresh database, and the settings query
        // below would find no row.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("netcountable.db"), null);
        old.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY,filePath TEXT NOT NULL,failedCount INTEGER DEFAULT 0,uploading INTEGER DEFAULT 0,takenAt INTEGER NOT NULL);");
        old.execSQL("CREATE TABLE settings(_id INTEGER PRIMARY KEY,accountId TEXT NOT NULL,identityId TEXT NOT NULL,username TEXT,wifiOnlyUpload INTEGER NOT NULL,email TEXT,admin INTEGER NOT NULL,premium LONG NOT NULL,publicKey TEXT,takeSnapshots INTEGER NOT NULL);");
        old.execSQL("CREATE TABLE bootlog(_id INTEGER PRIMARY KEY,logValue TEXT NOT NULL,dateTime INTEGER);");
        old.execSQL("INSERT INTO settings(accountId,identityId,wifiOnlyUpload,admin,premium,takeSnapshots) VALUES('a','i',0,1,1,1)");
        // Version 1 makes getWritableDatabase run the upgrade from 1 to 23 instead of creation.
        // Closing first releases this connection before the helper opens the file.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        assertEquals(23, db.getVersion());
        assertTrue(columns(db, "events").contains("unknown"));
        assertTrue(columns(db, "settings").containsAll(List.of("preventUninstall", "imagesPerMonth",
                "sensitivity", "allowMedicalFinancialApps", "lastE2eeAccountCardChange")));
        // The one row inserted above must survive the upgrade. premium is expected to change from
        // 1 to 32500944000000. The columns added later, which this row never set, are expected to
        // hold 2000, 0, 1556333549396, 2 and -1.
        try (Cursor c = db.rawQuery("SELECT premium, imagesPerMonth, preventUninstall, createdTimestamp, sensitivity, lastE2eeAccountCardChange FROM settings", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(32500944000000L, c.getLong(0));
            assertEquals(2000, c.getInt(1));
            assertEquals(0, c.getInt(2));
            assertEquals(1556333549396L, c.getLong(3));
            assertEquals(2, c.getInt(4));
            assertEquals(-1, c.getInt(5));
        }
    }
}
