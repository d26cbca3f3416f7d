/*
 * Holds the custom permission string named JPUSH_MESSAGE as a constant.
 */
package com.quabelor.aijiaw;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.quabelor.aijiaw.permission.JPUSH_MESSAGE";
    }
}
