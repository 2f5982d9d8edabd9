/*
 * Wraps a native voice-activity handle built from the two timeouts; detect reduces native results
 * to 1, 2 or 0.
 */
package cn.gardario.oraleval.sdk;

import android.util.Log;

public class VoiceActivityDetector {
	private long handle;
	
	public VoiceActivityDetector(int startTimeout, int endTimeout) throws VadInitException {
		handle = OpusEncoder.vadCreate(startTimeout, endTimeout);
		if (handle == 0) {
			throw new VadInitException();
		}
	}
	
	public int detect(byte[] buff, int len) {
		// The byte length is halved to give a count of 16-bit samples.
		int res = OpusEncoder.vadProcess(handle, buff, len / 2);
		Log.i("VAD", "vad:"+res);
		int ret = 0;
		switch (res) {
		case 1:
			ret = 1;
			break;
		case 2:
			ret = 2;
			break;
		default:
			ret = 0;
			break;
		}
		return ret;
	}
	
	public void release() {
		OpusEncoder.vadDestroy(handle);
	}
}
