/*
 * Declares this package's C2D_MESSAGE permission name as a string constant.
 */
package sts.ab;

public final class Manifest {
    public static final class permission {
        public final static String C2D_MESSAGE="sts.ab.permission.C2D_MESSAGE";
    }
}
