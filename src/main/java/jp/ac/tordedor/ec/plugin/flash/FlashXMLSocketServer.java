/*
 * A TCP server for Flash XMLSocket clients. init reads the port and an optional parser class,
 * binds the socket, and starts a thread that accepts connections. Each connection gets a
 * FlashClient thread that reads NUL-terminated strings, parses them into events and dispatches
 * them through the inherited dispatcher. In the other direction, receiveMessage wraps an event as
 * <event> XML and writes it to every connected client. Clients are held in a copy-on-write list
 * shared by the accept thread, the client threads and senders, and a client is removed when its
 * read ends or a send to it fails.
 */
package jp.ac.tordedor.ec.plugin.flash;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.ac.tordedor.ec.EventSource;
import jp.ac.tordedor.ec.entity.EntityContainer;
import jp.ac.tordedor.ec.entity.EntityContainerImpl;
import jp.ac.tordedor.ec.entity.EntityEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Flash の XMLSocketクラスに対応したサーバー 
 */
public class FlashXMLSocketServer extends EventSource implements Runnable{
	private static Logger logger = Logger.getLogger(FlashXMLSocketServer.class);
	private List<FlashClient> clients = new CopyOnWriteArrayList<FlashClient>();
	private int port = 4444;
	private ServerSocket server = null;
	private FlashXMLParser parser;
	
	/**
	 * A missing or empty "port" keeps 4444, and a non-numeric one throws out of init. "parser"
	 * must name a FlashXMLParser class with a public no-arg constructor. The container becomes the
	 * source of every parsed event.
	 */
	public void init(EntityContainer container, Properties props) throws Exception{
		String port_ = props.getProperty("port");
		if(port_ != null && !port_.equals("")){
			this.port = Integer.parseInt(port_);
		}
		
		String parserName = props.getProperty("parser");
		if(parserName != null && !parserName.equals("")){
			Class<?> parserClass = Class.forName(parserName);
			this.parser = (FlashXMLParser)parserClass.newInstance();
		}else{
			this.parser = new FlashXMLParserImpl();
		}
		parser.setEventSource(container);
		
		
		
		// Binding happens on the calling thread, so a bind failure is thrown from init. Only
		// accepting runs on the new thread.
		server = new ServerSocket(port);
		Thread clientThread = new Thread(this);
		clientThread.start();	
		logger.info("Start Flash XMLSocket Server on port:"+ port);

	}
	
	
	/**
	 * 受け取ったメッセージに時刻と送信元情報を付加して
	 * XMLSocketに送る
	 */
	private SimpleDateFormat formatter =
        new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");
	
	/**
	 * Synchronized so concurrent callers never share the SimpleDateFormat, which is not
	 * thread-safe. Message and source text are appended as they are, for example
	 * <event><data>reset</data><source>…</source><time>2000.01.01 12:00:00</time></event>.
	 */
	public synchronized void receiveMessage(EntityEvent event) {
		logger.info("receive message :" + event.getMessage());
		StringBuilder builder = new StringBuilder();
		builder.append("<event><data>");
		builder.append(event.getMessage());
		builder.append("</data>");
		
		builder.append("<source>");
		builder.append(event.getSource().toString());
		builder.append("</source>");
		
		builder.append("<time>");
		builder.append(formatter.format(new Date()));
		builder.append("</time>");
		
		builder.append("</event>");
		// The copy-on-write list is iterated as a snapshot, so stopClient can remove a failed
		// client inside this loop without ConcurrentModificationException.
		for(FlashClient client : clients){
			try {
				client.sendMessage(builder.toString());
			} catch (IOException e) {
				logger.error("write error on Client IP: " +
						client.getInetAddress().getHostAddress()+
						". disconnected.");
				//送信に失敗したクライアントは削除する
				client.stopClient();
			}
			
		}
		
		
	}
	

	/**
	 * Accepts until accept throws. The finally block then closes the server socket, stops every
	 * client and empties the list.
	 */
	public void run() {
		try {
			while(true){
	            Socket socket = server.accept();
	            FlashClient client = new FlashClient(socket);
	            logger.info("Connectd to Flash XMLSocket Server :"+ socket.getInetAddress().getHostAddress());
	            clients.add(client);
	    		client.start();
			}
        } catch (IOException e) {
        	logger.error("Error while connecting Flash client.",e);
		} finally {
			try {
				server.close();
				for(FlashClient c : clients){
					c.stopClient();
					c = null;
				}
				clients.clear();
			} catch (IOException e) {
			}
		}
	}
	
	private void dispatchEvent(EntityEvent event) {	
		if(event.isBroadcast()){
			logger.info("Dispatch Event by broadcast.");
		}else{
			logger.info("Dispatch Event to "+ event.getTarget());
		}
		
		// Called from client threads, so event delivery runs on the thread that read the message.
		getEventDispatcher().dispatchEvent(event);
	}
	
	private class FlashClient extends Thread{
		BufferedReader in = null;	
		PrintWriter out = null;
		Socket sock;
		
		public FlashClient(Socket socket) throws IOException{
			this.sock =socket;
			// Both directions use UTF-8. The writer does not flush on its own.
			this.in = new BufferedReader(new InputStreamReader(socket.getInputStream(),"UTF8"));
			this.out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(),"UTF8"));
		}
		
		public InetAddress getInetAddress() {
			return sock.getInetAddress();
		}

		public void sendMessage(String message) throws IOException{
			 // Each outgoing message ends with NUL, as the XMLSocket protocol expects. checkError
			 // flushes the writer and reports any earlier write failure, which is turned into an
			 // IOException so the caller drops this client.
			 out.print(message+"\0");
			 if(out.checkError()){
				 throw new IOException();
			 }
		}
		public void run() {
			try {
			    char[] data = new char[1];
				// The outer read fetches the first character of each message, and the inner loop
				// gathers characters until NUL. If the stream ends mid-message, the thread returns
				// without dispatching the partial text. A lone NUL gives an empty string, which
				// the default parser rejects.
				while((in.read(data,0,1))!=-1){
					 StringBuilder sb = new StringBuilder(4096);
					 //flashとの仕様上messageは終端が'\0'なので
					 while(data[0] != '\0'){
						 sb.append(data[0]);
						 if(in.read(data,0,1) == -1){
							 return;
						 }
					 }
					EntityEvent event = parser.parseXML(sb.toString());
	                if(event != null){
	                	dispatchEvent(event);
	                }else{
	    				logger.info("Invalid messge :"+sb.toString());
	                }
				}
	        } catch (IOException e) {
	        	logger.error("Read error on Client IP: "+ 
	        			sock.getInetAddress().getHostAddress(),
	        			e);
	        }finally{
	        	// The finally block also runs after the early return above, so every exit path
	        	// removes this client and closes its socket.
	        	stopClient();
	        }
		}
		/**
		 * Closing the socket is what ends a read blocked in run, since interrupt does not unblock
		 * socket reads. A second call does nothing further.
		 */
		private void stopClient(){
			this.interrupt();
			clients.remove(this);
			try {
				sock.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * test code 
	 */
	public static void main(String[] args) {
		// Loads the log4j configuration from a relative path, then starts the server with empty
		// properties, so it uses port 4444 and FlashXMLParserImpl.
		try {
			PropertyConfigurator.configure("./config/log4j.properties");
			FlashXMLSocketServer server = new FlashXMLSocketServer();
			server.init(new EntityContainerImpl(),new Properties());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
