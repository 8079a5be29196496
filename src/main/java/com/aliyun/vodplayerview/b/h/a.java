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
 * 播放错误view
 */
public class a extends RelativeLayout implements com.aliyun.vodplayerview.a.a {

    private static final String a_3 = "a";
    private View d;

    /**
     * 错误信息相关控件
     */
    private TextView b;
    private TextView c;

    /**
     * 重试按钮
     */
    private TextView e;
    private a_2 f = null;

    /**
     * Retry callback. a() runs each time the retry area is tapped.
     */
    public interface a_2 {
        void a();
    }

    public a(Context context) {
        super(context);
        a();
    }

    private void a() {
        // The inflater comes from the application context, so the layout's attributes resolve
        // against the application theme, not the hosting activity's.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();

        // Inflated with a null root, so the layout's own root size is dropped. The fixed pixel
        // size from the dimens below applies instead.
        View v = inflater.inflate(R.layout.alivc_dialog_error, null);

        int width = (int) resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_width);
        int height = (int) resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_height);

        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);


        e = (TextView) v.findViewById(R.id.retry_btn);
        b = (TextView) v.findViewById(R.id.msg);
        c = (TextView) v.findViewById(R.id.code);
        /**
         * 设置重试按钮监听
         */
        d = v.findViewById(R.id.retry);
        // The click is bound to the retry container d, not to the text view e. e only receives
        // theme styling. With no listener set, taps do nothing.
        d.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f != null) {
                    f.a();
                }
            }
        });
    }

    /**
     * 设置错误码和错误消息
     *
     * @param code
     * @param extra
     * @param msg
     */
    public void a(int code, int extra, String msg) {
        b.setText(msg);

        // For example, code 4001 and extra 2 give the alivc_error_code string followed by "4001 -
        // 2".
        String codeTxt = getContext().getString(R.string.alivc_error_code) + code + " - " + extra;
        c.setText(codeTxt);

    }


    /**
     * Keeps one listener and replaces any earlier one. Passing null turns retry taps into no-ops.
     */
    public void setOnRetryClickListener(a_2 f) {
        this.f = f;
    }

    /**
     * 设置错误页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // A theme other than these four leaves the current styling as it is. The icon goes on the
        // left side of e.
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            d.setBackgroundResource(R.drawable.alivc_rr_bg_blue);
            e.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_blue, 0, 0, 0);
            e.setTextColor(getResources().getColor(R.color.alivc_blue));
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            d.setBackgroundResource(R.drawable.alivc_rr_bg_green);
            e.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_green, 0, 0, 0);
            e.setTextColor(getResources().getColor(R.color.alivc_green));
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            d.setBackgroundResource(R.drawable.alivc_rr_bg_orange);
            e.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_orange, 0, 0, 0);
            e.setTextColor(getResources().getColor(R.color.alivc_orange));
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            d.setBackgroundResource(R.drawable.alivc_rr_bg_red);
            e.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_red, 0, 0, 0);
            e.setTextColor(getResources().getColor(R.color.alivc_red));
        }
    }
}
