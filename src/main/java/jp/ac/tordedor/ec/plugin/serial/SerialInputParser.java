package jp.ac.tordedor.ec.plugin.serial;

import jp.ac.tordedor.ec.entity.Entity;
import jp.ac.tordedor.ec.entity.EntityEvent;

public interface SerialInputParser {
	// null when the line holds no message
	EntityEvent parse(String line);
	/**
	 * SerialManager passes the container before opening the port.
	 */
	void setEventSource(Entity source);
}
