/*
 * Each matching message starts its own thread and window, so every announcement opens another
 * viewer. Frames are read in chunks whose size is the default format's maximum data length and are
 * then converted pixel by pixel into an RGB image.
 */
package jp.ac.tordedor.ec.entity.test;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

import javax.media.format.VideoFormat;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;
import jp.ac.tordedor.ec.media.MediaTransmitter;

// on video:<host>:<port> shows the YUV 4:2:0 frames sent there in a window
public class MediaReceiverEntity extends AbstractEntity {
	private VideoFormat format = MediaTransmitter.parseVideoFormat(MediaTransmitter.defaultVideoFormatString);

	public void receiveMessage(EntityEvent e) {
		final String[] video = e.getMessage().split(":");
		if (!video[0].equals("video")) {
			return;
		}
		new Thread() {
			public void run() {
				try {
					show(new DataInputStream(new Socket(video[1], Integer.parseInt(video[2])).getInputStream()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void show(DataInputStream in) throws IOException {
		int w = format.getSize().width, h = format.getSize().height;
		// For 4:2:0 the frame holds w*h*3/2 bytes, for example 48 for 8x4.
		byte[] frame = new byte[format.getMaxDataLength()];
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		JLabel label = new JLabel(new ImageIcon(image));
		JFrame window = new JFrame("Video");
		window.add(label);
		window.pack();
		window.setVisible(true);
		while (true) {
			// Blocks until a whole frame has arrived; end of stream throws, which ends this thread
			// with a stack trace.
			in.readFully(frame);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Each 2x2 pixel block shares one chroma sample; with w=8, pixel (3,2) uses c
					// = 1*4 + 1 = 5.
					int c = y / 2 * (w / 2) + x / 2;
					int lum = frame[y * w + x] & 0xff;
					// The U plane follows the w*h luma bytes and the V plane follows a further
					// w*h/4 bytes; subtracting 128 centres both on zero.
					int u = (frame[w * h + c] & 0xff) - 128;
					int v = (frame[w * h * 5 / 4 + c] & 0xff) - 128;
					// BT.601 YUV-to-RGB conversion, packed as R<<16 | G<<8 | B.
					image.setRGB(x, y, clamp(lum + 1.402 * v) << 16 | clamp(lum - 0.344 * u - 0.714 * v) << 8 | clamp(lum + 1.772 * u));
				}
			}
			label.repaint();
		}
	}

	private static int clamp(double value) {
		// Truncates toward zero after limiting the value to 0..255.
		return (int) Math.max(0, Math.min(255, value));
	}
}
