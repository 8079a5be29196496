package com.aliyun.vodplayerview.a;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * A view whose look follows the player's theme.
 */
public interface a {
    void setTheme(AliyunVodPlayerView.Theme theme);
}
