// Stand-in for the LitePal ORM, which no registry serves: a small ORM over Android's SQLite.
// One database "litepal.db"; one table per model class, named after its simple class name and
// created on first use; columns from the model's own non-static String/int/long/boolean/double/
// float fields, plus "id" INTEGER PRIMARY KEY AUTOINCREMENT, mapped to an int/long field "id"
// when the model has one. Written from the app's calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> tables = new HashSet<String>();

    /** Row id once saved, 0 before. */
    private long baseObjId;

    /** Inserts this model, or updates its row when already saved. */
    public boolean save() {
        SQLiteDatabase db = db(getClass());
        if (baseObjId > 0) {
            return db.update(table(getClass()), values(this, false), "id = ?",
                    new String[]{String.valueOf(baseObjId)}) > 0;
        }
        long id = db.insert(table(getClass()), "id", values(this, false));
        if (id <= 0) {
            return false;
        }
        baseObjId = id;
        setId(this, id);
        return true;
    }

    /** Writes this model's non-default fields into row id. */
    public int update(long id) {
        return updateAll("id = ?", String.valueOf(id));
    }

    /** Writes this model's non-default fields into the rows matching conditions. */
    public int updateAll(String... conditions) {
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db(getClass()).update(table(getClass()), values, where(conditions), args(conditions));
    }

    public static <T extends DataSupport> void saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : models) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int delete(Class<?> clazz, long id) {
        return deleteAll(clazz, "id = ?", String.valueOf(id));
    }

    /** Deletes the rows matching conditions (a where clause with ?, then its args), or all rows. */
    public static int deleteAll(Class<?> clazz, String... conditions) {
        return db(clazz).delete(table(clazz), where(conditions), args(conditions));
    }

    public static <T> T find(Class<T> clazz, long id) {
        List<T> list = query(clazz, "id = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public static <T> T findFirst(Class<T> clazz) {
        List<T> list = query(clazz, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private static <T> List<T> query(Class<T> clazz, String where, String[] args, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor c = db(clazz).query(table(clazz), null, where, args, null, null, "id", limit);
        try {
            while (c.moveToNext()) {
                T model = clazz.getDeclaredConstructor().newInstance();
                long id = c.getLong(c.getColumnIndex("id"));
                ((DataSupport) model).baseObjId = id;
                setId(model, id);
                for (Field f : columns(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(model, c.getString(i));
                    else if (t == int.class) f.setInt(model, c.getInt(i));
                    else if (t == long.class) f.setLong(model, c.getLong(i));
                    else if (t == boolean.class) f.setBoolean(model, c.getInt(i) != 0);
                    else if (t == double.class) f.setDouble(model, c.getDouble(i));
                    else f.setFloat(model, c.getFloat(i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** The model's values keyed by quoted column name; onlySet skips null/0/false fields. */
    private static ContentValues values(Object model, boolean onlySet) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
                if (onlySet && (v == null || (v instanceof Number && ((Number) v).doubleValue() == 0))) {
                    continue;
                }
                String key = "\"" + f.getName() + "\"";
                if (v == null) cv.putNull(key);
                else if (v instanceof String) cv.put(key, (String) v);
                else if (v instanceof Integer) cv.put(key, (Integer) v);
                else if (v instanceof Long) cv.put(key, (Long) v);
                else if (v instanceof Double) cv.put(key, (Double) v);
                else cv.put(key, (Float) v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    /** The fields stored as columns (never the "id" field, which is the key). */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<Field>();
        List<Class<?>> types = Arrays.<Class<?>>asList(String.class, int.class, long.class,
                boolean.class, double.class, float.class);
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()
                    && types.contains(f.getType()) && !f.getName().equals("id")) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static void setId(Object model, long id) {
        try {
            Field f = model.getClass().getDeclaredField("id");
            f.setAccessible(true);
            if (f.getType() == long.class) f.setLong(model, id);
            else if (f.getType() == int.class) f.setInt(model, (int) id);
        } catch (NoSuchFieldException e) {
            // the id stays internal
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String table(Class<?> clazz) {
        return "\"" + clazz.getSimpleName() + "\"";
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** The database, opened with the context LitePalApplication keeps, with clazz's table. */
    private static synchronized SQLiteDatabase db(Class<?> clazz) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            tables.clear();
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Each class's table is made on its first use here, not from the litepal.xml mapping list
        // as in LitePal. With version 1 and an empty onUpgrade, a field added later gets no column
        // in a table that already exists, so insert returns -1 and save gives false. LitePal
        // instead adds the column when the version rises.
        if (tables.add(clazz.getName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(clazz)
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(clazz)) {
                Class<?> t = f.getType();
                sql.append(", \"").append(f.getName()).append("\" ").append(t == String.class ? "TEXT"
                        : t == double.class || t == float.class ? "REAL" : "INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }
}
