/*
 * Lists search results and starts or stops a preview through MusicPlayerService. playingSrc
 * remembers which song was last started, and a cover click compares against it to choose between
 * play() and stopService(). Both methods update that field together with the service, so the two
 * stay in step.
 */
package adapter;

import UmModel.XiamiMusic;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.GlideUtils;

import java.util.List;

import me.quavitor.act.www.R;

import umservice.MusicPlayerService;

/**
 * 旧版发微语时搜到的歌：封面、歌名和歌手；点封面试听（交给 MusicPlayerService），
 * 再点同一首停止。stopService() 停掉试听。
 */
public class XmMusicAdapter extends UmBaseAdapter<XiamiMusic> {

    /** 正在试听的歌的地址 */
    private String playingSrc = "";

    public XmMusicAdapter(Context context, List<XiamiMusic> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_xiami_music, parent, false);
        }
        ImageView ivCover = (ImageView) convertView.findViewById(R.id.ivCover);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvAuthor = (TextView) convertView.findViewById(R.id.tvAuthor);
        final XiamiMusic music = mList.get(position);
        GlideUtils.loadImage(context, music.getCover(), ivCover);
        tvTitle.setText(music.getTitle());
        tvAuthor.setText(music.getAuthor());
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A song with a null src never matches, so clicking it always calls play().
                if (music.getSrc() != null && music.getSrc().equals(playingSrc)) {
                    stopService();
                } else {
                    play(music);
                }
            }
        });
        return convertView;
    }

    private void play(XiamiMusic music) {
        // Remembered before the service starts, so the next click on the same cover stops it.
        playingSrc = music.getSrc();
        Intent service = new Intent(context, MusicPlayerService.class);
        service.putExtra("musicName", music.getTitle());
        service.putExtra("musicPath", music.getSrc());
        // Picking another song sends a new intent with its name and path; nothing here stops the
        // previous song first.
        context.startService(service);
    }

    /**
     * Stops the preview, if one plays.
     */
    public void stopService() {
        // Cleared first, so no cover matches afterwards and the next click plays again.
        playingSrc = "";
        context.stopService(new Intent(context, MusicPlayerService.class));
    }
}
