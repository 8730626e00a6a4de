package jp.ac.tordedor.ec;

public class Location {
	private String name;
	private String latitude;
	private String longitude;

	public Location(String name, String latitude, String longitude) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String toString() {
		return name + " (" + latitude + ", " + longitude + ")";
	}
}
