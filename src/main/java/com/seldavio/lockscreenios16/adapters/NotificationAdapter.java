/*
 * Binds grouped lock-screen notifications into a RecyclerView, one row per Notification group,
 * with the group's first StatusBarNotification supplying the row's icon, time and texts. A group's
 * expanded or collapsed state is stored in that first entry's iconLevel field. The click handlers
 * write that field and call notifyItemChanged, and onBindViewHolder reads it back to choose
 * between viewHide and viewShow. Groups with more than one entry get a NotificationChildAdapter
 * for the nested list. Opening goes through the PendingIntent or LockScreenService, while
 * dismissing sends "ACTION_CLEAR_NOTIFICATION" broadcasts through App.get(), so this adapter never
 * edits its own list.
 */
package com.seldavio.lockscreenios16.adapters;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;
import com.seldavio.lockscreenios16.helpers.LockScreenSetting;
import com.seldavio.lockscreenios16.models.Notification;
import com.seldavio.lockscreenios16.services.LockScreenService;
import com.seldavio.lockscreenios16.utils.UiUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Sentinel written into iconLevel to mark a group as expanded; any other value, including the
     * 0 written on collapse, means collapsed.
     */
    private final static int SHOW_LIST_NOTIFICATION = -120;
    /**
     * Holds the caller's list itself and reads it on every bind and click, so the caller must
     * notify the adapter after changing it.
     */
    private List<Notification> notifications;
    private LockScreenService service;
    /**
     * App icons keyed by the group's getPkName(), filled on first bind and never cleared; the
     * drawable itself is fetched using the first entry's getPackageName().
     */
    private Map<String, Drawable> iconMaps = new HashMap<>();

    public NotificationAdapter(List<Notification> notifications, LockScreenService service) {
        this.notifications = notifications;
        this.service = service;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(service).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Notification notification = notifications.get(position);
        // Every group must hold at least one entry, since get(0) on an empty list throws.
        StatusBarNotification sbn = notification.getNotifications().get(0);

        // The test is for a null value, so a package whose icon lookup returns null is looked up
        // again on every bind.
        if (iconMaps.get(notification.getPkName()) == null) {
            iconMaps.put(notification.getPkName(), UiUtils.getIconFromPkgName(service, sbn.getPackageName()));
        }
        // Decoding at 128x128 keeps each bound icon small whatever size the cached drawable has.
        Glide.with(service).load(iconMaps.get(notification.getPkName()))
                .override(128, 128)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.imgIcon);

        String time = DateUtils.getRelativeTimeSpanString(sbn.getPostTime(),
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
        // The absolute difference also treats a post time slightly in the future as recent. For
        // example, 30 seconds before or after now shows "Now", while 90 seconds ago shows the
        // relative string such as "1 minute ago".
        if (Math.abs(sbn.getPostTime() - System.currentTimeMillis()) < DateUtils.MINUTE_IN_MILLIS) {
            holder.tvTime.setText("Now");
        } else {
            holder.tvTime.setText(time);
        }

        // tvTitles always shows the app name; when the title extra is empty, tvTitle falls back to
        // the same name.
        holder.tvTitles.setText(UiUtils.getAppNameFromPkgName(service, sbn.getPackageName()));
        CharSequence title = sbn.getNotification().extras.getCharSequence("android.title");
        CharSequence text = sbn.getNotification().extras.getCharSequence("android.text");
        if (TextUtils.isEmpty(title)) {
            title = (UiUtils.getAppNameFromPkgName(service, sbn.getPackageName()));
        }

        holder.tvTitle.setText(title);
        holder.tvBody.setText(text);
        // Reading the text back from the TextView turns a null body into "", so both null and
        // empty bodies hide the view.
        holder.tvBody.setVisibility(TextUtils.isEmpty(holder.tvBody.getText().toString()) ? View.GONE : View.VISIBLE);
        // Only the first entry's iconLevel decides the state, so expanding or collapsing affects
        // the whole group.
        if (sbn.getNotification().iconLevel == SHOW_LIST_NOTIFICATION) {
            holder.viewHide.setVisibility(View.GONE);
            holder.viewShow.setVisibility(View.VISIBLE);
        } else {
            holder.viewHide.setVisibility(View.VISIBLE);
            holder.viewShow.setVisibility(View.GONE);
        }
        // Stacked-card hints grow with group size: 1 entry shows neither view, 2 entries show
        // viewOne only, 3 or more show both.
        if (notification.getNotifications().size() > 2) {
            holder.viewOne.setVisibility(View.VISIBLE);
            holder.viewTwo.setVisibility(View.VISIBLE);
        } else if (notification.getNotifications().size() > 1) {
            holder.viewOne.setVisibility(View.VISIBLE);
            holder.viewTwo.setVisibility(View.GONE);
        } else {
            holder.viewOne.setVisibility(View.GONE);
            holder.viewTwo.setVisibility(View.GONE);
        }
        if (notification.getNotifications().size() > 1) {
            // A fresh child adapter is built on every bind and given the group's whole list,
            // including the first entry already shown on the row.
            holder.rcvNotificationHide.setAdapter(new NotificationChildAdapter(notifications.get(position).getNotifications(), service));
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Inner rather than static so its listeners can reach the adapter's list, service and
     * notifyItemChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgIcon;
        private TextView tvTime, tvTitle, tvTitles, tvBody;
        private View viewShow, viewHide;
        private View btnHideFullNotification, itemClick;
        private View viewTwo;
        private View viewOne;
        private RecyclerView rcvNotificationHide;
        private View btnDelete, btnOpen, btnClearAll;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvTime = itemView.findViewById(R.id.tvTime);
            viewOne = itemView.findViewById(R.id.viewOne);
            viewTwo = itemView.findViewById(R.id.viewTwo);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitles = itemView.findViewById(R.id.tvTitles);
            tvBody = itemView.findViewById(R.id.tvBody);
            viewHide = itemView.findViewById(R.id.viewHide);
            viewHide.setSelected(true);
            viewShow = itemView.findViewById(R.id.viewShow);
            itemClick = itemView.findViewById(R.id.itemClick);
            btnHideFullNotification = itemView.findViewById(R.id.btnHideFullNotification);
            rcvNotificationHide = itemView.findViewById(R.id.rcvNotificationHide);
            // The nested list gets its layout manager once per holder; only its adapter changes
            // from bind to bind.
            rcvNotificationHide.setLayoutManager(new LinearLayoutManager(service));
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnOpen = itemView.findViewById(R.id.btnOpen);
            btnClearAll = itemView.findViewById(R.id.btnClearAll);
            // Collapse resets the flag to 0, and the rebind then shows viewHide again.
            btnHideFullNotification.setOnClickListener(v -> {
                Notification notification = notifications.get(getAdapterPosition());
                StatusBarNotification sbn = notification.getNotifications().get(0);
                sbn.getNotification().iconLevel = 0;
                notifyItemChanged(getAdapterPosition());
            });
            // A multi-entry group expands on tap, while a single entry opens as though btnOpen
            // were tapped.
            itemClick.setOnClickListener(v -> {
                Notification notification = notifications.get(getAdapterPosition());

                if (notification.getNotifications().size() > 1) {
                    StatusBarNotification sbn = notification.getNotifications().get(0);
                    sbn.getNotification().iconLevel = SHOW_LIST_NOTIFICATION;
                    notifyItemChanged(getAdapterPosition());
                } else {
                    btnOpen.performClick();
                }
            });

            btnDelete.setOnClickListener(v -> {
                Notification notification = notifications.get(getAdapterPosition());
                StatusBarNotification sbn = notification.getNotifications().get(0);
                // Dismisses only the group's first entry; the row stays until the list is changed
                // elsewhere and the adapter notified.
                clearOneNotification(sbn);
            });
            btnOpen.setOnClickListener(v -> {
                Notification notification = notifications.get(getAdapterPosition());
                StatusBarNotification sbn = notification.getNotifications().get(0);
                final PendingIntent contentIntent = sbn.getNotification().contentIntent;
                // With a passcode set, the intent is handed to the service instead of being sent
                // here, and nothing is cleared on this path.
                if (LockScreenSetting.isPassCodeEnable()) {
                    service.startPending(contentIntent);
                } else {
                    // If send throws, for example because the PendingIntent was cancelled, the
                    // clear and closeLock steps are skipped.
                    try {
                        contentIntent.send();
                        clearOneNotification(sbn);
                        service.closeLock();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Carries no extras, so whatever receives it decides what "all" covers.
            btnClearAll.setOnClickListener(v ->
                    App.get().sendBroadcast(new Intent("ACTION_CLEAR_NOTIFICATION_ALL")));
        }
    }

    /**
     * Packs getKey() under "tag", the package under "pkg" and the id under "id"; the receiver must
     * read these exact names, and "tag" holds the key rather than the notification's tag.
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
