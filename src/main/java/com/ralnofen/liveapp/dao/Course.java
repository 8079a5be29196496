/*
 * Realm model for one downloadable course. It holds its remote id, owning album id, video id,
 * local file path, download progress and status, and media metadata such as duration, size, format
 * and quality. speed is marked @Ignore and lives only in memory, while every other field is
 * persisted.
 */
package com.ralnofen.liveapp.dao;

import com.ralnofen.liveapp.Constants;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * 节目信息
 */

public class Course extends RealmObject {
    /**
     * remoteId is the primary key, so Realm holds at most one Course per value.
     */
    @PrimaryKey
    @Index
    private int remoteId;//远端服务器ID
    /**
     * albumId is a plain int rather than a Realm link. The relation Realm maintains is
     * Album.courses.
     */
    private int albumId;
    private String name;
    private String vid;

    private String localPath; // 本地存储路径

    private String logo;

    private int progress;
    private long duration;//时长
    private long size;//文件大小
    /**
     * status holds Constants.DownloadStatus values. The constructor starts it at NONE.
     */
    private int status;
    private String quanlity;//视频质量
    private String format;//视频格式
    private int encrypt;//是否加密
    private long createTime;

    /*不存入数据库*/
    @Ignore
    private int speed;

    public Course() {
        // Every new Course starts in the NONE download state before any field is set.
        setStatus(Constants.DownloadStatus.NONE);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuanlity() {
        return quanlity;
    }

    public void setQuanlity(String quanlity) {
        this.quanlity = quanlity;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public String toString() {
        // speed is printed here even though it is not persisted, so a course read back from Realm
        // shows 0.
        return "Course{" +
                "remoteId=" + remoteId +
                ", albumId=" + albumId +
                ", name='" + name + '\'' +
                ", vid='" + vid + '\'' +
                ", localPath='" + localPath + '\'' +
                ", logo='" + logo + '\'' +
                ", progress=" + progress +
                ", duration=" + duration +
                ", size=" + size +
                ", status=" + status +
                ", quanlity='" + quanlity + '\'' +
                ", format='" + format + '\'' +
                ", encrypt=" + encrypt +
                "', createTime=" + createTime + '\'' +
                ", speed=" + speed + '\'' +
                '}';
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
