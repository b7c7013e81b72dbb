/*
 * Defines the local SQLite schema for the images, settings, bootlog and events tables, and brings
 * older databases up to it. A fresh install builds the base tables in onCreate and then calls the
 * column helpers in sequence, reaching the same schema an upgrade produces. An existing database
 * goes through onUpgrade, which hands the stored version to migrate. Both paths share small
 * helpers, each altering one table and setting existing rows to a fixed value. Display metrics
 * read through the held context feed one of them.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;
import android.util.Log;

import util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used in this class only by addImageUploadColumns, which needs display metrics while the
     * schema is built or upgraded.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 23 must equal the highest case in migrate; a new schema step needs a higher
        // number here, a matching case, and the same helper called from onCreate.
        super(context, "netcountable.db", null, 23);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement runs in one transaction; an exception is printed and rethrown to the
        // caller that opened the database.
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY,filePath TEXT NOT NULL,failedCount INTEGER DEFAULT 0,uploading INTEGER DEFAULT 0,takenAt INTEGER NOT NULL);");
            // preventUninstall is declared directly in this CREATE, which is why onCreate does not
            // run the ALTER that migrate applies at case 3; running it here would fail on a
            // duplicate column.
            db.execSQL("CREATE TABLE settings(_id INTEGER PRIMARY KEY,accountId TEXT NOT NULL,identityId TEXT NOT NULL,username TEXT,wifiOnlyUpload INTEGER NOT NULL,email TEXT,admin INTEGER NOT NULL,premium LONG NOT NULL,publicKey TEXT,takeSnapshots INTEGER NOT NULL,preventUninstall INTEGER);");
            db.execSQL("CREATE TABLE bootlog(_id INTEGER PRIMARY KEY,logValue TEXT NOT NULL,dateTime INTEGER);");
            // Helpers run in the same order as in migrate so new and upgraded databases end with
            // identical columns; no screenlog table is ever created here, so dropScreenlogTable is
            // not called.
            addImagesPerMonthColumn(db);
            addDebugColumn(db);
            addRedactTextColumn(db);
            addBlurImagesColumn(db);
            addSettingsDeletedColumn(db);
            addImageAppColumns(db);
            addCreatedTimestampColumn(db);
            addBlockUninstallColumns(db);
            addRateScreenshotsColumn(db);
            addImageRiskColumns(db);
            addImageUploadColumns(db);
            // The events table must exist before the four events helpers below alter it.
            createEventsTable(db);
            addEventsAppColumns(db);
            addAltAccountIdColumn(db);
            addImageEncryptedColumn(db);
            addEventsEncryptedColumn(db);
            addEventsWebsiteColumn(db);
            addLastE2eeAccountCardChangeColumn(db);
            addSensitivityColumn(db);
            addAllowMedicalFinancialAppsColumn(db);
            addEventsUnknownColumn(db);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs the two versions, e.g. "20 vs 23".
        Log.d("onUpgrade", String.format("%d vs %d", oldVersion, newVersion));
        // All migration steps share one transaction, which is marked successful only after migrate
        // returns without throwing.
        db.beginTransaction();
        migrate(db, oldVersion);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Switches on the first version not yet applied; e.g. oldVersion 20 enters case 21 and falls
     * through to add sensitivity, allowMedicalFinancialApps and the events unknown column,
     * stopping at the return in case 23. A value above 23, such as oldVersion 23, hits default and
     * changes nothing.
     */
    private void migrate(SQLiteDatabase db, int oldVersion) {
        // Cases fall through so every migration after the old version is applied in order.
        switch (oldVersion + 1) {
            case 1:
            case 2:
                // Only rows whose premium is 0 or 1 get this fixed value; any other premium is
                // kept.
                db.execSQL("UPDATE settings SET premium = 32500944000000 WHERE premium = 1 OR premium = 0;");
            case 3:
                // Reached only when oldVersion is 2 or lower, adding the same preventUninstall
                // column that onCreate declares in its CREATE.
                db.execSQL("ALTER TABLE settings ADD COLUMN preventUninstall INTEGER DEFAULT 0;");
                db.execSQL("UPDATE settings SET preventUninstall = 0;");
            case 4:
            case 5:
                addImagesPerMonthColumn(db);
            case 6:
                addDebugColumn(db);
            case 7:
                addRedactTextColumn(db);
                addBlurImagesColumn(db);
            case 8:
                addSettingsDeletedColumn(db);
            case 9:
                addImageAppColumns(db);
            case 10:
                // IF EXISTS keeps this step from failing when no screenlog table is present.
                dropScreenlogTable(db);
            case 11:
                addCreatedTimestampColumn(db);
            case 12:
                addBlockUninstallColumns(db);
            case 13:
                addRateScreenshotsColumn(db);
            case 14:
                addImageRiskColumns(db);
            case 15:
                addImageUploadColumns(db);
            case 16:
                createEventsTable(db);
            case 17:
                addEventsAppColumns(db);
            case 18:
                addAltAccountIdColumn(db);
            case 19:
                addImageEncryptedColumn(db);
                addEventsEncryptedColumn(db);
                addEventsWebsiteColumn(db);
            case 20:
                addLastE2eeAccountCardChangeColumn(db);
            case 21:
                addSensitivityColumn(db);
            case 22:
                addAllowMedicalFinancialAppsColumn(db);
            case 23:
                addEventsUnknownColumn(db);
                return;
            default:
                return;
        }
    }

    /**
     * Rows inserted later without a value get 200 from the column default, while rows present at
     * migration time are set to 2000.
     */
    private void addImagesPerMonthColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN imagesPerMonth INTEGER DEFAULT 200;");
        db.execSQL("UPDATE settings SET imagesPerMonth = 2000;");
    }

    private void dropScreenlogTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS screenlog;");
    }

    private void addDebugColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN debug INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET debug = 0;");
    }

    /**
     * The same fixed constant serves as the column default and as the value written to existing
     * rows.
     */
    private void addCreatedTimestampColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN createdTimestamp INTEGER DEFAULT 1556333549396;");
        db.execSQL("UPDATE settings SET createdTimestamp = 1556333549396;");
    }

    private void addRedactTextColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN redactText INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET redactText = 0;");
    }

    private void addBlockUninstallColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN blockUninstall INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET blockUninstall = 0;");
        db.execSQL("ALTER TABLE settings ADD COLUMN sendTamperOnAccountChange INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET sendTamperOnAccountChange = 0;");
    }

    private void addAllowMedicalFinancialAppsColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN allowMedicalFinancialApps INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET allowMedicalFinancialApps = 0;");
    }

    private void addEventsUnknownColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN unknown INTEGER DEFAULT 0;");
        db.execSQL("UPDATE events SET unknown = 0;");
    }

    private void addBlurImagesColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN blurImages INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET blurImages = 0;");
    }

    private void addSensitivityColumn(SQLiteDatabase db) {
        // 2 is used both as the default and for rows already present.
        db.execSQL("ALTER TABLE settings ADD COLUMN sensitivity INTEGER DEFAULT 2;");
        db.execSQL("UPDATE settings SET sensitivity = 2;");
    }

    private void addRateScreenshotsColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN rateScreenshots INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET rateScreenshots = 0;");
    }

    private void addLastE2eeAccountCardChangeColumn(SQLiteDatabase db) {
        // -1 is used both as the default and for rows already present.
        db.execSQL("ALTER TABLE settings ADD COLUMN lastE2eeAccountCardChange INTEGER DEFAULT -1;");
        db.execSQL("UPDATE settings SET lastE2eeAccountCardChange = -1;");
    }

    private void addSettingsDeletedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN deleted INTEGER DEFAULT 0;");
        db.execSQL("UPDATE settings SET deleted = 0;");
    }

    private void addImageAppColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE images ADD COLUMN appName TEXT;");
        db.execSQL("UPDATE images SET appName = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN appPackage TEXT;");
        db.execSQL("UPDATE images SET appPackage = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN appDetails TEXT;");
        db.execSQL("UPDATE images SET appDetails = null;");
    }

    /**
     * Adds upload URL, URL expiry, image ratio and thumbnail flag columns to images.
     */
    private void addImageUploadColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE images ADD COLUMN uploadUrl TEXT;");
        db.execSQL("UPDATE images SET uploadUrl = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN uploadThumbnailUrl TEXT;");
        db.execSQL("UPDATE images SET uploadThumbnailUrl = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN uploadUrlsExpireAt INTEGER DEFAULT 0;");
        db.execSQL("UPDATE images SET uploadUrlsExpireAt = 0;");
        DisplayMetrics dm = AppUtils.getDisplayMetrics(context);
        // Cast to double so the division is not truncated; e.g. 2340 / 1080 gives about 2.17,
        // written into every existing image row, while rows inserted later without a value default
        // to 1.
        double imageRatio = (double) dm.heightPixels / dm.widthPixels;
        db.execSQL("ALTER TABLE images ADD COLUMN imageRatio REAL DEFAULT 1;");
        db.execSQL("UPDATE images SET imageRatio = " + imageRatio + ";");
        // The column is spelled thubmnailUploaded, and any query must use that exact name.
        db.execSQL("ALTER TABLE images ADD COLUMN thubmnailUploaded INTEGER DEFAULT 0;");
        db.execSQL("UPDATE images SET thubmnailUploaded = 0;");
    }

    private void addImageRiskColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE images ADD COLUMN risk TEXT;");
        db.execSQL("UPDATE images SET risk = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN riskReason TEXT;");
        db.execSQL("UPDATE images SET riskReason = null;");
        db.execSQL("ALTER TABLE images ADD COLUMN inferenceResults TEXT;");
        db.execSQL("UPDATE images SET inferenceResults = null;");
    }

    public void createEventsTable(SQLiteDatabase db) {
        // The table starts without the app, encrypted, wesbite and unknown columns, which later
        // helpers add.
        db.execSQL("CREATE TABLE events(_id INTEGER PRIMARY KEY,eventType TEXT,timestamp INTEGER,timestampString TEXT,eventTitle TEXT,eventBody TEXT,riskRating TEXT,encryptedJsonData TEXT);");
    }

    public void addEventsAppColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN appName TEXT;");
        db.execSQL("UPDATE events SET appName = null;");
        db.execSQL("ALTER TABLE events ADD COLUMN packageName TEXT;");
        db.execSQL("UPDATE events SET packageName = null;");
    }

    public void addAltAccountIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE settings ADD COLUMN altAccountId TEXT;");
        db.execSQL("UPDATE settings SET altAccountId = null;");
    }

    private void addImageEncryptedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE images ADD COLUMN encrypted INTEGER DEFAULT 0;");
        db.execSQL("UPDATE images SET encrypted = 0;");
    }

    private void addEventsEncryptedColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN encrypted INTEGER DEFAULT 0;");
        db.execSQL("UPDATE events SET encrypted = 0;");
    }

    private void addEventsWebsiteColumn(SQLiteDatabase db) {
        // The column is spelled wesbite, and any query must use that exact name.
        db.execSQL("ALTER TABLE events ADD COLUMN wesbite INTEGER DEFAULT 0;");
        db.execSQL("UPDATE events SET wesbite = 0;");
    }
}
