// Stand-in for the app's small ORM: one table per class (simple name), one TEXT column per field, in the device's SQLite.
package com.rabit.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TASQLiteDatabase {
	private final Context context;
	private final TADBParams params;
	private SQLiteDatabase db;

	public TASQLiteDatabase(Context context, TADBParams params) {
		this.context = context;
		this.params = params;
	}

	public void openDatabase(final TADBUpdateListener listener, Boolean isWrite) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, params.name, null, params.version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (listener != null) listener.onUpgrade(db, oldVersion, newVersion);
			}
		};
		db = isWrite != null && isWrite ? helper.getWritableDatabase() : helper.getReadableDatabase();
	}

	public boolean hasTable(Class<?> c) {
		Cursor cur = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] { c.getSimpleName() });
		try {
			return cur.moveToFirst();
		} finally {
			cur.close();
		}
	}

	public void creatTable(Class<?> c) {
		StringBuilder sb = new StringBuilder();
		for (Field f : fields(c)) {
			sb.append(sb.length() == 0 ? "" : ", ").append('"').append(f.getName()).append("\" TEXT");
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + c.getSimpleName() + "\" (" + sb + ")");
	}

	public void insert(Object o) {
		ContentValues cv = new ContentValues();
		try {
			for (Field f : fields(o.getClass())) {
				Object v = f.get(o);
				if (v != null) cv.put(f.getName(), String.valueOf(v));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		db.insert(o.getClass().getSimpleName(), null, cv);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> query(Class<?> c, boolean distinct, String where, String groupBy, String having, String orderBy, String limit) {
		List<T> list = new ArrayList<T>();
		Cursor cur = db.query(distinct, c.getSimpleName(), null, where, null, groupBy, having, orderBy, limit);
		try {
			while (cur.moveToNext()) {
				Object o = c.getDeclaredConstructor().newInstance();
				for (Field f : fields(c)) {
					int i = cur.getColumnIndex(f.getName());
					if (i >= 0 && !cur.isNull(i)) f.set(o, value(f.getType(), cur.getString(i)));
				}
				list.add((T) o);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cur.close();
		}
		return list;
	}

	private static Object value(Class<?> t, String s) {
		if (t == int.class || t == Integer.class) return Integer.valueOf(s);
		if (t == long.class || t == Long.class) return Long.valueOf(s);
		if (t == double.class || t == Double.class) return Double.valueOf(s);
		if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
		return s;
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	public static class TADBParams {
		final String name;
		final int version;

		public TADBParams(String name, int version) {
			this.name = name;
			this.version = version;
		}
	}

	public interface TADBUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
