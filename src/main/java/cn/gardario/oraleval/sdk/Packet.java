/*
 * Builds the framed byte message sent for a command. The frame holds a start marker, the command
 * byte, a big-endian length, and a count and table of phrase items. After the table come each
 * item's encoded bytes, the raw payload and an end marker. toBytes fills the table and the item
 * bytes in one pass over the copied item set, so both come out in the same iteration order.
 * readInt and readIntAt decode the big-endian ints that writeInt produces.
 */
package cn.gardario.oraleval.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class Packet {
	private int command;
	private byte[] payload;
	private Set<PhraseItem> items;
	
	/**
	 * Writes value most significant byte first; OutputStream.write keeps only the low 8 bits of
	 * each argument.
	 */
	private static void writeInt(int value, OutputStream out) throws IOException {
	    out.write(value >> 24);
	    out.write(value >> 16 & 0xff);
	   out.write(value >> 8 & 0xff);
	   out.write(value & 0xff);
	}

	public Packet(int command, Set<PhraseItem> items) {
	    this(command, items, new byte[0], 0, 0);
	}
	
	/**
	 * Copies length bytes of data from offset into a new array, so later changes to data do not
	 * reach the packet; arraycopy throws if the range falls outside data. Items that compare equal
	 * collapse into one in the HashSet copy.
	 */
	public Packet(int command, Set<PhraseItem> items, byte[] data, int offset, int length) {
	    this.command = command;
	    this.payload = new byte[length];
	    System.arraycopy(data, offset, this.payload, 0, length);
	    this.items = new HashSet<PhraseItem>(items);
	}
	
	public static int readInt(ByteBuffer buffer)
	{
		byte[] bytes = new byte[4];
	    for (int i=0; i<4; i++)
	      bytes[i] = buffer.get();
	    return readIntAt(bytes, 0);
	}

	/**
	 * Masking each byte with 0xFF stops sign extension, so bytes 0x00 0x00 0x01 0x02 give 258 and
	 * four 0xFF bytes give -1.
	 */
	public static int readIntAt(byte[] bytes, int offset)
	{
		return (bytes[offset] & 0xFF) << 24 | 
	                (bytes[(offset + 1)] & 0xFF) << 16 | 
	                (bytes[(offset + 2)] & 0xFF) << 8 | 
	                bytes[(offset + 3)] & 0xFF;
	  }
	
	public final byte[] toBytes()
	{
		byte[] result = null;
		try {
			int i = 0;
			ByteArrayOutputStream out = 
					new ByteArrayOutputStream(1500);
	      // stream start marker
	      out.write(77);
	      out.write(64);
	      out.write(2);
	      out.write(1);
	      out.write(this.command);
	      out.write(1);
	      out.write(0);
	      out.write(0);
		  int dataLength = this.payload.length;
		  List<byte[]> itemBytesList = new ArrayList<byte[]>(this.items.size());
		  byte[] phraseItemCode = new byte[this.items.size()];
		  Iterator<PhraseItem> iterator = this.items.iterator();
		  PhraseItem item; 
		  // Each pass records one item's code and encoded bytes at index k. The pass that finds
		  // the iterator exhausted writes the whole frame and breaks.
		  for (int k = 0; ; k++) 
		  {
			if (!iterator.hasNext()) 
			{
				dataLength += 4;
				// The length field counts every byte after itself: the added 4 cover the count and
				// the 2 cover the end marker. With a 10-byte payload and one 5-byte item,
				// dataLength is 10+8+5+4 = 27 and 29 is written.
				writeInt(dataLength + 2, out);
				writeInt(this.items.size(), out);
		        for (i = 0; i<itemBytesList.size(); i++) 
		        { 
		          byte[] itemBytes = itemBytesList.get(i);
		          // Each table entry is 8 bytes: the item's code, three zero bytes, then the
		          // length of its encoded bytes.
		          out.write(phraseItemCode[i]);
		          out.write(0);
		          out.write(0);
		          out.write(0);
		          writeInt(itemBytes.length, out);
		        }
	        
	        for (byte[] itemBytes : itemBytesList)
	          out.write(itemBytes, 0, itemBytes.length);
	        out.write(this.payload, 0, this.payload.length);
	        // stream end marker
	        out.write(33);
	        out.write(64);
	        out.flush();
	        result = out.toByteArray();
	        break;
		  }
		  item = iterator.next();
		  dataLength += 8;
		  byte[] encoded = item.getEncodedBytes();
		  itemBytesList.add(encoded);
		  phraseItemCode[k] = (byte) item.code;
		  dataLength += encoded.length;
		} 
	}catch (IOException e)
	{;} 
	
	return result;
	}
}
