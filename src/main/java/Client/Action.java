/*
 * Single-method callback that a menu runs when an entry is activated.
 */
package Client;

public interface Action {
    public void execute();
}
