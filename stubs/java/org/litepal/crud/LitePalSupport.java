/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud), which the registry doesn't serve: the
 * base of a stored model. save() inserts the object as a row of its class's table (or updates its
 * row once it has one), delete() deletes that row; values go to SQLite as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Id of this object's row; 0 while it has none. Gson carries it along with the fields. */
    long baseObjId;

    /**
     * LitePal's LitePalSupport also has isSaved, saveOrUpdate and update, and its save() also
     * stores associated models. This stub does neither.
     */
    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = ModelTable.name(getClass());
        ContentValues values = ModelTable.values(this);
        if (baseObjId > 0 && db.update(table, values, ModelTable.ID + " = ?",
                new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        ModelTable.setId(this, id);
        return true;
    }

    /** Deletes this object's row; returns the number of rows deleted. The object can be saved anew. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(ModelTable.name(getClass()), ModelTable.ID + " = ?",
                new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
