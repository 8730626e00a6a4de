/*
 * When addPlugin runs init, the container becomes the parser's source, the port file is opened for
 * reading and writing, and a reader thread starts. The parser must be set before addPlugin, or
 * init fails and the plugin is not added. Lines read from the port are dispatched to every plugin,
 * including this one, so each is written back to the port.
 */
package jp.ac.tordedor.ec.plugin.serial;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

import jp.ac.tordedor.ec.EventSource;
import jp.ac.tordedor.ec.entity.EntityContainer;
import jp.ac.tordedor.ec.entity.EntityEvent;

import org.apache.log4j.Logger;

// Dispatches the lines read from a serial port and writes every message to it
public class SerialManager extends EventSource implements Runnable {
	private static Logger logger = Logger.getLogger(SerialManager.class);
	private SerialInputParser parser;
	private BufferedReader in;
	private OutputStream out;

	public void setSerialInputParser(SerialInputParser parser) {
		this.parser = parser;
	}

	public void init(EntityContainer container, Properties props) throws Exception {
		parser.setEventSource(container);
		// Defaults to /dev/ttyUSB0.
		String port = props.getProperty("port", "/dev/ttyUSB0");
		in = new BufferedReader(new InputStreamReader(new FileInputStream(port), "UTF-8"));
		out = new FileOutputStream(port);
		new Thread(this).start();
	}

	public void run() {
		try {
			String line;
			// Stops when readLine returns null at end of stream.
			while ((line = in.readLine()) != null) {
				EntityEvent event = parser.parse(line);
				if (event != null) {
					getEventDispatcher().dispatchEvent(event);
				}
			}
		} catch (IOException e) {
			logger.error("Read error on serial port", e);
		}
	}

	/**
	 * Synchronized, so messages written from different dispatching threads do not interleave on
	 * the port.
	 */
	public synchronized void receiveMessage(EntityEvent event) {
		try {
			out.write((event.getMessage() + "\n").getBytes("UTF-8"));
		} catch (IOException e) {
			logger.error("Write error on serial port", e);
		}
	}
}
