// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

import java.io.Serializable;

/**
 * A text the player writes to a friend.
 */
public class SendMessageRequest implements Serializable {
    private final int friendId;
    private final String text;

    public SendMessageRequest(int friendId, String text) {
        this.friendId = friendId;
        this.text = text;
    }

    public int getFriendId() {
        return friendId;
    }

    public String getText() {
        return text;
    }
}
