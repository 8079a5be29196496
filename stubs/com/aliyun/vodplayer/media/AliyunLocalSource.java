// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private final String mSource;
    private final String mTitle;

    private AliyunLocalSource(String source, String title) {
        mSource = source;
        mTitle = title;
    }

    public String getSource() {
        return mSource;
    }

    public String getTitle() {
        return mTitle;
    }

    public static class AliyunLocalSourceBuilder {
        private String mSource;
        private String mTitle;

        public void setSource(String source) {
            mSource = source;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(mSource, mTitle);
        }
    }
}
