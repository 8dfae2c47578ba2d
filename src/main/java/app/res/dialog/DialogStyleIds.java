/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.dialog;

public final class DialogStyleIds {

    public static final int resourceId = 0x7f110477;
}
