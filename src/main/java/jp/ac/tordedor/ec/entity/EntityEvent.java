/*
 * A message with an optional target URI and a source. Routing is decided by the broadcast flag,
 * which stays false until it is set, rather than by whether a target is present.
 */
package jp.ac.tordedor.ec.entity;

import java.net.URI;

public class EntityEvent {
	private String message;
	/**
	 * Null for the broadcasts created in this code.
	 */
	private URI target;
	// an entity, a container, or the URI of a remote sender
	private Object source;
	private boolean broadcast;

	public EntityEvent(String message, URI target, Object source) {
		this.message = message;
		this.target = target;
		this.source = source;
	}

	public String getMessage() {
		return message;
	}

	public URI getTarget() {
		return target;
	}

	public Object getSource() {
		return source;
	}

	public boolean isBroadcast() {
		return broadcast;
	}

	public void setBroadcast(boolean broadcast) {
		this.broadcast = broadcast;
	}
}
