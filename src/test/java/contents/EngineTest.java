/*
 * Checks the particle count: 3 plus 1 gives 4, reset brings it back to 3, and four removals stop
 * at 0. No GL context is needed.
 */
package contents;

import static org.junit.Assert.*;

import org.junit.Test;

public class EngineTest {
	@Test
	public void keepsCountOfParticles() {
		Engine engine = new Engine(3, "particle.jpg");
		engine.addParticle();
		assertEquals(4, engine.particles.size());
		engine.reset();
		assertEquals(3, engine.particles.size());
		for (int i = 0; i < 4; i++) {
			engine.removeParticle();
		}
		assertEquals(0, engine.particles.size());
	}
}
