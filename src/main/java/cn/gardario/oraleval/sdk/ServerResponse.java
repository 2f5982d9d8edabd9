/*
 * Reads one server reply from a channel. The reply starts with an 8-byte header holding a result
 * code and a body length. The body holds an item count, a table of 8-byte item entries, the item
 * texts and an optional trailing message. The constructor keeps reading until the whole body has
 * arrived, then walks it in order. It shrinks length by each part it consumes, so what remains is
 * the message. Item texts are XORed with 0x40 and the message with 0x1 before becoming strings.
 */
package cn.gardario.oraleval.sdk;

import android.util.Log;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.util.ArrayList;
import java.util.List;

final class ServerResponse {
	public int code;
	
	public String message;
	
	List<PhraseItem> items;
	
	public ServerResponse(ByteChannel socketChannel) throws IOException 
	{
		/* 读取8个字节 { 结果码 | 结果长度 } */
		ByteBuffer header = ByteBuffer.wrap(new byte[8]);	//实例化一个ByteBuffer,使用8个字节的大小作为buffer的长度和容量 
		while (header.hasRemaining())						//尝试从socketChannel对象的连接中读取8字节 到header
		{
			if (socketChannel.read(header) < 0)
				throw new IOException("connection closed before response header was read");
		}
		byte[] headerBytes = header.array();				//取得内部的 byte[]
		this.code = Packet.readIntAt(headerBytes, 0);
		int length = Packet.readIntAt(headerBytes, 4);					//长度
		// A zero length sets only code and leaves items and message null.
		if (length == 0)
		{
			Log.i("Server Response", "response length 0. return");
			return;
		}
		if (length < 4)
		{
			throw new IOException("invalid response length: " + length);
		}
	      
		byte[] body;
	    try
	    {
	    	body = new byte[length];
	    }catch (OutOfMemoryError e)
	    {   
	        throw new OutOfMemoryError("oom try to alloc bytes:" + length); 
	    }   
	      
	    ByteBuffer bodyData = ByteBuffer.wrap(body);
	    Log.i("Server Response", "to read " + length + " bytes for result");
	      
	    int bytesRead = 0;
	    int totalBytes = 0;
	      
	    //Read Body Data
	    do{
	    	// The loop repeats until the whole body is in; a read returning -1 means the channel
	    	// closed early.
	    	bytesRead = socketChannel.read(bodyData);
	    	if (bytesRead < 0)
	    		throw new IOException("connection closed before response body was read");
	    	totalBytes += bytesRead; 
	    }while(totalBytes < length);   
	      
	    ((Buffer) bodyData).rewind();
	    // The body was rewound to position 0, so parsing starts at the count.
	    int count = Packet.readInt(bodyData);
	    length = length - 4;
	    // Each table entry takes 8 bytes, so the count cannot exceed what follows it divided by 8;
	    // a body length of 20 leaves 16 and allows at most 2 items.
	    if (count < 0 || count > length / 8)
	    {
	    	throw new IOException("invalid item count: " + count);
	    }
	      
	    this.items = new ArrayList<PhraseItem>(count);
	    for (int k=0; k<count; k++)
	    {
	    	// get returns a signed byte, so codes from 0x80 up arrive as negative ints.
	    	int phraseCode = bodyData.get();
	    	bodyData.get();
	    	bodyData.get();
	    	bodyData.get();
	    	int itemLength = Packet.readInt(bodyData);
	    	if (itemLength < 0)
	    	{
	    		throw new IOException("invalid item length: " + itemLength);
	    	}
	    	PhraseItem phraseItem = new PhraseItem(itemLength);
	    	
	    	phraseItem.code = phraseCode;
	    	this.items.add(phraseItem);
	    	// length tracks the body bytes not yet consumed. Whatever is left after the table and
	    	// the texts is the message.
	    	length = length - 8;
	    }
	      
	    for (PhraseItem phraseItem : this.items)
	    {
	    	// Each text length is checked against the bytes still in the buffer before copying, so
	    	// a bad length fails with an IOException rather than an underflow.
	    	if (phraseItem.getLength() < 0 || phraseItem.getLength() > bodyData.remaining())
	    	{
	    		throw new IOException("invalid item length: " + phraseItem.getLength());
	    	}
	    	byte[] itemBytes = new byte[phraseItem.getLength()];
	    	bodyData.get(itemBytes, 0, phraseItem.getLength());
	    	length = length - phraseItem.getLength();
	    	for(int k=0; k<phraseItem.getLength(); k++)
	    	{
	    		itemBytes[k] = (byte) (itemBytes[k] ^ 0x40);
	    	}
	    	
	    	// Decodes with the platform default charset.
	    	phraseItem.text = new String(itemBytes);
	    }
	      
	    // The message stops at the first byte equal to 0 or 1, tested before the XOR; trailing
	    // bytes 0x41 0x43 0x01 give count 2 and a string built from 0x40 0x42.
	    if (length > 0)
	    {
	    	body = new byte[length];
	    	bodyData.get(body, 0, length);
	        count = 0; 
	        for (int k = 0; k < body.length; k++)
	        {   
	        	if ((body[k] == 0) || (body[k] == 1))
	        		break; 
	        	body[k] = (byte) (body[k] ^ 0x1); 
	        	count++; 
	        }   

	        this.message = new String(body, 0, count);
	    }
	}
}
