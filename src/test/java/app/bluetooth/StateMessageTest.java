/*
 * Checks that a StateMessage keeps its mode and value after toBytes and then fromBytes, for one
 * move and for each of five negative command codes.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StateMessageTest {
    @Test
    public void movesAndTheNegativeCommandCodesSurviveTheRoundTrip() {
        StateMessage sent = new StateMessage();
        // One receiver is reused for every message, so each fromBytes must overwrite both fields
        // rather than keep the last ones.
        StateMessage received = new StateMessage();
        // The pair {3, 7} carries a non-zero value, while codes -1 to -5 carry value 0.
        int[][] messages = {{3, 7}, {-1, 0}, {-2, 0}, {-3, 0}, {-4, 0}, {-5, 0}};
        for (int[] message : messages) {
            sent.mode = message[0];
            sent.value = message[1];
            byte[] data = sent.toBytes();
            received.fromBytes(data, data.length);
            assertEquals(message[0], received.mode);
            assertEquals(message[1], received.value);
        }
    }
}
