/*
 * Entity that prints each message it receives, with its source, to standard output.
 */
package jp.ac.tordedor.ec.entity.test;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;

public class MessageDumperEntity extends AbstractEntity {
	public void receiveMessage(EntityEvent e) {
		System.out.println(e.getMessage() + " (from " + e.getSource() + ")");
	}
}
