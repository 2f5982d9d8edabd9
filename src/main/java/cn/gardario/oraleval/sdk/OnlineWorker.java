/*
 * Streams recorded audio to an evaluation server over a blocking SocketChannel, on its own
 * HandlerThread. Message 1 connects to a custom host or to currentServer, falling back to another
 * listed host, then sends a start packet carrying paramSet and polls for its reply with message 3.
 * Message 5 cuts PCM into 640-byte frames, Opus-encodes them into length-prefixed records and
 * sends them as type 17 packets. Message 4 flushes the rest, sends packet 16 and waits for the
 * result. Results and errors reach the RecordingHandler as messages 7 and 9, and the host list,
 * currentServer and resolvedAddresses are static, shared by every instance.
 */
package cn.gardario.oraleval.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;

/**
 * online process
 */
final class OnlineWorker extends Handler {
	/**
	 * currentServer starts at the last listed host and is replaced by whichever fallback host
	 * connects, so later sessions start from that host.
	 */
	private static String[] servers = new String[] {
		"esb.evalservice.example", "esg.evalservice.example", "eval.evalservice.example"
	};
	
	private static String defaultServer = servers[servers.length - 1];
	private static String currentServer = defaultServer;
	
	private static HashMap<String, InetAddress> resolvedAddresses = new HashMap<String, InetAddress>(servers.length);
	
	private OpusEncoder encoder;
	private byte[] encodeBuffer;
	private HandlerThread thread;
	/**
	 * audioBuffer collects encoded records until a flush. bufferedBytes counts raw PCM bytes taken
	 * in since the last flush, and bufferedLength counts the encoded bytes stored in audioBuffer.
	 */
	private byte[] audioBuffer;
	private int bufferedBytes, bufferedLength;
	private RecordingHandler engine;
	private SocketChannel channel;
	private Set<PhraseItem> paramSet;
	private String customServer;
	/**
	 * socketTimeoutFactor starts at 5 and is replaced by the request text length in openChannel.
	 */
	private int customPort, connectTimeout, socketTimeoutFactor = 5;
	private volatile boolean stopped = false;
	
	private OnlineWorker(Looper looper) {
		super(looper);
	}
	
	public static OnlineWorker create() {
		HandlerThread thread = new HandlerThread("OralEvalSDK-onlineThread");
		thread.start();
		OnlineWorker worker = new OnlineWorker(thread.getLooper());
		worker.thread = thread;
		return worker;
	}
	
	/**
	 * Must run before message 1. Each call makes a new encoder and new buffers and clears the raw
	 * byte count.
	 */
	public final void configure(RecordingHandler engine, String customServer, int customPort, Set<PhraseItem> paramSet, int connectTimeout) {
		this.engine = engine;
		this.customServer = customServer;
		this.customPort = customPort;
		this.paramSet = paramSet;
		this.connectTimeout = connectTimeout;
		
		encodeBuffer = new byte[640];
		encoder = new OpusEncoder();
		audioBuffer = new byte[8320];
		bufferedBytes = 0;
		
		Log.i("OralEvalSdk-OnlineBGT", "try online");
	}
	public final void release() {
		thread.quit();
		try {
			thread.join();
		} catch (InterruptedException e) {
			// do nothing
		}
	}
	
	/**
	 * May be called from any thread. Message 5 carries the byte count in arg1 and the PCM buffer
	 * in obj.
	 */
	public final void processAudio(int messageType, int messageArg1, Object messageObject) {
		Log.i("OralEvalSdk-OnlineBGT", "processAudioOnline to process " + messageType);
		switch (messageType)       
		{
			case 1:
			case 4:   
				this.sendEmptyMessage(messageType);
				break;
			case 5:
				this.sendMessage(this.obtainMessage(messageType, messageArg1, 0, messageObject));
				break;
			default:
				Log.e("OralEvalSdk-OnlineBGT", "unknown message: " + messageType);
		}
	}
	
	@Override
	public final void handleMessage(Message msg) {
		Log.i("OralEvalSdk-OnlineBGT", "onlineWorkingHandler to process " + msg.what);
		switch (msg.what) {
		case 1:
			// connect server etc
			try {
				channel = openChannel();
			} catch (IOException e) {
				// Queued audio is dropped on each failure path, so no frames are encoded after the
				// error is reported.
				if (this.hasMessages(5)) {
					this.removeMessages(5);
				}
				reportError(ErrorType.Network, e);
				return;
			}
			if (null != channel) {
				String serverIP;
				int serverPort;
				if (!TextUtils.isEmpty(customServer)) {
					serverIP = customServer;
					serverPort = customPort;
					Log.i("OralEvalSdk-OnlineBGT", "use custom server " + customServer);
				} else {
					// Null if this host fails to resolve. A null host makes InetSocketAddress
					// throw IllegalArgumentException, which is reported below without trying a
					// fallback.
					serverIP = resolveHost(currentServer);
					serverPort = 8085;
					Log.i("OralEvalSdk-OnlineBGT", "try system server " + currentServer + ":" + serverIP);
				}
				try {
					// A negative connectTimeout becomes 1000 ms; zero is passed on, and
					// Socket.connect treats it as no timeout.
					channel.socket().connect(new InetSocketAddress(serverIP, serverPort), connectTimeout < 0 ? 1000 : connectTimeout);
				} catch (IOException e) {
					try {
						channel.close();
					} catch (Exception ee) {
					}
					Log.i("OralEvalSdk-OnlineBGT", "connecting to " + currentServer + ":" + serverIP + " failed");
					// The failed host is skipped and the first other host that connects is used.
					// Its name is stored in the static currentServer.
					Pair<SocketChannel, String> ret = findConnectableServer(currentServer);
					if (null == ret) {
						if (this.hasMessages(5)) {
							this.removeMessages(5);
						}
						reportError(ErrorType.Network, e);
						return;
					}
					currentServer = ret.second;
					channel = ret.first;
					Log.i("OralEvalSdk-OnlineBGT", "update default server to " + currentServer);
				} catch (IllegalArgumentException e) {
					Log.i("OralEvalSdk-OnlineBGT", "connecting to " + currentServer + ":" + serverIP + " failed");
					try {
						channel.close();
					} catch (Exception ee) {
					}
					Log.e("OralEvalSdk-OnlineBGT", "connecting server", e);
					if (this.hasMessages(5)) {
						this.removeMessages(5);
					}
					reportError(ErrorType.Network, e);
					return;
				}
			}
			
			try {
				Packet startPacket = new Packet(1, paramSet);
				channel.write(ByteBuffer.wrap(startPacket.toBytes()));
			} catch (IOException e) {
				if (this.hasMessages(5)) {
					this.removeMessages(5);
				}
				reportError(ErrorType.Network, e);
				return;
			}
			
			// The start reply is first read after 1000 ms, then every 260 ms until
			// checkStartResponse returns true.
			sendEmptyMessageDelayed(3, 1000);
			
			engine.dispatch(11, 0, null);
			break;

		case 4:
			finish();
			break;

		case 5:
			onAudioRead(msg.arg1, (byte[]) msg.obj);
			break;

		case 3:
			if (!checkStartResponse()) {
				sendEmptyMessageDelayed(3, 260);
			}
			break;

		default:
			Log.e("OralEvalSdk-OnlineBGT", "unknown message:" + msg.what);

		}
	}
	
	private void finish() {
		try {
			// A pending message 3 means the start reply has not been read yet. It is read here
			// first so it is not taken as the final result, and the polling is cancelled.
			if ((null != channel) && (this.hasMessages(3))) {
				Log.i("OralEvalSdk-OnlineBGT", "to get start result...");
				ServerResponse response = new ServerResponse(channel);
				if (response.code != 0) {
					reportError(ErrorType.Server, new Exception("server response code to start:" + response.code));
					if (this.hasMessages(5)) {
						this.removeMessages(5);
					}
					return;
				}
				Log.i("OralEvalSdk-OnlineBGT", "server response start with success");
				
				this.removeMessages(3);
			}
			
			// write audio
			if (bufferedLength > 0) {
				ByteBuffer packetBuffer = ByteBuffer.wrap(new Packet(17, new HashSet<PhraseItem>(),
						audioBuffer, 0, bufferedLength).toBytes());
				int audioSent = 0;
				// write may send only part of the buffer, so it loops until the whole packet is
				// out.
				do {
					audioSent += channel.write(packetBuffer);
				} while (audioSent < packetBuffer.limit());
				Log.i("OralEvalSdk-OnlineBGT", "sent " + audioSent + " bytes of audio package");
				bufferedLength = 0;
			}
			
			// finish
			Packet endPacket = new Packet(16, paramSet);
			channel.write(ByteBuffer.wrap(endPacket.toBytes()));
			
			ServerResponse response = null;
			String result = "";
			int retry = 0;
			SocketTimeoutException timeout = null;
			// Up to three reads are tried, and only a socket timeout moves on to the next. After
			// three timeouts retry is 4; a reply read on try n leaves retry at n.
			while (retry++ <= 2) {
				try {
					response = new ServerResponse(channel);
					if (response.code != 0) {
						if (this.hasMessages(5)) {
							this.removeMessages(5);
						}
						reportError(ErrorType.Server, new Exception("server response code:" + response.code));
						return;
					}
					result = response.message;
					try {
						channel.close();
					} catch (Exception ignored) {
						// do nothing
					}
					// After a result the channel is closed, the thread quit and the encoder
					// destroyed, so this worker cannot be reused.
					thread.quit();
					encoder.destroy();
					break;// break while immediately when got a response from
							// server

				} catch (SocketTimeoutException e) {
					timeout = e;
				} catch (Exception e) {
					if (this.hasMessages(5)) {
						this.removeMessages(5);
					}
					reportError(ErrorType.Network, e);
					return;
				}
			}// end while
			
			// An empty result after three timeouts is a network error. An empty message from a
			// reply read on the first or second try is a server error, and one read on the third
			// try, with retry at 3, is a network error.
			if (TextUtils.isEmpty(result)) {
				if (retry > 2) {
					if (this.hasMessages(5)) {
						this.removeMessages(5);
					}
					reportError(ErrorType.Network, timeout);
					return;
				}
				if (this.hasMessages(5)) {
					this.removeMessages(5);
				}
				reportError(ErrorType.Server, new RuntimeException(timeout));
				return;
			}
			
			engine.dispatch(7, 2, result);
					
		} catch (IOException e) {
			if (this.hasMessages(5)) {
				this.removeMessages(5);
			}
			reportError(ErrorType.Network, e);
		}
	}

	/**
	 * Returns true to stop polling: when there is no channel, when a reply was read whatever its
	 * code, or on an I/O error or OutOfMemoryError. Only a socket timeout returns false, so
	 * message 3 is posted again.
	 */
	private boolean checkStartResponse() {

		boolean finished = false;
		if (null == channel) {
			finished = true;
			return finished;
		}

		try {	
			ServerResponse response = new ServerResponse(channel);
			try {
				PhraseItem[] items = response.items.toArray(new PhraseItem[0]);
				String connectId = "";
				for (PhraseItem item : items) {
					if (28 == item.code) {
						connectId = item.text;
						Log.i("OralEvalSdk-OnlineBGT", "session: " + connectId);
						break;
					}
				}

				// Item 28 is read as to:from:ip; for example, "a:b:c" gives .../play/c/b/a. With
				// no item 28 the split yields one part, and the exception is caught below, so the
				// reply code is still checked.
				String from = connectId.split(":")[1];
				String ip = connectId.split(":")[2];
				String to = connectId.split(":")[0];

				String url = "http://edu.evalservice.example:9088/WebAudio-1.0-SNAPSHOT/audio/play/" + ip + "/" + from + "/" + to;

				Log.i("OralEvalSdk-OnlineBGT", "url = " + url);

				engine.dispatch(12, 0, url);
			} catch (Exception ex) {
				Log.e("OralEvalSdk-OnlineBGT", "can not get playback url", ex); // try to get playback url, ignore if fail
			}

			if (response.code != 0) {
				reportError(ErrorType.Server, new Exception("server response code:" + response.code));
			} else {
				Log.i("OralEvalSdk-OnlineBGT", "Start Success");
			}

			finished = true;

		} catch (SocketTimeoutException e) {
			// do nothing
		} catch (IOException e) {
			reportError(ErrorType.Network, e);
			finished = true;
		} catch (OutOfMemoryError e) {
			Log.e("OralEvalSdk-OnlineBGT", "oom on start response, may be server hijack");
			reportError(ErrorType.Network, new Exception("oom on start response, may be server hijack"));
			finished = true;
		}

		return finished;
	}
	
	/**
	 * Each record is a two-byte little-endian length followed by the encoded bytes; for example,
	 * 300 is stored as 0x2C then 0x01. A packet is sent once 8320 raw bytes, 13 frames, have been
	 * taken in.
	 */
	private void encodeFrame(byte[] frame) {
		bufferedBytes += 640;
		int encodedSize = encoder.encode(frame, encodeBuffer);
		audioBuffer[bufferedLength++] = (byte) encodedSize;
		audioBuffer[bufferedLength++] = (byte) ((encodedSize >> 8) & 0xFF);
		System.arraycopy(encodeBuffer, 0, audioBuffer, bufferedLength, encodedSize);
		bufferedLength += encodedSize;
		
		if (bufferedBytes >= 8320) {
			int audioSent = 0;
			try {
				ByteBuffer packetBuffer = ByteBuffer.wrap(new Packet(17, new HashSet<PhraseItem>(),
							audioBuffer, 0, bufferedLength).toBytes());
				do {
					audioSent += channel.write(packetBuffer);
				} while (audioSent < packetBuffer.limit());
			} catch (ClosedChannelException e) {
				Log.e("OralEvalSdk-OnlineBGT", "NIO ERROR:ClosedChannelException");
				
				if (this.hasMessages(5)) {
					this.removeMessages(5);
				}
				reportError(ErrorType.Network, e);
				return;
			} catch (IOException e) {
				Log.e("OralEvalSdk-OnlineBGT", "sending audio", e);
			}
			// After any I/O error other than a closed channel, the buffered audio is still cleared
			// here and not resent.
			bufferedLength = 0;
			bufferedBytes = 0;
			Log.i("OralEvalSdk-OnlineBGT", "sent " + audioSent + " bytes of audio package");
		}
	}
	
	/**
	 * The zero array is copied into encodeBuffer to clear it before encoding. After the record is
	 * appended, message 4 is posted, so finish runs after any messages already queued.
	 */
	private void encodeLastFrame(byte[] partFrame) {
		Log.e("OralEvalSdk-OnlineBGT", "AudioRecord.read returns less than required");	
		
		byte[] lastFrame = new byte[640];
		System.arraycopy(lastFrame, 0, encodeBuffer, 0, 640);
		
		int encodedSize = encoder.encode(partFrame, encodeBuffer);
		audioBuffer[bufferedLength++] = (byte) encodedSize;
		audioBuffer[bufferedLength++] = (byte) ((encodedSize >> 8) & 0xFF);
		System.arraycopy(encodeBuffer, 0, audioBuffer, bufferedLength, encodedSize);
		bufferedLength += encodedSize;
		
		sendEmptyMessage(4);
	}
	
	
	/**
	 * The audioBuffer parameter hides the field of the same name. A read of exactly 8320 bytes is
	 * encoded as 13 frames. Another read over 640 bytes is split into whole frames and a
	 * zero-padded remainder: 2000 bytes gives 3 frames and a last frame of 80 bytes, and 1280
	 * gives 2 frames plus an all-zero last frame. Reads of 640 bytes or fewer, including 0, go to
	 * encodeLastFrame unchanged.
	 */
	private void onAudioRead(int audioRead, byte[] audioBuffer) {

		if (audioRead < 0) {
			if (this.hasMessages(5)) {
				this.removeMessages(5);
			}
			reportError(ErrorType.AudioDevice, new Exception("reading audio record failed"));
			return;
		}

		final byte[] frame = new byte[640];
		int offset = 0;
		if (audioRead == 8320) {
			// encode a full package frame by frame
			for (int t = 0; t < 13; t++) {
				offset = t * 640;
				System.arraycopy(audioBuffer, offset, frame, 0, 640);
				encodeFrame(frame);
			}
		} else if (audioRead > 640) {
			int i = 0, frames = audioRead / 640;
			for (i = 0; i < frames; i++) {
				offset = i * 640;
				System.arraycopy(audioBuffer, offset, frame, 0, 640);
				encodeFrame(frame);
			}
			offset = i * 640;
			// zero-padded, so no samples of the previous frame are encoded
			Arrays.fill(frame, (byte) 0);
			System.arraycopy(audioBuffer, offset, frame, 0, audioRead - offset);
			encodeLastFrame(frame);
		} else {
			encodeLastFrame(audioBuffer);
		}

	}
	
	/**
	 * channel may still be null here, and the exception from close is swallowed. Quitting the
	 * thread stops all further messages, and message 9 carries the error type with arg1 set to 2.
	 */
	private void reportError(ErrorType type, Exception exception) {
		Log.e("OralEvalSdk-OnlineBGT", "error", exception);
		try {
			channel.close();
		} catch (Exception e) {
		}
		encoder.destroy();
		thread.quit();
		engine.dispatch(9, 2, type);
	}
	
	/**
	 * The read timeout is (length of item 24 + 1) * 500 ms; for example, 9 characters give 5000
	 * ms. With no item 24 the last factor is kept, which is 5 at first and gives 3000 ms.
	 */
	private SocketChannel openChannel() throws IOException {
		SocketChannel socketChannel = SocketChannel.open();
		
		// 对评测，获取评测文本的长度，用来计算超时时长。
		for (PhraseItem param : paramSet) {
			if (param.code == 24) {
				socketTimeoutFactor = param.text.length();
			}
		}
		socketChannel.socket().setSoTimeout((socketTimeoutFactor + 1) * 500);
		return socketChannel;
	}

	/**
	 * Cached once every server has resolved. An unresolvable host is skipped, keeping the entries
	 * that resolved.
	 */
	private static synchronized void resolveServers() {

		// Until every host has resolved, each call looks up all hosts again, including those
		// already cached.
		if (resolvedAddresses.size() >= servers.length) {
			return;
		}
		for (String server : servers){
			InetAddress addr;
			try {
				addr = InetAddress.getByName(server);
				resolvedAddresses.put(server, addr);
				Log.i("OralEvalSdk-OnlineBGT", server + ":" + addr);
			} catch (UnknownHostException e) {
				Log.i("OralEvalSdk-OnlineBGT", "can not resolve server " + server);
			}
		}
	}
	
	private static synchronized void resetServers() {
		
		Log.i("OralEvalSdk-OnlineBGT", "reset ip to servers");
		resolvedAddresses.clear();
		resolveServers();
		
	}
	
	private Pair<SocketChannel, String> findConnectableServer(String defaultServer) {
		Log.i("OralEvalSdk-OnlineBGT", "finding connectible server from server list");
		// Clears the cache and re-resolves everything; an unresolvable host is not tried.
		resetServers();
		SocketChannel channel;
		// HashMap order decides which host is tried first. The parameter hides the static
		// defaultServer.
		for (Entry<String, InetAddress> addr : resolvedAddresses.entrySet()) {
			if (addr.getKey().equals(defaultServer)) {
				continue;
			} else {
				channel = connectTo(addr.getKey());
				if (null != channel) {
					Log.i("OralEvalSdk-OnlineBGT", "find a connectible server which is " + addr.getKey());
					return new Pair<SocketChannel, String>(channel, addr.getKey());
				}
			}
		}
		return null;
	}

	/**
	 * Tries port 80 with a 1000 ms timeout. Any failure, including an unresolved host that makes
	 * InetSocketAddress throw, closes the channel and returns null.
	 */
	private SocketChannel connectTo(String server) {

		SocketChannel channel = null;
		String serverIP = resolveHost(server);
		try {
			channel = openChannel();
			channel.socket().connect(new InetSocketAddress(serverIP, 80), 1000);
			Log.i("OralEvalSdk-OnlineBGT", "server " + server + ":" + serverIP + " is connectible ");
		} catch (Exception e1) {
			Log.e("OralEvalSdk-OnlineBGT", "server " + server + ":" + serverIP + " is NOT connectible ", e1);
			if (null != channel) {
				try {
					channel.close();
				} catch (Exception e2) {
					// do nothing
				}
				channel = null;
			}
		}
		return channel;

	}

	/**
	 * Returns the cached address as text, or null if the host did not resolve.
	 */
	private static synchronized String resolveHost(String server) {

		resolveServers();
		if (!resolvedAddresses.containsKey(server)) {
			return null;
		}

		return resolvedAddresses.get(server).getHostAddress();
	}
}
