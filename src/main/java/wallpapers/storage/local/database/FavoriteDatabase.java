/*
 * Stores liked wallpapers in a SQLite table of text columns, one row per like. Likes are checked
 * with checkFavorite, added with addFavorite and removed with removeFavorite, and getFavorites
 * reads them all back. A check matches id, bgType and tabView, while a removal matches only id and
 * bgType.
 */
package wallpapers.storage.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import wallpaper.gallery.app.model.WallpaperItem;

/**
 * The liked wallpapers, one row per item with the fields of its WallpaperItem.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    /**
     * The one table name used by every statement here.
     */
    private static final String TABLE = "favorite";

    public FavoriteDatabase(Context context) {
        // Version 1; opening the file with a higher version runs onUpgrade.
        super(context, "favorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint: adding the same item twice makes two rows, and
        // checkFavorite then returns 2.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT, bgType TEXT, tabView TEXT, thumbnail TEXT,"
                + " imgview TEXT, type TEXT, likes TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops the table, so every stored like is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Returns how many rows hold this item, so 0 when it is not liked.
     */
    public int checkFavorite(String id, String bgType, String tabView) {
        // COUNT(*) always yields one row, so longForQuery gets a number even when nothing matches.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT COUNT(*) FROM " + TABLE + " WHERE id = ? AND bgType = ? AND tabView = ?",
                new String[]{id, bgType, tabView});
    }

    public void addFavorite(WallpaperItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("bgType", item.getBgType());
        values.put("tabView", item.getTabView());
        values.put("thumbnail", item.getThumbnail());
        values.put("imgview", item.getImgview());
        values.put("type", item.getType());
        // The item's like goes into the likes column, the name getFavorites reads it back from.
        values.put("likes", item.getLike());
        // insert returns -1 on failure instead of throwing, and that result is ignored here.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeFavorite(String id, String bgType) {
        // Ignores tabView, so the same item liked under both suggest and topfav loses both rows.
        getWritableDatabase().delete(TABLE, "id = ? AND bgType = ?", new String[]{id, bgType});
    }

    /**
     * The liked items, oldest first.
     */
    public ArrayList<WallpaperItem> getFavorites() {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"tabView", "bgType", "id",
                "thumbnail", "imgview", "type", "likes"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                items.add(new WallpaperItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
        }
        return items;
    }
}
