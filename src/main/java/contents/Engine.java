/*
 * Keeps a list of randomly coloured particles and draws each one as a small textured quad. Each
 * draw call first moves every particle one step and then emits its vertices, so drawing is also
 * what animates them. The constructor fills the list without touching GL, while init loads the
 * texture. draw binds the texture only when loading succeeded.
 */
package contents;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.media.opengl.GL;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

// synchronized: the decay thread and the GL thread share it
public class Engine {
	private Integer numParticles;
	private String textureFile;
	private Texture texture;
	private Random random = new Random();
	List<Particle> particles = new ArrayList<Particle>();

	public Engine(Integer numParticles, String textureFile) {
		this.numParticles = numParticles;
		this.textureFile = textureFile;
		// Field initializers have already created the list, so reset can fill it here with
		// numParticles particles; a null count would fail when unboxed in reset.
		reset();
	}

	// the GL context is current
	public synchronized void init() {
		try {
			texture = TextureIO.newTexture(new File(textureFile), false);
		} catch (IOException e) {
			// On failure the texture stays null, and draw then renders untextured quads.
			e.printStackTrace();
		}
	}

	public synchronized void addParticle() {
		particles.add(new Particle());
	}

	public synchronized void removeParticle() {
		if (!particles.isEmpty()) {
			// Drops the most recently added particle; on an empty list this does nothing.
			particles.remove(particles.size() - 1);
		}
	}

	public synchronized void reset() {
		// Also discards particles added since the last reset, so the count returns to
		// numParticles.
		particles.clear();
		for (int i = 0; i < numParticles; i++) {
			addParticle();
		}
	}

	public synchronized void draw(GL gl) {
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);
		if (texture != null) {
			texture.bind();
		}
		gl.glBegin(GL.GL_QUADS);
		for (Particle p : particles) {
			p.move();
			gl.glColor4f(p.r, p.g, p.b, 0.8f);
			for (int i = 0; i < 4; i++) {
				// Walks the corners counterclockwise: i=0 gives (0,0), i=1 gives (1,0), i=2 gives
				// (1,1) and i=3 gives (0,1). Shifting each corner by (s-0.5)*0.01 makes a
				// 0.01-wide quad centred on the particle.
				int s = (i + 1) / 2 % 2, t = i / 2;
				gl.glTexCoord2f(s, t);
				gl.glVertex3f(p.x + (s - 0.5f) * 0.01f, p.y + (t - 0.5f) * 0.01f, -0.5f);
			}
		}
		gl.glEnd();
	}

	// flies out of the centre, back to it when out of sight
	class Particle {
		float x, y, dx, dy, r, g, b;

		Particle() {
			r = random.nextFloat();
			g = random.nextFloat();
			b = random.nextFloat();
			start();
		}

		void start() {
			x = 0;
			y = 0;
			// Each velocity component lies in [-0.0025, 0.0025), so even the fastest particle
			// needs about 100 steps to pass 0.25.
			dx = (random.nextFloat() - 0.5f) * 0.005f;
			dy = (random.nextFloat() - 0.5f) * 0.005f;
		}

		void move() {
			x += dx;
			y += dy;
			if (Math.abs(x) > 0.25f || Math.abs(y) > 0.25f) {
				start();
			}
		}
	}
}
