/*
 * Creates a particle display entity, a slider entity and a button entity whose message is "reset",
 * then registers all three with the shared EntityCollaborator instance.
 */
package contents;

import jp.ac.tordedor.ec.EntityCollaborator;
import test.ButtonEntity;
import test.Main2.SliderEntity;

public class Main {
	public static void main(String[]args){
		EntityCollaborator col = EntityCollaborator.getInstance();
		ParticlesEntity particles = new ParticlesEntity();
		SliderEntity slider = new SliderEntity();
		
		ButtonEntity btn = new ButtonEntity();
		btn.setMessage("reset");
		
		col.addEntity(particles);
		col.addEntity(slider);
		col.addEntity(btn);
	}
}
