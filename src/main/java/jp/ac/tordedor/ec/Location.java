/*
 * Holds a place as preformatted text of the form "name (latitude, longitude)".
 */
package jp.ac.tordedor.ec;

public class Location {
	private String text;

	public Location(String name, String latitude, String longitude) {
		text = name + " (" + latitude + ", " + longitude + ")";
	}

	public String toString() {
		return text;
	}
}
