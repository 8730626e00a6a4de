/*
 * Opens a JMF capture device and applies the parsed format to its first format control. Acting as
 * the transfer handler of the first push stream, it copies each buffer to every socket accepted on
 * a system-chosen port. An accept thread adds the output streams, and a receiver whose write fails
 * is dropped. Data is forwarded in whole buffers, so a receiver that joins mid-stream starts at
 * the next buffer.
 */
package jp.ac.tordedor.ec.media;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.Buffer;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Manager;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

// Captures from a JMF device and writes every frame to each receiver connected to its port
public class MediaTransmitter implements BufferTransferHandler, Runnable {
	/**
	 * Read by the entity classes when they are constructed; parseVideoFormat throws
	 * NullPointerException if the format string is still null.
	 */
	public static String defaultVideoDeviceName;
	public static String defaultAudioDeviceName;
	public static String defaultVideoFormatString;
	public static String defaultAudioFormatString;
	/**
	 * Port 0 lets the system pick a free port; getPort reports it.
	 */
	private ServerSocket server = new ServerSocket(0);
	private List<OutputStream> receivers = new CopyOnWriteArrayList<OutputStream>();

	public MediaTransmitter(String deviceName, String formatString) throws Exception {
		DataSource source = Manager.createDataSource(CaptureDeviceManager.getDevice(deviceName).getLocator());
		((CaptureDevice) source).getFormatControls()[0].setFormat(parseVideoFormat(formatString));
		// The accept thread runs before the handler is set and capture starts, so connections can
		// be taken from the start.
		new Thread(this).start();
		((PushBufferDataSource) source).getStreams()[0].setTransferHandler(this);
		source.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void run() {
		try {
			while (true) {
				receivers.add(server.accept().getOutputStream());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called whenever the stream has data; if the read fails, this buffer is skipped.
	 */
	public void transferData(PushBufferStream stream) {
		Buffer buffer = new Buffer();
		try {
			stream.read(buffer);
		} catch (IOException e) {
			return;
		}
		for (OutputStream out : receivers) {
			try {
				// Receivers are written one after another, so a slow receiver delays the ones
				// after it.
				out.write((byte[]) buffer.getData(), buffer.getOffset(), buffer.getLength());
			} catch (IOException e) {
				// The copy-on-write list allows removal while it is being iterated.
				receivers.remove(out);
			}
		}
	}

	// "WxH, encoding=E, maxdatalength=N"
	public static VideoFormat parseVideoFormat(String formatString) {
		// "8x4, encoding=yuv, maxdatalength=48" gives 8 by 4 pixels, encoding "yuv", at most 48
		// bytes of byte-array data and an unspecified frame rate; the three fields must appear in
		// this order.
		String[] parts = formatString.split(",\\s*");
		String[] size = parts[0].split("x");
		return new VideoFormat(parts[1].substring("encoding=".length()),
				new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])),
				Integer.parseInt(parts[2].substring("maxdatalength=".length())), Format.byteArray, Format.NOT_SPECIFIED);
	}
}
