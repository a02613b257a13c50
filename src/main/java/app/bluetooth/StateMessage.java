/*
 * Packs the two int fields, mode and value, into an 8-byte big-endian array and reads them back;
 * toBytes reuses one buffer on every call, while fromBytes wraps each incoming array anew.
 */
package app.bluetooth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class StateMessage
{
    public int mode;
    public int value;
    private ByteArrayOutputStream buffer;
    private DataOutputStream dataBuffer;
    private DataInputStream dataIn;
    private ByteArrayInputStream in;

    public StateMessage()
    {
        buffer = new ByteArrayOutputStream(8);
        dataBuffer = new DataOutputStream(buffer);
    }
    
	// Convert game state to a byte array
	public final byte[] toBytes()
	{
		// Clearing first makes each call return only this message's 8 bytes instead of appending
		// to earlier output.
		buffer.reset();
        try {
    		dataBuffer.writeInt(mode);
    		dataBuffer.writeInt(value);
        } catch(Exception e) {
        }
        
        return buffer.toByteArray();
	}

	// Load game state from a byte array
	public final void fromBytes(byte[] data, int length)
	{
	    in = new ByteArrayInputStream(data, 0, length);
	    dataIn = new DataInputStream(in);
	    try {
	        // With fewer than 8 bytes, readInt throws and the error is swallowed; for example,
	        // length 4 updates mode but leaves value unchanged.
	        mode = dataIn.readInt();
	        value = dataIn.readInt();
	    } catch(Exception e) {
	    }
	}
}
