/*
 * A process-wide singleton container that binds a UDP socket, delivers each event to its local
 * entities and plugins, and relays it to other processes as a small SIP-style text datagram.
 * Broadcasts go up to the parent and down to every registered child, except the peer they arrived
 * from. A targeted event leaves the process only when its target's host:port differs from this
 * process's address. A thread started by the constructor reads datagrams, records REGISTER senders
 * as children and turns MESSAGE requests back into events. Those events re-enter dispatch with
 * their sender noted, and copy-on-write lists let that thread and callers iterate plugins and
 * children concurrently.
 */
package jp.ac.tordedor.ec;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.ac.tordedor.ec.entity.Entity;
import jp.ac.tordedor.ec.entity.EntityContainerImpl;
import jp.ac.tordedor.ec.entity.EntityEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

// One per process: delivers events to its entities, its plugins, and over UDP to its parent and children
public class EntityCollaborator extends EntityContainerImpl implements Runnable {
	private static Logger logger = Logger.getLogger(EntityCollaborator.class);
	/**
	 * Directory holding config/log4j.properties and the plugin properties. The constructor reads
	 * it and so does each addPlugin call, so it must be set before those calls.
	 */
	public static String base = ".";
	private static EntityCollaborator instance;
	private DatagramSocket socket;
	private String address;
	private Location location;
	private List<Plugin> plugins = new CopyOnWriteArrayList<Plugin>();
	/**
	 * Null until setParentURI is called; dispatch skips the parent while it is null.
	 */
	private InetSocketAddress parent;
	/**
	 * Source addresses of peers that sent REGISTER; addIfAbsent keeps each one only once.
	 */
	private CopyOnWriteArrayList<InetSocketAddress> children = new CopyOnWriteArrayList<InetSocketAddress>();

	public static EntityCollaborator getInstance() {
		return getInstance(5060);
	}

	/**
	 * Only the first call binds a socket, so a later call with another port still returns the
	 * existing instance. A bind failure is rethrown unchecked.
	 */
	public static synchronized EntityCollaborator getInstance(int port) {
		if (instance == null) {
			try {
				instance = new EntityCollaborator(port);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	private EntityCollaborator(int port) throws IOException {
		PropertyConfigurator.configure(base + "/config/log4j.properties");
		socket = new DatagramSocket(port);
		address = InetAddress.getLocalHost().getHostAddress() + ":" + port;
		// The receive loop runs for the life of the process on this thread.
		new Thread(this).start();
	}

	public URI getURI() {
		// No user part, so a peer receiving this URI as a request target treats the message as a
		// broadcast.
		return URI.create("sip:" + address);
	}

	public String getAddress() {
		return address;
	}

	public void setLocation(Location location) {
		this.location = location;
		logger.info("Location: " + location);
	}

	public void addEntity(Entity entity) {
		logger.info("Add entity " + entity.getURI() + " type: " + entity.getEntityType());
		// The superclass adds the entity and then calls its init.
		super.addEntity(entity);
	}

	public void addPlugin(Plugin plugin) {
		Properties props = new Properties();
		// For example, a plugin named HttpCore reads ./config/HttpCore.properties; when the file
		// is missing the plugin gets empty properties and uses its defaults.
		File file = new File(base + "/config/" + plugin.getPluginName() + ".properties");
		try {
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				props.load(in);
				in.close();
			}
			plugin.init(this, props);
			// Registered only after init returns; any exception from loading or init is logged and
			// leaves the plugin out.
			plugins.add(plugin);
		} catch (Exception e) {
			logger.error("Failed to start plugin " + plugin.getPluginName(), e);
		}
	}

	public void setParentURI(String uri) {
		parent = socketAddress(URI.create(uri));
		send(parent, "REGISTER", uri, getURI(), "");
	}

	public void dispatchEvent(EntityEvent event) {
		// A null origin means a locally raised broadcast goes to the parent and to every child.
		dispatch(event, null);
	}

	// from: where the event came from over the network, it is not sent back there
	private void dispatch(EntityEvent event, InetSocketAddress from) {
		// Local entities get the event first, then every plugin, and only then does it go out over
		// the network.
		super.dispatchEvent(event);
		for (Plugin plugin : plugins) {
			plugin.receiveMessage(event);
		}
		if (event.isBroadcast()) {
			if (parent != null && !parent.equals(from)) {
				// uriOf gives sip:host:port with no '@', so the receiving process treats this as a
				// broadcast.
				send(parent, "MESSAGE", uriOf(parent), event.getSource(), event.getMessage());
			}
			for (InetSocketAddress child : children) {
				if (!child.equals(from)) {
					send(child, "MESSAGE", uriOf(child), event.getSource(), event.getMessage());
				}
			}
		} else if (!address.equals(addressOf(event.getTarget()))) {
			send(socketAddress(event.getTarget()), "MESSAGE", event.getTarget().toString(), event.getSource(), event.getMessage());
		}
	}

	private void send(InetSocketAddress to, String method, String uri, Object from, String body) {
		try {
			byte[] data = (method + " " + uri + " SIP/2.0\r\nFrom: " + from + "\r\n\r\n" + body).getBytes("UTF-8");
			socket.send(new DatagramPacket(data, data.length, to));
		} catch (IOException e) {
			// Send errors are only logged, so dispatch never fails because of the network.
			logger.error("Failed to send " + method + " to " + to, e);
		}
	}

	public void run() {
		// One 64 KiB buffer is reused for every packet; getLength bounds what is decoded from it.
		byte[] buf = new byte[65536];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(packet);
				String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
				// Without a blank line, head is -1 and substring throws; the catch below logs it
				// and the loop goes on.
				int head = text.indexOf("\r\n\r\n");
				// method, request-uri, SIP/2.0, From
				String[] request = text.substring(0, head).split(" |\r\nFrom: ");
				// The datagram's source address becomes the child key and the origin that dispatch
				// will not echo back to.
				InetSocketAddress sender = (InetSocketAddress) packet.getSocketAddress();
				if (request[0].equals("REGISTER")) {
					logger.info("Register child " + sender);
					children.addIfAbsent(sender);
				} else if (request[0].equals("MESSAGE")) {
					URI target = URI.create(request[1]);
					boolean broadcast = target.getSchemeSpecificPart().indexOf('@') == -1;
					// The body starts after the 4-character blank line. The source is the From URI
					// rather than an entity, so a local broadcast check never matches it.
					EntityEvent event = new EntityEvent(text.substring(head + 4), broadcast ? null : target, URI.create(request[3]));
					event.setBroadcast(broadcast);
					// Delivers locally and relays onward, skipping only the peer that sent this
					// datagram.
					dispatch(event, sender);
				}
			} catch (Exception e) {
				logger.error("Failed to receive a message", e);
			}
		}
	}

	// host:port of sip:user@host:port or sip:host:port
	private static String addressOf(URI uri) {
		String part = uri.getSchemeSpecificPart();
		return part.substring(part.indexOf('@') + 1);
	}

	private static InetSocketAddress socketAddress(URI uri) {
		String address = addressOf(uri);
		// The last colon separates the port.
		int i = address.lastIndexOf(':');
		return new InetSocketAddress(address.substring(0, i), Integer.parseInt(address.substring(i + 1)));
	}

	private static String uriOf(InetSocketAddress address) {
		return "sip:" + address.getAddress().getHostAddress() + ":" + address.getPort();
	}
}
