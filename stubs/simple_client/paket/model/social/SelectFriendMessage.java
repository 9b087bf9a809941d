// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

import java.io.Serializable;

/**
 * Asks the server for the messages with one friend, or with the support contact; the answer is a
 * MessagesAnswer.
 */
public class SelectFriendMessage implements Serializable {
    private final int friendId;
    private final boolean support;

    public SelectFriendMessage(int friendId, boolean support) {
        this.friendId = friendId;
        this.support = support;
    }

    public int getFriendId() {
        return friendId;
    }

    public boolean isSupport() {
        return support;
    }
}
