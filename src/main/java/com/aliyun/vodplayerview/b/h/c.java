package com.aliyun.vodplayerview.b.h;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.R;

/**
 * Prompt shown on network change. It offers continue or stop, and only the stop button follows the
 * theme.
 */
public class c extends RelativeLayout implements com.aliyun.vodplayerview.a.a {

    /**
     * 停止播放
     */
    private TextView a;

    private a b = null;

    public c(Context context) {
        super(context);
        a();
    }

    private void a() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        // Inflated with a null root, so the netchange dimens below set the panel size.
        View v = inflater.inflate(R.layout.alivc_dialog_netchange, null);

        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_netchange_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_netchange_height);

        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);

        // The continue button is not kept in a field, so setTheme never restyles it.
        v.findViewById(R.id.continue_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b != null) {
                    b.a();
                }
            }
        });
        // The stop button is kept in field a so that setTheme can recolour it.
        a = ((TextView) v.findViewById(R.id.stop_play));
        a.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b != null) {
                    b.b();
                }
            }
        });
    }

    /**
     * Inside this class, a names both this interface and the stop TextView field. Java keeps type
     * and field names apart. a() means continue and b() means stop.
     */
    public interface a {

        /**
         * 继续播放
         */
        void a();

        /**
         * 停止播放
         */
        void b();
    }

    /**
     * Replaces any earlier listener. With null, both buttons ignore taps.
     */
    public void setOnNetChangeClickListener(a b) {
        this.b = b;
    }

    /**
     * 设置网络改变页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Only the stop button changes. Themes other than these four leave it as it is.
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            a.setBackgroundResource(R.drawable.alivc_rr_bg_blue);
            a.setTextColor(getResources().getColor(R.color.alivc_blue));
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            a.setBackgroundResource(R.drawable.alivc_rr_bg_green);
            a.setTextColor(getResources().getColor(R.color.alivc_green));
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            a.setBackgroundResource(R.drawable.alivc_rr_bg_orange);
            a.setTextColor(getResources().getColor(R.color.alivc_orange));
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            a.setBackgroundResource(R.drawable.alivc_rr_bg_red);
            a.setTextColor(getResources().getColor(R.color.alivc_red));
        }
    }
}
