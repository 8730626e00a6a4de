package jp.ac.tordedor.ec.media;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.Socket;

import org.junit.Test;

import stubs.media.protocol.camera.DataSource;

public class MediaTransmitterTest {
	@Test
	public void sendsWholeFrames() throws Exception {
		// Makes the stub capture device available as "camera".
		DataSource.register("camera");
		// 8x4 at 4:2:0 is 8*4*3/2 = 48 bytes per frame.
		MediaTransmitter transmitter = new MediaTransmitter("camera", "8x4, encoding=yuv, maxdatalength=48");
		DataInputStream in = new DataInputStream(new Socket("127.0.0.1", transmitter.getPort()).getInputStream());
		byte[] first = new byte[48], second = new byte[48];
		in.readFully(first);
		in.readFully(second);
		// Two distinct frames arrived.
		assertFalse(first[0] == second[0]);
		// whole frames: the picture moved by the same step at every pixel of the Y plane
		for (int i = 0; i < 8 * 4; i++) {
			assertEquals((byte) (second[0] - first[0]), (byte) (second[i] - first[i]));
		}
	}
}
