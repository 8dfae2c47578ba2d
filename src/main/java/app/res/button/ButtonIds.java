/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.button;

public final class ButtonIds {

    public static final int resourceId = 0x7f090303;
}
