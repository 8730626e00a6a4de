package jp.ac.tordedor.ec.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntityContainerImpl extends AbstractEntity implements EntityContainer {
	private List<Entity> entities = new CopyOnWriteArrayList<Entity>();

	public void addEntity(Entity entity) {
		entities.add(entity);
		// Init runs after the add, so a broadcast sent from init skips only the entity itself.
		entity.init();
	}

	// a broadcast goes to all but its source, any other event to the entity with the target URI
	public void dispatchEvent(EntityEvent event) {
		for (Entity entity : entities) {
			// The source is matched by identity, the target by URI equality.
			if (event.isBroadcast() ? entity != event.getSource() : entity.getURI().equals(event.getTarget())) {
				entity.receiveMessage(event);
			}
		}
	}

	public void receiveMessage(EntityEvent e) {
		dispatchEvent(e);
	}
}
