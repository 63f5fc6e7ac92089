/*
 * Keeps the calendar content in a local SQLite database. One table holds each day's serialized
 * JSON next to a date string, and a second table with date and content type columns is created
 * beside it. A lazily created singleton holds one writable connection. The bulk inserts run on
 * AsyncTask background threads, while replaceDays and the single-row methods run on the caller's
 * thread. Reads look a day up by its dd.MM.yyyy string and fall back to a random stored day when
 * that date has no row.
 */
package tr.gov.mirorio.takvim.Managers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tr.gov.mirorio.takvim.Models.MDay;

/**
 * Lokal veritabanı işlemlerinin uygulandığı sınıf
 */

public class DBManager extends SQLiteOpenHelper {

    private static DBManager manager;

    private static final int DB_VERSION = 1;
    /**
     * A new version code changes the file name, so SQLite sees a new database and onCreate runs on
     * it rather than onUpgrade.
     */
    private static final String DATABASE_NAME = "takvim_v" + Utils.getVersionCode();

    private static final String DB_TABLE_CALENDAR = "calendar";
    private static final String DB_TABLE_CALENDAR_FAV = DB_TABLE_CALENDAR + "_FAV";

    private SQLiteDatabase db;

    public static DBManager getManager() {

        // The first call constructs and opens the database; later calls reopen it only if db is
        // null.
        if (manager == null) {
            manager = new DBManager();
        } else if (manager.db == null) {
            manager.db = manager.getWritableDatabase();
        }

        return manager;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sets the Turkish locale that this connection uses for LOCALIZED collation.
        db.setLocale(new Locale("tr"));

        // The lookups compare date with a dd.MM.yyyy string and return json, the whole serialized
        // MDay.
        String CreateCalendarTable = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CALENDAR + "(id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, day INTEGER, month INTEGER, json TEXT)";
        db.execSQL(CreateCalendarTable);

        String CreateCalendarFavTable = "CREATE TABLE IF NOT EXISTS " + DB_TABLE_CALENDAR_FAV + "(id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, contentType INTEGER)";
        db.execSQL(CreateCalendarFavTable);
    }

    private DBManager() {
        // Uses the Application as its Context, so the manager can only be created after
        // AppDelegate.onCreate.
        super(AppDelegate.getAppDelegate(), DATABASE_NAME, null, DB_VERSION);
        db = getWritableDatabase();
    }

    public void insertDays(final ArrayList<MDay> days) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                // Replaces the whole table: it clears the rows first, then inserts each day in
                // list order.
                db.delete(DB_TABLE_CALENDAR, null, null);

                for (MDay day : days) {
                    db.insert(DB_TABLE_CALENDAR, null, day.getContentValues());
                }

                return null;
            }
        }.execute();

    }

    public void insertDays(final String data) {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Parsing happens on the background thread. The table is cleared only when parsing
                // gives at least one day, so a null or empty result keeps the existing rows.
                ArrayList<MDay> days = MDay.parseData(data);

                if (days != null && days.size() > 0) {
                    db.delete(DB_TABLE_CALENDAR, null, null);

                    for (MDay day : days) {
                        db.insert(DB_TABLE_CALENDAR, null, day.getContentValues());
                    }
                }

                return null;

            }
        }.execute();

    }


    public void insertDay(MDay day) {
        // Runs on the caller's thread, and the returned row id is ignored.
        db.insert(DB_TABLE_CALENDAR, null, day.getContentValues());
    }

    public void deleteDatas() {
        db.delete(DB_TABLE_CALENDAR, null, null);
    }

    /**
     * Runs on the caller's thread. Deletes every row and inserts the days in one transaction, so an
     * insert that throws leaves the old rows.
     */
    public void replaceDays(MDay[] days) {
        db.beginTransaction();
        try {
            deleteDatas();

            for (MDay day : days) {
                insertDay(day);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void getCurrentDay(final OnGetDayContentListener listener) {

        new AsyncTask<Void, Void, MDay>() {
            @Override
            protected MDay doInBackground(Void... voids) {
                return getCurrentDay();
            }

            @Override
            public void onPostExecute(MDay day) {
                // onPostExecute runs on the main thread, so the listener gets the day, or null,
                // there.
                listener.onGetContent(day);
            }
        }.execute();

    }

    public MDay getCurrentDay() {
        // Today is formatted in the default time zone with the same pattern that getDayContent
        // uses.
        String currentDate = DateManager.convertDateTo(new Date(), DateManager.formatOnlyDate);
        String query = "SELECT json FROM " + DBManager.DB_TABLE_CALENDAR + " WHERE date = '" + currentDate + "'";
        Cursor cursor = db.rawQuery(query, null);

        // moveToFirst is false when no row matches, and the cursor is closed on both paths.
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            MDay day = gson.fromJson(cursor.getString(0), MDay.class);
            cursor.close();
            return day;
        }

        cursor.close();

        // When today has no row, a random stored day is returned instead, such as for a date
        // outside the stored range.
        query = "SELECT json FROM " + DBManager.DB_TABLE_CALENDAR + " ORDER BY RANDOM() LIMIT 1";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            MDay day = gson.fromJson(cursor.getString(0), MDay.class);
            cursor.close();
            return day;
        }

        cursor.close();

        // Null only when the table is empty.
        return null;
    }

    public void getDayContent(final Date date, final OnGetDayContentListener listener) {
        new AsyncTask<Void, Void, MDay>() {
            @Override
            protected MDay doInBackground(Void... voids) {
                return getDayContent(date);
            }

            @Override
            public void onPostExecute(MDay day) {
                listener.onGetContent(day);
            }
        }.execute();
    }

    public MDay getDayContent(Date date) {

        // Same lookup and random fallback as getCurrentDay, but for any given date.
        String dateFormatted = DateManager.convertDateTo(date, DateManager.formatOnlyDate);
        String query = "SELECT json FROM " + DBManager.DB_TABLE_CALENDAR + " WHERE date = '" + dateFormatted + "'";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            MDay day = gson.fromJson(cursor.getString(0), MDay.class);
            cursor.close();
            return day;
        }

        cursor.close();

        query = "SELECT json FROM " + DBManager.DB_TABLE_CALENDAR + " ORDER BY RANDOM() LIMIT 1";
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            MDay day = gson.fromJson(cursor.getString(0), MDay.class);
            cursor.close();
            return day;
        }

        cursor.close();

        return null;
    }

    public boolean isThereAData() {
        // Reads at most one row, only to test whether the table has any data.
        String query = "SELECT * FROM " + DBManager.DB_TABLE_CALENDAR + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Gets the day found, the random fallback, or null for an empty table.
     */
    public interface OnGetDayContentListener {
        void onGetContent(MDay day);
    }

}
