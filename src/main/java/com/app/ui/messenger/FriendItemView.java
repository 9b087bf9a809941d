/*
 * Builds one row of the messenger's friend list from a FriendData and the messenger layout table,
 * and turns a tap on that row into a switch of conversation. The constructor lays out a mini
 * avatar with a cover, the friend name, an unread count and a bottom separator, then attaches a
 * click listener that holds this row and its count view. That listener calls back into
 * selectFriend, which works on the shared MessengerView: it clears the messages, raises the wait
 * overlay, records the friend as current and sends a SelectFriendMessage. A friend id of -1 gets
 * the support avatar and the support listener instead.
 */
package com.app.ui.messenger;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.main.FontLoader;
import com.app.popup.MessengerPopup;
import com.app.resources.LayoutEntry;
import com.app.resources.PokerTextSize;
import com.app.resources.ResourceLoader;
import com.app.server.PopupHost;
import com.app.server.SocketConnection;
import com.app.ui.Bounds;
import com.app.ui.UiUtils;
import com.artibus.pokerleague.MyApp;

import java.util.Hashtable;

import simple_client.paket.model.social.FriendData;
import simple_client.paket.model.social.SelectFriendMessage;

public class FriendItemView extends RelativeLayout {


    /**
     * Source of child view ids for the RelativeLayout rules below (LEFT_OF, RIGHT_OF); the ids
     * only need to be distinct within this one row.
     */
    private int nextId = 1;
    /**
     * Zone bounds keyed by name; build reads several keys and fails with a NullPointerException if
     * any key is absent.
     */
    private Hashtable<String, LayoutEntry> layouts;
    /**
     * Package-private, like messenger and friend, so FriendClickListener and SupportClickListener
     * can reach them through the row.
     */
    MessengerPopup popup;
    MessengerView messenger;
    FriendData friend;

    public FriendItemView(MessengerPopup popup, MessengerView messenger,
                   Hashtable<String, LayoutEntry> layouts, FriendData friend) {
        // The row takes the messenger's context, which build later casts to PopupHost and Activity
        // for resource and font loading.
        super(messenger.getContext());

        this.popup = popup;
        this.messenger = messenger;
        this.layouts = layouts;
        this.friend = friend;

        // build reads layouts and friend, so every field has to be assigned before this call.
        build();
    }

    private void build()
    {
        // Only the width of this zone is used, and it serves as one shared margin value for the
        // whole row.
        final int iconTopBottomMargin = layouts.get("messenger_frend_item_topbottom_margin").bounds.width;

        final Bounds miniIconBounds = layouts.get("messenger_frend_item_miniicon_zone").bounds;

        // ITEM main layout

        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, miniIconBounds.height + (iconTopBottomMargin * 3));

        // Row height is the icon height plus three margins, e.g. an icon 40 high with margin 5
        // gives a row 55 high, plus 5 above it from this top margin.
        mainParams.setMargins(0, iconTopBottomMargin, 0, 0);
        this.setLayoutParams(mainParams);

        // mini icon

        RelativeLayout miniIconLayout = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams miniIconParams =
                new RelativeLayout.LayoutParams(miniIconBounds.width, miniIconBounds.height);

        // The icon gets the margin on all four sides and is centered vertically, so with the
        // numbers above it fills 40 of the 55.
        miniIconParams.setMargins(iconTopBottomMargin, iconTopBottomMargin,
                iconTopBottomMargin, iconTopBottomMargin);
        miniIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        miniIconLayout.setLayoutParams(miniIconParams);
        // Given an id so the name text can be placed RIGHT_OF it.
        miniIconLayout.setId(nextId++);
        this.addView(miniIconLayout);


        // mini icon image view

        ImageView miniIconImage = new ImageView(getContext());
        RelativeLayout.LayoutParams miniIconImageParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        miniIconImage.setLayoutParams(miniIconImageParams);

        miniIconImage.setImageDrawable(
                ResourceLoader.loadDrawable((PopupHost)getContext(),
                        "/Messenger/images/messenger_default_miniavatar.png"));
        miniIconLayout.addView(miniIconImage);

        // The default picture is already set above; loadAvatar also receives that same picture as
        // a Bitmap, loaded again and cast to BitmapDrawable.
        MyApp.getInstance().loadAvatar(miniIconImage,
                friend.getId(), ((BitmapDrawable) ResourceLoader.loadDrawable((PopupHost) getContext(),
                        "/Messenger/images/messenger_default_miniavatar.png")).getBitmap(), getContext());

        // mini icon cover

        ImageView coverImage = new ImageView(getContext());
        RelativeLayout.LayoutParams coverParams =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        coverImage.setLayoutParams(coverParams);

        coverImage.setImageDrawable(
                ResourceLoader.loadDrawable((PopupHost)getContext(),
                        "/Messenger/images/messenger_miniavatar_cover.png"));

        // Added after the avatar image, so the cover is drawn over it and stretched to the whole
        // icon zone.
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);

        miniIconLayout.addView(coverImage);


        // message count text

        Bounds countTextBounds = layouts.get("messenger_frend_item_count_text_zone").bounds;

        final TextView countNumberText = new TextView(getContext());
        LayoutParams countTextParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countNumberText.setLayoutParams(countTextParams);
        // Given an id so the name text can be placed LEFT_OF it.
        countNumberText.setId(nextId++);


        countNumberText.setTypeface(FontLoader.getTypeface((Activity) getContext()));
        countNumberText.setTextColor(Color.BLACK);
        countNumberText.setTextSize(PokerTextSize.getSize(getContext(), 20));
        // The count is shown in parentheses, e.g. 3 gives "(3)"; a count of 0 makes it INVISIBLE,
        // which keeps its space so the name does not shift.
        countNumberText.setText("(" + friend.getCount() + ")");

        countNumberText.setGravity(Gravity.CENTER);
        this.addView(countNumberText);
        if(friend.getCount() == 0) countNumberText.setVisibility(View.INVISIBLE);

        // FRIEND NAME TEXT

        Bounds nameTextBounds = layouts.get("messenger_frend_item_name_text_zone").bounds;

        TextView friendNameText = new TextView(getContext());
        LayoutParams friendNameTextParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The name fills the space between the icon and the count; its MATCH_PARENT width is
        // bounded by these two rules.
        friendNameTextParams.addRule(RelativeLayout.LEFT_OF, countNumberText.getId());
        friendNameTextParams.addRule(RelativeLayout.RIGHT_OF, miniIconLayout.getId());
        friendNameTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        friendNameText.setLayoutParams(friendNameTextParams);
        friendNameText.setId(nextId++);

        friendNameText.setTypeface(FontLoader.getTypeface((Activity) getContext()));
        friendNameText.setTextColor(Color.BLACK);
        friendNameText.setTextSize(PokerTextSize.getSize(getContext(), 20));
        UiUtils.setText(friend.getName(), friendNameText);

        friendNameText.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(friendNameText);


        // bottom listSeparator

        Bounds separatorBounds = layouts.get("messenger_frend_list_separator").bounds;

        ImageView listSeparator = new ImageView(getContext());
        RelativeLayout.LayoutParams listSeparatorParams = new RelativeLayout.LayoutParams(separatorBounds.width, separatorBounds.height);
        listSeparatorParams.setMargins(0, iconTopBottomMargin, 0, 0);
        listSeparatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The separator sits centered on the row's bottom edge.
        listSeparatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        listSeparator.setLayoutParams(listSeparatorParams);

        listSeparator.setImageDrawable(
                ResourceLoader.loadDrawable((PopupHost)getContext(),
                        "/Messenger/images/messenger_frend_list_separator.png"));

        listSeparator.setScaleType(ImageView.ScaleType.FIT_XY);

        this.addView(listSeparator);

        // The listener keeps the count view so that selectFriend can reset it.
        this.setOnClickListener(new FriendClickListener(this, countNumberText));

        // id -1 is the support contact
        if(friend.getId() == -1) {
            miniIconImage.setImageDrawable(
                    ResourceLoader.loadDrawable((PopupHost)getContext(),
                            "/Messenger/images/messenger_miniavatar_support.png"));
            // This replaces the listener set above, because a view holds only one click listener;
            // for support the count stays hidden whatever its value.
            this.setOnClickListener(new SupportClickListener(this, countNumberText));
            countNumberText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by both listeners, with bSupport passed through unchanged into the server message.
     * The old messages are cleared and the wait overlay is raised before sending, so stale text
     * disappears and the screen ignores taps until setWait(false), which setMessages calls at its
     * end.
     */
    final void selectFriend(TextView countNumberText, boolean bSupport){
        messenger.clearMessages();
        messenger.setWait(true);

        // Resetting to "(0)" and hiding the count marks this friend's unread messages as seen on
        // the client side.
        countNumberText.setText("(0)");
        countNumberText.setVisibility(View.INVISIBLE);

        // Set before sending, because setMessages reads the current friend's name and status when
        // it shows the messages.
        messenger.setCurUser(friend);

        SocketConnection.send(
                new SelectFriendMessage(friend.getId(), bSupport));
    }
}
