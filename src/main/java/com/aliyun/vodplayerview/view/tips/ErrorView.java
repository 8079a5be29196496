/*
 * Builds the playback error tip: it inflates a fixed-size dialog layout, shows an error message
 * and a code line, and forwards taps on its retry area to one listener. AliyunVodPlayerView fills
 * it through setErrorInfo when the player reports an error and adds it as a child. The retry
 * listener installed there removes the tip and prepares again. setTheme recolours only the retry
 * area, and leaves the message and code views as they were inflated.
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

/**
 * 播放错误view
 */
public class ErrorView extends RelativeLayout implements ITheme {

    private static final String TAG = ErrorView.class.getSimpleName();
    private View mRetryView;

    /**
     * 错误信息相关控件
     */
    private TextView mMsgView;
    private TextView mCodeView;

    /**
     * 重试按钮
     */
    private TextView mRetryBtn;
    private OnRetryClickListener mOnRetryClickListener = null;

    /**
     * Retry callback. onRetryClick() runs each time the retry area is tapped.
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public ErrorView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Views inflated through this inflater get the application context, so attributes resolved
        // from the activity's theme do not apply to them.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();

        // Inflating with a null root drops the layout root's own size attributes, so the two
        // dimension resources below set the size instead.
        View v = inflater.inflate(R.layout.alivc_dialog_error, null);

        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_err_height);

        // This LayoutParams is RelativeLayout's, inherited from the superclass; with no rules, the
        // child sits at the top-left at this fixed pixel size.
        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(v, layoutParams);


        // Each id is looked up in the inflated child and must exist in alivc_dialog_error;
        // otherwise the field is null and later calls on it fail.
        mRetryBtn = v.findViewById(R.id.retry_btn);
        mMsgView = v.findViewById(R.id.msg);
        mCodeView = v.findViewById(R.id.code);
        /**
         * 设置重试按钮监听
         */
        mRetryView = v.findViewById(R.id.retry);
        // The click is bound to the retry container, not to the retry text, which only receives
        // theme styling. With no listener set, taps do nothing.
        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryClickListener != null) {
                    mOnRetryClickListener.onRetryClick();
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
    public void setErrorInfo(int code, int extra, String msg) {
        mMsgView.setText(msg);

        // For example, code 4001 with extra 0 gives the alivc_error_code string followed by "4001
        // - 0", while msg is shown unchanged in the message view.
        String codeTxt = getContext().getString(R.string.alivc_error_code) + code + " - " + extra;
        mCodeView.setText(codeTxt);

    }


    /**
     * Replaces any earlier listener; passing null makes retry taps do nothing.
     */
    public void setOnRetryClickListener(OnRetryClickListener l) {
        mOnRetryClickListener = l;
    }

    /**
     * 设置错误页主题
     *
     * @param theme
     */
    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        // A theme other than these four leaves the current styling as it is. The icon goes on the
        // left side of the retry text.
        if (theme == AliyunVodPlayerView.Theme.Blue) {
            mRetryView.setBackgroundResource(R.drawable.alivc_rr_bg_blue);
            // The zero arguments clear any top, right or bottom drawable, so only the themed
            // refresh icon remains.
            mRetryBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_blue, 0, 0, 0);
            mRetryBtn.setTextColor(getResources().getColor(R.color.alivc_blue));
        } else if (theme == AliyunVodPlayerView.Theme.Green) {
            mRetryView.setBackgroundResource(R.drawable.alivc_rr_bg_green);
            mRetryBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_green, 0, 0, 0);
            mRetryBtn.setTextColor(getResources().getColor(R.color.alivc_green));
        } else if (theme == AliyunVodPlayerView.Theme.Orange) {
            mRetryView.setBackgroundResource(R.drawable.alivc_rr_bg_orange);
            mRetryBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_orange, 0, 0, 0);
            mRetryBtn.setTextColor(getResources().getColor(R.color.alivc_orange));
        } else if (theme == AliyunVodPlayerView.Theme.Red) {
            mRetryView.setBackgroundResource(R.drawable.alivc_rr_bg_red);
            mRetryBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alivc_refresh_red, 0, 0, 0);
            mRetryBtn.setTextColor(getResources().getColor(R.color.alivc_red));
        }
    }
}
