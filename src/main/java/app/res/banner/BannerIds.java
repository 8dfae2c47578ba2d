/*
 * Exposes one fixed integer resource identifier as a public constant.
 */
package app.res.banner;

public final class BannerIds {

    public static final int resourceId = 0x7f090300;
}
