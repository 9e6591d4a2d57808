// Stand-in for ActiveAndroid's Model (no registry here serves it): save() inserts a new row or
// updates the row with this object's id; delete() removes that row.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    public final Long save() {
        // Unlike ActiveAndroid, which creates its tables when the database is created, the stub
        // issues CREATE TABLE IF NOT EXISTS on every save.
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    // A Model-typed field falls through to toString() here, where ActiveAndroid
                    // stores the related row's id.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "id=?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.tableOf(getClass()), "id=?", new String[]{String.valueOf(id)});
    }

    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> t = field.getType();
            if (cursor.isNull(index) && !t.isPrimitive()) {
                field.set(this, null);
            } else if (t == String.class) {
                field.set(this, cursor.getString(index));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(this, cursor.getInt(index) != 0);
            } else if (t == int.class || t == Integer.class) {
                field.set(this, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                field.set(this, cursor.getLong(index));
            } else if (t == float.class || t == Float.class) {
                field.set(this, cursor.getFloat(index));
            } else {
                field.set(this, cursor.getDouble(index));
            }
        }
    }
}
