package cn.gardario.evalserver;

import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the maker's evaluation server: a plain loopback server on port 8085 that speaks the
 * SDK's protocol (request frames as Packet writes them: start 1, audio 17, end 16; answers as
 * ServerResponse reads them). It decodes the Opus audio and answers the end with a score from the
 * share of voiced 20 ms frames against the length of the text (item 24).
 */
public class EvalServer {
	public static final int PORT = 8085;
	/** A 20 ms frame whose mean absolute sample value is above this counts as speech. */
	private static final int VOICE_LEVEL = 500;
	/** Voiced frames expected per character of the text. */
	private static final int FRAMES_PER_CHAR = 5;

	/** Result code of every answer; a test sets it non-zero for the error path. */
	public volatile int code;
	private ServerSocket socket;
	private Thread acceptor;
	private int connections;

	public static void main(String[] args) throws Exception {
		EvalServer server = new EvalServer();
		server.start();
		System.out.println("evaluation server on 127.0.0.1:" + PORT);
		server.acceptor.join();
	}

	public void start() throws IOException {
		socket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		acceptor = new Thread(() -> {
			try {
				while (true) {
					Socket client = socket.accept();
					int id = ++connections;
					new Thread(() -> serve(client, id), "EvalServer-" + id).start();
				}
			} catch (IOException closed) {
				// stop() closed the socket
			}
		}, "EvalServer");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void serve(Socket client, int id) {
		try (Socket c = client) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			DataOutputStream out = new DataOutputStream(c.getOutputStream());
			OpusDecoder decoder = new OpusDecoder(16000, 1);
			short[] pcm = new short[320];
			String text = "";
			int voiced = 0;
			while (true) {
				// header 77 64 2 1 <command> 1 0 0, then the length of the rest
				byte[] header = new byte[8];
				in.readFully(header);
				byte[] frame = new byte[in.readInt()];
				in.readFully(frame);
				ByteBuffer body = ByteBuffer.wrap(frame);
				int count = body.getInt();
				int[] codes = new int[count], lengths = new int[count];
				for (int i = 0; i < count; i++) {
					codes[i] = body.get();
					body.position(body.position() + 3);
					lengths[i] = body.getInt();
				}
				String session = "";
				for (int i = 0; i < count; i++) {
					byte[] item = new byte[lengths[i]];
					body.get(item);
					for (int k = 0; k < item.length; k++)
						item[k] ^= 0x40;
					if (codes[i] == 24)
						text = new String(item, StandardCharsets.UTF_8);
					else if (codes[i] == 28)
						session = new String(item, StandardCharsets.UTF_8);
				}
				int end = frame.length - 2; // the 2-byte trailer 33 64
				switch (header[4]) {
				case 1: // start: the connect id "to:from:ip"
					answer(out, session + ":" + id + ":" + c.getInetAddress().getHostAddress(), null);
					break;
				case 17: // audio: frames of <length low byte, high byte, Opus bytes>
					while (body.position() < end) {
						int len = (body.get() & 0xff) | (body.get() & 0xff) << 8;
						int n = decoder.decode(frame, body.position(), len, pcm, 0, 320, false);
						body.position(body.position() + len);
						long sum = 0;
						for (int i = 0; i < n; i++)
							sum += Math.abs(pcm[i]);
						if (n > 0 && sum / n > VOICE_LEVEL)
							voiced++;
					}
					break;
				case 16: // end: the result
					double expected = Math.max(1, text.length() * FRAMES_PER_CHAR);
					answer(out, null, String.format(Locale.ROOT, "{\"score\":%.1f}", Math.min(100, 100 * voiced / expected)));
					return;
				}
			}
		} catch (IOException | OpusException e) {
			// the client closed the connection or sent a bad frame
		}
	}

	/** Body: item count, item table (code, 3 zero bytes, length), item 28 XOR 0x40, message XOR 0x01. */
	private void answer(DataOutputStream out, String connectId, String message) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(body);
		d.writeInt(connectId == null ? 0 : 1);
		if (connectId != null) {
			byte[] item = connectId.getBytes(StandardCharsets.UTF_8);
			d.writeInt(28 << 24);
			d.writeInt(item.length);
			for (byte b : item)
				d.write(b ^ 0x40);
		}
		if (message != null)
			for (byte b : message.getBytes(StandardCharsets.UTF_8))
				d.write(b ^ 0x01);
		out.writeInt(code);
		out.writeInt(body.size());
		body.writeTo(out);
		out.flush();
	}
}
