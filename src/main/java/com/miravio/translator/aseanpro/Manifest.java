/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.miravio.translator.aseanpro;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.miravio.translator.aseanpro.permission.C2D_MESSAGE";
    }
}
