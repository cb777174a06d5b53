/*
 * Holds the app's custom permission name as a string constant.
 */
package com.belrario;

public final class Manifest {
    public static final class permission {
        public static final String belrario="getui.permission.GetuiService.com.belrario";
    }
}
