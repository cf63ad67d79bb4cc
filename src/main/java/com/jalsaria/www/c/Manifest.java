/*
 * Declares one app-scoped permission name as a compile-time string constant.
 */
package com.jalsaria.www.c;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalsaria.www.c.permission.JPUSH_MESSAGE";
    }
}
