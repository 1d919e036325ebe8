/*
 * Binds each entry of the fragment's messages list to a row view, reusing inflated rows through a
 * ViewHolder stored in the view tag. Read messages get lighter text with the unread dot hidden;
 * unread ones get darker text with the dot shown. Each bind attaches a new
 * MessageItemClickListener that carries the message and its position.
 */
package com.calrofen.customer.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratec.customer.R;
import com.calrofen.cmn.model.Message;
import com.calrofen.manager.ImageLoaderManager;
import com.calrofen.customer.util.GeoUtil;

class MessageAdapter extends BaseAdapter {
    MessageAdapter(MessageFragment fragment) {
        this.fragment = fragment;
    }

    final MessageFragment fragment;
    /**
     * Holds the holder of the row most recently handled by getView; MessageItemClickListener reads
     * it through this field.
     */
    MessageFragment.ViewHolder holder = null;

    @Override
    public int getCount() {
        return fragment.messages.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns the position itself and getItemId always returns 0, so rows are looked
        // up in messages by position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; otherwise its holder comes
        // back from the tag, so every view reaching the else branch must have been built by this
        // branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_msg_list, parent, false);
            holder = fragment.new ViewHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.item_icon);
            holder.titleView = (TextView)convertView.findViewById(R.id.msg_item_title);
            holder.subTitleView = (TextView)convertView.findViewById(R.id.msg_item_sub_title);
            holder.dateView = (TextView)convertView.findViewById(R.id.msg_item_date);
            holder.unreadView = (ImageView)convertView.findViewById(R.id.item_message_not_read);
            convertView.setTag(holder);
        } else {
            holder = (MessageFragment.ViewHolder)convertView.getTag();
        }

        final Message message = fragment.messages.get(position);

        // 状态 1 表示已读
        if (message.status == 1) {
            holder.unreadView.setVisibility(View.GONE);
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.color_normal_text_color_65black));
            holder.subTitleView.setTextColor(fragment.getResources().getColor(R.color.color_normal_text_color_35black));
        } else {
            holder.unreadView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.color_normal_text_color_black));
            holder.subTitleView.setTextColor(fragment.getResources().getColor(R.color.color_normal_text_color_65black));
        }

        ImageLoaderManager.getInstance().displayImage(message.head, holder.iconView);
        holder.titleView.setText(message.title);
        holder.subTitleView.setText(message.content);

        // Only the date part of the time is shown, as year-month-day.
        holder.dateView.setText(GeoUtil.formatDate(message.time, "yyyy-MM-dd"));

        convertView.setOnClickListener(new MessageItemClickListener(this, message, position));
        return convertView;
    }
}
