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
	
	/**
	 * Reads one complete response. The header is a result code and a body length. A zero length
	 * leaves items and message null.
	 */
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
		int i = Packet.readIntAt(headerBytes, 4);					//长度
		if (i == 0)
		{
			Log.i("Server Response", "response length 0. return");
			return;
		}
		// The body must hold at least the 4-byte item count.
		if (i < 4)
		{
			throw new IOException("invalid response length: " + i);
		}
	      
		byte[] body;
	    try
	    {
	    	body = new byte[i];
	    }catch (OutOfMemoryError e)
	    {   
	        throw new OutOfMemoryError("oom try to alloc bytes:" + i); 
	    }   
	      
	    ByteBuffer bodyData = ByteBuffer.wrap(body);
	    Log.i("Server Response", "to read " + i + " bytes for result");
	      
	    int fixedSizeLen = 0;
	    int totalBytes = 0;
	      
	    //Read Body Data
	    do{
	    	// Reads until the whole body has arrived. A single read may return only part of it.
	    	fixedSizeLen = socketChannel.read(bodyData);
	    	if (fixedSizeLen < 0)
	    		throw new IOException("connection closed before response body was read");
	    	totalBytes += fixedSizeLen; 
	    }while(totalBytes < i);   
	      
	    ((Buffer) bodyData).rewind();
	    int j = Packet.readInt(bodyData);
	    i = i - 4;
	    // Each table entry takes 8 bytes, so e.g. a 100-byte body (96 after the count) allows at
	    // most 12 items.
	    if (j < 0 || j > i / 8)
	    {
	    	throw new IOException("invalid item count: " + j);
	    }
	      
	    this.items = new ArrayList<PhraseItem>(j);
	    for (int k=0; k<j; k++)
	    {
	    	// Table entry: one code byte (read signed), three ignored bytes, then the text length.
	    	int phraseCode = bodyData.get();
	    	bodyData.get();
	    	bodyData.get();
	    	bodyData.get();
	    	int phraseOffset = Packet.readInt(bodyData);
	    	if (phraseOffset < 0)
	    	{
	    		throw new IOException("invalid item length: " + phraseOffset);
	    	}
	    	PhraseItem phraseItem = new PhraseItem(phraseOffset);
	    	
	    	phraseItem.code = phraseCode;
	    	this.items.add(phraseItem);
	    	// i tracks the body bytes not yet consumed. Whatever is left after the table and the
	    	// texts is the message.
	    	i = i - 8;
	    }
	      
	    for (PhraseItem phraseItem : this.items)
	    {
	    	// Checking against remaining() turns a bad length into an IOException instead of a
	    	// buffer underflow.
	    	if (phraseItem.getLength() < 0 || phraseItem.getLength() > bodyData.remaining())
	    	{
	    		throw new IOException("invalid item length: " + phraseItem.getLength());
	    	}
	    	byte[] phraseOffset = new byte[phraseItem.getLength()];
	    	bodyData.get(phraseOffset, 0, phraseItem.getLength());
	    	i = i - phraseItem.getLength();
	    	for(int k=0; k<phraseItem.getLength(); k++)
	    	{
	    		phraseOffset[k] = (byte) (phraseOffset[k] ^ 0x40);
	    	}
	    	
	    	// Decoded with the platform default charset.
	    	phraseItem.text = new String(phraseOffset);
	    }
	      
	    if (i > 0)
	    {
	    	body = new byte[i];
	    	bodyData.get(body, 0, i);
	        j = 0; 
	        for (int k = 0; k < body.length; k++)
	        {   
	        	// The message ends at the first raw 0 or 1 byte, tested before the XOR.
	        	if ((body[k] == 0) || (body[k] == 1))
	        		break; 
	        	body[k] = (byte) (body[k] ^ 0x1); 
	        	j++; 
	        }   

	        this.message = new String(body, 0, j);
	    }
	}
}
