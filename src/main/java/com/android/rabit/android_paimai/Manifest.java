/*
 * Exposes one custom permission name as a string constant under Manifest.permission.
 */
package com.android.rabit.android_paimai;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE = "com.android.rabit.android_paimai.permission.JPUSH_MESSAGE";
    }
}
