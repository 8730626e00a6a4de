/*
 * Base entity addressed as sip:name@host:port of the process's collaborator, with three ways to
 * send: broadcast, direct call, or by URI.
 */
package jp.ac.tordedor.ec.entity;

import java.net.URI;

import jp.ac.tordedor.ec.EntityCollaborator;

public abstract class AbstractEntity implements Entity {
	/**
	 * Defaults to the simple class name, so two unnamed entities of one class share a URI.
	 */
	private String name = getClass().getSimpleName();
	private EntityType entityType;

	public void setName(String name) {
		this.name = name;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public void init() {
	}

	public URI getURI() {
		return URI.create("sip:" + name + "@" + EntityCollaborator.getInstance().getAddress());
	}

	public String toString() {
		return getURI().toString();
	}

	// broadcast through the collaborator
	public void sendMessage(String message) {
		EntityEvent e = new EntityEvent(message, null, this);
		e.setBroadcast(true);
		EntityCollaborator.getInstance().dispatchEvent(e);
	}

	// straight to the entity
	public void sendMessage(String message, Entity target) {
		// Skips the collaborator entirely, so plugins and remote processes never see this message.
		target.receiveMessage(new EntityEvent(message, target.getURI(), this));
	}

	// delivered by the collaborator to the entity with this URI
	public void sendMessage(String message, String uri) {
		// Not marked broadcast, so routing uses the target URI; URI.create throws
		// IllegalArgumentException for an unparseable string.
		EntityCollaborator.getInstance().dispatchEvent(new EntityEvent(message, URI.create(uri), this));
	}
}
