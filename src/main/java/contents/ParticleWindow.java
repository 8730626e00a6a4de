/*
 * A centred, fixed-size 800x800 frame holding a GLComponent that renders an Engine started with
 * 1000 particles. A background thread removes one particle every 50 ms for as long as the program
 * runs. changeValue adds or removes particles in bulk, and reset is forwarded to the engine.
 */
package contents;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ParticleWindow extends JFrame 
{
	private Engine engine;        
	private GLComponent glComponent;
	private Integer numParticles;
	private Thread thread;
	
	public ParticleWindow() {
		super("Particle Engine");
		// buildFrame must run before initComponents, because the view panel's preferred size is
		// computed from the frame bounds that buildFrame sets.
		buildFrame(getToolkit().getScreenSize());
		initComponents();
		// 一定間隔でパーティクルを減らし続ける
		thread = new Thread(){
			public void run() {
				// The loop never ends; an interrupt is only printed and the loop carries on. It
				// calls the engine from a thread other than the animator's.
				while(true){
					engine.removeParticle();
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();
		setVisible(true);
	}
	
	private void buildFrame(Dimension screenSize) {
		int width=800;
		// Centring example: a 1920x1080 screen gives left = 960 - 400 = 560 and top = 540 - 400 =
		// 140. A screen smaller than 800 gives negative offsets.
		int left = (int)(screenSize.getWidth() /2 )- width/2;
		int height=800;
		int top = (int)(screenSize.getHeight() /2 )- height/2;
		setBounds(left, top, width, height);
		setResizable(false);
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
	}
	private void initComponents() {
		numParticles = new Integer(1000);
		engine = new Engine(numParticles,"particle.jpg");
		glComponent = new GLComponent(
				60,//fps
				new RGBA(0.0f,0.0f,0.0f,1.0f),//ambient
				new RGBA(0.0f,0.0f,0.0f,1.0f),//background
				engine        
		);
		JPanel viewPanel = new JPanel(new BorderLayout());		
		// Preferred size is 790 by 600 (800*3/4). The weights and BOTH fill below then let the
		// panel grow to fill the content pane.
		viewPanel.setPreferredSize(new Dimension(getBounds().width-10,getBounds().height *3 / 4));
		viewPanel.add(glComponent);
		GridBagConstraints constraints = new GridBagConstraints();          
		constraints.weighty = 1.0;                                          
		constraints.weightx = 1.0;                                          
		constraints.fill = GridBagConstraints.BOTH;                         
		constraints.gridx = 0;                                              
		constraints.gridy = 0;                                              
		viewPanel.setBorder(BorderFactory.createRaisedBevelBorder());
		getContentPane().add(viewPanel, constraints);     
	}

	public static void main(String[]args){
		new ParticleWindow();
	}

	public void changeValue(int value) {
		// A positive value adds that many particles and a negative one removes -value of them. For
		// example, -3 removes three; zero does nothing.
		if(value>0){
			for(int i=0;i< value;++i){
				engine.addParticle();
			}
		}else{
			for(int i=0;i>value;i--){
				engine.removeParticle();	
			}
		}
	}

	public void reset(){
		engine.reset();
	}
}
