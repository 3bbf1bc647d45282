/*
 * Serializable grid image entry holding a local path, a remote path and edit and delete flags, and
 * choosing which path an image loader should use.
 */
package com.lanvavia.uhmsco.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class SelectImageGridBean implements Serializable {
    protected boolean isEditModel;
    /**
     * Defaults to true, so new entries are deletable until setCanDelete(false).
     */
    protected boolean isCanDelete = true;

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.isCanDelete = canDelete;
    }

    private String localPath;

    private String remotePath;

    public boolean isEditModel() {
        return isEditModel;
    }

    public void setEditModel(boolean editModel) {
        isEditModel = editModel;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    /** 用于 Glide 加载：本地路径优先，否则远程 URL */
    public String getGlideLoadUrl() {
        if (!TextUtils.isEmpty(getLocalPath())) {
            return "file://" + getLocalPath();
        }
        return getRemotePath();
    }
}
