/*
 * Declares the open, close, add and query operations that DbUtils implements over a per-class
 * table store.
 */
package com.android.rabit.db;

import android.content.Context;

import java.util.List;

interface dbImplements {

	public void openDb(final Context context);

	public void closeDb();


	public void add(final Class<?> className, final Object obj);

	public List<Object> query(final Class<?> className, String where);
}
