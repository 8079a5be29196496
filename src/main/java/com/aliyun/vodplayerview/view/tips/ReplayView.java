/*
 * Shows a fixed-size replay prompt whose single button forwards taps to an optional listener and
 * is recoloured by setTheme to match a player theme.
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

public class ReplayView extends RelativeLayout implements ITheme {

    private TextView mReplayBtn;

    /**
     * Checked on every tap, so it can be set or replaced at any time after construction; while
     * null, taps do nothing.
     */
    private OnReplayClickListener mOnReplayClickListener = null;

    public ReplayView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        // Inflated with no parent, so the explicit LayoutParams below decide its size.
        View v = inflater.inflate(R.layout.alivc_dialog_replay, null);

        // Sized with the error-dialog dimensions rather than dimensions of its own.
        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_height);

        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);
        // Kept in a field because setTheme restyles it later.
        mReplayBtn = v.findViewById(R.id.replay);

        mReplayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReplayClickListener != null) {
                    mOnReplayClickListener.onReplay();
                }
            }
        });
    }

    /**
     * onReplay() runs each time replay is tapped.
     */
    public interface OnReplayClickListener {

        void onReplay();

    }

    /**
     * Replaces any earlier listener; null turns taps off.
     */
    public void setOnReplayClickListener(OnReplayClickListener l) {
        mOnReplayClickListener = l;
    }

    /**
     * 设置重播页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Blue, Green, Orange and Red each set a matching rounded background and text colour; any
        // other value, including null, leaves the button as it was.
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            mReplayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_blue);
            mReplayBtn.setTextColor(getResources().getColor(R.color.alivc_blue));
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            mReplayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_green);
            mReplayBtn.setTextColor(getResources().getColor(R.color.alivc_green));
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            mReplayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_orange);
            mReplayBtn.setTextColor(getResources().getColor(R.color.alivc_orange));
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            mReplayBtn.setBackgroundResource(R.drawable.alivc_rr_bg_red);
            mReplayBtn.setTextColor(getResources().getColor(R.color.alivc_red));
        }
    }
}
