// Stand-in for JOGL 1.1's GLU: gluPerspective computed here, as JOGL 2's refuses zNear 0.
package javax.media.opengl.glu;

import com.jogamp.opengl.GLContext;

public class GLU {
	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
		double f = 1 / Math.tan(Math.toRadians(fovy) / 2);
		GLContext.getCurrentGL().getGL2().glMultMatrixd(new double[] {
			f / aspect, 0, 0, 0,
			0, f, 0, 0,
			0, 0, (zFar + zNear) / (zNear - zFar), -1,
			0, 0, 2 * zFar * zNear / (zNear - zFar), 0 }, 0);
	}
}
