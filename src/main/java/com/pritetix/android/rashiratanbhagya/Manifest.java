/*
 * Holds this package's MAPS_RECEIVE permission name as a string constant for code to reference.
 */
package com.pritetix.android.rashiratanbhagya;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.pritetix.android.rashiratanbhagya.permission.MAPS_RECEIVE";
    }
}
