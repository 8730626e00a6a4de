/*
 * Takes the text between the first <message> and the first </message> and wraps it in a broadcast
 * EntityEvent from the configured source. It returns null if either tag is missing.
 */
package jp.ac.tordedor.ec.plugin.flash;

import jp.ac.tordedor.ec.entity.Entity;
import jp.ac.tordedor.ec.entity.EntityEvent;

/**
 * XMLメッセージをパースして 
 * EntityEventにして返す
 * ここでEntityEventに変えてしまうことでFlash以外のXMLを使う場合も出来るようになる
 */
public class FlashXMLParserImpl implements FlashXMLParser{

	private Entity source;
	public EntityEvent parseXML(String text) {
		int startTagLen = "<message>".length();
		int i = text.indexOf("<message>");
		int j = text.indexOf("</message>");
		if(i != -1 && j != -1){
			// Example: "<message>reset</message>" yields "reset". The end tag must come after the
			// start tag for substring to succeed.
			String msg = text.substring(i+startTagLen,j);
			EntityEvent e = new EntityEvent(msg,null,source);
			//一度flashから権限来たものはすべてbroadcastにする。
			e.setBroadcast(true);
			return e;
		}
		return null;
		
	}

	public void setEventSource(Entity source) {
		this.source = source;		
	}

}
