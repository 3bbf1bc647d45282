// Stand-in for the UpdateAppUtils library's UiConfig: only the setters this app calls, with the
// getter the stand-in UpdateAppUtils reads.
package model;

public class UiConfig {

    private CharSequence downloadingBtnText;
    private String uiType;

    public void setDownloadingBtnText(CharSequence downloadingBtnText) {
        this.downloadingBtnText = downloadingBtnText;
    }

    public CharSequence getDownloadingBtnText() {
        return downloadingBtnText;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
