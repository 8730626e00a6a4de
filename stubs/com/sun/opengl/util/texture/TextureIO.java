// Stand-in for JOGL 1.1's TextureIO: JOGL 2's, on the current context.
package com.sun.opengl.util.texture;

import java.io.File;
import java.io.IOException;

public class TextureIO {
	public static Texture newTexture(File file, boolean mipmap) throws IOException {
		return new Texture(com.jogamp.opengl.util.texture.TextureIO.newTexture(file, mipmap));
	}
}
