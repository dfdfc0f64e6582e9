/*
 * Renders a chat conversation in a RecyclerView by picking one of ten row layouts from each
 * message's item type, then binding times, text, avatars and pictures with Glide and attaching
 * click and long-click listeners that capture the adapter and the bound position. Voice rows share
 * one MediaPlayer field and a playingHolder reference: a play click stops whatever is playing,
 * restores that row's static icon, then plays the clicked file and animates its icon. Playing a
 * received voice message marks it read in the list and in the local chatmessageslist table. Video
 * rows keep their VideoView in videoViews while bound and drop it when recycled.
 */
package com.ralridex.cd99dna.android.chy.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.ralridex.cd99dna.android.chy.R;
import com.ralridex.cd99dna.android.chy.db.DatabaseHelper;
import com.ralridex.cd99dna.android.chy.entity.GetChatMessages;
import com.ralridex.cd99dna.android.chy.util.BitmapUtil;
import com.ralridex.cd99dna.android.chy.util.Logger;
import com.ralridex.cd99dna.android.chy.util.ToastUtil;
import com.ralridex.cd99dna.android.chy.video.view.ScalableVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so the listener classes in this package can start activities and load images
     * with it; Glide, toasts and inflation also use it.
     */
    Context context;
    /**
     * Writable database opened once in the constructor; markAsRead writes the read Status into it.
     */
    private SQLiteDatabase database;
    /**
     * Single player shared by every voice row; null when none is held. It is released and nulled
     * only when it is playing at the time of a stop call, so a finished or failed player stays
     * held and is reset by the next play click.
     */
    MediaPlayer mediaPlayer;
    /**
     * Sent as the "visiable" extra when OpenUserDetailListener opens a user detail screen.
     */
    String visibility = "visiable";
    /**
     * VideoViews of video rows that are currently bound: onBindViewHolder adds one for each video
     * bind, and onViewRecycled removes it.
     */
    List<VideoView> videoViews = new ArrayList<>();
    /**
     * Last voice row whose play animation was started; stopVoicePlayback puts its static icon
     * back. It is never cleared, so later stop calls reset the same row again.
     */
    private RecyclerView.ViewHolder playingHolder;
    private String peerId;

    /**
     * The caller's list is kept by reference, so positions captured by listeners index into
     * whatever that list holds when they fire.
     */
    List<GetChatMessages.RowsBean> messages;
    private LayoutInflater inflater;
    /**
     * Long-click listeners call this with the row position only when it is non-null.
     */
    public OnItemLongClickListener listener;

    public ChatMessageAdapter(Context context, List<GetChatMessages.RowsBean> messages, String peerId) {
        this.context = context;
        this.messages = messages;
        this.peerId = peerId;
        inflater = LayoutInflater.from(context);
        // Each adapter instance opens its own writable database through DatabaseHelper.
        database = new DatabaseHelper(context).getWritableDatabase();
    }

    @Override
    public int getItemCount() {
        // A null message list shows zero rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The message's item type is returned as is; onCreateViewHolder turns it into a layout, so
        // this value and that mapping must agree.
        return messages.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder ;
        // Type 1 is a received picture, 2 sent text, 3 sent picture, 4 error tip, 5 received
        // video, 6 sent video, 7 received voice, 8 sent voice and 9 revoked; for example type 7
        // inflates detailmessage_chat_from_voice.
        if(viewType == 1){
            viewHolder = new FromPicViewHolder(inflater.inflate(R.layout.detailmessage_chat_from_pic,parent,false));
        }else if(viewType == 2){
            viewHolder = new SendMsgViewHolder(inflater.inflate(R.layout.detailmessage_chat_send_msg,parent,false));
        }else if(viewType == 3){
            viewHolder = new SendPicViewHolder(inflater.inflate(R.layout.detailmessage_chat_send_pic,parent,false));
        }else if(viewType == 4){
            viewHolder = new ErrorViewHolder(inflater.inflate(R.layout.detailmessage_chat_error, parent, false));
        }else if(viewType == 5){
            viewHolder = new FromVideoViewHolder(inflater.inflate(R.layout.detailmessage_chat_from_video, parent, false));
        }else if(viewType == 6){
            viewHolder = new SendVideoViewHolder(inflater.inflate(R.layout.detailmessage_chat_send_video, parent, false));
        }else if(viewType == 7){
            viewHolder = new FromVoiceViewHolder(inflater.inflate(R.layout.detailmessage_chat_from_voice, parent, false));
        }else if(viewType == 8){
            viewHolder = new SendVoiceViewHolder(inflater.inflate(R.layout.detailmessage_chat_send_voice, parent, false));
        }else if (viewType == 9){
            viewHolder = new RevokeViewHolder(inflater.inflate(R.layout.detailmessage_chat_revoke, parent, false));
        }else{
            // Any type outside 1 to 9, such as 0 or 12, falls back to the received text layout.
            viewHolder = new FromMsgViewHolder(inflater.inflate(R.layout.detailmessage_chat_from_msg,parent,false));
        }
        return viewHolder;
    }

    /**
     * Sets the callback that the long-click listeners forward row positions to; it can be replaced
     * or set to null at any time.
     */
    public void setListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class created in onCreateViewHolder, not on the type
        // again; listeners are created anew on every bind, so each one reports the position of the
        // latest bind of that row.
        if(holder instanceof FromMsgViewHolder){
            ((FromMsgViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            ((FromMsgViewHolder) holder).contentText.setText(messages.get(position).getContent());
            ((FromMsgViewHolder) holder).contentText.setOnLongClickListener(new TextLongClickListener(this, position));
            // The sender avatar comes from the message's ImgUrl with a placeholder while loading;
            // RESULT caches the final resized image on disk.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((FromMsgViewHolder) holder).iconView);
            ((FromMsgViewHolder) holder).iconView.setOnClickListener(new FromMsgAvatarClickListener(this, position));
        }else if(holder instanceof FromPicViewHolder){
            ((FromPicViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            // Picture rows load the avatar from ImgUrl, while the picture itself comes from the
            // message content below.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((FromPicViewHolder) holder).iconView);
            ((FromPicViewHolder) holder).iconView.setOnClickListener(new FromPicAvatarClickListener(this, position));
            // For picture messages the content field holds the image location, which is loaded
            // into the large picture view.
            Glide.with(context).load(messages.get(position).getContent())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((FromPicViewHolder) holder).picView);
            ((FromPicViewHolder) holder).picView.setOnClickListener(new FromPicCarouselClickListener(this, position));
            ((FromPicViewHolder) holder).picView.setOnLongClickListener(new FromPicLongClickListener(this, position));
        }else if(holder instanceof SendMsgViewHolder){
            ((SendMsgViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            ((SendMsgViewHolder) holder).contentText.setText(messages.get(position).getContent());
            ((SendMsgViewHolder) holder).contentText.setOnLongClickListener(new SendMsgLongClickListener(this, position));
            // Sent text rows mirror received text rows but use their own long-click and avatar
            // listeners.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((SendMsgViewHolder) holder).iconView);
            ((SendMsgViewHolder) holder).iconView.setOnClickListener(new SendMsgAvatarClickListener(this, position));
        }else if(holder instanceof SendPicViewHolder){
            ((SendPicViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            // Sent picture rows use PicLongClickListener for long clicks on the picture, while
            // received ones use FromPicLongClickListener.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((SendPicViewHolder) holder).iconView);
            ((SendPicViewHolder) holder).iconView.setOnClickListener(new SendPicAvatarClickListener(this, position));
            // The sent picture is loaded from the message content, as for received pictures.
            Glide.with(context).load(messages.get(position).getContent())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((SendPicViewHolder) holder).picView);
            ((SendPicViewHolder) holder).picView.setOnClickListener(new SendPicCarouselClickListener(this, position));
            ((SendPicViewHolder) holder).picView.setOnLongClickListener(new PicLongClickListener(this, position));
        }else if(holder instanceof ErrorViewHolder){
            ((ErrorViewHolder) holder).tipsText.setText(messages.get(position).getContent());
            ((ErrorViewHolder) holder).tipsText.setOnClickListener(new OpenUserDetailListener(this, position));
        }else if(holder instanceof FromVideoViewHolder){//接收视频
            // Every bind of a video row adds its VideoView here; onViewRecycled is the only place
            // that removes it again.
            videoViews.add(((FromVideoViewHolder) holder).videoPlayer);//存储VideoView队列
            ((FromVideoViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((FromVideoViewHolder) holder).iconView);
            // An IOException from setting this data source is printed and binding carries on with
            // the thumbnail and video path.
            try {
                ((FromVideoViewHolder) holder).videoView.setDataSource("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // For video messages the content is the video path: BitmapUtil.getVideoFrame gives the
            // thumbnail and the same path is set on the VideoView.
            String path = messages.get(position).getContent();
            ((FromVideoViewHolder) holder).thumbnailView.setImageBitmap(BitmapUtil.getVideoFrame(path));
            ((FromVideoViewHolder) holder).videoPlayer.setVideoPath(path);

            ((FromVideoViewHolder) holder).playButton.setOnLongClickListener(new VideoLongClickListener(this, position));
            ((FromVideoViewHolder) holder).playButton.setOnClickListener(new FromVideoPlayClickListener(this, holder));
            ((FromVideoViewHolder) holder).videoView.setOnClickListener(new FromVideoPauseClickListener(this, holder));
        }else if(holder instanceof SendVideoViewHolder){//发送视频
            // Sent video rows follow the same steps as received ones, with sent-side listeners.
            videoViews.add(((SendVideoViewHolder) holder).videoPlayer);
            ((SendVideoViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((SendVideoViewHolder) holder).iconView);

            // As with received video, a failure here is only printed.
            try {
                ((SendVideoViewHolder) holder).videoView.setDataSource("");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The content path feeds both the thumbnail and the VideoView.
            String path = messages.get(position).getContent();
            ((SendVideoViewHolder) holder).thumbnailView.setImageBitmap(BitmapUtil.getVideoFrame(path));
            ((SendVideoViewHolder) holder).videoPlayer.setVideoPath(path);

            ((SendVideoViewHolder) holder).playButton.setOnLongClickListener(new SendVideoLongClickListener(this, position));
            ((SendVideoViewHolder) holder).playButton.setOnClickListener(new SendVideoPlayClickListener(this, holder));
            ((SendVideoViewHolder) holder).videoView.setOnClickListener(new SendVideoPauseClickListener(this, holder));
        }else if (holder instanceof FromVoiceViewHolder){
            // Received voice rows show the unread marker only when status is "1"; the seconds text
            // is the length plus a double quote, so a length of 5 shows 5". Both the animation
            // icon and the bubble get a listener holding the audio path and position.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((FromVoiceViewHolder) holder).avatar);
            ((FromVoiceViewHolder)holder).tipsView.setVisibility("1".equals(messages.get(position).getStatus()) ? View.VISIBLE : View.GONE);
            ((FromVoiceViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            ((FromVoiceViewHolder) holder).secondsText.setText(messages.get(position).getLength() + "\"");
            ((FromVoiceViewHolder) holder).animView.setOnClickListener(new VoiceFromClickListener((FromVoiceViewHolder) holder, messages.get(position).getContent(), position));
            ((FromVoiceViewHolder) holder).picView.setOnClickListener(new VoiceFromClickListener((FromVoiceViewHolder) holder, messages.get(position).getContent(), position));
        }else if(holder instanceof SendVoiceViewHolder){
            // Sent voice rows have no unread marker and attach a long-click only to the animation
            // icon; the click listener carries no position because nothing is marked read.
            Glide.with(context).load(messages.get(position).getImgUrl())
                    .placeholder(R.drawable.pic_default)
                    .crossFade()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT).into(((SendVoiceViewHolder) holder).avatar);
            ((SendVoiceViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            ((SendVoiceViewHolder) holder).secondsText.setText(messages.get(position).getLength() + "\"");
            ((SendVoiceViewHolder) holder).animView.setOnClickListener(new VoiceSendClickListener((SendVoiceViewHolder) holder, messages.get(position).getContent()));
            ((SendVoiceViewHolder) holder).animView.setOnLongClickListener(new SendVoiceLongClickListener(this, position));
            ((SendVoiceViewHolder) holder).picView.setOnClickListener(new VoiceSendClickListener((SendVoiceViewHolder) holder, messages.get(position).getContent()));
        }else if(holder instanceof RevokeViewHolder){
            ((RevokeViewHolder) holder).timeText.setText(messages.get(position).getCreateTime());
            ((RevokeViewHolder) holder).contentText.setText(messages.get(position).getContent());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Dropping the recycled row's VideoView keeps videoViews limited to rows still bound.
        super.onViewRecycled(holder);
        if (holder instanceof SendVideoViewHolder){
            videoViews.remove(((SendVideoViewHolder) holder).videoPlayer);
        }else if(holder instanceof FromVideoViewHolder) {
            videoViews.remove(((FromVideoViewHolder) holder).videoPlayer);
        }
    }

    /**
     * 文本发送消息
     */
    private static class SendMsgViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        TextView contentText;
        ImageView iconView;

        /**
         * Each holder looks up its views once here so binding can set them without further
         * lookups.
         */
        SendMsgViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_send_msg_createDate);
            contentText = itemView.findViewById(R.id.chat_send_msg_content);
            iconView = itemView.findViewById(R.id.chat_send_msg_icon);
        }
    }

    /**
     * 文本接收消息
     */
    private static class FromMsgViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        TextView contentText;
        ImageView iconView;

        FromMsgViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_from_msg_createDate);
            contentText = itemView.findViewById(R.id.chat_from_msg_content);
            iconView = itemView.findViewById(R.id.chat_from_msg_icon);
        }
    }

    /**
     * 图片发送消息
     */
    private static class SendPicViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        ImageView iconView;
        ImageView picView;

        SendPicViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_send_createDate);
            iconView = itemView.findViewById(R.id.chat_send_icon);
            picView = itemView.findViewById(R.id.chat_send_pic);
        }
    }

    /**
     * 图片接收消息
     */
    private static class FromPicViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        ImageView iconView;
        ImageView picView;

        FromPicViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_from_createDate);
            iconView = itemView.findViewById(R.id.chat_from_icon);
            picView = itemView.findViewById(R.id.chat_from_pic);
        }
    }

    /**
     * 警告信息
     */
    private static class ErrorViewHolder extends RecyclerView.ViewHolder{
        TextView tipsText;
        ErrorViewHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(R.id.chat_error_tips);
        }
    }

    /**
     * 发送视频
     */
    public static class SendVideoViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        ImageView iconView;
        ImageView playButton;
        ImageView thumbnailView;
        /**
         * videoView is the ScalableVideoView whose click goes to the pause listener; videoPlayer
         * is the VideoView given the file path and tracked in videoViews.
         */
        ScalableVideoView videoView;
        public VideoView videoPlayer;

        SendVideoViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_send_video_createDate);
            iconView = itemView.findViewById(R.id.chat_send_video_icon);
            playButton = itemView.findViewById(R.id.chat_send_video_playImageView);
            thumbnailView = itemView.findViewById(R.id.chat_send_video_thumbnailImageView);
            videoView = itemView.findViewById(R.id.chat_send_video_view);
            videoPlayer = itemView.findViewById(R.id.chat_send_videoview);
        }
    }

    /**
     * 接收到视频
     */
    public static class FromVideoViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        ImageView iconView;
        ImageView playButton;
        ImageView thumbnailView;
        /**
         * Same pair of video views as in the sent holder, found under the received-side ids.
         */
        ScalableVideoView videoView;
        public VideoView videoPlayer;

        FromVideoViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_from_video_createDate);
            iconView = itemView.findViewById(R.id.chat_from_video_icon);
            playButton = itemView.findViewById(R.id.chat_from_video_playImageView);
            thumbnailView = itemView.findViewById(R.id.chat_from_video_thumbnailImageView);
            videoView = itemView.findViewById(R.id.chat_from_video_view);
            videoPlayer = itemView.findViewById(R.id.chat_from_videoview);
        }
    }

    /**
     * 发送音频
     */
    static class SendVoiceViewHolder extends RecyclerView.ViewHolder{
        TextView timeText, secondsText;
        ImageView animView, picView;
        ImageView avatar;

        SendVoiceViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_voice_send_icon);
            animView = itemView.findViewById(R.id.chat_voice_send_anim);
            picView = itemView.findViewById(R.id.chat_voice_send_pic);
            timeText = itemView.findViewById(R.id.chat_voice_send_createDate);
            secondsText = itemView.findViewById(R.id.chat_voice_send_tv_seconds);
        }
    }

    /**
     * 接收到音频
     */
    static class FromVoiceViewHolder extends RecyclerView.ViewHolder{
        TextView timeText, secondsText;
        /**
         * tipsView is the unread marker that markAsRead hides.
         */
        ImageView animView, tipsView, picView;
        ImageView avatar;

        FromVoiceViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_voice_from_icon);
            animView = itemView.findViewById(R.id.chat_voice_from_anim);
            picView = itemView.findViewById(R.id.chat_voice_from_pic);
            tipsView = itemView.findViewById(R.id.chat_voice_from_iv_tips);
            secondsText = itemView.findViewById(R.id.chat_voice_from_tv_seconds);
            timeText = itemView.findViewById(R.id.chat_voice_from_createDate);
        }
    }

    /**
     * 撤回
     */
    private static class RevokeViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        TextView contentText;

        RevokeViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.chat_revoke_tv_createDate);
            contentText = itemView.findViewById(R.id.chat_revoke_tv_content);
        }
    }



    /**
     * Implemented by the screen that owns the list to react to a long press on a row's content.
     */
    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }

    /**
     * 停止播放音频
     */
    public void stopVoicePlayback(){
        // The player is released only while playing; a paused, finished or failed player is kept
        // for the next click to reset.
        if(mediaPlayer!= null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The last played row gets its static icon back, adj_left for received and adj_right for
        // sent, whether or not audio was playing.
        if(playingHolder != null && playingHolder instanceof FromVoiceViewHolder){
            ((FromVoiceViewHolder) playingHolder).animView.setBackgroundResource(R.drawable.adj_left);
        }else if(playingHolder != null && playingHolder instanceof SendVoiceViewHolder){
            ((SendVoiceViewHolder) playingHolder).animView.setBackgroundResource(R.drawable.adj_right);
        }
    }

    /**
     * 停止并释放MediaPlayer
     */
    public void stopMediaPlayer(){
        // Releases the player under the same playing-only condition as stopVoicePlayback but
        // leaves row icons untouched.
        if(mediaPlayer!= null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays a received voice file and marks its message read; it holds the row, the audio path
     * from the message content and the bound position.
     */
    class VoiceFromClickListener implements View.OnClickListener {
        FromVoiceViewHolder holder;
        final ChatMessageAdapter adapter = ChatMessageAdapter.this;
        String path;
        int position;

        VoiceFromClickListener(FromVoiceViewHolder holder, String path, int position){
            this.holder = holder;
            this.path = path;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Only clicks from the received voice bubble or animation icon are handled; other view
            // ids do nothing.
            switch (view.getId()) {
                case R.id.chat_voice_from_pic:
                case R.id.chat_voice_from_anim:
                    // Marking read comes first, then stopVoicePlayback restores the previous row's
                    // icon; playingHolder is set only afterwards, otherwise the stop call would
                    // reset this row's new animation.
                    markAsRead(position);
                    stopVoicePlayback();
                    playingHolder = holder;
                    holder.animView.setBackgroundResource(R.drawable.chat_left_play);
                    // The background set just above is expected to be an AnimationDrawable, so the
                    // cast and start depend on that drawable resource.
                    AnimationDrawable animation = (AnimationDrawable) holder.animView.getBackground();
                    animation.start();
                    // Only an existing local file is played; when it is absent the method ends
                    // with the animation already started.
                    File file = new File(path);
                    if (file.exists()) {
                        // A new player is created only when none is held, and a held one is reset.
                        // stopVoicePlayback nulls the field after releasing it.
                        if(mediaPlayer == null){
                            mediaPlayer = new MediaPlayer();
                        }else{
                            mediaPlayer.reset();
                        }
                        // prepare runs synchronously before start, and the completion listener
                        // receives this listener and the animation.
                        try {
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(new LeftAudioCompletionListener(this,animation));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.error("播放失败");
                            ToastUtil.show(context,"播放失败");
                            // After a failure the player is not playing, so this call keeps it for
                            // a later reset and only restores the row icon.
                            stopVoicePlayback();
                        }
                    }

                    break;
            }
        }

        /**
         * Any status other than "0" counts as unread; the list entry is set to "0" and rows in
         * chatmessageslist whose CreateTime equals this message's are updated, then every row is
         * rebound.
         */
        private void markAsRead(int position) {
            if(!"0".equals(messages.get(position).getStatus())){
                holder.tipsView.setVisibility(View.GONE);
                messages.get(position).setStatus("0");
                ContentValues values = new ContentValues();
                values.put("Status", "0");
                // The creation time string is the only key, so every stored message sharing that
                // time is marked read too.
                final String[] names = { messages.get(position).getCreateTime() };
                database.update("chatmessageslist", values, "CreateTime=?", names);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Plays a sent voice file with the same stop, animate and play steps as the received listener,
     * minus read marking.
     */
    class VoiceSendClickListener implements View.OnClickListener {
        SendVoiceViewHolder holder;
        final ChatMessageAdapter adapter = ChatMessageAdapter.this;
        String path;
        VoiceSendClickListener(SendVoiceViewHolder holder, String path){
            this.holder = holder;
            this.path = path;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.chat_voice_send_pic:
                case R.id.chat_voice_send_anim:
                    // As on the received side, stopping before setting playingHolder keeps the
                    // previous row's icon reset from touching this row.
                    stopVoicePlayback();
                    playingHolder = holder;
                    holder.animView.setBackgroundResource(R.drawable.chat_right_play);
                    AnimationDrawable animation = (AnimationDrawable) holder.animView.getBackground();
                    animation.start();

                    File file = new File(path);
                    if (file.exists()) {
                        if(mediaPlayer == null){
                            mediaPlayer = new MediaPlayer();
                        }else{
                            mediaPlayer.reset();
                        }
                        try {
                            mediaPlayer.setDataSource(file.getAbsolutePath());
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // On success the completion listener receives this listener and the
                            // right-side animation.
                            mediaPlayer.setOnCompletionListener(new RightAudioCompletionListener(this,animation));
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.error("播放失败");
                            ToastUtil.show(context,"播放失败");
                            // On failure the held player is kept for reset and only the row icon
                            // is restored.
                            stopVoicePlayback();
                        }
                    }

                    break;
                    // Clicks from any other view are ignored.
                    default:
                        break;
            }
        }
    }
}
