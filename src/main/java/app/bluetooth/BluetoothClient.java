package app.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import game.BluetoothPlayer;

/** Bluetooth client */
public final class BluetoothClient 
    implements Runnable, DiscoveryListener {

    // Instance
    private BluetoothPlayer listener = null;
    private LocalDevice localDevice = null;
    private DiscoveryAgent discoveryAgent = null;
    private UUID serviceUuid = null;
    private ServiceRecord serviceRecord;
    private Vector devices;
    /**
     * -1 until the first service search has been started.
     */
    private int searchId = -1;
    private int deviceIndex = 0;
    private Thread thread = null;

    // I/O
    private StreamConnection connection = null;
    private OutputStream outputStream = null;
    private InputStream inputStream = null;
    
    // Running state
    private boolean running = true;
    private boolean serviceFound = false;
    
    // Constructor
    public BluetoothClient(String uuid, BluetoothPlayer listener) {
        this.listener = listener;
        // Builds a 128-bit UUID from the hex string; false selects the long form, so the server
        // and client strings must match exactly.
        this.serviceUuid = new UUID(uuid, false);
        this.devices = new Vector(5, 5);
    }

    // Initialize the Bluetooth stack
    public final boolean initBluetooth() {
        
        // Initialize bluetooth
        try {

            // Get a reference to the local device
            localDevice = LocalDevice.getLocalDevice();
            
            // Make device discoverable
            localDevice.setDiscoverable(DiscoveryAgent.GIAC);
            
            // Get a reference to the discovery agent
            discoveryAgent = localDevice.getDiscoveryAgent();

           
        } catch (Exception e) {           
            System.err.println("Can't initialize bluetooth: " + e);
            return false;
        }
        
        return true;
    }
    
    // Start the inquiry
    public final boolean startInquiry() {
        
        // Clear device list
        devices.removeAllElements();
        
        // Start an inquiry
        try {
            discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);
        } catch (BluetoothStateException e) {
            System.err.println("Can't start inquiry now: " + e);
            return false;
        }
        
        return true;
    }

    // Start search for service
    private int searchServices(RemoteDevice device, int [] attrSet) {

        int transId = -1;
        
        // Search for service
        try {
          // A record matches only if it lists both UUIDs; the null attribute set asks for the
          // default attributes only.
          transId = discoveryAgent.searchServices(null, new UUID[] {new UUID(0x1101), serviceUuid}, device, this);
        } catch (BluetoothStateException e) {
            System.err.println("Can't search services for: " + device.getBluetoothAddress() + " due to " + e);
        }
    
        // Stays -1 when the search could not be started.
        return transId;
    }

    // Cancel the search
    private void cancelSearch(int transId) {
        synchronized(this) {
            // Cancel the search
            discoveryAgent.cancelServiceSearch(transId);
        }
    }
    
    // Close resources and stop
    public final void stop()
    {
        synchronized(this) {
            // Cancel the inquiry
            discoveryAgent.cancelInquiry(this);
        }
        
        // Cancel the search
        cancelSearch(searchId);
        
        // Close resources
        closeResources();
    }

    // Close resources (network or other)
    final void closeResources()
    {
        // Cleared before join so the reader loop exits. The join then waits up to about one 200 ms
        // sleep before the connection is closed.
        running = false;

        // Close socket
        try { 
            // Close Bluetooth stuff 
            thread.join();
            if(null != connection) connection.close();

            // Close IO
            if(null != outputStream) outputStream.close();
            if(null != inputStream) inputStream.close();
        }
        catch (Exception e)
        {
        }
    }
    
    // Client main loop
    public final void run()
    {        
        // Simply connect to the service and wait for a game
        String connectionString = null;
        
        // Try connecting
        try {
            // Prefer the URL of the discovered record and fall back to selectService. false means
            // this side does not require the master role.
            if(null != serviceRecord) {
                connectionString = serviceRecord.getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
            } else {
                connectionString = this.discoveryAgent.selectService(this.serviceUuid, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
            }
            connection = (StreamConnection) Connector.open(connectionString);
        }
        catch (IOException e)
        {
            System.err.println("Note: can't connect to: " + connectionString);
            return;
        }

        // Start game
        listener.onConnected();
        
        // One frame is a length byte followed by that many bytes, so 255 is the largest payload.
        byte[] cBuf = new byte[255];
        int recvByteCount = 0;
        int offset = 0;        
        int lenOfData = 0;
        
        // Check connection has been established
        if(null == connection) return;

        // Acquire input stream
        try {
            inputStream = connection.openInputStream();
        } catch(Exception e) {
            return;
        }
       
        // Simple continous loop
        while(running) {
            // Polling with a 200 ms sleep lets the loop see running == false within about one
            // sleep; any exception ends the thread.
            try
            {
                // If there is data
                if (inputStream.available() > 0)
                {                
                    // Read a length of data
                    lenOfData = inputStream.read ();
                    // read() gives 0..255, or -1 at end of stream; both -1 and a zero length end
                    // the thread.
                    if(lenOfData <= 0) {
                        System.err.println("Can't read a length");
                        return;
                    }

                    // Read a data
                    offset = 0;                
                    // read may return fewer bytes than asked for, so keep reading until the whole
                    // frame is in.
                    while (offset < lenOfData)
                    {
                        // Read remaining data
                        recvByteCount = inputStream.read (cBuf, offset, lenOfData - offset);
                        
                        // If error occured
                        if(recvByteCount == -1) { 
                            System.err.println("Can't read a image data");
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
                System.err.println("Can't read from server");
                return;
            }
        }
        
        // Close stream
        try {
            if(null != inputStream) inputStream.close();
        } 
        catch(Exception e) 
        {
        }
    }

    /**
     * Writes one frame: a length byte, then the payload. length must be 1..255; only its low 8
     * bits are sent, and the reader rejects 0.
     */
    public final boolean send (byte []data, int length)
    {
    	// A null message counts as sent and writes nothing.
    	if (null == data) return true;

        try
        {
            // Create the output stream
            if (null == outputStream)
                outputStream = connection.openOutputStream();

            // Send it 
            outputStream.write((byte) length);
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
    
    // deviceDiscovered call-back method implementation
    public final void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        // Only collects devices; the service search starts once the inquiry completes.
        devices.addElement( btDevice );
    }
    
    // inquiryCompleted call-back method implementation
    public final void inquiryCompleted(int discType) {

        // Only a normally completed inquiry starts the service search; a terminated or failed
        // inquiry reports nothing to the listener.
        if(discType == DiscoveryListener.INQUIRY_COMPLETED) {
            //Process discovered devices            
            if(0 < devices.size()) {
                
                // Devices are searched one at a time; deviceIndex always points at the next device
                // still to try.
                deviceIndex = 0;
                serviceFound = false;
                // Start a service search
                searchId = searchServices((RemoteDevice) devices.elementAt(deviceIndex++), null);
                
            } else {
                
                // Failure, no players found
                if(running) this.listener.onNoServiceFound(null);
                
            }
            
        }
    }
    
    // servicesDiscovered call-back method implementation
    public final void servicesDiscovered(int transID, ServiceRecord[] servRecord) {

    	// Cancelling below ends this search with SERVICE_SEARCH_TERMINATED, which
    	// serviceSearchCompleted ignores, so no further device is searched.
    	serviceFound = true;
    	
        // Cancel the search
        cancelSearch(searchId);
        
        // Only the first record is used.
        serviceRecord = servRecord[ 0 ];
        // Set again because closeResources clears it, and run() loops only while it is true.
        running = true;
		thread = new Thread(this);
        thread.start();
    }

    /**
     * Any outcome except a cancel moves on to the next device. Once the list is used up, failure
     * is reported only if no record was found.
     */
    public final void serviceSearchCompleted(int transID, int respCode) {

        // All services looked up
        if(respCode != DiscoveryListener.SERVICE_SEARCH_TERMINATED) {

            // Has still remaining devices to check
            if(deviceIndex < devices.size()) {
                // Start a next service search
                searchId = searchServices((RemoteDevice) devices.elementAt(deviceIndex++), null);
            } else {
                // Nothing to check - exit
                if( ! serviceFound) this.listener.onNoServiceFound(null);
            }
        }
        
    }


}
