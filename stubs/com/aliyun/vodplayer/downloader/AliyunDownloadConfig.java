// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    private String mSecretImagePath;
    private int mMaxNums = 1;
    private String mDownloadDir;

    public String getSecretImagePath() {
        return mSecretImagePath;
    }

    public void setSecretImagePath(String secretImagePath) {
        mSecretImagePath = secretImagePath;
    }

    public int getMaxNums() {
        return mMaxNums;
    }

    public void setMaxNums(int maxNums) {
        mMaxNums = maxNums;
    }

    public String getDownloadDir() {
        return mDownloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        mDownloadDir = downloadDir;
    }
}
