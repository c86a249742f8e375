/*
 * Binds the individual StatusBarNotifications of one group in the nested list that
 * NotificationAdapter attaches to expanded rows. Each row uses the same icon, time, title and body
 * rules as the parent row, but applied to its own entry. Taps on a row are forwarded to btnOpen,
 * and open, delete and clear-all use the same LockScreenService calls and broadcasts as the parent
 * adapter. The list is never edited here, so dismissed entries vanish only when the owner rebuilds
 * or notifies.
 */
package com.seldavio.lockscreenios16.adapters;

import android.app.PendingIntent;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.List;

public class NotificationChildAdapter extends RecyclerView.Adapter<NotificationChildAdapter.ViewHolder> {

    /**
     * The group's own list from NotificationAdapter, read at bind and click time, not a copy.
     */
    private List<StatusBarNotification> notifications;
    private LockScreenService service;

    public NotificationChildAdapter(List<StatusBarNotification> notifications, LockScreenService service) {
        this.notifications = notifications;
        this.service = service;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(service).inflate(R.layout.item_notification_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatusBarNotification sbn = notifications.get(position);

        // Unlike the parent row, the icon is looked up again on every bind, with no cache and no
        // size override.
        Glide.with(service).load(UiUtils.getIconFromPkgName(service, sbn.getPackageName()))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgIcon);

        String time = DateUtils.getRelativeTimeSpanString(sbn.getPostTime(),
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
        // Posts within one minute either side of now read "Now"; older ones get a relative string
        // such as "5 minutes ago".
        if (Math.abs(sbn.getPostTime() - System.currentTimeMillis()) < DateUtils.MINUTE_IN_MILLIS) {
            holder.tvTime.setText("Now");
        } else {
            holder.tvTime.setText(time);
        }

        CharSequence title = sbn.getNotification().extras.getCharSequence("android.title");
        CharSequence text = sbn.getNotification().extras.getCharSequence("android.text");
        // An entry without a title shows its app name instead.
        if (TextUtils.isEmpty(title)) {
            title = (UiUtils.getAppNameFromPkgName(service, sbn.getPackageName()));
        }
        holder.tvTitle.setText(title);
        holder.tvBody.setText(text);
        // A null body becomes "" when read back from the TextView, so it is hidden like an empty
        // one.
        holder.tvBody.setVisibility(TextUtils.isEmpty(holder.tvBody.getText().toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView tvTime, tvTitle, tvBody;
        private View btnDelete, btnOpen, btnClearAll, itemClick;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvBody = itemView.findViewById(R.id.tvBody);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnOpen = itemView.findViewById(R.id.btnOpen);
            btnClearAll = itemView.findViewById(R.id.btnClearAll);
            itemClick = itemView.findViewById(R.id.itemClick);
            // A row tap opens that entry; there is no expand step at this level.
            itemClick.setOnClickListener(v-> btnOpen.performClick());
            btnDelete.setOnClickListener(v -> {
                clearOneNotification(notifications.get(getAdapterPosition()));
            });
            // The passcode check decides whether the service opens the intent or it is sent
            // directly.
            btnOpen.setOnClickListener(v -> {
                StatusBarNotification sbn = notifications.get(getAdapterPosition());
                final PendingIntent contentIntent = sbn.getNotification().contentIntent;
                if (LockScreenSetting.isPassCodeEnable()) {
                    service.startPending(contentIntent);
                } else {
                    // On a failed send, the entry is neither cleared nor is the lock closed.
                    try {
                        contentIntent.send();
                        clearOneNotification(notifications.get(getAdapterPosition()));
                        service.closeLock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same extra-free broadcast the parent row sends, so clearing from a child clears the
            // same set.
            btnClearAll.setOnClickListener(v -> App.get().sendBroadcast(new Intent("ACTION_CLEAR_NOTIFICATION_ALL")));

        }
    }

    /**
     * Extras must stay in the same layout as NotificationAdapter.clearOneNotification, since both
     * feed the same "ACTION_CLEAR_NOTIFICATION" receiver.
     */
    private void clearOneNotification(StatusBarNotification statusBarNotification) {
        final Intent intent = new Intent("ACTION_CLEAR_NOTIFICATION");
        final String notificationKey = statusBarNotification.getKey();
        final String packageName = statusBarNotification.getPackageName();
        final int id = statusBarNotification.getId();

        intent.putExtra("tag", notificationKey);
        intent.putExtra("pkg", packageName);
        intent.putExtra("id", id);
        App.get().sendBroadcast(intent);
    }
}
