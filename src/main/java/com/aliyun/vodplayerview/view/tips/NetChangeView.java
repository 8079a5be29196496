/*
 * Shows a fixed-size prompt offering to continue or stop playback, forwarding each button tap to
 * one optional listener, and recolours the stop button to match a player theme.
 */
package com.aliyun.vodplayerview.view.tips;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.theme.ITheme;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.aliyun.vodplayerview.widget.R;

public class NetChangeView extends RelativeLayout implements ITheme {

    /**
     * 停止播放
     */
    private TextView mStopPlayBtn;

    /**
     * Read at tap time by both button handlers, so setting or replacing it after construction
     * takes effect on the next tap; while null, taps are ignored.
     */
    private OnNetChangeClickListener mOnNetChangeClickListener = null;

    public NetChangeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        // Inflated with no parent, so addView below supplies the layout parameters.
        View v = inflater.inflate(R.layout.alivc_dialog_netchange, null);

        // The dialog's pixel size comes from dimension resources, so it does not depend on the
        // inflated layout's root size.
        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_netchange_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_netchange_height);

        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);

        // The continue button is not kept in a field because setTheme never changes it.
        v.findViewById(R.id.continue_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNetChangeClickListener != null) {
                    mOnNetChangeClickListener.onContinuePlay();
                }
            }
        });
        // The stop button is kept in a field so that setTheme can recolour it.
        mStopPlayBtn = v.findViewById(R.id.stop_play);
        mStopPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNetChangeClickListener != null) {
                    mOnNetChangeClickListener.onStopPlay();
                }
            }
        });
    }

    /**
     * Taps on the continue and stop buttons.
     */
    public interface OnNetChangeClickListener {

        /**
         * 继续播放
         */
        void onContinuePlay();

        /**
         * 停止播放
         */
        void onStopPlay();
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons do nothing.
     */
    public void setOnNetChangeClickListener(OnNetChangeClickListener l) {
        mOnNetChangeClickListener = l;
    }

    /**
     * 设置网络改变页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Only the four listed themes change the stop button; any other value, including null,
        // leaves its current background and text colour in place. Each theme pairs a rounded
        // background drawable with the matching text colour.
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            mStopPlayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_blue);
            mStopPlayBtn.setTextColor(getResources().getColor(R.color.alivc_blue));
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            mStopPlayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_green);
            mStopPlayBtn.setTextColor(getResources().getColor(R.color.alivc_green));
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            mStopPlayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_orange);
            mStopPlayBtn.setTextColor(getResources().getColor(R.color.alivc_orange));
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            mStopPlayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_red);
            mStopPlayBtn.setTextColor(getResources().getColor(R.color.alivc_red));
        }
    }
}
