/*
 * Shows a dialog listing app releases fetched from the server and lets the user pick one to
 * download through UpdateAppUtils. show displays the dialog at once with a loading spinner, then
 * an async GET fills it. On success bindReleases parses the JSON into a filtered list and attaches
 * ReleaseAdapter; on failure the error message replaces the spinner. Tapping a row opens a
 * confirmation alert, and confirming closes the list dialog and hands the release URL, a
 * timestamped file name and a cache directory to the updater. Both callbacks apply their view
 * changes through runOnUiThread.
 */
package com.lanvavia.uhmsco.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvavia.uhmsco.R;
import com.lanvavia.uhmsco.bean.AppReleaseBean;
import com.lanvavia.uhmsco.bean.AppReleaseListResponse;
import com.lanvavia.uhmsco.http.OkHttpUtil;
import com.lanvavia.uhmsco.http.POSApiSerview;
import com.lanvavia.uhmsco.utils.Utilis;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

/**
 * App 版本列表弹窗：点击条目确认后下载。
 */
public final class AppReleaseDialog {

    /**
     * Holds only static entry points, so it is never instantiated.
     */
    private AppReleaseDialog() {
    }

    /**
     * Returns early for a null or finishing activity, so no dialog is attached to a window that is
     * going away.
     */
    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Inflated without a parent, so the dialog's size comes from the window.setLayout call
        // below rather than from the layout's root params.
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_release, null);
        final TextView tvCurrentVersion = contentView.findViewById(R.id.tvCurrentVersion);
        final ProgressBar progressLoading = contentView.findViewById(R.id.progressLoading);
        final TextView tvEmpty = contentView.findViewById(R.id.tvEmpty);
        final ListView lvReleases = contentView.findViewById(R.id.lvReleases);

        // Read once and used both for the header text and by the adapter as the fallback when
        // deciding which row is the current version.
        final String currentVersion = Utilis.getVersionName(activity);

        tvCurrentVersion.setText(activity.getString(R.string.app_update_current, currentVersion));

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 72% of the screen, truncated by the int cast: a 1080 px wide display gives
            // 777.6, stored as 777. Height wraps the content.
            int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.72f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        contentView.findViewById(R.id.btnClose).setOnClickListener(v -> dialog.dismiss());
        // Shown before the request starts, so the spinner is visible while the release list loads.
        dialog.show();

        OkHttpUtil.getAsync(POSApiSerview.POS_URL + "public/v1/app-releases?app=kiosk_autopos", new OkHttpUtil.OkHttpCallback() {
            @Override
            public void onSuccess(final String data) {
                activity.runOnUiThread(() -> bindReleases(activity, dialog, data, currentVersion, progressLoading, tvEmpty, lvReleases));
            }

            @Override
            public void onFailure(final IOException e) {
                // On failure the spinner is replaced by the error text, and the list's visibility
                // is left as the layout set it.
                activity.runOnUiThread(() -> {
                    progressLoading.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(activity.getString(R.string.app_update_failed, e.getMessage()));
                });
            }
        });
    }

    /**
     * Runs on the UI thread. It hides the spinner first, then shows either the empty view or the
     * list, and wires row taps to the confirmation step.
     */
    private static void bindReleases(final Activity activity,
                                     final Dialog dialog,
                                     String data,
                                     String currentVersion,
                                     ProgressBar progressLoading,
                                     TextView tvEmpty,
                                     ListView lvReleases) {
        progressLoading.setVisibility(View.GONE);
        final List<AppReleaseBean> releases = parseReleases(data);
        // An empty result covers blank data, malformed JSON, a nonzero response code and a
        // response where no entry has a download URL. tvEmpty keeps whatever text it already has.
        if (releases.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvReleases.setVisibility(View.GONE);
            return;
        }

        tvEmpty.setVisibility(View.GONE);
        lvReleases.setVisibility(View.VISIBLE);
        lvReleases.setAdapter(new ReleaseAdapter(activity, releases, currentVersion));
        lvReleases.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list given to the adapter, so a tapped row maps
            // directly to its release.
            AppReleaseBean item = releases.get(position);
            if (item == null || TextUtils.isEmpty(item.download_url)) {
                Toast.makeText(activity, R.string.app_update_no_url, Toast.LENGTH_SHORT).show();
                return;
            }
            confirmDownload(activity, dialog, item);
        });
    }

    /**
     * Never returns null; every failure path yields an empty list.
     */
    private static List<AppReleaseBean> parseReleases(String data) {
        List<AppReleaseBean> result = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return result;
        }
        try {
            AppReleaseListResponse response = new Gson().fromJson(data, AppReleaseListResponse.class);
            // The null checks run left to right before response.data.releases is read. A response
            // whose code is anything but 0 is treated like no data.
            if (response == null || response.data == null || response.data.releases == null || response.code != 0) {
                return result;
            }
            for (AppReleaseBean bean : response.data.releases) {
                // Null entries and entries without a download URL are dropped here, so they never
                // reach the adapter.
                if (bean != null && !TextUtils.isEmpty(bean.download_url)) {
                    result.add(bean);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Any parse exception is swallowed. If fromJson itself throws, the list is still empty.
        return result;
    }

    private static void confirmDownload(final Activity activity,
                                        final Dialog dialog,
                                        final AppReleaseBean item) {
        // Cancel only closes this alert, so the release list stays open and another row can be
        // picked.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_update_title)
                .setMessage(activity.getString(R.string.app_update_confirm, item.version_name))
                .setPositiveButton(R.string.app_update_download, (d, which) -> {
                    // The list dialog is closed before the download starts.
                    dialog.dismiss();
                    startDownload(activity, item);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void startDownload(Activity activity, AppReleaseBean item) {
        // The timestamp pattern has second resolution. Version "1.4.0" gives
        // "posvox-autopos-1.4.0-" plus a yyyy-MM-dd_HH-mm-ss stamp, so repeated downloads of one
        // version get distinct names.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
        String fileName = "posvox-autopos-" + toFileNamePart(item.version_name) + "-" + format.format(new Date());

        // init is called on every download, before getInstance() is configured below.
        UpdateAppUtils.init(activity);

        final boolean force = false;
        final boolean showNotification = true;
        final boolean alwaysShow = true;
        final boolean showDownloadingToast = true;

        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setAlwaysShow(alwaysShow);
        updateConfig.setAlwaysShowDownLoadDialog(true);
        updateConfig.setForce(force);
        updateConfig.setApkSaveName(fileName);
        // The directory is created by resolveApkSaveDir if it does not already exist.
        updateConfig.setApkSavePath(resolveApkSaveDir(activity).getAbsolutePath());

        updateConfig.setShowNotification(showNotification);
        updateConfig.setShowDownloadingToast(showDownloadingToast);
        updateConfig.setServerVersionName(item.version_name);

        UiConfig uiConfig = new UiConfig();
        uiConfig.setDownloadingBtnText(activity.getString(R.string.app_update_downloading));
        uiConfig.setUiType("PLENTIFUL");

        // An empty or null changelog falls back to the default text resource.
        String updateContent = TextUtils.isEmpty(item.changelog)
                ? activity.getString(R.string.app_update_changelog_default)
                : item.changelog;

        UpdateAppUtils.getInstance()
                .apkUrl(item.download_url)
                .updateConfig(updateConfig)
                .uiConfig(uiConfig)
                .updateTitle(activity.getString(R.string.app_update_download_title, item.version_name))
                .updateContent(updateContent)
                .update();
    }

    /**
     * String.valueOf turns a null version name into "null". Both slash kinds become underscores so
     * the name cannot introduce path segments: "release/2.0" becomes "release_2.0".
     */
    private static String toFileNamePart(String value) {
        return String.valueOf(value).replace('/', '_').replace('\\', '_');
    }

    /**
     * Prefers the external cache and falls back to the internal cache when getExternalCacheDir
     * returns null, as it does when external storage is unavailable.
     */
    private static File resolveApkSaveDir(Activity activity) {
        File baseDir = activity.getExternalCacheDir();
        if (baseDir == null) {
            baseDir = activity.getCacheDir();
        }
        File apkDir = new File(baseDir, "apk_update");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }
        return apkDir;
    }

    /**
     * Renders one row per release and marks the row matching the installed app with a current
     * badge.
     */
    private static final class ReleaseAdapter extends BaseAdapter {

        private final Activity activity;
        private final List<AppReleaseBean> items;
        private final String currentVersion;
        /**
         * Read once in the constructor rather than for every row.
         */
        private final int currentVersionCode;

        ReleaseAdapter(Activity activity, List<AppReleaseBean> items, String currentVersion) {
            this.activity = activity;
            this.items = items;
            this.currentVersion = currentVersion;
            this.currentVersionCode = readVersionCode(activity);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AppReleaseBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the release's own id field.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view below has its text and visibility set on each call;
            // otherwise a recycled row would keep another release's badges or changelog.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_app_release, parent, false);
            }
            TextView tvVersionName = view.findViewById(R.id.tvVersionName);
            TextView tvVersionMeta = view.findViewById(R.id.tvVersionMeta);
            TextView tvChangelog = view.findViewById(R.id.tvChangelog);
            TextView tvBadgeRecommended = view.findViewById(R.id.tvBadgeRecommended);
            TextView tvBadgeCurrent = view.findViewById(R.id.tvBadgeCurrent);

            AppReleaseBean item = getItem(position);
            tvVersionName.setText(item.version_name);
            tvVersionMeta.setText(activity.getString(R.string.app_update_meta,
                    item.version_code,
                    formatSize(item.file_size)));

            boolean isCurrent = isCurrentVersion(item);
            // The recommended badge is hidden on the current release, so a row never shows both
            // badges.
            tvBadgeRecommended.setVisibility(item.is_recommended && !isCurrent ? View.VISIBLE : View.GONE);
            tvBadgeCurrent.setVisibility(isCurrent ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(item.changelog)) {
                tvChangelog.setVisibility(View.VISIBLE);
                tvChangelog.setText(item.changelog);
            } else {
                tvChangelog.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Compares version codes when both are positive; otherwise it falls back to a
         * case-insensitive name match. Item code 0 with name "V1.2" against installed "v1.2"
         * counts as current.
         */
        private boolean isCurrentVersion(AppReleaseBean item) {
            if (item.version_code > 0 && currentVersionCode > 0) {
                return item.version_code == currentVersionCode;
            }
            return !TextUtils.isEmpty(currentVersion) && currentVersion.equalsIgnoreCase(item.version_name);
        }

        /**
         * Returns 0 when the package lookup fails, which makes isCurrentVersion use the name
         * comparison instead.
         */
        private static int readVersionCode(Activity activity) {
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }

        /**
         * Zero or negative sizes show a dash. Below 1 MiB the size is shown in KB: 524288 gives
         * "512.0 KB", and 1048575 rounds to "1024.0 KB". Larger sizes use MB: 5242880 gives "5.00
         * MB".
         */
        private static String formatSize(long bytes) {
            if (bytes <= 0) {
                return "—";
            }
            if (bytes < 1024 * 1024) {
                return String.format(Locale.getDefault(), "%.1f KB", bytes / 1024f);
            }
            return String.format(Locale.getDefault(), "%.2f MB", bytes / (1024f * 1024f));
        }
    }
}
