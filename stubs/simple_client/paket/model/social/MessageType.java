// Stand-in for the game's client library (simple_client), which this app cannot have.
package simple_client.paket.model.social;

public enum MessageType {
    TEXT, USER_INVITES_YOU
}
