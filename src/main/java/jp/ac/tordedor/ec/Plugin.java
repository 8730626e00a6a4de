/*
 * Base for plugins that EntityCollaborator.addPlugin initialises and then feeds every dispatched
 * event.
 */
package jp.ac.tordedor.ec;

import java.util.Properties;

import jp.ac.tordedor.ec.entity.EntityContainer;
import jp.ac.tordedor.ec.entity.EntityEvent;

public abstract class Plugin {
	/**
	 * Defaults to the simple class name, which also selects the config/<name>.properties file.
	 */
	private String pluginName = getClass().getSimpleName();

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginName() {
		return pluginName;
	}

	/**
	 * Receives empty properties when no file exists; throwing keeps the plugin unregistered.
	 */
	public abstract void init(EntityContainer container, Properties props) throws Exception;

	// every event of the collaborator
	public abstract void receiveMessage(EntityEvent event);
}
