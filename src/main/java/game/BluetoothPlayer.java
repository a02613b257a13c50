/*
 * Relays one player's game events over a Bluetooth link and turns the peer's messages back into
 * Match calls. Each event is encoded as a StateMessage. A non-negative mode carries a move, with
 * mode as x and value as y, while modes -1 to -5 mark cancel, resign and commands 1 to 3.
 * onMessage decodes incoming bytes and calls the Match with this side's playerId, so the remote
 * peer acts through this object. bind must run before any send, because it starts the link.
 */
package game;

import app.bluetooth.ConnectionManager;
import app.bluetooth.StateMessage;

import javax.bluetooth.ServiceRecord;

import othello.Match;

public final class BluetoothPlayer implements Player {

    private int playerId;
    
    private Match match = null;
    
    /**
     * Shared by onMove and onMessage, so it holds whatever was last sent or received.
     */
    private StateMessage message = new StateMessage();
    
    private ConnectionManager link = null;
    
    public BluetoothPlayer() {
        link = new ConnectionManager(this);
    }
    
	private void closeLink() {
		if (null != link) 
			link.abort();
    }
	
    public final void bind(Match controller, int playerId) {
        match = controller;
        this.playerId = playerId;
        // A playerId of -1 makes this side the server; any other id connects as a client.
        if (-1 == this.playerId)
        	link.start(ConnectionManager.MODE_SERVER);
        else
        	link.start(ConnectionManager.MODE_CLIENT);
    }
    
    public final void onNoOpponent() {
    }
    
    public final void onCancel() {
    	StateMessage msg = new StateMessage();
    	msg.mode = -1;
    	byte[] data = msg.toBytes();
    	// The cancel notice is sent before the link is stopped and aborted, so it goes out while
    	// the link is still open.
    	link.send(data, data.length);
		link.stop();
        closeLink();
    }
    
    public final void onReady() {
    }
    
    public final void onMove(int x, int y) {
    	message.mode = x;
    	message.value = y;
    	byte[] data = message.toBytes();
    	link.send(data, data.length);
    }
    
    public final void requestMove() {
    }

	public final void onResign() {
    	StateMessage msg = new StateMessage();
    	msg.mode = -2;
    	byte[] data = msg.toBytes();
    	link.send(data, data.length);
        closeLink();
	}
	
	public final void onCommand(int cmd) {
		if (1 == cmd) {
	    	StateMessage msg = new StateMessage();
	    	msg.mode = -3;
	    	byte[] data = msg.toBytes();
	    	link.send(data, data.length);
		}
		else if (2 == cmd) {
	    	StateMessage msg = new StateMessage();
	    	msg.mode = -4;
	    	byte[] data = msg.toBytes();
	    	link.send(data, data.length);
		}
		else if (3 == cmd) {
	    	StateMessage msg = new StateMessage();
	    	msg.mode = -5;
	    	byte[] data = msg.toBytes();
	    	link.send(data, data.length);
		}
    }

	public final void onResult(int winner) {
	}
	
	public final void onMessage(byte[] data, int length) {
    	message.fromBytes(data, length);
    	// Any mode of zero or above is a move; the negative values match the codes written by
    	// onCancel, onResign and onCommand.
    	if (message.mode >= 0) {
        	// process move locally
	   		this.match.tryMove(message.mode, message.value, this.playerId);
    	}
    	else if (-1 == message.mode) {
    		this.match.playerCancelled(this.playerId);
    	}
    	else if (-2 == message.mode) {
    		this.match.playerAborted(this.playerId);
    	}
    	else if (-3 == message.mode) {
    		this.match.relayCommand(this.playerId, 1, null);
    	}
    	else if (-4 == message.mode) {
    		this.match.relayCommand(this.playerId, 2, null);
    	}
    	else if (-5 == message.mode) {
    		this.match.relayCommand(this.playerId, 3, null);
    	}
	}
	
	public final void onConnected() {
		// confirm the connection
		this.match.confirmReady(this.playerId);
	}

	public final void onNoServiceFound(ServiceRecord[] records) {
			link.abort();
	       	this.match.noOpponentFound(this.playerId);
	}
}
