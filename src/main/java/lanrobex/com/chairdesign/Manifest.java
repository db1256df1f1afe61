/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package lanrobex.com.chairdesign;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="lanrobex.com.chairdesign.permission.C2D_MESSAGE";
    }
}
