/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.menu;

public final class MenuIds {

    public static final int resourceId = 0x7f040369;
}
