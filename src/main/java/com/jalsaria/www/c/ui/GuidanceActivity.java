/*
 * Shows the start screen, asks the server for the current app version and decides whether to go to
 * the login screen or offer an update. The server's integer version is compared with the installed
 * versionCode. Only a newer server version brings up a prompt. Confirming it makes upAppData
 * download the APK on a worker thread, show its progress and hand the file to the package
 * installer, but only if the file's package name and signatures match this app. Cancel, equal or
 * older versions, request errors and a failed download or check all end in LoginMain. LoginMain
 * waits two seconds, opens LoginActivity and finishes this screen. m_pDialog is created on the UI
 * thread and then updated and dismissed by the download thread.
 */
package com.jalsaria.www.c.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.VersionBean;
import com.jalsaria.www.c.constant.RequestAction;
import com.jalsaria.www.c.inter.OnCautionDialogConfirmListener;
import com.jalsaria.www.c.inter.OnGetVersionDataListener;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.jalsaria.www.c.utils.OkHttpClientManager;
import com.jalsaria.www.c.view.CautionDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

//启动界面
public class GuidanceActivity extends BaseActivity {
    protected static final String TAG = "GuidanceActivity";
    /**
     * Created anew by each upAppData call; the download thread sets its maximum and progress and
     * dismisses it on both the success and the failure path.
     */
    private ProgressDialog m_pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidance_activity);
        init();
    }

    private void init() {
        Log.i(TAG,"init");
        // The listener runs only when the version request succeeds; versionVerify itself sends
        // request errors to LoginMain.
        versionVerify(new OnGetVersionDataListener() {
            @Override
            public void onGetVersionDataListener(final VersionBean json) {
                // Only the first Data entry is read, and its ver must be a decimal integer string.
                int ver  = Integer.parseInt(json.Data[0].ver);

                try {
                    // For example, with installed versionCode 12: a server value of 12 goes
                    // straight to login, 13 shows the update prompt, and 11 also goes to login.
                    if (ver == getVersionCode()){
                        LoginMain();
                    }else if (ver > getVersionCode()){
                        // Both buttons move the screen on: cancel continues to login, confirm
                        // starts the download.
                        CautionDialog cautionDialog = new CautionDialog(GuidanceActivity.this, "检测到新版本是否下载？", new OnCautionDialogConfirmListener() {
                            @Override
                            public void onCancelOrderListener() {
                                LoginMain();
                            }

                            @Override
                            public void onConfirmOrderListener() {
                                upAppData(json);
                            }
                        });
                        cautionDialog.show();
                    }else{
                        LoginMain();
                    }
                } catch (Exception e) {
                    // This catch handles a failed package lookup in getVersionCode; nothing
                    // navigates away in that case.
                    e.printStackTrace();
                }
            }
        });
    }

    private void upAppData(final VersionBean json) {
        // The dialog cannot be cancelled, so the user waits for the download to finish or fail.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_pDialog.setTitle("正在下载...");
        m_pDialog.setIndeterminate(false);
        m_pDialog.setCancelable(false);
        m_pDialog.show();

        // The network transfer and the archive check run off the main thread; installApk,
        // LoginMain and the dialog are called from this worker thread.
        new Thread(){
            @Override
            public void run() {
                try {
                    File fileFromServer = getFileFromServer(json.Data[0].url, m_pDialog);
                    // A null result means external storage was not mounted. A file that fails the
                    // signature check is deleted, so it is never offered for install.
                    if (fileFromServer != null && isSignedLikeThisApp(fileFromServer)) {
                        // 安装APK
                        installApk(fileFromServer);
                    } else {
                        if (fileFromServer != null) {
                            fileFromServer.delete();
                        }
                        LoginMain();
                    }
                    // Reached after both the install and the fallback branch. The catch below
                    // dismisses the dialog and goes on to login, so a failed download never leaves
                    // the screen stuck.
                    m_pDialog.dismiss(); // 结束掉进度条对话框
                } catch (Exception e) {
                    e.printStackTrace();
                    m_pDialog.dismiss();
                    LoginMain();
                }}}
                .start();
    }

    /** 获取应用的版本号(versionCode) */
    private int getVersionCode() throws Exception {
        // The package name is fixed here rather than read from getPackageName; the lookup throws
        // if no package with that name is installed.
        PackageInfo packageInfo = getPackageManager().getPackageInfo(
                "com.jalsaria.www.c", PackageManager.GET_CONFIGURATIONS);
        return packageInfo.versionCode;
    }

    /** 从服务器中下载APK */
    private File getFileFromServer(String path, ProgressDialog pd) throws Exception {
// 如果相等的话，表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The caller has already checked that external storage is mounted; without that this
            // method returns null without opening a connection.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // The progress maximum comes from the Content-Length header; getContentLength returns
            // -1 when the server does not send one.
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // The fixed name in the external storage root means each download overwrites the
            // previous one.
            File file = new File(Environment.getExternalStorageDirectory(),
                    "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Progress is cumulative. For a 2500-byte body read in full 1024-byte chunks, total
            // goes 1024, 2048, then 2500, and read returns -1 to end the loop.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                // 获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * Returns false if the archive cannot be parsed, names a different package, or carries no
     * signatures. Otherwise it needs the archive's signature array to equal the installed app's
     * element by element and in the same order.
     */
    private boolean isSignedLikeThisApp(File file) throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return Arrays.equals(archive.signatures, installed.signatures);
    }

    /** 安装APK文件 */
    protected void installApk(File file) {
        // ACTION_VIEW with the APK MIME type hands the file's URI to the system's package
        // installer.
        Intent intent = new Intent();
// 执行动作
        intent.setAction(Intent.ACTION_VIEW);
// 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }
    /**
     * Each call starts its own thread. The two-second sleep keeps the start screen visible before
     * the login screen opens and this activity finishes.
     */
    private void LoginMain(){
        new Thread(){
            @Override
            public void run() {
                try {
                    sleep(2000);
                    Intent intent = new Intent(GuidanceActivity.this,LoginActivity.class);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }


    /**
     * Posts the version action with Platform 0 and Category 1 and casts the parsed result to
     * VersionBean. A callback error and an IOException from asynPost both fall back to LoginMain,
     * so a failed check never blocks startup.
     */
    public void versionVerify(final OnGetVersionDataListener listener) {
        OkHttpClientManager.Param action = new OkHttpClientManager.Param("action", RequestAction.Version);
        OkHttpClientManager.Param platform = new OkHttpClientManager.Param("Platform", "0");
        OkHttpClientManager.Param category = new OkHttpClientManager.Param("Category", "1");
        OkHttpClientManager.Param[] param = new OkHttpClientManager.Param[]{action, platform, category};
        OnResultCallback callback = new OnResultCallback() {
            @Override
            public void onGetResult(Object json) {
                VersionBean data = (VersionBean) json;
                listener.onGetVersionDataListener(data);
            }

            @Override
            public void onError() {
                LoginMain();
            }
        };
        try {
            OkHttpClientManager.getInstance().asynPost(callback, VersionBean.class, param);
        } catch (IOException e) {
            //此处解析异常
            LoginMain();
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the Activity's own key handling, including its
        // back-key behaviour, is skipped on this screen.
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause below so the push library sees each resume and pause
        // of this screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


}
