/*
 * A mutable width and height pair with public fields.
 */
package app.ui;

public class Dimensions {
	public int width;
	public int height;
}
