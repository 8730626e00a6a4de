/*
 * Entity that starts a MediaTransmitter when added to a container and broadcasts where receivers
 * can connect.
 */
package jp.ac.tordedor.ec.entity.test;

import java.net.InetAddress;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;
import jp.ac.tordedor.ec.media.MediaTransmitter;

// announces video:<host>:<port> once it transmits
public class VideoTransmitterEntity extends AbstractEntity {
	// the defaults at construction
	private String deviceName = MediaTransmitter.defaultVideoDeviceName;
	private String formatString = MediaTransmitter.defaultVideoFormatString;

	/**
	 * Called from addEntity; if the device or format fails, the error is printed and nothing is
	 * announced.
	 */
	public void init() {
		try {
			MediaTransmitter transmitter = new MediaTransmitter(deviceName, formatString);
			sendMessage("video:" + InetAddress.getLocalHost().getHostAddress() + ":" + transmitter.getPort());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void receiveMessage(EntityEvent e) {
	}
}
