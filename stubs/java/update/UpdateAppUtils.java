// Stand-in for the UpdateAppUtils library's UpdateAppUtils: only the chained calls this app makes.
// update() downloads apkUrl to apkSavePath/apkSaveName on a background thread, showing progress in a
// dialog, then hands the file to the system package installer.
package update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import model.UiConfig;
import model.UpdateConfig;

/**
 * Collects settings on one shared instance and, on update(), downloads and opens the APK; unlike
 * the library, it shows no prompt dialog first, so title and content appear only on the optional
 * progress dialog, and the UI type is ignored.
 */
public final class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Context context;

    private String apkUrl;
    private UpdateConfig updateConfig = new UpdateConfig();
    private UiConfig uiConfig = new UiConfig();
    private CharSequence updateTitle;
    private CharSequence updateContent;

    private UpdateAppUtils() {
    }

    public static void init(Context context) {
        UpdateAppUtils.context = context;
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        return this;
    }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public UpdateAppUtils updateTitle(CharSequence updateTitle) {
        this.updateTitle = updateTitle;
        return this;
    }

    public UpdateAppUtils updateContent(CharSequence updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public void update() {
        final Context ctx = context;
        final String url = apkUrl;
        final File file = new File(updateConfig.getApkSavePath(), updateConfig.getApkSaveName());
        final Handler main = new Handler(Looper.getMainLooper());
        ProgressDialog progress = null;
        if (updateConfig.isAlwaysShowDownLoadDialog() && ctx instanceof Activity) {
            progress = new ProgressDialog(ctx);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setTitle(updateTitle);
            progress.setMessage(updateContent);
            progress.setMax(100);
            progress.setCancelable(!updateConfig.isForce());
            progress.show();
        }
        if (updateConfig.isShowDownloadingToast() && uiConfig.getDownloadingBtnText() != null) {
            Toast.makeText(ctx, uiConfig.getDownloadingBtnText(), Toast.LENGTH_SHORT).show();
        }
        final ProgressDialog dialog = progress;
        new Thread(() -> {
            try {
                download(url, file, percent -> main.post(() -> {
                    if (dialog != null) {
                        dialog.setProgress(percent);
                    }
                }));
                main.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    install(ctx, file);
                });
            } catch (Exception e) {
                Log.e("UpdateAppUtils", "download failed: " + url, e);
                main.post(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(ctx, "Download failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                });
            }
        }, "apk-download").start();
    }

    private interface Progress {
        void onProgress(int percent);
    }

    private static void download(String url, File file, Progress listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void install(Context ctx, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // On devices that refuse file:// Uris (no FileProvider is declared) the APK stays saved.
            Log.e("UpdateAppUtils", "cannot open installer for " + file, e);
        }
    }
}
