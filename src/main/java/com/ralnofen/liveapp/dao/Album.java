/*
 * Realm model for a downloaded album. It is keyed by remoteId and holds display fields, a creation
 * time, and a RealmList of its Course rows.
 */
package com.ralnofen.liveapp.dao;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * 专辑信息
 */

public class Album extends RealmObject {
    /**
     * As the primary key, remoteId allows Realm to store only one Album per value.
     */
    @PrimaryKey
    @Index
    private int remoteId;//远端服务器ID
    private String name;
    private String logo;
    private int zhiboItemCount;
    private long createTime;

    /**
     * Realm keeps this list of Course objects itself. Unlike the other fields, it is public.
     */
    public RealmList<Course> courses;

    /**
     * Realm needs this public no-argument constructor to build instances.
     */
    public Album() {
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getZhiboItemCount() {
        return zhiboItemCount;
    }

    public void setZhiboItemCount(int zhiboItemCount) {
        this.zhiboItemCount = zhiboItemCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public RealmList<Course> getCourses() {
        return courses;
    }

    public void setCourses(RealmList<Course> courses) {
        this.courses = courses;
    }

    @Override
    public String toString() {
        // courses is left out, so printing an album does not walk its course list.
        return "Album{" +
                "remoteId=" + remoteId +
                ", name='" + name + '\'' +
                ", logo='" + logo + '\'' +
                ", zhiboItemCount='" + zhiboItemCount + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
