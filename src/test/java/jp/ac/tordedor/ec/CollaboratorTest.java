/*
 * Exercises the singleton collaborator on port 5060, covering local delivery by broadcast, by
 * direct call and by URI, plus a UDP link to a fake parent socket. Recorders register themselves
 * on construction and queue every message they receive. next waits up to five seconds and returns
 * null on timeout.
 */
package jp.ac.tordedor.ec;

import static org.junit.Assert.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jp.ac.tordedor.ec.entity.AbstractEntity;
import jp.ac.tordedor.ec.entity.EntityEvent;

import org.junit.Test;

public class CollaboratorTest {
	public static class Recorder extends AbstractEntity {
		BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

		public Recorder(String name) {
			setName(name);
			EntityCollaborator.getInstance().addEntity(this);
		}

		public void receiveMessage(EntityEvent e) {
			messages.add(e.getMessage());
		}

		public String next() throws InterruptedException {
			return messages.poll(5, TimeUnit.SECONDS);
		}
	}

	@Test
	public void deliversBroadcastByEntityAndByURI() throws Exception {
		// Both join the one collaborator shared by every test in this JVM.
		Recorder a = new Recorder("a"), b = new Recorder("b");
		a.sendMessage("all");
		a.sendMessage("entity", b);
		a.sendMessage("uri", b.getURI().toString());
		assertEquals("all", b.next());
		assertEquals("entity", b.next());
		assertEquals("uri", b.next());
		// a gets nothing back, because a broadcast skips its own source.
		assertTrue(a.messages.isEmpty());
	}

	@Test
	public void linksToParentOverUDP() throws Exception {
		// A fake parent bound to loopback on a free port.
		DatagramSocket parent = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		parent.setSoTimeout(5000);
		Recorder r = new Recorder("udp");
		EntityCollaborator.getInstance().setParentURI("sip:127.0.0.1:" + parent.getLocalPort());
		// The REGISTER names the parent's own URI, as setParentURI requires.
		assertTrue(receive(parent).startsWith("REGISTER sip:127.0.0.1:" + parent.getLocalPort() + " SIP/2.0\r\n"));
		// Targeted at r's URI, whose address matches this process, so it is delivered locally and
		// not resent.
		send(parent, r.getURI().toString(), "down");
		assertEquals("down", r.next());
		// Without '@' this is a broadcast, and it is not relayed back to the parent it came from.
		send(parent, "sip:127.0.0.1:5060", "to all");
		assertEquals("to all", r.next());
		// the next datagram up is this one: the broadcast from the parent was not sent back
		r.sendMessage("up");
		// The relayed broadcast names the parent by sip:host:port, and its From line carries r's
		// URI.
		assertEquals("MESSAGE sip:127.0.0.1:" + parent.getLocalPort() + " SIP/2.0\r\nFrom: " + r.getURI() + "\r\n\r\nup", receive(parent));
	}

	private static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
	}

	private static void send(DatagramSocket socket, String uri, String body) throws Exception {
		// The From URI has no user part.
		byte[] data = ("MESSAGE " + uri + " SIP/2.0\r\nFrom: sip:127.0.0.1:" + socket.getLocalPort() + "\r\n\r\n" + body).getBytes("UTF-8");
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), 5060));
	}
}
