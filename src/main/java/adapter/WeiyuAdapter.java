/*
 * Binds one Weiyu per row of R.layout.item_old_weiyu through a tagged ViewHolder, setting every
 * optional part's visibility on each bind so a recycled row shows nothing of its previous weiyu.
 * Click listeners capture the row's position and the weiyu and post events on the default
 * EventBus. Only the more menu is built here, in showMore, which still ends by posting an event.
 * The state field decides whether the row shows a sending or failed message or the published
 * bottom bar.
 */
package adapter;

import EventMode.DelWeeyuuEvent;
import EventMode.PlayWyMusicEvent;
import EventMode.RePubWeeyuuEvent;
import EventMode.ReportWyEvent;
import EventMode.UpdateWeeyuuStateEvent;

import PrideVel.SharedPreferencesUtil;

import UmModel.Weiyu;
import UmModel.XmMusic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.quavitor.act.www.R;

/**
 * 旧版微语列表（微语、音乐频道、我的微语）的一行：发布人、时间、内容、第一张图、音乐和热度/收藏/评论数。
 * 行里的操作都以事件交给列表页，事件带上 type（列表的类别，页面据此认出是自己的行）：
 * 播放音乐 PlayWyMusicEvent，顶和收藏 UpdateWeeyuuStateEvent，举报 ReportWyEvent，
 * 删除自己的微语 DelWeeyuuEvent，发送失败后重发 RePubWeeyuuEvent。
 */
public class WeiyuAdapter extends UmBaseAdapter<Weiyu> {

    /**
     * The list category given at construction and copied into the posted events; every row of this
     * adapter carries the same value.
     */
    private final String type;

    public WeiyuAdapter(Context context, List<Weiyu> mList, String type) {
        super(context, mList);
        this.type = type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final because the click listeners below pass the holder's views along with their events.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_old_weiyu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Weiyu weiyu = mList.get(position);
        GlideUtils.loadAvatarView(context, weiyu.getUserHead(), holder.ivAvatar);
        holder.tvUserName.setText(weiyu.getUserName());
        // The date line adds the phone model when present: pubdate "p" with model "m" shows "p
        // 来自m". A null pubdate starts from empty.
        String pubdate = weiyu.getPubdate() == null ? "" : weiyu.getPubdate();
        if (!TextUtils.isEmpty(weiyu.getPhoneModel())) {
            pubdate = pubdate + "  来自" + weiyu.getPhoneModel();
        }
        holder.tvPubdate.setText(pubdate);
        holder.tvContent.setText(weiyu.getContent());
        // Set to GONE when empty rather than just cleared, so the view takes no space in the row.
        holder.tvContent.setVisibility(TextUtils.isEmpty(weiyu.getContent()) ? View.GONE : View.VISIBLE);

        List<String> images = weiyu.getImages();
        // Only the first image is shown, and only when the list exists, is non-empty and its first
        // entry is not an empty string.
        if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
            holder.ivImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, images.get(0), holder.ivImage);
        } else {
            holder.ivImage.setVisibility(View.GONE);
        }

        XmMusic music = weiyu.getXmMusic();
        if (music != null) {
            holder.llMusic.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, music.cover, holder.ivMusicCover);
            holder.tvMusic.setText(music.title + " - " + music.author);
            // 3 播放中，其余（0 未播放、1 开始、2 暂停）显示播放键
            holder.ivPlay.setImageResource(weiyu.getPlayState() == 3 ? R.drawable.ic_music_stop : R.drawable.ic_music_play);
            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only position and type travel with the event, not the music itself.
                    EventBus.getDefault().post(new PlayWyMusicEvent(position, type));
                }
            });
        } else {
            holder.llMusic.setVisibility(View.GONE);
        }

        // state：0 已发布，1 发送中，-1 发送失败
        if (weiyu.getState() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("发送中...");
            // Cleared so a recycled row that was earlier a failed post does not keep its resend
            // click.
            holder.tvState.setOnClickListener(null);
        } else if (weiyu.getState() == -1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText("发送失败，点击重新发送");
            holder.tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The resend event carries no position and no type.
                    EventBus.getDefault().post(new RePubWeeyuuEvent());
                }
            });
        } else {
            holder.tvState.setVisibility(View.GONE);
        }
        // Only published weiyu show the counters, the like buttons and the more menu; sending and
        // failed ones hide them.
        boolean published = weiyu.getState() == 0;
        holder.llBottom.setVisibility(published ? View.VISIBLE : View.GONE);
        holder.ivMore.setVisibility(published ? View.VISIBLE : View.GONE);

        // Zero or negative hot and comment counts show as empty text instead of a number.
        holder.tvHot.setText(weiyu.getHot() > 0 ? "" + weiyu.getHot() : "");
        holder.ivDing.setImageResource(weiyu.getDinged() == 1 ? R.drawable.ic_feed_like_green : R.drawable.ic_feed_like_gray);
        holder.ivLike.setImageResource(weiyu.getLiked() == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
        holder.tvCommentCount.setText(weiyu.getCommentcount() > 0 ? "" + weiyu.getCommentcount() : "");
        holder.ivDing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the action name with the current ding and like flags and the tapped
                // ImageView itself, along with the position and type.
                EventBus.getDefault().post(new UpdateWeeyuuStateEvent(position, type, "ding",
                        weiyu.getDinged(), weiyu.getLiked(), holder.ivDing));
            }
        });
        holder.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UpdateWeeyuuStateEvent(position, type, "like",
                        weiyu.getDinged(), weiyu.getLiked(), holder.ivLike));
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's root layout is passed along so a delete event can refer to the
                // row's view.
                showMore(v, position, weiyu, holder.rlItem);
            }
        });
        return convertView;
    }

    /**
     * 更多：别人的微语可以举报，自己的可以删除。
     */
    private void showMore(View anchor, final int position, Weiyu weiyu, final RelativeLayout itemLayout) {
        // A weiyu counts as the user's own only if its uid is positive and equals the int stored
        // under "uid"; a weiyu uid of 0 never counts as own, whatever is stored.
        final boolean isMine = weiyu.getUid() > 0 && weiyu.getUid() == SharedPreferencesUtil.getInt("uid", context);
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        // The menu has a single item whose title is chosen by ownership, so the click listener
        // does not need to check which item was tapped.
        popupMenu.getMenu().add(isMine ? "删除" : "举报");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (isMine) {
                    // The delete event carries the row position and its layout but no type.
                    EventBus.getDefault().post(new DelWeeyuuEvent(position, itemLayout));
                } else {
                    // 举报类别 0：举报内容
                    EventBus.getDefault().post(new ReportWyEvent(position, type, 0));
                }
                // Returning true marks the menu click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Lookups are done once per inflated row; getView only reads these fields.
     */
    static class ViewHolder {
        final RelativeLayout rlItem;
        final ImageView ivAvatar;
        final TextView tvUserName;
        final TextView tvPubdate;
        final ImageView ivMore;
        final TextView tvContent;
        final ImageView ivImage;
        final View llMusic;
        final ImageView ivMusicCover;
        final TextView tvMusic;
        final ImageView ivPlay;
        final TextView tvState;
        final View llBottom;
        final ImageView ivDing;
        final TextView tvHot;
        final ImageView ivLike;
        final TextView tvCommentCount;

        ViewHolder(View view) {
            rlItem = (RelativeLayout) view.findViewById(R.id.rlItem);
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            tvPubdate = (TextView) view.findViewById(R.id.tvPubdate);
            ivMore = (ImageView) view.findViewById(R.id.ivMore);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            llMusic = view.findViewById(R.id.llMusic);
            ivMusicCover = (ImageView) view.findViewById(R.id.ivMusicCover);
            tvMusic = (TextView) view.findViewById(R.id.tvMusic);
            ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
            tvState = (TextView) view.findViewById(R.id.tvState);
            llBottom = view.findViewById(R.id.llBottom);
            ivDing = (ImageView) view.findViewById(R.id.ivDing);
            tvHot = (TextView) view.findViewById(R.id.tvHot);
            ivLike = (ImageView) view.findViewById(R.id.ivLike);
            tvCommentCount = (TextView) view.findViewById(R.id.tvCommentCount);
        }
    }
}
