package com.aliyun.vodplayerview.b.h;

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
public class b extends RelativeLayout {

    private static final String a = "b";

    private TextView b;

    public b(Context context) {
        super(context);
        b();
    }

    /**
     * Builds the loading panel and starts its text at 0%.
     */
    private void b() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = getContext().getResources();
        View loadingView = inflater.inflate(R.layout.alivc_dialog_loading, null);
        int width = (int) resources.getDimensionPixelSize(R.dimen.alivc_dialog_loading_width);
        // Height is also read from the width dimension, so the panel is square.
        int height = (int) resources.getDimensionPixelSize(R.dimen.alivc_dialog_loading_width);
        LayoutParams layoutParams = new LayoutParams(width, height);
        addView(loadingView, layoutParams);

        b = (TextView) loadingView.findViewById(R.id.net_speed);
        b.setText(getContext().getString(R.string.alivc_loading) + " 0%");
    }

    /**
     * 隐藏加载界面
     */
    public void a() {
        // Hides only the inner loading_layout. This view stays attached, and nothing in this class
        // makes it visible again.
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    /**
     * The value is not clamped. For example, 45 shows the alivc_loading string followed by "45%".
     */
    public void a(final int progress) {

        b.setText(getContext().getString(R.string.alivc_loading) + progress + "%");
    }
}
