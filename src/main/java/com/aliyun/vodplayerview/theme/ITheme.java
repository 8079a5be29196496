package com.aliyun.vodplayerview.theme;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * A view whose look follows the player's theme.
 */
public interface ITheme {
    /**
     * AliyunVodPlayerView.setTheme passes one theme to every themed tip view.
     */
    void setTheme(AliyunVodPlayerView.Theme theme);
}
