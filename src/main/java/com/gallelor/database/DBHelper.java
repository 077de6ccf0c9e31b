package com.gallelor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Handle the interaction with SQLite db on phone
 */

class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DBHelper";
    /**
     * Bumping this version calls onUpgrade, which does nothing, so an installed file keeps its old
     * contents.
     */
    private static final int DB_VERSION = 11;

    // The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static String DB_NAME = "gallelor2.db";

    private final Context context;

    /**
     * The file is copied from assets and opened during construction, so building a helper may
     * block on disk I/O.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        DB_PATH = this.context.getDatabasePath(DB_NAME).getPath();

        createDataBaseIfNotExist();
        openDataBase();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    private void createDataBaseIfNotExist() {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            this.close();
            copyDataBase();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        File dbFile = new File(DB_PATH);
        return dbFile.exists();
    }

    /**
     * The handle is closed at once; this call only makes sure the file opens.
     */
    private void openDataBase() {
        SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.CREATE_IF_NECESSARY).close();
    }

    @Override
    public synchronized void close() {
        SQLiteDatabase.releaseMemory();
        super.close();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder
     */
    private void copyDataBase() {
        Log.d(TAG, "copyDataBase: Copying DB file from asset folder to internal storage app: " + DB_NAME);
        try {
            InputStream inputStream = context.getAssets().open(DB_NAME);
            String outFileName = DB_PATH;

            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, and the loop also stops on 0, so a read of 0 bytes
            // would end the copy early.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }

            outputStream.flush();
            inputStream.close();
            outputStream.close();

            Log.d(TAG, "copyDataBase: Copy DB file DONE");
        } catch (Exception e) {
            // A partial copy is removed and the failure passed on, so the next start copies again.
            context.deleteDatabase(DB_NAME);
            throw new IllegalStateException("Can not copy " + DB_NAME, e);
        }
    }
}
