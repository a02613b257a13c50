package app.ui;

/*
 * Allow triggering other events from menu
 */
public interface MenuListener {

	/*
	 * Handle menu item selection event
	 */
	public void onItemSelected(MenuItem item);
	
}
