/*
 * Opens the particle window in init and turns incoming messages into window calls. "value:N"
 * changes the particle count by N, and "reset" resets the engine.
 */
package contents;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;

public class ParticlesEntity extends AbstractEntity{
	ParticleWindow win;
	public void init(){
		win = new ParticleWindow();
	    win.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);		
	}
	
	
	
	public void receiveMessage(EntityEvent e){
		String m = e.getMessage();
		if(m != null){
			if( m.startsWith("value:") ){
				try{
					// Text after the prefix must parse as an int; input such as "value:abc" is
					// silently ignored.
					int val = Integer.valueOf(m.substring("value:".length()));
					win.changeValue(val);
				}catch(NumberFormatException ex){
				}
			}
		}
		if("reset".equals(m)){
			win.reset();
		}
	}
}
