// Stand-in for JOGL 1.1's GL: the constants and the calls this project makes, handed on to JOGL 2's GL2.
package javax.media.opengl;

import com.jogamp.opengl.GL2;

/**
 * JOGL 1.1's GL is an interface covering the whole API, whereas this class offers only these
 * constants and methods, each passed on to a JOGL 2 GL2.
 */
public class GL {
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_ONE = GL2.GL_ONE;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_POINT_SMOOTH_HINT = GL2.GL_POINT_SMOOTH_HINT;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_QUADS = GL2.GL_QUADS;
	private final GL2 gl;

	GL(GL2 gl) {
		this.gl = gl;
	}

	public void glShadeModel(int mode) {
		gl.glShadeModel(mode);
	}

	public void glClearColor(float r, float g, float b, float a) {
		gl.glClearColor(r, g, b, a);
	}

	public void glClearDepth(double depth) {
		gl.glClearDepth(depth);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		gl.glBlendFunc(sfactor, dfactor);
	}

	public void glHint(int target, int mode) {
		gl.glHint(target, mode);
	}

	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}

	public void glMatrixMode(int mode) {
		gl.glMatrixMode(mode);
	}

	public void glLoadIdentity() {
		gl.glLoadIdentity();
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glBegin(int mode) {
		gl.glBegin(mode);
	}

	public void glEnd() {
		gl.glEnd();
	}

	public void glColor4f(float r, float g, float b, float a) {
		gl.glColor4f(r, g, b, a);
	}

	public void glTexCoord2f(float s, float t) {
		gl.glTexCoord2f(s, t);
	}

	public void glVertex3f(float x, float y, float z) {
		gl.glVertex3f(x, y, z);
	}
}
