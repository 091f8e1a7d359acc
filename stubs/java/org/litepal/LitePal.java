/*
 * Stand-in for LitePal (org.litepal), which the registry doesn't serve: initialize(context) and
 * findAll(class) over SQLiteDatabase. The database name, version and stored classes come from
 * assets/litepal.xml (<dbname value=".."/>, <version value=".."/>, <list><mapping class=".."/>);
 * each listed class gets its table (see crud.ModelTable) when the database is created or upgraded.
 */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.ModelTable;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static Context context;
    private static SQLiteOpenHelper helper;

    /** Binds LitePal to the application; the database opens on first use. */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        helper = null;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = openHelper();
        }
        return helper.getWritableDatabase();
    }

    /** Every stored object of the class, in the order they were first saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        // LitePal's findAll also takes ids (long... ids) to fetch only those rows. This stub has
        // no such parameter and always returns every row of the table.
        List<T> list = new ArrayList<>();
        Cursor cursor = getDatabase().query(ModelTable.name(modelClass), null, null, null,
                null, null, ModelTable.ID);
        try {
            while (cursor.moveToNext()) {
                list.add(ModelTable.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static SQLiteOpenHelper openHelper() {
        String dbName = null;
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read assets/litepal.xml", e);
        }
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Tables of newly listed classes are added; existing tables stay as they are.
                createTables(db);
            }

            private void createTables(SQLiteDatabase db) {
                for (String mapping : mappings) {
                    try {
                        db.execSQL(ModelTable.createSql(Class.forName(mapping)));
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException("litepal.xml maps a missing class " + mapping, e);
                    }
                }
            }
        };
    }
}
