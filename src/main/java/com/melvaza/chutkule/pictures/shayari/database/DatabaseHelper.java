package com.melvaza.chutkule.pictures.shayari.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Favourite image paths, one row each in the favourites table of funnyjokes.sql. On the first run
 * SplashActivity replaces the file with the bundled copy from the assets.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "funnyjokes.sql";
    private static final String TABLE_FAVOURITES = "favourites";
    private static final String COLUMN_IMAGE_PATH = "image_path";

    /**
     * Path of the database file, known once openDatabase has run; DbCopier writes to it.
     */
    static String databasePath;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITES
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_IMAGE_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        databasePath = getWritableDatabase().getPath();
    }

    public void closeDatabase() {
        close();
    }

    /**
     * A null id lets SQLite number the row.
     */
    public long insertImage(Integer id, String imagePath) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put(COLUMN_IMAGE_PATH, imagePath);
        return getWritableDatabase().insert(TABLE_FAVOURITES, null, values);
    }

    public boolean isFavourite(String imagePath) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITES,
                COLUMN_IMAGE_PATH + " = ?", new String[]{imagePath}) > 0;
    }

    public long getImageCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_FAVOURITES);
    }

    public Cursor getAllFavourites() {
        return getReadableDatabase().query(TABLE_FAVOURITES, null, null, null, null, null, "id");
    }

    public int deleteImage(String imagePath) {
        return getWritableDatabase().delete(TABLE_FAVOURITES, COLUMN_IMAGE_PATH + " = ?", new String[]{imagePath});
    }
}
