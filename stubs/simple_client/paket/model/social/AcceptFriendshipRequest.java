// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

import java.io.Serializable;

/**
 * The player accepts the friend invitation of a friend.
 */
public class AcceptFriendshipRequest implements Serializable {
    private final int friendId;

    public AcceptFriendshipRequest(int friendId) {
        this.friendId = friendId;
    }

    public int getFriendId() {
        return friendId;
    }
}
