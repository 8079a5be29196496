// Stand-in for the player and download SDK (not served in a form that runs here). Its cloud video service is a
// folder on this machine (VideoServiceFolder); its player is a renderer's plain stand-in.
// The stand-in's own codes.
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERR_DOWNLOAD_ALREADY_ADDED(9001, "the media has been added already"),
    ALIVC_ERR_MEDIA_NOT_FOUND(9002, "the video service has no such media"),
    ALIVC_ERR_STS_REFRESH_FAILED(9003, "no fresh credentials"),
    ALIVC_ERR_DOWNLOAD_FAILED(9004, "the download failed");

    private final int mCode;
    private final String mDescription;

    AliyunErrorCode(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }
}
