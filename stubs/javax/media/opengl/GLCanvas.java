// Stand-in for JOGL 1.1's GLCanvas: a panel holding JOGL 2's AWT GLCanvas and handing its callbacks on.
package javax.media.opengl;

import java.awt.BorderLayout;
import java.awt.Panel;

/**
 * Unlike JOGL 1.1's GLCanvas, which is itself an AWT Canvas, this is a Panel holding one.
 */
public class GLCanvas extends Panel implements GLAutoDrawable {
	private final com.jogamp.opengl.awt.GLCanvas canvas;

	public GLCanvas(GLCapabilities capabilities) {
		super(new BorderLayout());
		canvas = new com.jogamp.opengl.awt.GLCanvas(capabilities);
		add(canvas);
	}

	public void addGLEventListener(final GLEventListener listener) {
		canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.init(GLCanvas.this);
			}

			public void display(com.jogamp.opengl.GLAutoDrawable drawable) {
				listener.display(GLCanvas.this);
			}

			public void reshape(com.jogamp.opengl.GLAutoDrawable drawable, int x, int y, int width, int height) {
				listener.reshape(GLCanvas.this, x, y, width, height);
			}

			public void dispose(com.jogamp.opengl.GLAutoDrawable drawable) {
			}
		});
	}

	public GL getGL() {
		return new GL(canvas.getGL().getGL2());
	}

	public void display() {
		canvas.display();
	}
}
