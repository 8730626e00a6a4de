/*
 * Shows a window with one button and, on each press, sends this entity's current message through
 * the inherited sendMessage. init builds the window and marks the entity as a sensor, while
 * incoming messages and removals are only printed.
 */
package test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;
import jp.ac.tordedor.ec.entity.EntityType;

public class ButtonEntity extends AbstractEntity {
	/**
	 * Read once, as the window title, when init runs, so calling setButtonName afterwards does not
	 * retitle an open window.
	 */
	private String name = "ButtonEntity";
	String message = "Push Button!";

	public void init() {
		new ButtonFrame(name, this);
		// エンティティタイプを設定
		setEntityType(EntityType.SENSOR);
	}

	// 引数に渡されたエンティティからのメッセージを受け取る
	public void receiveMessage(EntityEvent e) {
		System.out.println("Button : " + e.getMessage());
	}

	public void removedEntity(EntityEvent e) {
		System.out.println("Remove entity :" + e.getSource());
	}

	private void dispatchEvent() {
		// The message is read at press time, so a setMessage call takes effect on the next press.
		this.sendMessage(message);
	}

	public void setButtonName(String name){
		this.name = name;
	}
	
	public void setMessage(String message){
		this.message = message;
	}
	
	private class ButtonFrame extends JFrame{
		JButton jb = new JButton("Push!");
		final ButtonEntity parent;
		
		public ButtonFrame(String s, ButtonEntity parent){
			super(s);
			this.parent = parent;
			jb.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						ButtonFrame.this.parent.dispatchEvent();
					}
				}
			);
			getContentPane().add(jb);
			pack();
			// Closing this window ends the whole JVM, not just this entity.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setVisible(true);
		}
	}
}
