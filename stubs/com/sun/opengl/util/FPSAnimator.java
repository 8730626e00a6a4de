// Stand-in for JOGL 1.1's FPSAnimator: a timer that displays the drawable fps times a second.
package com.sun.opengl.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.media.opengl.GLAutoDrawable;

public class FPSAnimator {
	private final GLAutoDrawable drawable;
	private final int fps;
	private Timer timer;

	public FPSAnimator(GLAutoDrawable drawable, int fps) {
		this.drawable = drawable;
		this.fps = fps;
	}

	public void start() {
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				drawable.display();
			}
		}, 0, 1000 / fps);
	}

	public void stop() {
		timer.cancel();
	}
}
