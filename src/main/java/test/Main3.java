/*
 * Sets the default capture devices and formats for media transmission, then registers one media
 * receiver and one video transmitter with the collaborator.
 */
package test;

import jp.ac.tordedor.ec.EntityCollaborator;
import jp.ac.tordedor.ec.entity.EntityType;
import jp.ac.tordedor.ec.entity.test.MediaReceiverEntity;
import jp.ac.tordedor.ec.entity.test.VideoTransmitterEntity;
import jp.ac.tordedor.ec.media.MediaTransmitter;

public class Main3 {
	public static void main(String args[]){
		EntityCollaborator ec = EntityCollaborator.getInstance();

		/*
		 * JMFの設定
		 */
		MediaTransmitter.defaultVideoDeviceName = "vfw:Microsoft WDM Image Capture (Win32):0";
		MediaTransmitter.defaultAudioDeviceName = "DirectSoundCapture";
		MediaTransmitter.defaultVideoFormatString =
			"352x288, encoding=yuv, maxdatalength=152064";
		MediaTransmitter.defaultAudioFormatString = 
			"linear, 8000.0 hz, 8-bit, mono, unsigned";
		
		// All of these static defaults are assigned before either entity is created or added.
		MediaReceiverEntity re = new MediaReceiverEntity();
		re.setEntityType(EntityType.MEDIA_RECEIVER);
		ec.addEntity(re);
	
		VideoTransmitterEntity ve = new VideoTransmitterEntity();
		ve.setEntityType(EntityType.MEDIA_TRANSMITTER);
		ec.addEntity(ve);
	}
}
