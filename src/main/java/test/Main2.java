/*
 * Runs a collaborator on port 5070 with a button and a slider sensor, then sets the parent URI to
 * the first command-line argument or a built-in default. The slider shows its value in a label but
 * sends a message only after a large enough change.
 */
package test;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ac.tordedor.ec.EntityCollaborator;
import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;
import jp.ac.tordedor.ec.entity.EntityType;

public class Main2 {
	public static void main(String args[]){
		int port = 5070;
		EntityCollaborator ec = EntityCollaborator.getInstance(port);
		String parent = "sip:192.168.0.13:5060";
		if(args.length > 0){
			parent = args[0];
		}

		ButtonEntity button = new ButtonEntity();
		SliderEntity slider = new SliderEntity();
		
		ec.addEntity(button);
		ec.addEntity(slider);
		// 親のURIを設定
		ec.setParentURI(parent);
	}

	public static class SliderEntity extends AbstractEntity{
		JLabel label;
		
		public void init() {
			this.setEntityType(EntityType.SENSOR);
			JFrame frame = new JFrame("Slider");
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			frame.add(panel);
			
			JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 100, 50);
			// スライダーが変化した時に実行されるリスナーを追加
			slider.addChangeListener(new MyListener());
			
			label = new JLabel("Value : 50");
			
			panel.add(slider, BorderLayout.CENTER);
			panel.add(label, BorderLayout.NORTH);
			frame.pack();
			frame.setVisible(true);
		}

		/**
		 * Incoming messages are ignored.
		 */
		public void receiveMessage(EntityEvent e) {
			
		}
		
		private class MyListener implements ChangeListener{
			/**
			 * Last value sent. It starts at 50 to match the slider's initial value and label.
			 */
			int prev = 50;
			
			public void stateChanged(ChangeEvent e) {
				JSlider slider = (JSlider)e.getSource();
				int value = slider.getValue();
				label.setText("Value : " + value);
				// Sends only when the value has moved more than 10 from the last sent one. For
				// example, going from 50 to 61 sends "value:61" and sets prev to 61, while a later
				// 70 differs by 9 and only updates the label.
				if(Math.abs(prev - value) > 10){
					sendMessage("value:" + value);
					prev = value;
				}
			}
		}		
	}
}
