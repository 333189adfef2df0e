// Stand-in for the view injector of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.manyi.mobile.lib.view.annotation.event.OnClick;
import com.manyi.mobile.lib.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) continue;
				View v = root.findViewById(vi.value());
				if (v == null || !f.getType().isInstance(v)) continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				OnItemClick oi = m.getAnnotation(OnItemClick.class);
				if (oc == null && oi == null) continue;
				m.setAccessible(true);
				if (oc != null) {
					for (int id : oc.value()) {
						View v = root.findViewById(id);
						if (v != null) v.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								call(m, handler, view);
							}
						});
					}
				}
				if (oi != null && root.findViewById(oi.value()) instanceof AdapterView) {
					((AdapterView<?>) root.findViewById(oi.value())).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							call(m, handler, parent, view, position, id);
						}
					});
				}
			}
		}
	}

	private static void call(Method m, Object handler, Object... args) {
		try {
			m.invoke(handler, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
