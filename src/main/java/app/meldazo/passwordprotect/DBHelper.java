/*
 * Stores the app's PIN and its saved accounts in a local SQLite database with two tables:
 * user_info holds the PIN, and user_accounts holds one row per account with title, account, user
 * name, password, website and notes. Each public method opens its own database handle, runs one
 * insert, query, update or delete, and closes the handle before returning, so a caller can make a
 * new DBHelper for each call. The PIN comes back in a map and the accounts as a list of Movie
 * holders, whose string ids update and delete take back to match rows.
 */
package app.meldazo.passwordprotect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    Context context;
    public static final String DATABASE_NAME = "manage_password.db";
    public static final String TABLE_NAME = "user_info";

    public static final String COLUMN_ID = "id";
    public static final String USER_PIN = "user_pin";
    public static final String TABLE_USER_ACCOUNTS = "user_accounts";
    public static final String ACCOUNTS_ID = "accounts_id";

    public static final String TITLE = "title";
    public static final String ACCOUNT = "account";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String PASSWORD = "password";
    public static final String WEBSITE = "website";
    public static final String NOTES = "notes";

    Cursor cursor;


    public DBHelper(Context context) {
        // Schema version 1; raising this number makes the framework call onUpgrade on existing
        // installs.
        super(context,DATABASE_NAME, null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_info columns are id then user_pin, so getUserDetails reads the PIN at cursor index
        // 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + COLUMN_ID + " INTEGER PRIMARY KEY," + USER_PIN + " TEXT" + ")");
        // This column order fixes the cursor indexes used in getAllAcounts: 0 accounts_id, 1
        // title, 2 account, 3 account_name, 4 password, 5 website, 6 notes, so moving a column
        // means changing those indexes.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_USER_ACCOUNTS + "(" + ACCOUNTS_ID + " INTEGER PRIMARY KEY," + TITLE + " TEXT,"
        + ACCOUNT + " TEXT,"+ ACCOUNT_NAME + " TEXT,"+ PASSWORD + " TEXT,"+ WEBSITE + " TEXT,"+ NOTES + " TEXT" +")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the PIN table is dropped; onCreate then recreates it, and its IF NOT EXISTS leaves
        // an existing user_accounts table and its rows as they are.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Each call adds another user_info row rather than replacing the PIN; the row id from insert
     * is not consulted, so the method returns true whatever insert reports.
     */
    public boolean insertUserDetails(String strPin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(USER_PIN, strPin);
        db.insert(TABLE_NAME, null, contentValues);
        db.close();
        return true;
    }

    /**
     * accounts_id is left out, so SQLite assigns the next INTEGER PRIMARY KEY value; true is
     * returned regardless of the insert outcome.
     */
    public boolean insertAccountInfo(String title,String account,String accountName,String password,String webSite,String notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, title);
        contentValues.put(ACCOUNT, account);
        contentValues.put(ACCOUNT_NAME, accountName);
        contentValues.put(PASSWORD, password);
        contentValues.put(WEBSITE, webSite);
        contentValues.put(NOTES, notes);
        db.insert(TABLE_USER_ACCOUNTS, null, contentValues);
        db.close();
        return true;
    }

    /**
     * Reads the PIN from the first user_info row only and returns it under the USER_PIN key. With
     * no rows the map is empty, so get(USER_PIN) gives null, which the fingerprint handler treats
     * as no PIN saved yet.
     */
    public HashMap getUserDetails() {
        HashMap<String, String> userDetails = new HashMap<String, String>();
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_NAME;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // The nested finally blocks release the cursor and then the database even if reading
            // throws; errors from close are printed and not rethrown.
            try {
                if (cursor.moveToFirst()) {
                    if (cursor.getCount() > 0) {
                        userDetails.put(USER_PIN, cursor.getString(1));
                    }
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return userDetails;
    }

    /**
     * Builds one Movie per user_accounts row in query order, reading columns by position; an empty
     * table gives an empty list. getString on the integer accounts_id returns its text form, e.g.
     * 3 becomes "3", which is the id later bound into update and delete.
     */
    public ArrayList<Movie> getAllAcounts() {
        ArrayList<Movie> movieList = new ArrayList<Movie>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER_ACCOUNTS;
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Movie movie = new Movie();
                        movie.setId(cursor.getString(0));
                        movie.setTitle(cursor.getString(1));
                        movie.setAccount(cursor.getString(2));
                        movie.setUserName(cursor.getString(3));
                        movie.setPassword(cursor.getString(4));
                        movie.setWebsite(cursor.getString(5));
                        movie.setNotes(cursor.getString(6));

                        movieList.add(movie);
                    } while (cursor.moveToNext());
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception ignore) {}
            }
        } finally {
            try { db.close(); } catch (Exception ignore) {}
        }
        return movieList;
    }

    public boolean updateAccountDetails(String id,String title,String account,String accountName,String password,String webSite,String notes) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(TITLE, title);
        contentValues.put(ACCOUNT, account);
        contentValues.put(ACCOUNT_NAME, accountName);
        contentValues.put(PASSWORD, password);
        contentValues.put(WEBSITE, webSite);
        contentValues.put(NOTES, notes);

        // Rewrites every field except the id of the row whose accounts_id equals id; if no row
        // matches, nothing changes and the method still returns true.
        db.update(TABLE_USER_ACCOUNTS, contentValues,ACCOUNTS_ID + "=?",new String[] { id });
        db.close();
        return true;
    }

    public int deleteAccount(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed: 1 when the id exists and 0 when it does not, since
        // accounts_id is the primary key.
        int delCount = db.delete(TABLE_USER_ACCOUNTS, ACCOUNTS_ID + "=?" ,new String[] { id });
        db.close();
        return delCount;
    }

    /**
     * Holder for one account row; every field, the id included, is a String, and getAllAcounts
     * fills it through the empty constructor and setters.
     */
    public static class Movie {

        private String id;
        private String title;
        private String account;
        private String userName;
        private String password;
        private String website;
        private String notes;

        public Movie() {
        }

        public Movie(String id, String title, String account, String userName, String password, String website, String notes) {
            this.id = id;
            this.title = title;
            this.account = account;
            this.userName = userName;
            this.password = password;
            this.website = website;
            this.notes = notes;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getNotes() {
            return notes;
        }

        public void setNotes(String notes) {
            this.notes = notes;
        }
    }
}
