// Stand-in for the UpdateAppUtils library's UpdateConfig: only the setters this app calls, with the
// getters the stand-in UpdateAppUtils reads.
package model;

/**
 * Stores update settings; alwaysShow, showNotification and serverVersionName have no getter here,
 * so this stub never acts on them, unlike the library.
 */
public class UpdateConfig {

    private boolean alwaysShow;
    private boolean alwaysShowDownLoadDialog;
    private boolean force;
    private String apkSaveName;
    private String apkSavePath;
    private boolean showNotification;
    private boolean showDownloadingToast;
    private String serverVersionName;

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }

    public boolean isAlwaysShowDownLoadDialog() {
        return alwaysShowDownLoadDialog;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    public void setApkSaveName(String apkSaveName) {
        this.apkSaveName = apkSaveName;
    }

    public String getApkSaveName() {
        return apkSaveName;
    }

    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setShowDownloadingToast(boolean showDownloadingToast) {
        this.showDownloadingToast = showDownloadingToast;
    }

    public boolean isShowDownloadingToast() {
        return showDownloadingToast;
    }

    public void setServerVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
    }
}
