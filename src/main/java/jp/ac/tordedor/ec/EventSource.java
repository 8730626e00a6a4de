package jp.ac.tordedor.ec;

import jp.ac.tordedor.ec.entity.EntityContainer;

// a plugin that dispatches events into the process's collaborator
public abstract class EventSource extends Plugin {
	/**
	 * Always the collaborator singleton, not the container passed to init.
	 */
	public EntityContainer getEventDispatcher() {
		return EntityCollaborator.getInstance();
	}
}
