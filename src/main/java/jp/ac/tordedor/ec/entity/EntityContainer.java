/*
 * An entity that holds other entities and routes events among them.
 */
package jp.ac.tordedor.ec.entity;

public interface EntityContainer extends Entity {
	void addEntity(Entity entity);
	void dispatchEvent(EntityEvent event);
}
