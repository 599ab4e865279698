package com.fenrilor.privateread.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.R;
import com.fenrilor.privateread.businessobjects.MessageBO;
import com.fenrilor.privateread.constants.Constants;

import java.util.List;

/**
 * The chat rows of one sender: text and date. In a group chat the member name before the first
 * ':' shows apart, in a colour picked by that name.
 */
public class FriendsAllMsgsAdapter extends RecyclerView.Adapter<FriendsAllMsgsAdapter.MessageViewHolder> {

    private final List<MessageBO> messageBOList;
    private boolean groupChat;

    public FriendsAllMsgsAdapter(List<MessageBO> messageBOList) {
        this.messageBOList = messageBOList;
    }

    public void setGroupChat(boolean groupChat) {
        if (this.groupChat != groupChat) {
            this.groupChat = groupChat;
            notifyDataSetChanged();
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_friend_message, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        MessageBO msg = messageBOList.get(position);
        String text = msg.getText() == null ? "" : msg.getText();
        int sep = text.indexOf(':');
        if (groupChat && sep > 0) {
            String member = text.substring(0, sep).trim();
            holder.sender.setText(member);
            holder.sender.setTextColor(Color.parseColor(
                    Constants.COLOR_STRINGS[(member.hashCode() & 0x7fffffff) % Constants.COLOR_STRINGS.length]));
            holder.sender.setVisibility(View.VISIBLE);
            text = text.substring(sep + 1).trim();
        } else {
            holder.sender.setVisibility(View.GONE);
        }
        holder.text.setText(text);
        holder.date.setText(msg.getReceivedDtFmt());
    }

    @Override
    public int getItemCount() {
        return messageBOList.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView text;
        final TextView date;

        MessageViewHolder(View v) {
            super(v);
            sender = v.findViewById(R.id.rfm_sender);
            text = v.findViewById(R.id.rfm_text);
            date = v.findViewById(R.id.rfm_date);
        }
    }
}
