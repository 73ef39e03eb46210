/*
 * Runs the app's startup update check inside a fragment and reports the result through
 * UpdateCompleteListener. init checks the network, sets up preferences and the Config paths, and
 * fetches a test config on a worker thread. It then posts startGame to the UI thread, which
 * records the install state and starts the update thread. That thread downloads the server version
 * list and compares it with the installed version code. A newer APK leads to a forced
 * download-and-install dialog; otherwise a newer resource list leads to a dialog, a verified
 * per-file download into "temp" copies, and a final rename. State passes between threads through
 * instance fields, the static tempMap and editor, and static Config and Bridge fields, so the
 * order init → startGame → HandleUpdate must hold.
 */
package com.garrania.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hireal.utils.FileUtils;
import com.hireal.utils.HttpUtil;
import com.hireal.utils.Util;
import com.garrania.alarm.MyAlarm;
import com.garrania.fortest.ForTest;
import com.garrania.plugin.Bridge;
import com.selsavan.zj.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Suppresses lint API-level warnings for the whole class, which extends the platform
 * android.app.Fragment.
 */
@SuppressLint("NewApi")
public class LoadingFragment extends Fragment {
    /**
     * Serves both as the log tag and as the fragment tag that attachTo adds under and detachFrom
     * looks up.
     */
    public static final String TAG = "Main";
    private View thisView;
    /**
     * Byte total of the changed resources, excluding the patch list entry. checkChangedRes
     * recomputes it for the resource dialog; downloadChangedRes has a local of the same name that
     * counts entries instead.
     */
    private long totalSize = 0;
    /**
     * Set by checkAPKVersion from the matching server item's resUrl. It prefixes resVersion.zip
     * and every resource key, so it is empty until that call runs.
     */
    private String urlResourceRoot = "";
    /**
     * Carries the newer resource list from the update thread to the UI dialog, and from there to
     * the download thread.
     */
    private ResVersions m_srvResVersions;
    /**
     * Installed version code. checkFirstLoad sets it, and it must do so before checkAPKVersion
     * compares against it.
     */
    private int apkVersion = 0;
    /**
     * The "app" preferences file, holding resversion, target, resolution, version, tag and
     * unMoveRes.
     */
    private SharedPreferences mAppPreferences;

    /**
     * Text copied into the tipTex view on each progress update.
     */
    private String tip;
    /**
     * Static editor over the "resverions" file, created in init. dealWithFirstResVersions passes
     * it on and replaceFiles stages into it, and only its commit persists the staged entries.
     */
    private static SharedPreferences.Editor mResVersionEditor;
    /**
     * Written by the update thread before the APK dialog is posted. The dialog's OK button reads
     * it later.
     */
    private ServerVersions serverVersions;

    /**
     * The activity and callback must be set before the transaction and init, because init may show
     * dialogs on the activity and every later path reports through the callback.
     * commitAllowingStateLoss keeps the add from throwing after the activity state is saved. init
     * runs at once, not from a lifecycle method, so the view may not exist yet.
     */
    static public void attachTo(Activity activity, UpdateCompleteListener listener) {
        LoadingFragment fragment = new LoadingFragment();
        fragment.activity = activity;
        fragment.callback = listener;
        activity.getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, TAG).commitAllowingStateLoss();
        fragment.init();
    }

    /**
     * Does nothing when no fragment with TAG is attached.
     */
    static public void detachFrom(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * success is true when resources are current or were updated. It is false on failure and after
     * the APK installer is launched.
     */
    public static interface UpdateCompleteListener {
        public void onUpdateComplete(LoadingFragment fragment, boolean success);
    }

    /**
     * Keeps the inflated view in thisView, because the download code later looks up
     * updating_label, tipTex, progressBar and processlayout in it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle arg) {

        thisView = inflater.inflate(R.layout.activity_main, group, false);
        return thisView;
    }

    /**
     * Every call to this listener in the class is made from a worker thread, not the UI thread.
     */
    private UpdateCompleteListener callback;
    private Activity activity;
    /**
     * Maps each resource key to the version string of the installed copy. downloadChangedRes
     * compares that string with a file's MD5.
     */
    private SharedPreferences mResVersionPreferences;

    /**
     * All network work runs on a new thread. If the APK is current, or there is no matching item,
     * it syncs the local resource list, downloads the server one and compares. If the APK is
     * older, it posts the forced-update dialog and leaves the next step to its buttons. Any
     * exception reports false.
     */
    private void HandleUpdate() {
        Log.i(TAG, "HandleUpdate  ++++ ");
        new Thread() {
            @Override
            public void run() {
                try {
                    //获取服务端版本号
                    serverVersions = loadServerVersions();
                    // checkAPKVersion also sets urlResourceRoot and starts the alarm, so it must
                    // run before downloadResVersions builds its URL.
                    if (checkAPKVersion(serverVersions)) {
                        // Seeds Bridge.version and the stored resversion from the local list
                        // before downloadResVersions compares against Bridge.version.
                        dealWithFirstResVersions();
                        ResVersions srvResVersions = downloadResVersions(serverVersions);// 下载resversion
                        checkResVersionAndDown(srvResVersions);
                    } else {
                        //  版本大于则下载 安装
                        ServerVersions.VersionItem srvVersion = serverVersions.findItem(Config.TARGET, Config.RESOLUTION, Config.VER_TAG);
                        if (srvVersion != null) {
                            String urlSrvVersion = srvVersion.apkUrl;
                            long size = Util.getOnlineFileSize(urlSrvVersion);
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Converts bytes to megabytes for display. For example, 5,242,880
                            // bytes becomes 5.00 with the "0.00" pattern.
                            final float fSize = size / 1024.0f / 1024.0f;
                            final String sizeDp = df.format(fSize);
                            final String desc = String.format(
                                    ForTest.forTest.getDownloadAPK(), sizeDp);

                            // The dialog is built on the UI thread, because this code runs on the
                            // worker thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoadingApkAlert(desc);
                                }
                            });
                            // Returns with no callback. The dialog's OK button starts the
                            // download, and Cancel exits the process.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUpdateComplete(LoadingFragment.this, false);
                }


            }
        }.start();
    }

    /**
     * Compares the stored resversion with the version of the locally saved list. If the local list
     * is newer (for example, stored 0 and the list says 12), it copies the list's entries into the
     * resource editor, commits resversion 12 and sets Bridge.version to 12. Otherwise
     * Bridge.version takes the stored value.
     */
    private void dealWithFirstResVersions() {
        int curResVersion = mAppPreferences.getInt("resversion", 0);
        ResVersions srvResVersions = loadResVersions();
        int srvVer = srvResVersions.getVersion();
        if (curResVersion < srvVer) {
            Bridge.version = srvVer;
            srvResVersions.assignToSharedpreferences(mResVersionEditor);
            SharedPreferences.Editor editor = mAppPreferences.edit();
            editor.putInt("resversion", srvResVersions.getVersion());
            editor.commit();
        } else {
            Bridge.version = curResVersion;
        }
    }

    /**
     * Returns false only when a matching server item exists and its version is above the installed
     * code. For example, server 15 against installed 14 gives false, which leads to the APK
     * prompt. With no matching item it returns true. When an item exists it first records its
     * resource URL, writes the alarm settings and calls MyAlarm.initAlarm.
     */
    private boolean checkAPKVersion(ServerVersions srvVersions) {
        Log.i(TAG, "checkAPKVersion   ++++ ");
        ServerVersions.VersionItem srvVersion = srvVersions.findItem(Config.TARGET, Config.RESOLUTION, Config.VER_TAG);
        if (srvVersion != null) {
            urlResourceRoot = srvVersion.resUrl;
            SharedPreferences.Editor editor = mAppPreferences.edit();
            editor.putString(MyAlarm.ALARM_LIST_URL_NAME, Config.ALARM_LIST_URL);
            editor.putLong(MyAlarm.DELAYTIMENAME, MyAlarm.DelayTimeSeed);
            editor.commit();
            MyAlarm.initAlarm(activity);
            if (srvVersion.version > apkVersion) {
                Log.d("[UPDATE]", "APK version is old, need to update");
                return false;
            } else {
                Log.d("[UPDATE]", "APK version is newest");
            }
        }
        return true;
    }

    /**
     * Adds the size of each entry whose stored version is absent or differs, skipping any key that
     * contains the resource version file name. For example, stored "a1" against server "b2" for a
     * 2048-byte file adds 2048. Each counted key must have a size in sizeMap, because a missing
     * one unboxes null and throws. The method also empties tempMap.
     */
    private void checkChangedRes(ResVersions srvResVersions) {

        totalSize = 0;
        tempMap.clear();
        HashMap<String, Long> sizeMap = srvResVersions.getSizeMap();
        for (Map.Entry<String, String> entry : srvResVersions.getMap()
                .entrySet()) {
            String key = entry.getKey();
            String curVer = mResVersionPreferences.getString(key, null);
            boolean isPatchList = key.contains(Config.RESOURCE_VERSION_FILE_NAME);
            String srvVer = entry.getValue();

            if (!isPatchList &&
                    (curVer == null || !curVer.equals(srvVer))) {
                totalSize += sizeMap.get(key);
            }
        }
    }

    /**
     * Returns the network state at once. When offline it also shows a dialog that does not block:
     * OK re-enters init, which checks again, while Cancel or any key press exits the process.
     */
    private boolean checkNetworkState() {
        boolean netstate = Util.getNetworkState(activity);

        if (!netstate) {
            final AlertDialog dlg = new AlertDialog.Builder(activity).create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();

            Window window = dlg.getWindow();
            window.setContentView(R.layout.mydialognetwork);

            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    dlg.cancel();
                    System.exit(0);
                    return true;
                }

            });

            Button mTV_OK = (Button) window.findViewById(R.id.btn_ok);
            mTV_OK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    // init checks the network again and may show this dialog once more.
                    init();
                }
            });

            Button mTV_CANCEL = (Button) window
                    .findViewById(R.id.btn_cancel);
            mTV_CANCEL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                    System.exit(0);
                }
            });

        }

        return netstate;
    }

    /**
     * Static, so it is shared by all instances. It maps each key that was downloaded and passed
     * the MD5 check in this run to its server version. downloadChangedRes fills it, replaceFiles
     * moves those files into place, and both checkChangedRes and downloadChangedRes clear it
     * first.
     */
    private static Map<String, String> tempMap = new HashMap();

    /**
     * Runs on the UI thread. OK starts downloadChangedRes on a new thread, and Cancel exits the
     * process.
     */
    private void showLoadingAlert() {

        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.mydialog);

        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consuming every key, including Back, means the dialog can only be left through
                // its buttons.
                return true;
            }

        });

        Button mTV_OK = (Button) window.findViewById(R.id.btn_ok);
        mTV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadChangedRes(m_srvResVersions);
                    }
                }).start();
            }
        });

        Button mTV_CANCEL = (Button) window
                .findViewById(R.id.btn_cancel);
        mTV_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                System.exit(0);
            }
        });
        // Must run before the size text is built, because it resets and refills totalSize.
        // Clearing tempMap here is harmless because the download only starts after OK.
        checkChangedRes(m_srvResVersions);
        TextView textView = (TextView) window
                .findViewById(R.id.exitGameBackground);
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, 3,670,016 bytes shows as 3.50.
        final float fSize = totalSize / 1024.0f / 1024.0f;
        final String sizeDp = df.format(fSize);
        textView.setText(String.format(ForTest.forTest.getDownloadRES(), sizeDp));

    }

    /**
     * Shows the forced-update dialog. Keys are consumed, so the user can only download or exit.
     */
    private void showLoadingApkAlert(String desc) {

        final AlertDialog dlg = new AlertDialog.Builder(activity).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        Window window = dlg.getWindow();
        window.setContentView(R.layout.mydialogapk);

        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // 强制更新

                return true;
            }

        });

        final Button mTV_OK = (Button) window.findViewById(R.id.btn_ok);
        mTV_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Reads the list that the update thread stored before it posted this
                        // dialog.
                        updateApkWithHttp(serverVersions);
                    }
                }).start();

            }
        });

        final Button mTV_CANCEL = (Button) window.findViewById(R.id.btn_cancel);
        mTV_CANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
                System.exit(0);
            }
        });

        TextView textView = (TextView) window
                .findViewById(R.id.exitGameBackground);

        textView.setText(desc);

    }

    /**
     * Runs only with network. It sets up the preferences and the static editor, takes URL_ROOT
     * from the manifest metadata and places APP_DATA_PATH under the internal files directory. A
     * worker thread then sets the server version path and posts startGame, so startGame runs after
     * those static paths are set.
     */
    private void init() {
        if (checkNetworkState()) {
            mAppPreferences = activity.getSharedPreferences("app",
                    Activity.MODE_PRIVATE);
            mResVersionPreferences = activity.getSharedPreferences(
                    "resverions", Activity.MODE_PRIVATE);
            mResVersionEditor = mResVersionPreferences.edit();
            Config.URL_ROOT = App.getMetaStr("SERVER_ROOT_URL");
            Log.d("Tiny", "Config.URL_ROOT=" + Config.URL_ROOT);
            Config.APP_DATA_PATH = activity.getFilesDir().getAbsolutePath() + File.separator
                    + ".update" + File.separator;
            // Creating the .nomedia file also creates the data directory through mkdirs. A failure
            // is only logged.
            File nomedia = new File(Config.APP_DATA_PATH + ".nomedia");
            if (!nomedia.exists()) {
                nomedia.getParentFile().mkdirs();
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Creates the shared instance on first use and resets it to defaults before
                    // the fetched config is applied.
                    if (ForTest.forTest == null) {
                        ForTest.forTest = new ForTest();
                    }
                    ForTest.forTest.setDefault();
                    Config.TEST_CONFIG_PATH = Config.URL_ROOT + File.separator
                            + "sanguoUpgrade" + "/"
                            + "cn" + "/"
                            + "xml" + "/" + Config.TEST_CONFIG_FILE;

                    Log.d("Tiny", "Config.TEST_CONFIG_PATH=" + Config.TEST_CONFIG_PATH);

                    // The fetched text and Bridge.getIMEI() go to setConfig. isTestValid then
                    // decides which tag the version path uses.
                    String testString = HttpUtil.get(Config.TEST_CONFIG_PATH, "");
                    ForTest.forTest.setConfig(testString, Bridge.getIMEI());
                    if (ForTest.forTest.isTestValid()) {
                        Log.d("Tiny", "这个账号访问测试环境");
                    } else {
                        Log.d("Tiny", "这个账号访问正式环境");
                    }
                    // Uses the test tag when isTestValid holds and the UPDATE_TAG metadata
                    // otherwise. loadServerVersions appends this same relative path to URL_ROOT
                    // for the URL and to APP_DATA_PATH for the local copy.
                    Config.SERVER_VERSION_FILE_PATH = "sanguoUpgrade" + "/"
                            + "cn" + "/" + "xml" + "/" +
                            (ForTest.forTest.isTestValid() ? ForTest.forTest.getTag() : App.getMetaStr("UPDATE_TAG"))
                            + File.separator + Config.SERVER_VERSION_FILE_NAME;
                    Log.d("Tiny", "Config.SERVER_VERSION_FILE_PATH=" + Config.SERVER_VERSION_FILE_PATH);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startGame();
                        }
                    });

                }
            }).start();

        }
    }

    /**
     * checkFirstLoad must come first because it sets apkVersion, which HandleUpdate's thread
     * compares with the server.
     */
    private void startGame() {
        Log.i(TAG, " startGame ++++");
        checkFirstLoad();
        HandleUpdate();
    }

    /**
     * Compares the stored target, resolution, version and tag with the current Config values and
     * the installed code. Any mismatch, such as a new install raising the code from 14 to 15,
     * stores the new values, sets unMoveRes, and deletes and recreates the data directory. The
     * directory is also created on first run.
     */
    private void checkFirstLoad() {
        apkVersion = Util.getVersionCode(activity, activity.getPackageName());
        String target = mAppPreferences.getString("target",
                Config.TARGET_DEFAULT);
        String resolution = mAppPreferences.getString("resolution",
                Config.RESOLUTION_DEFAULT);
        int version = mAppPreferences.getInt("version",
                Config.APK_VERSION_DEFAULT);
        String tag = mAppPreferences.getString("tag", Config.VER_TAG_DEFAULT);
        File folder = new File(Config.APP_DATA_PATH);

        boolean isModiRes = !(target.equals(Config.TARGET)
                && resolution.equals(Config.RESOLUTION) && version == apkVersion
                && tag.equals(Config.VER_TAG));
        if (isModiRes) {
            SharedPreferences.Editor editor = mAppPreferences.edit();
            editor.putString("target", Config.TARGET);
            editor.putString("resolution", Config.RESOLUTION);
            editor.putInt("version", apkVersion);
            editor.putString("tag", Config.VER_TAG);
            editor.putBoolean("unMoveRes", true);
            editor.commit();
            if (folder.exists()) {
                FileUtils.deleteFile(folder);
                folder.mkdirs();
            }
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }

    }

    // 更新APK文件
    private void updateApkWithHttp(ServerVersions srvVersions) {
        Log.i(TAG, "httpDownAPK ++++");

        ServerVersions.VersionItem srvVersion = srvVersions.findItem(Config.TARGET, Config.RESOLUTION, Config.VER_TAG);
        if (srvVersion != null) {
            String urlSrvVersion = srvVersion.apkUrl;
            File file = new File(Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + "/SanguoQunFang.apk");
            if (file.exists()) {
                file.delete();
            }
            String m_strAPPLoadFilePath = Environment
                    .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + "/SanguoQunFang.apk";
            if (httpDownload(urlSrvVersion, m_strAPPLoadFilePath, "loadapk", "")) {
                Log.i(TAG, "download success !!");
            } else {
                Log.i(TAG, "download failed !!");
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            // The APK MIME type on a file URI asks the system to open the package installer for
            // the downloaded file.
            i.setDataAndType(Uri.fromFile(new File(m_strAPPLoadFilePath)), "application/vnd.android.package-archive");
            activity.startActivity(i);
            Log.i(TAG, "download over  http !!");
            // Reports false so the caller does not go on to the game while an install is pending.
            callback.onUpdateComplete(this, false);
            return;
        }
    }

    /**
     * Reloads Bridge.version from the stored resversion, which dealWithFirstResVersions may have
     * just raised. If the list is null or not newer, it reports true at once. Otherwise it keeps
     * the list and posts the confirmation dialog. For example, stored 12 and server 13 shows the
     * dialog.
     */
    public void checkResVersionAndDown(ResVersions srvResVersions) throws IOException {
        Log.i(TAG, " checkResVersionAndDown +++   ");
        Bridge.version = mAppPreferences.getInt("resversion", 0);
        if (srvResVersions != null && srvResVersions.getVersion() > Bridge.version) {
            m_srvResVersions = srvResVersions;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingAlert();
                }
            });

        } else {
            callback.onUpdateComplete(this, true);
        }
    }

    /**
     * Creates the parent directories of a file path. A path with no separator is left alone, and
     * exceptions are only logged.
     */
    private static void makeDir(String filePath) {
        try {
            int i = filePath.lastIndexOf(File.separator);
            if (i != -1) {
                String t_path = filePath.substring(0, i);
                File f = new File(t_path);
                if (!f.exists())
                    f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the old target, creates its parent directory and sends a GET with a 10 s connect
     * timeout. It returns false when the length is unknown (-1) or zero, or when anything throws,
     * and true once the stream ends. "rwd" mode writes each chunk's content synchronously to
     * storage. The streams and connection are closed in finally on every path, including the early
     * return.
     */
    private boolean httpDownload(String fileUrl, String savePath, String message, String session) {
        boolean isApkDown = "loadapk".equals(message);
        HttpURLConnection clientConn = null;
        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            Log.i(TAG, "httpDownload   ++++ ");
            FileUtils.deleteFile(savePath);
            makeDir(savePath);

            // Every request carries a session value. loadServerVersions passes the current time
            // and resource downloads pass a version, for example "...resVersion.zip?session=13".
            fileUrl += "?session=" + session;
            URL url = new URL(fileUrl);

            clientConn = (HttpURLConnection) url.openConnection();
            clientConn.setConnectTimeout(10000);
            clientConn.setRequestMethod("GET");
            long num = clientConn.getContentLength();
            if (num <= 0) {
                return false;
            }
            raf = new RandomAccessFile(savePath, "rwd");
            is = clientConn.getInputStream();

            int size = 0;
            long lastDownLoad = 0;
            long cur = 0;
            String fName = FileUtils.getFileName(savePath);

            if ("".equals(message)) message = fName;
            // Sends the initial 0% notice before any bytes arrive.
            cur = lastDownLoad * 100 / num;
            String txt = String.format(Locale.CHINESE, "%s - %d%%", message, cur);
            UpdateNotify(txt);
            byte buf[] = new byte[1024 * 100];
            while ((size = is.read(buf)) != -1) {
                raf.write(buf, 0, size);

                lastDownLoad = lastDownLoad + size;
                // The long arithmetic keeps the multiplication by 100 from overflowing. For
                // example, 250,000 of 1,000,000 bytes gives 25.
                final long p = lastDownLoad * 100 / num;

                String msg = String.format(Locale.CHINESE, "%s - %d%%", message, p);
                // Only the APK download moves the progress bar here. Resource progress is set per
                // file in downloadChangedRes.
                if (isApkDown) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 要运行要现实的代码
                            TextView updating_label = (TextView) thisView
                                    .findViewById(R.id.updating_label);
                            TextView mTV_tip = (TextView) thisView
                                    .findViewById(R.id.tipTex);
                            ProgressBar processBar = (ProgressBar) thisView
                                    .findViewById(R.id.progressBar);
                            View processLayout = thisView
                                    .findViewById(R.id.processlayout);
                            processLayout.setVisibility(View.VISIBLE);
                            updating_label.setText("游戏更新中请勿关闭……" + (int) p
                                    + "%");

                            processBar.setProgress((int) p);
                            mTV_tip.setText(tip);

                        }
                    });
                }

                // The message is posted with code 4, which the handler ignores.
                UpdateNotify(msg);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (clientConn != null) {
                clientConn.disconnect();
            }
        }
    }

    /**
     * Static handler. Code 0 records a length and scales values above 100000 down by 10000 (250000
     * becomes 25); code 4, the only code this class sends, does nothing.
     */
    private static Handler updatedownloadhandler = new Handler() {

        private int maxLength = 0;

        public void handleMessage(Message msg) {
            if (Thread.currentThread().isInterrupted()) {

                return;
            }
            switch (msg.what) {
                case 0:
                    System.out.println("msg.what=0 msg.arg1=" + msg.arg1);
                    if (msg.arg1 > 100000) {
                        maxLength = msg.arg1 / 10000;
                    } else {
                        maxLength = msg.arg1;
                    }
                    break;
                case 4:
                    break;

            }
        }
    };

    private void UpdateNotify(String number) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = number;
        updatedownloadhandler.sendMessage(msg);
    }


    /**
     * Returns null when there is no matching item or when the item's resVersion is not above
     * Bridge.version. Otherwise it downloads resVersion.zip with the version as the session value
     * and returns a ResVersions built from it, with download or load failures only logged. For
     * example, Bridge.version 12 and resVersion 13 triggers the download.
     */
    private ResVersions downloadResVersions(ServerVersions srvVersions)
            throws IOException {
        ServerVersions.VersionItem srvVersion = srvVersions.findItem(Config.TARGET, Config.RESOLUTION, Config.VER_TAG);
        if (srvVersion == null) {
            return null;
        }
        Log.d("[UPDATE]",
                String.format("Download %s ...", Config.RESOURCE_VERSION_LOAD_PATH));
        Log.d("Tiny", "[a,b]=" + srvVersion.resVersion + ", " + Bridge.version);
        if (srvVersion.resVersion > Bridge.version) {
            String urlSrvVersion = urlResourceRoot + "resVersion.zip";
            Log.d("Tiny", "urlSrvVersion=" + urlSrvVersion);
            String savePath = Config.APP_DATA_PATH + Config.RESOURCE_VERSION_LOAD_PATH;
            Log.d("Tiny", "savePath=" + savePath);
            Log.i(TAG, "downloadResVersions FUNC urlSrvVersion :  " + urlSrvVersion + " savePath :  " + savePath);
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            if (!httpDownload(urlSrvVersion, savePath, "", String.valueOf(srvVersion.resVersion))) {
                Log.d("[UPDATE]",
                        String.format("Download %s fail!", Config.RESOURCE_VERSION_LOAD_PATH));
            }

            ResVersions resVersions = new ResVersions();
            if (!resVersions.loadFromZip(savePath)) {
                Log.d("[UPDATE]",
                        String.format("Load %s fail!", Config.RESOURCE_VERSION_LOAD_PATH));
            }
            return resVersions;
        }

        return null;
    }

    /**
     * Runs on a worker thread. It downloads every entry whose stored version is absent or differs,
     * skipping keys that resolve outside the data directory. Each file gets up to 60 attempts 5 s
     * apart, and the first file that runs out of attempts ends the run with false. On success it
     * moves the files into place, stores the new resversion and reports true.
     */
    private void downloadChangedRes(final ResVersions srvResVersions) {
        // Locale.US makes the formatted fraction use '.', which Double.parseDouble needs whatever
        // the device locale.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Here totalSize is the entry count, so progress counts files, not bytes. Skipped entries
        // still advance curSize.
        int totalSize = srvResVersions.getMap().size(), curSize = 0;
        boolean success = true;
        tempMap.clear();
        try {
            for (Map.Entry<String, String> entry : srvResVersions.getMap()
                    .entrySet()) {
                String key = entry.getKey();
                String curVer = mResVersionPreferences.getString(key, null);
                curSize++;
                if (!isInsideDataPath(key)) {
                    Log.d("[UPDATE]", String.format("Skip %s", key));
                    continue;
                }
                String savePath = Config.APP_DATA_PATH + key;
                String tempPath = savePath + "temp";
                boolean isPatchList = key.contains(Config.RESOURCE_VERSION_FILE_NAME);
                String srvVer = entry.getValue();
                // The patch list is written straight to its final path, without an MD5 check, and
                // is never added to tempMap. Other files go to a "temp" sibling until
                // replaceFiles.
                savePath = isPatchList ? savePath : tempPath;
                if (curVer == null || (!curVer.equals(srvVer))) {
                    Util.logI(this.getClass().getName(), savePath);
                    for (int i = 0; ; i++) {
                        boolean b = httpDownload(urlResourceRoot + key, savePath, "", srvVer);
                        if (b && !isPatchList) {
                            // The server version string must equal the file's MD5 for the file to
                            // be accepted and queued in tempMap.
                            String MD5 = Util.getMD5FilePath(savePath);
                            if (MD5 != null
                                    && MD5.equals(srvVer)) {
                                tempMap.put(key, srvVer);
                                // For example, file 1 of 4 gives 0.25, formatted ".25", parsed
                                // back and shown as 25%.
                                double n = Double.parseDouble(df
                                        .format((1.0f * curSize) / totalSize));
                                final int p = (int) (100 * n);

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 要运行要现实的代码
                                        TextView updating_label = (TextView) thisView
                                                .findViewById(R.id.updating_label);
                                        TextView mTV_tip = (TextView) thisView
                                                .findViewById(R.id.tipTex);
                                        ProgressBar processBar = (ProgressBar) thisView
                                                .findViewById(R.id.progressBar);

                                        View processLayout = thisView
                                                .findViewById(R.id.processlayout);
                                        processLayout.setVisibility(View.VISIBLE);
                                        updating_label.setText("游戏更新中请勿关闭……"
                                                + p + "%");

                                        processBar.setProgress(p);
                                        mTV_tip.setText(tip);

                                    }
                                });
                            } else {

                                // A file that fails the MD5 check is deleted and counted as a
                                // failed attempt.
                                FileUtils.deleteFile(savePath);
                                b = false;
                            }
                        }
                        if (b) {
                            break;
                        }
                        // 最多尝试60次
                        if (i + 1 >= 60) {
                            success = false;
                            break;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "请检查网络状态", Toast.LENGTH_SHORT).show();
                            }
                        });


                        // An interrupt during this wait ends the whole run as a failure.
                        Thread.sleep(5000);

                    }
                    // Stops at the first file that gives up. Temp copies already verified are not
                    // moved into place.
                    if (!success) {
                        break;
                    }
                }
            }
        } catch (InterruptedException e) {
            success = false;
        }
        // Files are moved and their versions committed before resversion is raised, so a newer
        // resversion is stored only after the rename step has run.
        if (success) {
            Bridge.version = srvResVersions.getVersion();
            replaceFiles();

            SharedPreferences.Editor editor = mAppPreferences.edit();
            editor.putInt("resversion", srvResVersions.getVersion());
            editor.commit();
        }
        if (success) {
            // 加载游戏
            callback.onUpdateComplete(this, true);
        } else {
            callback.onUpdateComplete(this, false);
        }
    }

    /**
     * For each verified key it deletes the old file, renames the temp copy over it and stages the
     * version, with one commit at the end. Keys are checked against the data directory again
     * before any file is touched.
     */
    private void replaceFiles() {
        for (Map.Entry<String, String> entry : tempMap.entrySet()) {
            String key = entry.getKey();
            String srvVer = entry.getValue();
            if (!isInsideDataPath(key)) {
                continue;
            }
            String savePath = Config.APP_DATA_PATH + key;
            String tempPath = savePath + "temp";
            FileUtils.deleteFile(savePath);
            FileUtils.renameFile(tempPath, savePath);
            mResVersionEditor.putString(key, srvVer);
            Util.logI(this.getClass().getName(), "success  " + savePath);
        }
        mResVersionEditor.commit();
    }

    /**
     * Canonical paths resolve ".." and symlinks before the check. Appending the separator rejects
     * both the base directory itself and siblings whose names start with the same text. For
     * example, "a/../../x" resolves outside and gives false. An IOException also gives false.
     */
    private static boolean isInsideDataPath(String key) {
        try {
            File base = new File(Config.APP_DATA_PATH).getCanonicalFile();
            File target = new File(Config.APP_DATA_PATH + key).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Download and load failures are only logged, and a ServerVersions object is returned either
     * way, so findItem decides whether anything usable was loaded. The time-based session value
     * makes each request URL different.
     */
    private ServerVersions loadServerVersions() {
        Log.i(TAG, "loadServerVersions  ++++ ");
        Log.d("Tiny", "Config.SERVER_VERSION_FILE_PATH=" + Config.SERVER_VERSION_FILE_PATH);
        ServerVersions srvVersions = new ServerVersions();
        String urlSrvVersion = Config.URL_ROOT + File.separator
                + Config.SERVER_VERSION_FILE_PATH;
        String savePath = Config.APP_DATA_PATH
                + Config.SERVER_VERSION_FILE_PATH;

        Log.i(TAG, "loadServerVersions  ++++ urlSrvVersion value :  " + urlSrvVersion);
        if (!httpDownload(urlSrvVersion, savePath, "loading new server version",
                String.valueOf(System.currentTimeMillis()))) {
            Log.d("[UPDATE]",
                    String.format("Download %s fail!",
                            Config.SERVER_VERSION_FILE_PATH));
        }
        if (!srvVersions.loadFromFile(savePath)) {
            Log.d("[UPDATE]",
                    String.format("Load %s fail!",
                            Config.SERVER_VERSION_FILE_PATH));
        }

        return srvVersions;
    }

    /**
     * Reads the locally saved resource list. A load failure is logged and the object is still
     * returned.
     */
    private ResVersions loadResVersions() {
        ResVersions resVersions = new ResVersions();
        if (!resVersions.loadFromFile(Config.RESOURCE_VERSION_SAVE_PATH, true)) {
            Log.d("[UPDATE]",
                    String.format("Load %s fail",
                            Config.RESOURCE_VERSION_SAVE_PATH));
        }

        return resVersions;
    }
}
