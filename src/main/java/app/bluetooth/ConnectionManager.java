package app.bluetooth;

import game.BluetoothPlayer;

import javax.bluetooth.LocalDevice;

/**
 * Connects two Bluetooth players to each other.
 * Simply hides the BluetoothClient or BluetoothServer internals
 */
public final class ConnectionManager
{
	// Shared settings
	private static String serviceUuid = "12345678123456781234567812345678";
	private static int retryCount = 0;
	
	private BluetoothClient client = null;
	private BluetoothServer server = null;

	public static int MODE_SERVER = 1;
	public static int MODE_CLIENT = 2;
	
	private BluetoothPlayer listener;
	private int mode = 0;

	public ConnectionManager(BluetoothPlayer listener)
	{
		this.listener = listener;
	}

	/**
	 * Catches Throwable so that missing Bluetooth classes, as well as a stack error, give false.
	 */
	public static boolean isBluetoothAvailable()
	{
		try {
			LocalDevice.getLocalDevice();
			return true;
		} catch(Throwable t) {
			return false;
		}
	}

	// Beginning the connection work
	public final boolean start(int mode)
	{
		// Initialize only once
		if(0 != this.mode) return false;		
		// Any nonzero mode blocks a later start until stop or abort resets it to 0. An unknown
		// mode is also stored and returns true.
		this.mode = mode;

		// Spawn a server
		if(ConnectionManager.MODE_SERVER == mode) {
			server = new BluetoothServer(serviceUuid, listener);
			// Init results are ignored; true only means a mode was accepted.
			server.initBluetooth();
			server.start();
			return true;
		} else if(ConnectionManager.MODE_CLIENT == mode) {
			client = new BluetoothClient(serviceUuid, listener);
			client.initBluetooth();
			client.startInquiry();
			return true;
		} else {
			return true;
		}
	}

	// Closing the connection
	public final void stop()
	{
		if(ConnectionManager.MODE_SERVER == mode) {
			// Reset first so a later start is accepted and sends are dropped.
			mode = 0;
			server.stop();
		} else if(ConnectionManager.MODE_CLIENT == mode) {
			mode = 0;
			client.stop();
		} else {
			// invalid situation
		}
	}
	
	// Data transmission
	public final void send(byte[] data, int length)
	{
		if(ConnectionManager.MODE_SERVER == mode) {
			server.send(data, length);
		} else if(ConnectionManager.MODE_CLIENT == mode) {
			client.send(data, length);
		} else {
			// invalid situation
		}
	}

	// Close the broken connection
	public final void abort()
	{
		// Closes streams only; a pending inquiry or search is not cancelled here.
		if(ConnectionManager.MODE_CLIENT == mode) {
			mode = 0;
			client.closeResources();
		} else if(ConnectionManager.MODE_SERVER == mode) {
			mode = 0;
			server.closeResources();
		} else {
			// Invalid situation
		}
	}

}
