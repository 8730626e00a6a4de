/*
 * Contract for anything that can receive events and be addressed by URI.
 */
package jp.ac.tordedor.ec.entity;

import java.net.URI;

public interface Entity {
	void init();
	void receiveMessage(EntityEvent e);
	URI getURI();
	EntityType getEntityType();
}
