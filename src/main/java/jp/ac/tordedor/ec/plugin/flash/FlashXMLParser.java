package jp.ac.tordedor.ec.plugin.flash;

import jp.ac.tordedor.ec.entity.Entity;
import jp.ac.tordedor.ec.entity.EntityEvent;

public interface FlashXMLParser {
	// null when the text holds no message
	EntityEvent parseXML(String text);
	void setEventSource(Entity source);
}
