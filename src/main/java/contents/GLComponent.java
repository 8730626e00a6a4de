/*
 * A Swing-embeddable OpenGL canvas that registers itself as its own event listener. It sets fixed
 * GL state once in init, rebuilds a perspective projection on each resize, and hands each frame's
 * drawing to the Engine it was given. An FPSAnimator built in the constructor drives the repeated
 * redraws. The animator is started from init, so frames only begin once a GL context exists;
 * setFPS replaces it and kill stops it.
 */
package contents;

import com.sun.opengl.util.FPSAnimator;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

/* Swing内にOpenGLコンポーネントを埋め込むクラス */

public class GLComponent extends GLCanvas implements GLEventListener{
  /* 描画ループ監視クラス */
  private FPSAnimator animator;
  /* 背景色 */
  private RGBA background;
  /* 環境光（平行光源）の色 */
  @SuppressWarnings("unused")
  private RGBA ambient;
  private GLU glu;
  private Engine engine;
  /**
   * The animator is created here but not started; starting it is left to init.
   */
  public GLComponent(int fps, RGBA ambient, RGBA background, Engine engine) {
    super(getCapabilities());
    addGLEventListener(this);
    glu = new GLU();
    this.background = background;
    this.ambient = ambient;
    this.engine = engine;
    animator = new FPSAnimator(this, fps);
  }

  /** コンポーネントのケーパビリティを生成する */
  private static GLCapabilities getCapabilities() {
    // Requests a double-buffered, hardware-accelerated context. The method is static because its
    // result is passed to the GLCanvas super constructor before the object exists.
    GLCapabilities capabilities = new GLCapabilities();
    capabilities.setDoubleBuffered(true);      // ダブルバッファリングを行う
    capabilities.setHardwareAccelerated(true);
    return capabilities;
  }

  /* GLEventListenerのメソッド */
  public void display(GLAutoDrawable drawable) {
    // Runs once per animator tick. No clearing or matrix reset is done here, so whatever the frame
    // needs is up to engine.draw.
    GL gl = drawable.getGL();
    //描画処理はエンジンに任せる
    engine.draw(gl);
  }
 
  /**
   * Display mode or device changes need no handling here.
   */
  public void displayChanged(GLAutoDrawable drawable, boolean arg1, boolean arg2) {
  }

  public void init(GLAutoDrawable drawable) {
    GL gl = drawable.getGL();
    //オブジェクトのスムージングをONにする
    gl.glShadeModel(GL.GL_SMOOTH);
    //背景クリア色を設定
    gl.glClearColor(background.r, background.g, background.b, background.a);
    //デプスバッファ（Zバッファ）をセットアップ
    gl.glClearDepth(1.0d);
    // Depth testing is off and blending is additive: with GL_SRC_ALPHA, GL_ONE each fragment adds
    // its alpha-weighted color to the pixel. Overlapping particles therefore brighten, and draw
    // order does not change the result.
    gl.glDisable(GL.GL_DEPTH_TEST);
    //ブレンディングをON
    gl.glEnable(GL.GL_BLEND);
    gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
    gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
    gl.glHint(GL.GL_POINT_SMOOTH_HINT, GL.GL_NICEST);
    // 2D texturing is enabled once, for every later draw.
    gl.glEnable(GL.GL_TEXTURE_2D);
     //描画ループ監視を開始する
    animator.start();
    // The engine's own setup runs after the fixed GL state above is in place. It receives no GL
    // object.
    engine.init();
  }

  /**
   * The viewport covers the whole drawable. With a 45 degree vertical field of view and aspect
   * width/height (800x600 gives 1.333), only geometry between 0.1 and 1.0 units in front of the
   * camera is visible.
   */
  public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
    GL gl = drawable.getGL();
    //ビューポートとして物理ウィンドウ全領域を使用する
    gl.glViewport(0, 0, width, height);
    //投影マトリクス設定
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    //透視投影を設定する
    glu.gluPerspective(45.0d, (double)width/height, 0.1d, 1.0d);
    //モデルビューマトリクス設定
    gl.glMatrixMode(GL.GL_MODELVIEW);
    // The modelview matrix is left current and set to identity for the engine's drawing.
    gl.glLoadIdentity();
  }
  
  /** 
   * フレームレートを設定する 
   */
  public void setFPS(int fps){
		// The old animator is stopped first, so that two animators never drive this canvas at
		// once. The new one starts at once at the new rate.
		animator.stop();
		animator = new FPSAnimator(this, fps);
		animator.start();
	}
  
  public void kill() {
    // Only the animator is stopped; the canvas and engine stay as they are.
    animator.stop();
  }
	 
}
