/*
 * Builds a fixed-size buffering indicator from an inflated layout and shows progress as a text
 * percentage that callers can update and hide.
 */
package com.aliyun.vodplayerview.view.tips;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.R;

/**
 * 视频缓冲loading view
 */
public class LoadingView extends RelativeLayout {

    private static final String TAG = LoadingView.class.getSimpleName();

    private TextView mLoadingTip;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        // Inflated with no parent, so the size comes from the explicit LayoutParams passed to
        // addView below rather than from the layout's own root attributes.
        View loadingView = inflater.inflate(R.layout.alivc_dialog_loading, null);
        int width = resources.getDimensionPixelSize(R.dimen.alivc_dialog_loading_width);
        int height = resources.getDimensionPixelSize(R.dimen.alivc_dialog_loading_width);
        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(loadingView, layoutParams);

        mLoadingTip = loadingView.findViewById(R.id.net_speed);
        // Starts at zero so the tip has text before the first progress update arrives.
        mLoadingTip.setText(getContext().getString(R.string.alivc_loading) + " 0%");
    }

    /**
     * 隐藏加载界面
     */
    public void hide() {
        // Only the inner layout is hidden; this RelativeLayout itself keeps its current
        // visibility.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    public void updateLoadingPercent(final int progress) {

        // Progress is shown as given, with no clamping: 45 gives the loading string directly
        // followed by "45%".
        mLoadingTip.setText(getContext().getString(R.string.alivc_loading) + progress + "%");
    }
}
