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
 * Replay prompt with a single themed replay button.
 */
public class d extends RelativeLayout implements com.aliyun.vodplayerview.a.a {

    private TextView a;

    private a b = null;

    public d(Context context) {
        super(context);
        a();
    }

    private void a() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        View v = inflater.inflate(R.layout.alivc_dialog_replay, null);

        // Uses the error dialog dimens, so this panel is the same size as the error view. Changing
        // those dimens resizes both.
        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_height);

        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);
        a = (TextView) v.findViewById(R.id.replay);

        // With no listener set, a tap on replay does nothing.
        a.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b != null) {
                    b.a();
                }
            }
        });
    }

    /**
     * a() runs each time replay is tapped.
     */
    public interface a {

        void a();

    }

    /**
     * Keeps one listener and replaces any earlier one. Passing null disables replay taps.
     */
    public void setOnReplayClickListener(a b) {
        this.b = b;
    }

    /**
     * 设置重播页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // Sets only the background and text colour, with no icon. Themes other than these four
        // keep the current look.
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
