// Stand-in for the item-click annotation of the app's annotation/HTTP/bitmap toolkit.
package com.manyi.mobile.lib.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	int value();
}
