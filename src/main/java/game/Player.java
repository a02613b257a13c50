/*
 * Callbacks a Match uses to drive one participant once bind has given it its player id.
 */
package game;

import othello.Match;

public interface Player {

    public void bind(Match controller, int playerId);
    
    public void onNoOpponent();
    
    public void onCancel();    	

    public void onReady();
	    
    public void onMove(int x, int y);
    
    public void requestMove();
	
	public void onResign();
	
	public void onCommand(int cmd);
	
	public void onResult(int winner);
	
}
