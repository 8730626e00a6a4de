// Stand-in for JOGL 1.1's GLAutoDrawable: the calls this project makes.
package javax.media.opengl;

public interface GLAutoDrawable {
	GL getGL();
	void display();
}
