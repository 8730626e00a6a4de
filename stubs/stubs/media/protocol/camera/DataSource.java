// Stand-in for a camera: a JMF capture device that JMF finds through the protocol prefix "stubs"
// (locator camera:), producing moving YUV 4:2:0 frames in the format set on it, about ten a second.
package stubs.media.protocol.camera;

import java.awt.Component;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.PackageManager;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.VideoFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource implements PushBufferStream, CaptureDevice, FormatControl, Runnable {
	private VideoFormat format;
	private BufferTransferHandler handler;
	private Thread thread;
	private int time;

	public static void register(String deviceName) {
		Vector prefixes = PackageManager.getProtocolPrefixList();
		if (!prefixes.contains("stubs")) {
			prefixes.add("stubs");
			PackageManager.setProtocolPrefixList(prefixes);
		}
		CaptureDeviceManager.addDevice(new CaptureDeviceInfo(deviceName, new MediaLocator("camera:"),
				new Format[] { new VideoFormat(VideoFormat.YUV) }));
	}

	// registers the device test.Main3 names and starts it
	public static void main(String[] args) {
		register("vfw:Microsoft WDM Image Capture (Win32):0");
		test.Main3.main(args);
	}

	public void run() {
		while (thread != null) {
			handler.transferData(this);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void read(Buffer buffer) {
		int w = format.getSize().width;
		byte[] data = new byte[format.getMaxDataLength()];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % w + i / w + time * 4);
		}
		time++;
		buffer.setData(data);
		buffer.setOffset(0);
		buffer.setLength(data.length);
		buffer.setFormat(format);
	}

	public void start() {
		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		thread = null;
	}

	/**
	 * Any format is taken unchecked and echoed back, whereas JMF's FormatControl returns null for
	 * a format it does not support.
	 */
	public Format setFormat(Format format) {
		this.format = (VideoFormat) format;
		return format;
	}

	public Format getFormat() {
		return format;
	}

	public void setTransferHandler(BufferTransferHandler handler) {
		this.handler = handler;
	}

	public PushBufferStream[] getStreams() {
		return new PushBufferStream[] { this };
	}

	public FormatControl[] getFormatControls() {
		return new FormatControl[] { this };
	}

	/**
	 * Gives null here, unlike a JMF capture device, which returns the CaptureDeviceInfo describing
	 * it.
	 */
	public CaptureDeviceInfo getCaptureDeviceInfo() {
		return null;
	}

	/**
	 * Before setFormat is called, this array holds only null rather than the formats the device
	 * supports.
	 */
	public Format[] getSupportedFormats() {
		return new Format[] { format };
	}

	public String getContentType() {
		return ContentDescriptor.RAW;
	}

	public ContentDescriptor getContentDescriptor() {
		return new ContentDescriptor(ContentDescriptor.RAW);
	}

	public long getContentLength() {
		return LENGTH_UNKNOWN;
	}

	public boolean endOfStream() {
		return false;
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public boolean isEnabled() {
		return true;
	}

	public void setEnabled(boolean enabled) {
	}

	public Component getControlComponent() {
		return null;
	}

	public Object getControl(String type) {
		return null;
	}

	public Object[] getControls() {
		return new Object[0];
	}

	public Time getDuration() {
		return DURATION_UNBOUNDED;
	}
}
