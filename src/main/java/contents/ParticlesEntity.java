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
			if( m.indexOf("value:") != -1 ){
				int val = Integer.valueOf(m.substring("value:".length()));
				win.changeValue(val);
			}
		}
		if("reset".equals(m)){
			win.reset();
		}
	}
}
