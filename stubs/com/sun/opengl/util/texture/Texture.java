// Stand-in for JOGL 1.1's Texture: JOGL 2's, bound on the current context.
package com.sun.opengl.util.texture;

import com.jogamp.opengl.GLContext;

public class Texture {
	private final com.jogamp.opengl.util.texture.Texture texture;

	Texture(com.jogamp.opengl.util.texture.Texture texture) {
		this.texture = texture;
	}

	public void bind() {
		texture.bind(GLContext.getCurrentGL());
	}
}
