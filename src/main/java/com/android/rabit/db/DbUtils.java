/*
 * Keeps one TASQLiteDatabase, opened with the parameters manyi and 1, behind a lazily created
 * DbUtils singleton, and stores or reads objects in a table per class. add and query both create
 * the class's table on first use, so callers need not set up tables. closeDb has no body, so the
 * database stays open across calls even though each method calls it.
 */
package com.android.rabit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rabit.util.db.TASQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DbUtils implements dbImplements {
	public static TASQLiteDatabase sqliteDatabase = null;
	public static volatile DbUtils instance = null;

	public static DbUtils getInstance(Context context) {
		if (instance == null) {
			synchronized (DbUtils.class) {
				if (instance == null) {
					// The instance is published only once its database is open, so a caller that
					// finds it set never sees a null database.
					DbUtils utils = new DbUtils();
					utils.openDb(context);
					instance = utils;
				}
			}
		}
		return instance;
	}

	public void add(Class<?> className, Object obj) {
		// A table is created only when hasTable reports none for this class, so repeated adds
		// reuse it.
		if (!sqliteDatabase.hasTable(className)) {// 表是否存在
			sqliteDatabase.creatTable(className);
		}
		sqliteDatabase.insert(obj);
		closeDb();
	};

	public List<Object> query(Class<?> className, String where) {
		List<Object> datalist = new ArrayList<Object>();
		if (!sqliteDatabase.hasTable(className)) {// 表是否存在
			sqliteDatabase.creatTable(className);
		}
		datalist = sqliteDatabase.query(className, false, where, null, null,
				null, null);
		closeDb();
		return datalist;
	}



	@Override
	public void openDb(Context context) {
		TASQLiteDatabase.TADBParams taParam = new TASQLiteDatabase.TADBParams("manyi", 1);
		sqliteDatabase = new TASQLiteDatabase(context, taParam);
		// The upgrade callback supplied here does nothing.
		sqliteDatabase.openDatabase(new TASQLiteDatabase.TADBUpdateListener() {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
			}
		}, true);

	}

	@Override
	public void closeDb() {
	}

}
