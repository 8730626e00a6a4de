/*
 * Starts the shared collaborator, registers a button sensor and a message-dumping actuator, sends
 * three test messages from the button, then adds HTTP, Flash socket and serial plugins.
 */
package test;

import jp.ac.tordedor.ec.EntityCollaborator;
import jp.ac.tordedor.ec.Location;
import jp.ac.tordedor.ec.Plugin;
import jp.ac.tordedor.ec.entity.EntityType;
import jp.ac.tordedor.ec.entity.test.MessageDumperEntity;
import jp.ac.tordedor.ec.plugin.flash.FlashXMLSocketServer;
import jp.ac.tordedor.ec.plugin.http.HttpCore;
import jp.ac.tordedor.ec.plugin.serial.ForAjaxParser;
import jp.ac.tordedor.ec.plugin.serial.SerialManager;

public class Main {
    public static void main(String args[]){
		EntityCollaborator ec = EntityCollaborator.getInstance();
		EntityCollaborator.base = ".";
		ec.setLocation(new Location("sfc", "35.910", "139. 59"));
				
		ButtonEntity button = new ButtonEntity();
		button.setName("Button");
		button.setEntityType(EntityType.SENSOR);
		// This is the text the button sends each time it is pressed in its window.
		button.setMessage("Hello world");
		
		// メッセージ受信機
		MessageDumperEntity dumper = new MessageDumperEntity();
		dumper.setEntityType(EntityType.ACTUATOR);
		
		ec.addEntity(button);
		ec.addEntity(dumper);
				
		// Both entities are added before any message is sent. The three calls show the sendMessage
		// forms with no target, with the target entity object, and with the target's URI string.
		button.sendMessage("test");
		button.sendMessage("hello, dumper", dumper); // 直接メッセージを受信機に送信
		button.sendMessage("hello, I'm Button", dumper.getURI().toString());
		
		// HttpCoreプラグインを登録
		HttpCore httpPlugin = new HttpCore();
		ec.addPlugin(httpPlugin);

		//Flashプラグインを登録
		Plugin flashPlugin = new FlashXMLSocketServer();
		flashPlugin.setPluginName("Flash");
		ec.addPlugin(flashPlugin);
		
		//シリアルプラグインを登録
		//for Ajax Serial
		SerialManager manager = new SerialManager();
		// The serial plugin gets its input parser before it is registered.
		manager.setSerialInputParser(
				new ForAjaxParser());
		ec.addPlugin(manager);

    }
}
