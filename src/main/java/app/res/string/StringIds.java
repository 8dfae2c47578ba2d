/*
 * Exposes three fixed integer resource identifiers as public constants.
 */
package app.res.string;

public final class StringIds {

    public static final int resourceId = 0x7f04002f;

    public static final int firstResourceId = 0x7f040253;
    public static final int secondResourceId = 0x7f04032c;
}
