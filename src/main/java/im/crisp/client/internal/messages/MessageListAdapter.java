/*
 * Adapts the date-grouped chat history into a flat RecyclerView list of date header rows and
 * message rows. The constructor and reloadMessages both run processItems, which flattens the
 * sorted date-to-messages map into MessageItem entries that record each row's group index, index
 * inside the group and adapter position. getItemViewType, onCreateViewHolder and onBindViewHolder
 * use those entries to choose a layout, then look the ChatMessage back up in the same map to set
 * avatar, footer, delivery status, retry-on-click and content. Every change callback reloads the
 * whole map from ChatStorage and redraws all rows.
 */
package im.crisp.client.internal.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.external.data.message.content.AnimationContent;
import im.crisp.client.external.data.message.content.AudioContent;
import im.crisp.client.external.data.message.content.CarouselContent;
import im.crisp.client.external.data.message.content.FieldContent;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.external.data.message.content.TextContent;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.FormUpdate;
import im.crisp.client.internal.data.MessageAuthor;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.storage.ChatStorage;
import im.crisp.client.internal.util.DateConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Set while attached to a RecyclerView and cleared on detach; refreshItemAt and
     * updateFormItemAt do nothing while it is null.
     */
    @Nullable
    private RecyclerView mRv;

    /**
     * Date groups in ascending key order; the order of its entries defines every group index
     * stored in mItems, so it must only be replaced together with a call to processItems.
     */
    private TreeMap<Date, ArrayList<ChatMessage>> mMessages;

    /**
     * Maps a message id to its row so getPositionForId can find a position without scanning.
     */
    private TreeMap<Long, MessageItem> mItemIdMap;

    /**
     * One entry per adapter position, date headers included, rebuilt by processItems.
     */
    private ArrayList<MessageItem> mItems;

    /**
     * Read on each bind to decide whether the delivery status may show the avatar; null is treated
     * as avatars enabled.
     */
    @Nullable
    private SettingsEvent mSettingsEvent;

    /**
     * The item list is built here, so the adapter reports counts and types before any reload
     * happens.
     */
    public MessageListAdapter(@NonNull TreeMap<Date, ArrayList<ChatMessage>> messages, @Nullable SettingsEvent settingsEvent) {
        super();
        mMessages = messages;
        mSettingsEvent = settingsEvent;
        processItems();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        mRv = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        mRv = null;
    }

    /**
     * Only audio and typing rows are told about window attach and detach, matching the
     * onViewDetachedFromWindow pair below.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof AudioMessageViewHolder) {
            ((AudioMessageViewHolder)holder).onAttached();
        }
        if (holder instanceof TypingViewHolder) {
            ((TypingViewHolder)holder).onAttached();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof AudioMessageViewHolder) {
            ((AudioMessageViewHolder)holder).onDetached();
        }
        if (holder instanceof TypingViewHolder) {
            ((TypingViewHolder)holder).onDetached();
        }
    }

    /**
     * The view type is the MessageType ordinal, which onCreateViewHolder turns back into the enum
     * with values().
     */
    @Override
    public int getItemViewType(int position) {
        MessageItem item = mItems.get(position);

        return MessageItem.getType(item).ordinal();
    }

    /**
     * Every message row inflates the same shared row layout and swaps its ViewStub for a
     * type-specific content layout; date rows use their own layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MessageType type = MessageType.values()[viewType];

        switch (type) {

            case DATE: {
                return new DateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_date, parent, false));
            }
            case MESSAGE_FIELD: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                // Form-like rows (field, ask, picker, carousel) stretch to the full width, while
                // bubble rows (text, audio, typing, image, file, animation) wrap their content.
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_field);
                // The stub must have its layout resource and params set before inflate, because
                // inflating replaces it in the row.
                stub.inflate();

                return new FieldMessageViewHolder(rowView);
            }
            case MESSAGE_FEEDBACK: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_ask);
                stub.inflate();

                return new FeedbackMessageViewHolder(rowView);
            }
            case MESSAGE_GAME_INVITE: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_ask);
                stub.inflate();

                return new GameInviteViewHolder(rowView);
            }
            case MESSAGE_NOTIFICATION: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_ask);
                stub.inflate();

                return new NotificationViewHolder(rowView);
            }
            case MESSAGE_IDENTITY: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_ask);
                stub.inflate();

                return new IdentityMessageViewHolder(rowView);
            }
            case MESSAGE_PICKER: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_picker);
                stub.inflate();

                return new PickerMessageViewHolder(rowView);
            }
            case MESSAGE_TEXT: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_text);
                stub.inflate();

                return new TextMessageViewHolder(rowView);
            }
            case MESSAGE_AUDIO: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_audio);
                stub.inflate();

                return new AudioMessageViewHolder(rowView);
            }
            case MESSAGE_TYPING: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_typing);
                stub.inflate();

                return new TypingViewHolder(rowView);
            }
            case MESSAGE_IMAGE: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_image);
                stub.inflate();

                return new ImageMessageViewHolder(rowView);
            }
            case MESSAGE_FILE: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_file);
                stub.inflate();

                return new FileMessageViewHolder(rowView);
            }
            case MESSAGE_ANIMATION: {
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_animation);
                stub.inflate();

                return new AnimationMessageViewHolder(rowView);
            }
            case MESSAGE_CAROUSEL:{
                View rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.crisp_sdk_row_message_content, parent, false);
                ViewStub stub = rowView.findViewById(R.id.crisp_sdk_message_content_placeholder);
                stub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                stub.setLayoutResource(R.layout.crisp_sdk_message_content_carousel);
                stub.inflate();

                return new CarouselMessageViewHolder(rowView);
            }
        }

        // Every MessageType constant has a case above, so this is reached only if a constant is
        // added without one.
        return null;
    }

    /**
     * Date headers bind only the date; message rows derive avatar, footer and delivery status from
     * their neighbours in the same date group before the content is bound by holder class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DateViewHolder) {
            // The group index is the header's entry position in mMessages, so converting the key
            // set to an array gives its Date.
            final Date date = (Date)mMessages.keySet().toArray()[MessageItem.getGroupIndex(mItems.get(position))];
            ((DateViewHolder)holder).bind(date);
            return;
        }

        MessageItem item = mItems.get(position);
        List<ChatMessage> messages = getMessagesForItem(item);
        ChatMessage message = getMessageForItem(messages, item);
        long id = message.getId();
        boolean from = message.isFromUser();
        MessageAuthor author = message.getAuthor();
        boolean frame = message.isFrame();
        boolean showAvatar = true;
        // Delivery status is only marked on the user's delivered message that no later delivered
        // user message follows.
        boolean isUserMsg = from && message.isDelivered() && isLastUserMessage(position);
        boolean isLastInGrp = isLastInGroup(id, messages, item);
        ChatMessage previousMsg = getPreviousMessage(id, messages, item);
        // The next message is only fetched when this one is not the last in its group.
        ChatMessage nextMsg = (isLastInGrp) ? null : getNextMessage(messages, item);
        // The footer closes a run of messages: it shows at the end of the group or when the next
        // message has a different author or frame flag.
        boolean showFooter = isLastInGrp || !isSameAuthor(author, frame, nextMsg);
        boolean sameAsPrevious = isSameAuthor(author, frame, previousMsg);

        MessageRowViewHolder mh = (MessageRowViewHolder)holder;

        mh.setFromUser(from);
        MessageAuthor avatar = (message.hasAvatar()) ? message.getAuthor() : null;
        if (avatar != null) {
            // Message -10001 always shows the avatar, a typing message never does, others only when the author changes.
            if (id != -10001L && (id == -10003L || sameAsPrevious)) {
                showAvatar = false;
            }

            if (showAvatar) {
                mh.setAvatar(avatar, frame);
            }

            mh.setAvatarVisible(showAvatar);

            mh.setStatus(message.isFailed(), message.isRetrying());
        } else {
            mh.setAvatarVisible(false);

            // In this branch showAvatar is still true, so the second argument depends only on the
            // settings, and a missing SettingsEvent counts as avatars enabled.
            mh.setDeliveryStatus(isUserMsg, (mSettingsEvent == null || mSettingsEvent.isAvatarEnabled()) && showAvatar, message.isFailed(), message.isRetrying());
        }
        mh.setFooterVisible(showFooter, isLastInGrp);

        // Tapping only acts on a failed message that is not already retrying; user messages are
        // resent, and other messages are resent as an update only for updatable types.
        holder.itemView.setOnClickListener(v -> {

            if (!message.isFailed() || message.isRetrying()) return;

            if (from) {
                ChatController.getInstance().retryMessage(message);
                return;
            }

            if (MessageType.isUpdatable(MessageItem.getType(item))) {
                ChatController.getInstance().retryUpdate(message.getId(), message.getContent());
            }
        });

        if (holder instanceof TextMessageViewHolder) {
            TextMessageViewHolder vh = (TextMessageViewHolder)holder;
            vh.setText(((TextContent)message.getContent()).getText());
            vh.setExtras(message.getExtras());

            return;
        }
        if (holder instanceof AnimationMessageViewHolder) {
            ((AnimationMessageViewHolder)holder).bind((AnimationContent)message.getContent());
            return;
        }
        if (holder instanceof AudioMessageViewHolder) {
            ((AudioMessageViewHolder)holder).bind((AudioContent)message.getContent());

            return;
        }
        if (holder instanceof FieldMessageViewHolder) {
            ((FieldMessageViewHolder)holder).bind((FieldContent)message.getContent(), message.getId());
            return;
        }
        // FILE content is a FileContent for both file and image rows. fromMessage already
        // casts it that way.
        if (holder instanceof FileMessageViewHolder) {
            ((FileMessageViewHolder)holder).bind((FileContent)message.getContent());
            return;
        }
        if (holder instanceof ImageMessageViewHolder) {
            ((ImageMessageViewHolder)holder).bind((FileContent)message.getContent());
            return;
        }
        if (holder instanceof PickerMessageViewHolder) {
            ((PickerMessageViewHolder)holder).bindContent((PickerContent)message.getContent(), message.getId());
            return;
        }
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder)holder).bindContent((PickerContent)message.getContent(), message.getId());
            return;
        }
        if (holder instanceof CarouselMessageViewHolder) {
            ((CarouselMessageViewHolder)holder).bind((CarouselContent)message.getContent());
        }
    }

    /**
     * Counts rows straight from mMessages: one header per group except the two headerless dates,
     * plus one per message. Example: {headerless: [m1], D1: [m2, m3]} gives 1 + 1 + 2 = 4, the
     * same as mItems built by processItems.
     */
    @Override
    public int getItemCount() {

        int size = 0;

        for (Map.Entry<Date, ArrayList<ChatMessage>> entry : mMessages.entrySet()) {

            Date date = entry.getKey();
            // This headerless-date test must match the one in processItems and
            // getSelectableMessageIds, or counts and positions drift apart.
            if (!date.equals(DateConstants.HEADERLESS_DATE) && !date.equals(DateConstants.SECOND_HEADERLESS_DATE)) {
                size++;
            }
            size += entry.getValue().size();
        }

        return size;
    }

    /**
     * Each change callback ignores its argument and rebuilds the whole list from storage.
     */
    public void onMessageAdded(@NonNull ChatMessage message) {
        reloadMessages();
    }

    public void onMessageIdsUpdated(@NonNull List<Long> ids) {
        reloadMessages();
    }

    public void onMessageRemoved(@NonNull ChatMessage message) {
        reloadMessages();
    }

    public void onMessageUpdated(@NonNull ChatMessage message) {
        reloadMessages();
    }

    public void onMessageStatusChanged(@NonNull ChatMessage message) {
        reloadMessages();
    }

    public void onMessageEdited(@NonNull ChatMessage message) {
        reloadMessages();
    }

    /**
     * Returns ids of selectable messages whose adapter position is at most endPosition, recounting
     * positions the way processItems assigns them.
     */
    public List<Long> getSelectableMessageIds(int endPosition) {
        ArrayList<Long> ids = new ArrayList<>();

        int position = 0;

        // Walks a copy of the map, so the loop reads a fixed snapshot of the current groups.
        for (Map.Entry<Date, ArrayList<ChatMessage>> entry: new TreeMap<>(mMessages).entrySet()) {
            Date date = entry.getKey();
            if (!date.equals(DateConstants.HEADERLESS_DATE) && !date.equals(DateConstants.SECOND_HEADERLESS_DATE)) {
                position++;
            }

            for (ChatMessage message: entry.getValue()) {
                // The position is compared before the increment. Example: header at 0, messages at
                // 1 and 2, endPosition 1: the first message passes at 1, the second fails at 2 and
                // the list returns.
                if (position++ <= endPosition) {
                    if (message.isSelectable()) {
                        ids.add(message.getId());
                    }
                } else {
                    return ids;
                }
            }
        }
        return ids;
    }

    /**
     * Returns -1 for an id that has no row in the current item list.
     */
    public int getPositionForId(long id) {
        @Nullable MessageItem item = mItemIdMap.get(id);
        return item != null ? MessageItem.getPosition(item) : -1;
    }

    /**
     * Only a holder that is currently bound at that position is refreshed; a missing holder yields
     * null, which fails the instanceof test.
     */
    public void refreshItemAt(int position) {
        if (mRv == null) return;
        RecyclerView.ViewHolder holder = mRv.findViewHolderForAdapterPosition(position);
        if (holder instanceof MessageRowViewHolder)
            ((MessageRowViewHolder)holder).refresh();
    }

    /**
     * Applies the update only when the row at that position is currently bound as an identity form
     * row.
     */
    public void updateFormItemAt(int position, @NonNull FormUpdate.ChatSession update) {
        if (mRv == null) return;
        RecyclerView.ViewHolder holder = mRv.findViewHolderForAdapterPosition(position);
        if (holder instanceof IdentityMessageViewHolder)
            ((IdentityMessageViewHolder)holder).applyUpdate(update);
    }

    /**
     * Takes effect the next time rows are bound; already bound rows are not redrawn here.
     */
    public void setSettingsEvent(@NonNull SettingsEvent settingsEvent) {
        mSettingsEvent = settingsEvent;
    }

    /**
     * Flattens mMessages into mItems and mItemIdMap. Example: {headerless: [m1], D1: [m2, m3]}
     * yields m1 (group 0, index 0, position 0), header (group 1, position 1), m2 (group 1, index
     * 0, position 2), m3 (group 1, index 1, position 3).
     */
    private void processItems() {

        // Allocate lists
        mItems = new ArrayList<>();
        mItemIdMap = new TreeMap<>();

        int dateGroupIndex = 0;
        int messageGroupIndex;
        int sum = 0;

        for (Map.Entry<Date, ArrayList<ChatMessage>> entry : mMessages.entrySet()) {

            Date date = entry.getKey();
            if (!date.equals(DateConstants.HEADERLESS_DATE) && !date.equals(DateConstants.SECOND_HEADERLESS_DATE)) {
                MessageItem item = MessageItem.createDateItem(dateGroupIndex, sum++);
                mItems.add(item);
            }

            messageGroupIndex = 0;

            for (ChatMessage message : entry.getValue()) {

                MessageItem item = MessageItem.createMessageItem(message, dateGroupIndex, messageGroupIndex, sum++);
                mItems.add(item);
                // TreeMap.put replaces an earlier entry, so with duplicate ids the later row wins.
                mItemIdMap.put(message.getId(), item);

                messageGroupIndex++;
            }

            dateGroupIndex++;
        }
    }

    /**
     * Replaces the map and rebuilds items before notifying, so the adapter never reports counts
     * from the old item list after the change.
     */
    private void reloadMessages() {
        mMessages = ChatStorage.getInstance().getMessages();
        processItems();
        notifyDataSetChanged();
    }

    /**
     * Indexes mMessages by the item's group index; this only holds while mMessages is the map
     * mItems was built from.
     */
    @NonNull
    private List<ChatMessage> getMessagesForItem(@NonNull MessageItem item) {
        return ((Map.Entry<Date, List<ChatMessage>>)mMessages.entrySet()
                .toArray()[MessageItem.getGroupIndex(item)]).getValue();
    }

    @NonNull
    private ChatMessage getMessageForItem(@NonNull List<ChatMessage> messages, @NonNull MessageItem item) {
        return messages.get(MessageItem.getMessageIndex(item));
    }

    /**
     * Messages with id -10001 or -10003 always count as last, so they always get a footer and
     * never look at a next message.
     */
    private boolean isLastInGroup(long id, @NonNull List<ChatMessage> messages, @NonNull MessageItem item) {
        return (id == -10001L || id == -10003L) || MessageItem.getMessageIndex(item) == messages.size() - 1;
    }

    /**
     * Returns null for id -10001 or -10003 and for the first message of a group, which makes the
     * avatar show unless the message has no author and is not a frame.
     */
    private ChatMessage getPreviousMessage(long id, @NonNull List<ChatMessage> messages, @NonNull MessageItem item) {
        return (id == -10001L || id == -10003L) ? null :
                (MessageItem.getMessageIndex(item) > 0) ? messages.get(MessageItem.getMessageIndex(item) - 1) :  null;
    }

    private ChatMessage getNextMessage(@NonNull List<ChatMessage> messages, @NonNull MessageItem item) {
        return (MessageItem.getMessageIndex(item) < messages.size() - 1) ?
                messages.get(MessageItem.getMessageIndex(item) + 1) : null;
    }

    /**
     * A null candidate acts as an author of null with frame false, so a message with no author and
     * frame false matches a missing neighbour.
     */
    private boolean isSameAuthor(MessageAuthor author, boolean frame, @Nullable ChatMessage candidate) {
        MessageAuthor candidateAuthor = (candidate != null) ? candidate.getAuthor() : null;
        boolean candidateFrame = candidate != null && candidate.isFrame();

        return Objects.equals(author, candidateAuthor) && frame == candidateFrame;
    }

    /**
     * Scans forward from the row after currentPosition and returns false as soon as a later row of
     * a user type holds a delivered message from the user.
     */
    private boolean isLastUserMessage(int currentPosition) {
        if (currentPosition < 0) return true;

        int lastPosition = mItems.size() - 1;

        boolean isLast = true;

        // Stops at the first later user message that is from the user and delivered
        for (int position = currentPosition; isLast && position < lastPosition; position++) {
            MessageItem item = mItems.get(position + 1);

            // Date rows are not a user type, so they are skipped before getMessageForItem would be
            // called with their messageIndex of -1.
            if (!MessageType.isUserType(MessageItem.getType(item))) continue;

            List<ChatMessage> messages = getMessagesForItem(item);
            ChatMessage message = getMessageForItem(messages, item);

            isLast = !(message.isFromUser() && message.isDelivered());
        }

        return isLast;
    }

    /**
     * Row kinds; the ordinal of each constant is the RecyclerView view type.
     */
    private enum MessageType {
        DATE,
        MESSAGE_ANIMATION,
        MESSAGE_AUDIO,
        MESSAGE_FIELD,
        MESSAGE_FILE,
        MESSAGE_IDENTITY,
        MESSAGE_IMAGE,
        MESSAGE_PICKER,
        MESSAGE_TEXT,
        MESSAGE_TYPING,
        MESSAGE_CAROUSEL,
        MESSAGE_FEEDBACK,
        MESSAGE_GAME_INVITE,
        MESSAGE_NOTIFICATION,
        ;

        static private @NonNull MessageType fromMessage(ChatMessage message) {
            switch (message.getType()) {

                case ANIMATION:
                    return MESSAGE_ANIMATION;
                case AUDIO:
                    return MESSAGE_AUDIO;
                case CAROUSEL:
                    return MESSAGE_CAROUSEL;
                case FIELD:
                    return MESSAGE_FIELD;
                case FILE:
                    // FILE messages split into image or file rows by the content's image flag.
                    return ((FileContent)message.getContent()).isImage() ? MESSAGE_IMAGE : MESSAGE_FILE;
                // Picker messages with certain fixed ids get their own row types; any other id is
                // a plain picker row.
                case PICKER: {
                    long id = message.getId();
                    if (id == -10002L) return MESSAGE_IDENTITY;
                    if (id == -10007L) return MESSAGE_NOTIFICATION;
                    if (id == -10005L) return MESSAGE_FEEDBACK;
                    if (id == -10004L) return MESSAGE_GAME_INVITE;
                    return MESSAGE_PICKER;
                }
                default:
                    // Any type not listed above renders as text, except id -10003, which renders
                    // as a typing row.
                    return message.getId() == -10003L ? MESSAGE_TYPING : MESSAGE_TEXT;
            }
        }

        /**
         * These types can be resent through retryUpdate when tapped after a failure.
         */
        static private boolean isUpdatableMessage(@NonNull MessageType type) {
            switch (type) {

                case MESSAGE_FIELD:
                case MESSAGE_IDENTITY:
                case MESSAGE_NOTIFICATION:
                case MESSAGE_PICKER:
                    return true;
            }

            return false;
        }

        /**
         * Only these types are checked by isLastUserMessage when looking for a later delivered
         * user message.
         */
        static private boolean isUserMessage(@NonNull MessageType type) {
            switch (type) {

                case MESSAGE_ANIMATION:
                case MESSAGE_FILE:
                case MESSAGE_IMAGE:
                case MESSAGE_TEXT:
                    return true;
            }

            return false;
        }

        static @NonNull MessageType typeOf(ChatMessage message) {
            return fromMessage(message);
        }

        static boolean isUpdatable(MessageType type) {
            return isUpdatableMessage(type);
        }

        static boolean isUserType(MessageType type) {
            return isUserMessage(type);
        }
    }

    /**
     * Locates one row: for messages, groupIndex and messageIndex lead back into mMessages; for
     * headers, groupIndex picks the date.
     */
    private static final class MessageItem {

        private final MessageType type;

        // messageIndex is -1 for date items
        private final int groupIndex;
        private final int messageIndex;
        /**
         * The adapter position assigned in processItems, used by getPositionForId.
         */
        private final int position;


        private MessageItem(@NonNull MessageType type, int groupIndex, int messageIndex, int position) {
            this.type = type;
            this.groupIndex = groupIndex;
            this.messageIndex = messageIndex;
            this.position = position;
        }

        static private @NonNull MessageItem buildDateItem(int groupIndex, int position) {
            return new MessageItem(
                    MessageType.DATE,
                    groupIndex,
                    -1,
                    position
            );
        }

        static private @NonNull MessageItem buildMessageItem(ChatMessage message, int groupIndex, int messageIndex, int position) {
            return new MessageItem(
                    MessageType.typeOf(message),
                    groupIndex,
                    messageIndex,
                    position
            );
        }

        static MessageType getType(MessageItem item) {
            return item.type;
        }

        static int getGroupIndex(MessageItem item) {
            return item.groupIndex;
        }

        static int getMessageIndex(MessageItem item) {
            return item.messageIndex;
        }

        static int getPosition(MessageItem item) {
            return item.position;
        }

        static MessageItem createDateItem(int groupIndex, int position) {
            return buildDateItem(groupIndex, position);
        }

        static MessageItem createMessageItem(ChatMessage message, int groupIndex, int messageIndex, int position) {
            return buildMessageItem(message, groupIndex, messageIndex, position);
        }
    }
}
