/*
 * Tests the messenger against a fake game server. Before each test, a thread accepts the app's
 * socket on loopback at the server_port setting, sends a UserModel for Alice and a three-friend
 * list as serialized objects, then puts every object the app sends into `received`. Each test
 * opens Messenger, waits for the three friend rows, drives the UI, and checks both the screen and
 * the requests. Selecting friends, message order, sending, accepting an invitation, the support
 * entry and the web avatar are covered.
 */
package com.artibus.pokerleague;

import static com.artibus.pokerleague.Screen.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.ui.OutlinedTextView;
import com.app.ui.UiUtils;
import com.app.ui.messenger.FriendItemView;
import com.app.ui.messenger.MessengerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import simple_client.models.UserModel;
import simple_client.paket.model.social.AcceptFriendshipRequest;
import simple_client.paket.model.social.ChatMessage;
import simple_client.paket.model.social.FriendData;
import simple_client.paket.model.social.FriendListAnswer;
import simple_client.paket.model.social.FriendshipStatus;
import simple_client.paket.model.social.MessageType;
import simple_client.paket.model.social.MessagesAnswer;
import simple_client.paket.model.social.SelectFriendMessage;
import simple_client.paket.model.social.SendMessageRequest;

/**
 * The test plays the game server on the server_port setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MessengerTest {
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	private final View root = activity.findViewById(android.R.id.content);
	/**
	 * The server thread fills this queue and the tests poll it with timeouts; a null from poll
	 * means the app sent nothing in that time.
	 */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
	private ServerSocket server;
	/**
	 * Assigned on the server thread when the app connects. Tests only call send after the friend
	 * rows appear, and those rows come through this stream.
	 */
	private ObjectOutputStream toApp;

	@Before
	public void openMessenger() throws Exception {
		server = new ServerSocket();
		// Lets the next test bind the same port right after this one closes it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), activity.getResources().getInteger(R.integer.server_port)));
		new Thread(() -> {
			try (Socket app = server.accept()) {
				toApp = new ObjectOutputStream(app.getOutputStream());
				send(new UserModel("Alice", false));
				send(new FriendListAnswer(new ArrayList<FriendData>(Arrays.asList(
						new FriendData(1, "Bob", 2, FriendshipStatus.FRIENDS),
						new FriendData(2, "Carol", 0, FriendshipStatus.YOU_INVITED_BY_THIS_PERSON),
						new FriendData(-1, "Support", 3, FriendshipStatus.FRIENDS)))));
				// The input stream is opened only after the output stream has written its header;
				// the ObjectInputStream constructor blocks until the peer's header arrives.
				ObjectInputStream in = new ObjectInputStream(app.getInputStream());
				while (true) {
					// Reading stops only when the socket fails or closes; the exception then ends
					// the thread.
					received.add(in.readObject());
				}
			} catch (Exception e) {
				// the app or the test left
			}
		}).start();
		tap(root, "Messenger");
		waitFor(() -> all(root, FriendItemView.class).size() == 3);
	}

	@After
	public void closeServer() throws Exception {
		// Frees the port for the next test's server.
		server.close();
	}

	private void send(Object message) throws Exception {
		toApp.writeObject(message);
		toApp.flush();
	}

	private static ChatMessage message(boolean mine, MessageType type, String text, long date) {
		return new ChatMessage(mine, type, text, new Date(date));
	}

	private void tapFriend(int row) {
		all(root, FriendItemView.class).get(row).performClick();
		idle();
	}

	private List<String> messageTexts() {
		return texts(all(root, ScrollView.class).get(1));
	}

	/**
	 * The big avatar of the selected friend, and the name under it.
	 */
	private OutlinedTextView avatarName() {
		// Depends on tree order inside MessengerView: the second outlined text is the selected
		// friend's name.
		return all(all(root, MessengerView.class).get(0), OutlinedTextView.class).get(1);
	}

	private ImageView avatar() {
		// The big avatar is the first child of the view that holds the name.
		return (ImageView) ((ViewGroup) avatarName().getParent()).getChildAt(0);
	}

	@Test
	public void friendListShowsNamesAndUnreadCounts() {
		List<FriendItemView> rows = all(root, FriendItemView.class);
		assertEquals(Arrays.asList("(2)", "Bob"), texts(rows.get(0)));
		assertEquals(Arrays.asList("Carol"), texts(rows.get(1)));
		assertEquals(Arrays.asList("Support"), texts(rows.get(2)));
		assertTrue(shows(all(rows.get(2), ImageView.class).get(0).getDrawable(), "/Messenger/images/messenger_miniavatar_support.png", activity));
	}

	@Test
	public void selectingAFriendShowsTheMessagesNewestOnTop() throws Exception {
		tapFriend(0);
		// The second ProgressBar is the message wait; it shows until the answer to the selection
		// arrives.
		View wait = all(root, ProgressBar.class).get(1);
		assertTrue(wait.isShown());
		Object request = received.poll(5, TimeUnit.SECONDS);
		// Selecting Bob sends his id 1 as a normal friend and stores 1 as "lastFriend" in the
		// "settings" preferences.
		assertEquals(1, ((SelectFriendMessage) request).getFriendId());
		assertFalse(((SelectFriendMessage) request).isSupport());
		assertEquals("Bob", avatarName().getText().toString());
		assertEquals(1, activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("lastFriend", 0));

		send(new MessagesAnswer(new ArrayList<ChatMessage>(Arrays.asList(
				message(false, MessageType.TEXT, "Sure", 2000000), message(true, MessageType.TEXT, "A game?", 1000000)))));
		waitFor(() -> !wait.isShown());
		// Messages appear in the order the answer lists them, each after its time. Own messages
		// are prefixed with the UserModel name Alice, and incoming ones with the friend's name.
		assertEquals(Arrays.asList(UiUtils.formatTime(2000000, activity), "Bob: Sure",
				UiUtils.formatTime(1000000, activity), "Alice: A game?"), messageTexts());

		tapFriend(0);
		// Tapping the already selected friend sends no new request within 300 ms.
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void sendingShowsTheTextOnTopAndEmptiesTheField() throws Exception {
		tapFriend(0);
		received.poll(5, TimeUnit.SECONDS);
		EditText field = all(root, EditText.class).get(0);
		field.setText("Hello");
		tap(root, "Send");
		SendMessageRequest sent = (SendMessageRequest) received.poll(5, TimeUnit.SECONDS);
		assertEquals(1, sent.getFriendId());
		assertEquals("Hello", sent.getText());
		// A sent message is shown at once on top as "moment ago" with the user's name, and the
		// field is emptied.
		assertEquals(Arrays.asList("moment ago", "Alice: Hello"), messageTexts());
		assertEquals("", field.getText().toString());

		tap(root, "Send");
		// With an empty field, Send sends nothing.
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
	}

	@Test
	public void tappingAnIncomingInvitationAcceptsIt() throws Exception {
		tapFriend(1);
		received.poll(5, TimeUnit.SECONDS);
		send(new MessagesAnswer(new ArrayList<ChatMessage>(Arrays.asList(
				message(true, MessageType.USER_INVITES_YOU, "", 1000000), message(false, MessageType.USER_INVITES_YOU, "", 2000000)))));
		String mine = "Alice: " + activity.getString(R.string.youinviteuser) + " Carol";
		String incoming = "Carol: " + activity.getString(R.string.userwantbefriend) + " Carol";
		waitFor(() -> text(root, incoming) != null);
		// The user's own invitation has no click handler; only the incoming one does.
		assertFalse(((View) text(root, mine).getParent().getParent()).hasOnClickListeners());
		tap(root, incoming);
		// Tapping Carol's incoming invitation sends an accept request with her id 2.
		assertEquals(2, ((AcceptFriendshipRequest) received.poll(5, TimeUnit.SECONDS)).getFriendId());
	}

	@Test
	public void supportIsAskedOnEveryTapAndShowsTheHelpAvatar() throws Exception {
		// Unlike a normal friend, support (id -1) is requested again on every tap, flagged as
		// support, and shown with the help avatar.
		for (int i = 0; i < 2; i++) {
			tapFriend(2);
			SelectFriendMessage request = (SelectFriendMessage) received.poll(5, TimeUnit.SECONDS);
			assertEquals(-1, request.getFriendId());
			assertTrue(request.isSupport());
			assertTrue(shows(avatar().getDrawable(), "/Messenger/images/help_avatar.png", activity));
		}
	}

	@Test
	public void servedAvatarReplacesTheFallback() throws Exception {
		String picture = "/Combinations/images/combination_image_pair.png";
		// The avatar of friend id 1 is served on the web_address port; once it is fetched, it
		// replaces the fallback picture.
		HttpServer web = serve(activity, "/avatars/1.png", picture);
		try {
			tapFriend(0);
			waitFor(() -> shows(avatar().getDrawable(), picture, activity));
		} finally {
			web.stop(0);
		}
	}
}
