/*
 * Kinds of entity; the collaborator logs the kind when an entity is added.
 */
package jp.ac.tordedor.ec.entity;

public enum EntityType {
	SENSOR, ACTUATOR, MEDIA_RECEIVER, MEDIA_TRANSMITTER
}
