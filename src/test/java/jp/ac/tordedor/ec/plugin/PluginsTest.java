/*
 * Drives each plugin through the shared collaborator: a Flash XML socket client on port 4444, HTTP
 * polling on port 8080, and a serial link over a socat pseudo-terminal pair.
 */
package jp.ac.tordedor.ec.plugin;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.ac.tordedor.ec.CollaboratorTest.Recorder;
import jp.ac.tordedor.ec.EntityCollaborator;
import jp.ac.tordedor.ec.plugin.flash.FlashXMLSocketServer;
import jp.ac.tordedor.ec.plugin.http.HttpCore;
import jp.ac.tordedor.ec.plugin.serial.ForAjaxParser;
import jp.ac.tordedor.ec.plugin.serial.SerialManager;

import org.junit.Test;

public class PluginsTest {
	@Test
	public void flashClientSendsAndReceives() throws Exception {
		Recorder r = new Recorder("flash");
		EntityCollaborator.getInstance().addPlugin(new FlashXMLSocketServer());
		Socket client = new Socket("127.0.0.1", 4444);
		// The test expects the tagless null-terminated chunk to give no message. The Japanese text
		// checks UTF-8 in both directions.
		client.getOutputStream().write("no tags\0<message>hi フラッシュ</message>\0".getBytes("UTF-8"));
		assertEquals("hi フラッシュ", r.next());
		// 50 bytes is exactly the prefix: 13 for <event><data>, 3 for "hi ", 15 for the five
		// 3-byte characters, 7 for </data>, 8 for <source> and 4 for "sip:".
		byte[] reply = new byte[50];
		new DataInputStream(client.getInputStream()).readFully(reply);
		assertEquals("<event><data>hi フラッシュ</data><source>sip:", new String(reply, "UTF-8"));
	}

	@Test
	public void httpDispatchesAndAnswersPolls() throws Exception {
		Recorder r = new Recorder("http");
		EntityCollaborator.getInstance().addPlugin(new HttpCore());
		// The first reply already contains the message, because HttpCore also receives its own
		// dispatch.
		assertEquals("hello http", read(new URL("http://127.0.0.1:8080/?message=hello%20http").openStream()).readLine());
		assertEquals("hello http", r.next());
		// The previous poll emptied the buffer, so this reply has no lines.
		assertNull(read(new URL("http://127.0.0.1:8080/").openStream()).readLine());
	}

	@Test
	public void serialLinesInMessagesOut() throws Exception {
		Recorder r = new Recorder("serial");
		new File("target/serial/config").mkdirs();
		// The plugin reads target/serial/config/SerialManager.properties, which points it at one
		// end of the pty pair.
		Files.write(Paths.get("target/serial/config/SerialManager.properties"), "port=target/serial/port".getBytes());
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=target/serial/port", "pty,raw,echo=0,link=target/serial/device").start();
		File device = new File("target/serial/device");
		// Waits until socat has created the link to the other end.
		while (!device.exists()) {
			Thread.sleep(50);
		}
		SerialManager manager = new SerialManager();
		manager.setSerialInputParser(new ForAjaxParser());
		// Only addPlugin reads base now, because the Recorder above has already created the
		// collaborator; base is restored straight after.
		EntityCollaborator.base = "target/serial";
		EntityCollaborator.getInstance().addPlugin(manager);
		EntityCollaborator.base = ".";
		BufferedReader in = read(new FileInputStream(device));
		// The leading newline sends an empty line, which ForAjaxParser turns into no event.
		new FileOutputStream(device).write("\nfrom device\n".getBytes("UTF-8"));
		assertEquals("from device", r.next());
		// the empty line gave no event
		assertEquals("from device", in.readLine());
		socat.destroy();
	}

	private static BufferedReader read(InputStream in) throws Exception {
		return new BufferedReader(new InputStreamReader(in, "UTF-8"));
	}
}
