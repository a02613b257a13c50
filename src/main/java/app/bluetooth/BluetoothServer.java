package app.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import game.BluetoothPlayer;

/**
 * Bluetooth server
 */ 
public final class BluetoothServer 
    implements Runnable {

    // Instance data
    private BluetoothPlayer listener;
    private UUID serviceUuid = null;
    private LocalDevice localDevice;
    private StreamConnectionNotifier notifier;
    private StreamConnection connection = null;
    private Thread thread;
    
    // I/O streams
    private OutputStream outputStream = null;
    private InputStream inputStream = null;

    // Communication running indicator
    private boolean running = false;

    // Constructor
    BluetoothServer(String uuid, BluetoothPlayer listener)
    {
        this.listener = listener;
        
        // Service UUID
        this.serviceUuid = new UUID(uuid, false);
    }

    // Bluetooth stack initialization
    public final boolean initBluetooth()
    {        
        try {

            // Get a reference to the local device
            localDevice = LocalDevice.getLocalDevice();
            
            // Make device discoverable
            localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            
        } catch (Exception e) {           
            System.err.println("Can't initialize bluetooth: " + e);
            return false;
        }
        
        return true;
    }
    
    // Running server
    public final void run()
    {
        // Obtain a StreamConnectionNotifier object to wait for a client connection
        try {
            
            // Build the connection string
            StringBuffer url = new StringBuffer("btspp://");
            url.append("localhost").append(':');
            url.append(serviceUuid.toString());
            url.append(";authorize=false");

            // Obtain a positioned StreamConnectionNotifier object            
            notifier = (StreamConnectionNotifier) Connector.open(url.toString());
            
        } catch (Exception e) {           
            System.err.println("Can't initialize bluetooth: " + e);
            return; 
        }
        
        // Wait for a connection from a connecting client
        try {
            // Blocks until a client connects. Closing the notifier in closeResources makes it
            // throw, which ends the thread.
            connection = notifier.acceptAndOpen();
        } catch (IOException ioe) {
            return; // not running anymore
        }
        
        // Start game
        listener.onConnected();
        
        // Same framing as the client: a length byte, then up to 255 bytes.
        byte[] cBuf = new byte[255];
        int recvByteCount = 0;
        int offset = 0;        
        int lenOfData = 0;
        
        // Acquire input stream
        try {
            inputStream = connection.openInputStream();
        } catch(Exception e) {
            return;
        }
       
        // Simple continous loop
        while(running) {
            try
            {
                // If there is data
                if (inputStream.available() > 0)
                {                
                    // Read a length of data
                    lenOfData = inputStream.read ();
                    // read() gives -1 at end of stream; a zero length is also treated as an error
                    // and ends the thread.
                    if(lenOfData <= 0) {
                        System.err.println("Can't read a length");
                        return;
                    }

                    // Read a data
                    offset = 0;                
                    // Loop because read may return fewer bytes than requested.
                    while (offset < lenOfData)
                    {
                        // Read remaining data
                        recvByteCount = inputStream.read (cBuf, offset, lenOfData - offset);
                        
                        // If error occured
                        if(recvByteCount == -1) { 
                            System.err.println("Can't read data");
                            return;
                        }               

                        // Adjust offset
                        offset += recvByteCount;
                        
                    }
                      
                    // Forward data to the listener
                    listener.onMessage(cBuf, lenOfData);
                    
                }

                // Sleep for a while
                Thread.sleep(200);
            }
            catch (Exception e)
            {
                System.err.println("Can't read from client");
                return;
            }
        }
    }

    // Start listening
    public final void start() {
        // Must be set before the thread starts, or run() skips the read loop.
        running = true;
        thread = new Thread(this);
        thread.start();
    }
    
    // Close resources
    public final void stop()
    {
        // The interrupt wakes the Thread.sleep in the read loop, so the thread leaves through the
        // catch before the join.
        thread.interrupt();
        closeResources();
    }

    // Free any used resource
    final void closeResources()
    {
        running = false;

        // Close socket
        try 
        {
            // Close Bluetooth resources
            if(null != notifier) notifier.close();
            thread.join();
            if(null != connection) connection.close();

            // Close IO resources
            if(null != outputStream) outputStream.close();
            if(null != inputStream) inputStream.close();
        }
        catch (Exception e)
        {
        }
    }

    // Send a message to the client
    public final boolean send (byte []data, int length)
    {
        // No need to send null messages
        if (null == data) return true;
        
        try
        {
            // Create the output stream
            if (null == outputStream)
                outputStream = connection.openOutputStream();

            // Send it 
            outputStream.write(length);
            outputStream.write(data, 0, length);
            outputStream.flush();

        }
        catch (IOException e)
        {
            System.err.println("Can't send data: " + e);
            return false;
        }
        
        return true;        
    }
    
}
