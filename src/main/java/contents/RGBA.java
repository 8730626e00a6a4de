/*
 * A mutable colour with red, green, blue and alpha components as floats.
 */
package contents;

public class RGBA {
	public float r, g, b, a;

	public RGBA(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
