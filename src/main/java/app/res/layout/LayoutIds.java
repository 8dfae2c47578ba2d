/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.layout;

public final class LayoutIds {

    public static final int resourceId = 0x7f04009f;
}
