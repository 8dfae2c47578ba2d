/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.label;

public final class LabelIds {

    public static final int resourceId = 0x7f090302;
}
