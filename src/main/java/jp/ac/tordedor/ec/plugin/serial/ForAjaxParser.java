/*
 * Trims each serial line and turns it into a broadcast event from the configured source.
 */
package jp.ac.tordedor.ec.plugin.serial;

import jp.ac.tordedor.ec.entity.Entity;
import jp.ac.tordedor.ec.entity.EntityEvent;

// each non-empty line is broadcast
public class ForAjaxParser implements SerialInputParser {
	private Entity source;

	public EntityEvent parse(String line) {
		// Trimming also removes a trailing carriage return.
		line = line.trim();
		if (line.length() == 0) {
			return null;
		}
		EntityEvent e = new EntityEvent(line, null, source);
		e.setBroadcast(true);
		return e;
	}

	public void setEventSource(Entity source) {
		this.source = source;
	}
}
