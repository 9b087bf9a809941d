/*
 * Builds the whole messenger screen in code from the messenger layout table: a friend list, a
 * message list, a text input, a send button, a large avatar of the open friend, and a wait overlay
 * with an animation. MessengerPopup and the FriendItemView rows drive it. addFriend creates the
 * rows, and a tap on a row calls clearMessages, setWait(true) and setCurUser here; setMessages
 * later fills the list and drops the overlay. currentFriend is the shared state: setMessages,
 * getCurUsrId and the row listeners read it, and it has to be set before setMessages runs. The
 * send button hands off to popup.sendMessage, while sendMessage here echoes the typed text into
 * the list.
 */
package com.app.ui.messenger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.animation.AnimationHelper;
import com.app.main.FontLoader;
import com.app.popup.MessengerPopup;
import com.app.resources.ActivityID;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.settings.FontSizeSetting;
import com.app.ui.Bounds;
import com.app.ui.OutlinedTextView;
import com.app.ui.UiUtils;
import com.app.ui.sTextOutline;
import com.artibus.pokerleague.MyApp;
import com.artibus.pokerleague.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import simple_client.models.UserModel;
import simple_client.paket.model.social.ChatMessage;
import simple_client.paket.model.social.FriendData;
import simple_client.paket.model.social.FriendshipStatus;
import simple_client.paket.model.social.MessageType;

public class MessengerView extends RelativeLayout {


    /**
     * Loaded once in init from the iMessenger layout and also handed to every FriendItemView.
     */
    private Hashtable<String, LayoutEntry> layouts;
    private MessengerPopup popup;

    private ImageView friendAvatar;
    private LinearLayout friendList;
    private RelativeLayout waitOverlay;
    /**
     * Package-private so other classes in this package can reach the input field and the send
     * button directly.
     */
    EditText inputField;
    RelativeLayout sendButton;
    private OutlinedTextView avatarText;
    private LinearLayout messageList;

    /**
     * Scratch fields that init and addMessage reuse for whichever zone they are laying out; each
     * use assigns them before reading, so they carry nothing between calls.
     */
    private LayoutEntry entry;
    private Bounds bounds;
    /**
     * Grows with every message, three ids per addMessage call, and is never reset, so the ids stay
     * distinct even across cleared lists.
     */
    private int nextId = 1;

    /**
     * Only stored and returned here for callers through setLastMsg and getLastMsgId; no method of
     * this class reads it otherwise.
     */
    private int lastMsgId = 0;

    /**
     * Null until setCurUser receives a friend, and it can be set back to null.
     */
    FriendData currentFriend;

    public MessengerView(Context context, MessengerPopup popup) {
        super(context);
        this.popup = popup;

        // init has to run first, because bindListeners attaches to the sendButton that init
        // creates.
        init();

        bindListeners();
    }

    public EditText getSendEditable() {
        return inputField;
    }

    /**
     * GONE rather than INVISIBLE takes the overlay out of both drawing and touch handling, so the
     * screen below becomes usable again.
     */
    public void setWait(boolean bWait) {
        if(bWait)
            waitOverlay.setVisibility(View.VISIBLE);
        else
            waitOverlay.setVisibility(View.GONE);
    }

    public void clearFriends() {
        friendList.removeAllViews();
    }

    /**
     * Rows are appended to the bottom of the vertical list in call order, and the row is returned
     * to the caller.
     */
    public FriendItemView addFriend(FriendData friend) {
        FriendItemView friendItemView =
                new FriendItemView(popup, this, layouts, friend);
        friendList.addView(friendItemView);
        return friendItemView;
    }

    public void clearMessages() {
        messageList.removeAllViews();
    }

    /**
     * Sorts the caller's list in place with MessageComparator, then adds each message at the top
     * of the list. The last message in sorted order therefore ends up first on screen, e.g. sorted
     * a, b, c shows c, b, a. The list is not cleared here; selectFriend clears it before the
     * request.
     */
    public void setMessages(ArrayList<ChatMessage> usr_messages) {

        Collections.sort(usr_messages, new MessageComparator(this));

        for (int i = 0; i < usr_messages.size(); ++i) {
            String userName;

            // Incoming messages take currentFriend's name, so a friend has to be selected before
            // this runs, or it throws a NullPointerException.
            if (usr_messages.get(i).isMine()) {
                UserModel me = UserModel.getInstance();
                userName = me.getName();
            } else {
                userName = currentFriend.getName();
            }

            String textMessage;
            // An invitation is shown as a localized sentence followed by the friend's name, and
            // the wording depends on who sent it; every other type shows its raw text.
            switch(usr_messages.get(i).getType()){
                case USER_INVITES_YOU: {
                    if (usr_messages.get(i).isMine()) {
                        textMessage = getContext().getString(R.string.youinviteuser) + " " + currentFriend.getName();
                    } else {
                        textMessage = getContext().getString(R.string.userwantbefriend) + " " + currentFriend.getName();
                    }
                } break;

                default:
                    textMessage = usr_messages.get(i).getText();
                    break;
            }

            RelativeLayout item = addMessage(userName, textMessage, UiUtils.formatTime(usr_messages.get(i).getDate().getTime(), getContext()));
            // Only an incoming invitation, while the status says this person invited you, becomes
            // clickable; tapping it accepts the friendship through the popup.
            if(usr_messages.get(i).getType() == MessageType.USER_INVITES_YOU &&
                    !usr_messages.get(i).isMine() &&
                    this.currentFriend.getStatus() == FriendshipStatus.YOU_INVITED_BY_THIS_PERSON
            ) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.acceptFriendship();
                    }
                });
            }
        }

        // The overlay is dropped only after every item is built, which pairs with the
        // setWait(true) in FriendItemView.selectFriend.
        this.setWait(false);
    }

    /**
     * For a friend it stores them, saves their id as the last friend in FontSizeSetting, and puts
     * their name under the big avatar. It then shows a placeholder, which is the help avatar for
     * id -1 and the standard avatar otherwise, and calls loadAvatar with the standard avatar as
     * its Bitmap.
     */
    public void setCurUser(FriendData currentFriend) {

        if (currentFriend != null) {
            this.currentFriend = currentFriend;

            FontSizeSetting settings = new FontSizeSetting(getContext());
            settings.setLastFriend(this.currentFriend.getId());

            avatarText.setText(currentFriend.getName());

            if (currentFriend.getId() == -1) {
                friendAvatar.setImageDrawable(
                        ResourceLoader.loadDrawable((Activity) getContext(),
                                "/Messenger/images/help_avatar.png"));
            } else {
                friendAvatar.setImageDrawable(
                        ResourceLoader.loadDrawable((Activity) getContext(),
                                "/Lobby/images/frend_standart_avatar.png"));
            }

            MyApp.getInstance().loadAvatar(friendAvatar,
                    currentFriend.getId(),
                    ((BitmapDrawable) ResourceLoader.loadDrawable((Activity) getContext(),
                            "/Lobby/images/frend_standart_avatar.png")).getBitmap(),
                    getContext());
        } else {
            // Passing null only clears the current friend; the big avatar and the name are left
            // showing the previous friend.
            this.currentFriend = currentFriend;
        }
    }

    public void setLastMsg(int msgId) {
        lastMsgId = msgId;
    }

    public FriendData getCurFriend() {
        return currentFriend;
    }

    /**
     * Throws a NullPointerException when no friend is selected; check getCurFriend first, as
     * FriendClickListener does.
     */
    public int getCurUsrId() {
        return currentFriend.getId();
    }

    public int getLastMsgId() {
        return lastMsgId;
    }

    public void enableSendButton() {
        sendButton.setClickable(true);
    }

    /**
     * Adds the text from the input field locally under the user's own name with a "moment ago"
     * stamp, then empties the field. Nothing is sent from here.
     */
    public void sendMessage() {
        addMessage(UserModel.getInstance().getName(),
                inputField.getText().toString(),
                getContext().getString(R.string.momentago));
        inputField.setText("");
        sendButton.setClickable(true);
    }


    /**
     * Builds one message item: an outer layout with a top margin, an inner row with the timestamp
     * on the right and "name: text" to its left, and a separator below that row. The outer layout
     * is returned so the caller can attach a click listener.
     */
    private RelativeLayout addMessage(String userName, String messageText, String timeStamp) {

        entry = layouts.get("messenger_message_item_margin");
        bounds = entry.bounds;

        // As in FriendItemView, only the width of the margin zone is read, and it serves as a
        // margin size.
        final int itemMargin = bounds.width;

        // list item
        RelativeLayout itemMainLayout = new RelativeLayout(getContext());

        LayoutParams itemMainParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemMainParams.setMargins(0, itemMargin, 0, 0);
        itemMainLayout.setLayoutParams(itemMainParams);

        RelativeLayout itemLayout = new RelativeLayout(getContext());
        LayoutParams itemParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        itemLayout.setLayoutParams(itemParams);
        // The ids let the text use LEFT_OF on the timestamp and let the separator use BELOW on the
        // row; they come from the class-wide counter.
        itemLayout.setId(nextId++);
        itemMainLayout.addView(itemLayout);

        //time stamp
        entry = layouts.get("messenger_message_item_timestamp");
        bounds = entry.bounds;

        TextView timeStampText = new TextView(getContext());
        LayoutParams timeStampParams =
                new LayoutParams(bounds.width, bounds.height);
        timeStampParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeStampParams.addRule(RelativeLayout.CENTER_VERTICAL);
        timeStampText.setLayoutParams(timeStampParams);
        timeStampText.setId(nextId++);

        timeStampText.setTypeface(FontLoader.getTypeface((Activity) getContext()));
        // ARGB color: black with alpha 0x88, so the timestamp looks grey against the background.
        timeStampText.setTextColor(0x88000000);
        timeStampText.setTextSize(PokerTextSize.getSize(getContext(), 15));
        timeStampText.setText(timeStamp);
        timeStampText.setGravity(Gravity.CENTER);

        itemLayout.addView(timeStampText);

        // user name and message text
        TextView userNameText = new TextView(getContext());
        LayoutParams userNameParams =
                new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);

        // The text fills the width up to the timestamp and wraps there.
        userNameParams.addRule(RelativeLayout.LEFT_OF, timeStampText.getId());
        userNameText.setLayoutParams(userNameParams);
        userNameText.setId(nextId++);

        userNameText.setTypeface(FontLoader.getTypeface((Activity) getContext()));
        userNameText.setTextColor(Color.BLACK);
        userNameText.setTextSize(PokerTextSize.getSize(getContext(), 24));
        userNameText.setText(userName + ": " + messageText);
        itemLayout.addView(userNameText);

        entry = layouts.get("messenger_message_item_separator");
        bounds = entry.bounds;

        // list separator
        ImageView listSeparator = new ImageView(getContext());
        LayoutParams separatorParams =
                new LayoutParams(bounds.width, bounds.height);
        // The same margin value goes above and below the separator, so with margin 6 each item
        // carries 6 above the row and 6 on each side of the separator.
        separatorParams.setMargins(0, itemMargin, 0, itemMargin);
        separatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        separatorParams.addRule(RelativeLayout.BELOW, itemLayout.getId());
        listSeparator.setLayoutParams(separatorParams);
        listSeparator.setImageDrawable(
                ResourceLoader.loadDrawable((PopupHost)getContext(),
                        "/Messenger/images/messenger_message_item_separator.png"));
        listSeparator.setScaleType(ImageView.ScaleType.FIT_XY);
        itemMainLayout.addView(listSeparator);

        // Index 0 inserts at the top, so the most recent addMessage call, including the echo from
        // sendMessage, is shown first.
        messageList.addView(itemMainLayout, 0);

        return itemMainLayout;
    }



    /**
     * Places each zone of the screen at absolute coordinates, using its bounds as the left and top
     * margins inside this RelativeLayout. Children added later are drawn above earlier ones, so
     * the order of the addView calls sets the stacking.
     */
    private void init() {
        layouts =  ResourceLoader.loadLayout((PopupHost)getContext(), ActivityID.iMessenger);

        // friend list background
        entry = layouts.get("messenger_frend_background");
        bounds = entry.bounds;

        final RelativeLayout friendListBackground = new RelativeLayout(getContext());
        LayoutParams friendListBackgroundParams =
                new LayoutParams(bounds.width, bounds.height);
        // bounds.x and bounds.y become left and top margins; e.g. x 20, y 40 places the zone 20
        // right and 40 down from the top-left corner.
        friendListBackgroundParams.setMargins(bounds.x, bounds.y, 0, 0);
        friendListBackground.setLayoutParams(friendListBackgroundParams);

        ResourceLoader.setBackground(friendListBackground, "/Messenger/images/messenger_frend_background.png",
                (Activity)getContext());

        this.addView(friendListBackground);

        // messages background
        entry = layouts.get("messenger_messages_background");
        bounds = entry.bounds;

        final RelativeLayout messagesBackground = new RelativeLayout(getContext());
        LayoutParams messagesBackgroundParams =
                new LayoutParams(bounds.width, bounds.height);
        messagesBackgroundParams.setMargins(bounds.x, bounds.y, 0, 0);
        messagesBackground.setLayoutParams(messagesBackgroundParams);

        ResourceLoader.setBackground(messagesBackground,
                "/Messenger/images/messenger_messages_background.png",
                (Activity)getContext());

        this.addView(messagesBackground);

        // text input field
        entry = layouts.get("messenger_text_input_zone");
        bounds = entry.bounds;

        inputField = new EditText(getContext());
        LayoutParams textInputParams =
                new LayoutParams(bounds.width, bounds.height);
        textInputParams.setMargins(bounds.x, bounds.y, 0, 0);
        inputField.setLayoutParams(textInputParams);
        inputField.setPadding(2,2,2,2);

        inputField.setGravity(2);

        // Stops the soft keyboard from switching to its full-screen extract editor in landscape.
        inputField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        // Alpha 0 makes the field transparent, so the messages background image shows through.
        inputField.setBackgroundColor(0x00FFFFFF);
        inputField.setTypeface(FontLoader.getTypeface((Activity) getContext()));
        inputField.setTextSize(PokerTextSize.getSize(getContext(), 22));
        inputField.setTextColor(Color.BLACK);
        inputField.setHint(getContext().getString(R.string.writeanything));
        inputField.setHintTextColor(0x88000000);

        this.addView(inputField);

        // send message button

        entry = layouts.get("messenger_send_button_zone");
        bounds = entry.bounds;

        sendButton = new RelativeLayout(getContext());
        LayoutParams sendBtnParams =
                new LayoutParams(bounds.width, bounds.height);
        sendBtnParams.setMargins(bounds.x, bounds.y, 0, 0);
        sendButton.setLayoutParams(sendBtnParams);

        StateListDrawable sendButtonBackDr = new StateListDrawable();

        // A StateListDrawable uses the first state set that matches: the normal image when not
        // pressed, the pressed image while pressed.
        sendButtonBackDr.addState(new int[]{-android.R.attr.state_pressed},
                ResourceLoader.loadDrawable((Activity)getContext(),
                        "/Messenger/images/messenger_sendbutton.png"));

        sendButtonBackDr.addState(new int[]{android.R.attr.state_pressed},
                ResourceLoader.loadDrawable((Activity)getContext(),
                        "/Messenger/images/messenger_sendbutton_prs.png"));

        ResourceLoader.setBackgroundDrawable(sendButton, sendButtonBackDr);
        this.addView(sendButton);


        // "Send" text

        new OutlinedTextView(sendButton, getContext(), getContext().getResources().getString(R.string.send),
                new Bounds(0, 0, bounds.width, bounds.height), PokerTextSize.TextSize.dp24,
                sTextOutline.StrokeType.type_8, Color.WHITE, Color.BLACK,
                FontLoader.getTypeface((Activity) getContext()), Gravity.CENTER, false);

        // friend list

        entry = layouts.get("messenger_frend_list_zone");
        bounds = entry.bounds;

        // A ScrollView takes one direct child, so the rows go into a vertical LinearLayout inside
        // it.
        final ScrollView friendListScroll = new ScrollView(getContext());
        LayoutParams friendListScrollParams =
                new LayoutParams(bounds.width, bounds.height);
        friendListScrollParams.setMargins(bounds.x, bounds.y, 0, 0);
        friendListScroll.setLayoutParams(friendListScrollParams);

        this.addView(friendListScroll);

        friendList = new LinearLayout(getContext());
        // FrameLayout.LayoutParams are used because ScrollView is a FrameLayout.
        FrameLayout.LayoutParams friendListParam =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        friendListParam.setMargins(0,0,10,0);
        friendList.setLayoutParams(friendListParam);
        friendList.setOrientation(LinearLayout.VERTICAL);

        friendListScroll.addView(friendList);

        // message list

        entry = layouts.get("messenger_message_list_zone");
        bounds = entry.bounds;

        final ScrollView messageListScroll = new ScrollView(getContext());
        LayoutParams messageListScrollParams =
                new LayoutParams(bounds.width, bounds.height);
        messageListScrollParams.setMargins(bounds.x, bounds.y, 0, 0);
        messageListScroll.setLayoutParams(messageListScrollParams);

        this.addView(messageListScroll);

        // Messages follow the same ScrollView and LinearLayout pattern as the friend list.
        messageList = new LinearLayout(getContext());
        FrameLayout.LayoutParams messageListParam =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageListParam.setMargins(0,0,10,0);
        messageList.setLayoutParams(messageListParam);
        messageList.setOrientation(LinearLayout.VERTICAL);

        messageListScroll.addView(messageList);

        // big frend icon

        entry = layouts.get("messenger_big_frend_icon_zone");
        bounds = entry.bounds;

        final RelativeLayout friendIconLayout = new RelativeLayout(getContext());
        LayoutParams friendIconParams =
                new LayoutParams(bounds.width, bounds.height);
        friendIconParams.setMargins(bounds.x, bounds.y, 0, 0);
        friendIconLayout.setLayoutParams(friendIconParams);

        this.addView(friendIconLayout);

        // Lobby layouts for loading avatar image

        Hashtable<String, LayoutEntry> lobbyLayout =
                ResourceLoader.loadLayout((PopupHost)getContext(), ActivityID.iLobby);

        entry = lobbyLayout.get("frend_avatar_cover");
        bounds = entry.bounds;
        // The cover's y is subtracted from both the x and the y of the avatar and the caption,
        // shifting them into the icon zone's own coordinates; e.g. an avatar at 30,30 with cover y
        // 10 lands at 20,20.
        final int iconOffset = bounds.y;

        entry = lobbyLayout.get("frend_standart_avatar");
        bounds = entry.bounds;

        // avatar image

        friendAvatar = new ImageView(getContext());
        LayoutParams friendAvatarParams =
                new LayoutParams(bounds.width, bounds.height);
        friendAvatarParams.setMargins(bounds.x - iconOffset, bounds.y - iconOffset, 0, 0);
        friendAvatar.setLayoutParams(friendAvatarParams);

        friendAvatar.setImageDrawable(
                ResourceLoader.loadDrawable((PopupHost)getContext(),
                        "/Lobby/images/frend_standart_avatar.png"));
        friendIconLayout.addView(friendAvatar);


        //avatar cover

        entry = lobbyLayout.get("frend_avatar_cover");
        bounds = entry.bounds;

        final RelativeLayout avatarCoverLayout = new RelativeLayout(getContext());
        LayoutParams avatarCoverParams =
                new LayoutParams(bounds.width, bounds.height);
        // The cover sits at the zone origin and is added after the avatar, so it is drawn over it.
        avatarCoverParams.setMargins(0, 0, 0, 0);
        avatarCoverLayout.setLayoutParams(avatarCoverParams);

        StateListDrawable avatarCoverBackDr = new StateListDrawable();

        avatarCoverBackDr.addState(new int[]{-android.R.attr.state_pressed},
                ResourceLoader.loadDrawable((Activity)getContext(),
                        "/Lobby/images/frend_avatar_cover.png"));

        avatarCoverBackDr.addState(new int[]{android.R.attr.state_pressed},
                ResourceLoader.loadDrawable((Activity)getContext(),
                        "/Lobby/images/frend_cover_prs.png"));

        ResourceLoader.setBackgroundDrawable(avatarCoverLayout, avatarCoverBackDr);
        friendIconLayout.addView(avatarCoverLayout);


        // avatar text

        entry = lobbyLayout.get("frend_avatar_text_zone");
        bounds = entry.bounds;

        // Starts empty; setCurUser writes the friend's name into it.
        avatarText = new OutlinedTextView(friendIconLayout, (PopupHost)getContext(), "", new Bounds(bounds.x - iconOffset, bounds.y - iconOffset, bounds.width, bounds.height),
                PokerTextSize.TextSize.dp12, sTextOutline.StrokeType.type_8, Color.WHITE, Color.BLACK,
                FontLoader.getTypeface((Activity) getContext()), Gravity.CENTER, false);


        // wait overlay

        waitOverlay = new RelativeLayout(getContext());
        waitOverlay.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // consumes clicks while waiting
        waitOverlay.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        // Hidden at start, and shown by setWait(true).
        waitOverlay.setVisibility(GONE);
        // Added as the last child of this view, so the overlay covers every zone and takes touches
        // first while it is visible.
        this.addView(waitOverlay);


        // animation

        RelativeLayout animationLayout = new RelativeLayout(getContext());
        LayoutParams animationParams =
                new LayoutParams(AnimationHelper.getAnimationWidth((PopupHost)getContext()),AnimationHelper.getAnimationHeight((PopupHost)getContext()));
        // The loading animation is centered within the overlay.
        animationParams.addRule(CENTER_IN_PARENT);
        animationLayout.setLayoutParams(animationParams);

        waitOverlay.addView(animationLayout);

        new AnimationHelper((PopupHost)getContext(), animationLayout);
    }


    private void bindListeners() {
        // Empty input is ignored. Otherwise clicks are turned off only while popup.sendMessage
        // runs on this same thread, and enableSendButton turns them back on as soon as it returns.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String msgText = inputField.getText().toString();
                if(msgText == null || msgText.isEmpty())
                    return;

                sendButton.setClickable(false);
                popup.sendMessage();
                enableSendButton();
            }
        });
    }

}
