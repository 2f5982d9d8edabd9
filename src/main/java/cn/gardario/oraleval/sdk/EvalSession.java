/*
 * Builds one evaluation session. It checks and completes the request, and on the first call it
 * caches device and MAC strings in static fields. It packs the request and device data into a set
 * of coded PhraseItem entries and hands them, with the request's timing and mode flags and the
 * listener, to a new RecordingHandler. The handler must be configured before message 1 is posted
 * to it, and start does these in that order; stop later posts message 4 to the same handler.
 */
package cn.gardario.oraleval.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

final class EvalSession implements Evaluator {

	
	/**
	 * Read by create for every new session; this class never assigns them.
	 */
	public static String defaultHost = null;
	public static int defaultPort = 0;
	/**
	 * Filled by the first create and shared by all later sessions.
	 */
	private static String macInfo = null;
	private static String deviceInfo = null;
	
	private EvalListener callback;
	private RecordingHandler engine;
	private String sessionId;
	private String server;
	private String appKey;
	private int port;
	private EvalConfig request;
	
	/**
	 * The score type is set to "A" on the caller's request object before the other checks, so even
	 * a request rejected for empty text or a null callback has been changed.
	 */
	private EvalSession(String defaultHost, int defaultPort,
			String appKey, EvalConfig request, EvalListener callback) {
		
		if (TextUtils.isEmpty(request.getScoreType())) {
			request.setScoreType("A");
		}
		
		if (TextUtils.isEmpty(request.getText())) {
			throw new IllegalArgumentException("text can not be empty");
		}

		if (null == callback) {
			throw new IllegalArgumentException("ICallback can not be null");
		}

		this.request = request;
		this.callback = callback;
		
		
		// A fresh random id per session, sent to the handler as item 28.
		this.sessionId = UUID.randomUUID().toString();
		
		this.server = defaultHost;
		this.port = defaultPort;
		this.appKey = appKey;
		
	}

	public static EvalSession create(Context context, EvalConfig request, EvalListener callback) {
		// setup macInfo and deviceInfo
		if (EvalSession.deviceInfo == null) {
			EvalSession.macInfo = "MAC-" + ((WifiManager) (context.getSystemService(Context.WIFI_SERVICE))).getConnectionInfo().getMacAddress();
			EvalSession.deviceInfo = "Android " + Build.BRAND + " " + Build.MODEL + Build.VERSION.SDK + " " + context.getPackageName() + " ";
			// If the package lookup fails, deviceInfo keeps the text built above, with no version.
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				EvalSession.deviceInfo += " " + info.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				Log.e("OralEvalSDK", "SHOULD NOT SHOWN because we are looking for current package information", e1);
			}
		}

		EvalSession session = new EvalSession(EvalSession.defaultHost,
				EvalSession.defaultPort, "YOUR_APP_KEY",
				request, callback);
		session.start();
		return session;
	}
	
	private void start() {
		this.engine = RecordingHandler.create();
		Set<PhraseItem> paramSet = new HashSet<PhraseItem>(10);
		paramSet.add(new PhraseItem(2, "opus"));
		paramSet.add(new PhraseItem(19, EvalSession.deviceInfo));
		paramSet.add(new PhraseItem(18, EvalSession.macInfo));
		paramSet.add(new PhraseItem(12, EvalSession.macInfo));
		paramSet.add(new PhraseItem(29, "1"));
		paramSet.add(new PhraseItem(24, request.getText()));
		paramSet.add(new PhraseItem(25, request.getScoreType()));

		paramSet.add(new PhraseItem(28, sessionId));

		for (PhraseItem item : paramSet) {
			// Codes are logged in hex, so item 24 shows as "18:" followed by the text. HashSet
			// order is unspecified, so the log order can vary.
			Log.i("OralEvalSDK", String.format("%x:%s", item.code, item.text));
		}

		// added after logging so the app key is not written to the log
		paramSet.add(new PhraseItem(13, this.appKey));

		engine.configure(this, server, port, request.getAudioStream(),
				paramSet, request.getSilenceTimeout(), request.getAllowOffline(),
				request.getDebugMode(), request.getEnableVad(),
				request.getStartTimeout(), request.getEndTimeout(), callback);

		engine.sendEmptyMessage(1);
		
	}
	@Override
	public final void stop() {
		engine.sendEmptyMessage(4);
	}
}
