/*
 * The reply buffer is filled by receiveMessage, which the collaborator calls for every dispatched
 * event. That includes the events this handler has just dispatched, so a poll's reply echoes its
 * own message. Each received message becomes one line.
 */
package jp.ac.tordedor.ec.plugin.http;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Properties;

import jp.ac.tordedor.ec.EventSource;
import jp.ac.tordedor.ec.entity.EntityContainer;
import jp.ac.tordedor.ec.entity.EntityEvent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

// For Ajax polling: ?message= broadcasts, the response is the messages since the last request
public class HttpCore extends EventSource implements HttpHandler {
	private StringBuilder received = new StringBuilder();

	public void init(EntityContainer container, Properties props) throws Exception {
		// The port comes from the properties and defaults to 8080; a backlog of 0 uses the system
		// default.
		HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(props.getProperty("port", "8080"))), 0);
		server.createContext("/", this);
		server.start();
	}

	public synchronized void receiveMessage(EntityEvent event) {
		received.append(event.getMessage()).append('\n');
	}

	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("message=")) {
					// Each raw pair is decoded separately, and the collaborator itself becomes the
					// source.
					EntityEvent e = new EntityEvent(URLDecoder.decode(pair.substring("message=".length()), "UTF-8"), null, getEventDispatcher());
					e.setBroadcast(true);
					getEventDispatcher().dispatchEvent(e);
				}
			}
		}
		byte[] body;
		// Copying and clearing under the same lock as receiveMessage means no message is lost or
		// sent twice.
		synchronized (this) {
			body = received.toString().getBytes("UTF-8");
			received.setLength(0);
		}
		// For an empty reply, a length of 0 makes HttpServer use chunked encoding, which ends when
		// the exchange is closed.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
