// Stand-in for afinal's FinalDb: a small reflection mapper over android.database.sqlite. A class is kept
// in the table its @Table names (else its simple name), one column per int/long/String/boolean/double/
// float field it declares (static fields, arrays and other types are skipped); an int field "id" is the
// autoincrement primary key, set back on the object by save. Tables are created when first used.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private final SQLiteOpenHelper helper;
    private final Set<String> createdTables = new HashSet<String>();

    private FinalDb(Context context, String dbName, int version, final DbUpdateListener listener) {
        helper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // With no listener, an upgrade leaves every table as it is in this stub, unlike
                // afinal, which drops all tables then.
                if (listener != null) {
                    listener.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
            DbUpdateListener dbUpdateListener) {
        // isDebug is ignored here; afinal logs each SQL statement when it is true.
        return new FinalDb(context, dbName, dbVersion, dbUpdateListener);
    }

    public void save(Object entity) {
        Class<?> type = entity.getClass();
        SQLiteDatabase db = open(type);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : columns(type)) {
                if (isId(f)) {
                    idField = f;
                    continue;
                }
                Class<?> t = f.getType();
                Object v = f.get(entity);
                if (t == String.class) {
                    values.put(f.getName(), (String) v);
                } else if (t == int.class) {
                    values.put(f.getName(), (Integer) v);
                } else if (t == long.class) {
                    values.put(f.getName(), (Long) v);
                } else if (t == boolean.class) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (t == double.class) {
                    values.put(f.getName(), (Double) v);
                } else {
                    values.put(f.getName(), (Float) v);
                }
            }
            long rowId = db.insertOrThrow(tableName(type), null, values);
            if (idField != null) {
                // The new row id is written back on save in this stub; afinal's save leaves the id
                // alone, and only saveBindId sets it.
                idField.setInt(entity, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> List<T> findAll(Class<T> clazz) {
        SQLiteDatabase db = open(clazz);
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(tableName(clazz), null, null, null, null, null, null);
        try {
            List<Field> fields = columns(clazz);
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T item = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(item, c.getString(i));
                    } else if (t == int.class) {
                        f.setInt(item, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(item, c.getLong(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(item, c.getInt(i) != 0);
                    } else if (t == double.class) {
                        f.setDouble(item, c.getDouble(i));
                    } else {
                        f.setFloat(item, c.getFloat(i));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteAll(Class<?> clazz) {
        open(clazz).delete(tableName(clazz), null, null);
    }

    private SQLiteDatabase open(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableName(type);
        if (!createdTables.contains(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                    .append("\" (");
            boolean first = true;
            for (Field f : columns(type)) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append('"').append(f.getName()).append("\" ");
                Class<?> t = f.getType();
                if (isId(f)) {
                    sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                } else if (t == String.class) {
                    sql.append("TEXT");
                } else if (t == double.class || t == float.class) {
                    sql.append("REAL");
                } else {
                    sql.append("INTEGER");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
            createdTables.add(table);
        }
        return db;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // Without @Table this stub uses the simple class name, while afinal uses the full class
        // name with each dot turned into an underscore.
        return table != null ? table.name() : type.getSimpleName();
    }

    private static boolean isId(Field f) {
        // Only an int field named id is a key here; afinal also takes _id or a field marked @Id.
        return f.getName().equals("id") && f.getType() == int.class;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            Class<?> t = f.getType();
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            if (t == int.class || t == long.class || t == String.class || t == boolean.class
                    || t == double.class || t == float.class) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
