/*
 * Installs a downloaded package through the platform PackageInstaller session API. It creates a
 * full-install session, copies the file into it, and syncs and closes the write stream. It then
 * commits with a broadcast PendingIntent sent only to this app. Any exception is logged, not
 * thrown.
 */
package com.callaren.sdk.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把下载好的安装包交给系统安装器
 */
public class ApkInstaller {

    public static void install(Activity activity, String path) {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        InputStream in = null;
        OutputStream out = null;
        try {
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            PackageInstaller.Session session = installer.openSession(sessionId);
            in = new FileInputStream(path);
            // Length -1 leaves the size unspecified; the file is then copied in 8 KB chunks.
            out = session.openWrite("update.apk", 0, -1);
            byte[] b = new byte[8192];
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            // Syncs and closes the stream before commit so all bytes are staged; out is set to
            // null so finally doesn't close it again.
            session.fsync(out);
            IoUtil.close(out);
            out = null;
            // The session id is the request code, so each install gets its own PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, sessionId,
                    new Intent("com.callaren.sdk.INSTALL_RESULT").setPackage(activity.getPackageName()),
                    PendingIntent.FLAG_IMMUTABLE);
            session.commit(pendingIntent.getIntentSender());
        } catch (Exception e) {
            MrLogger.e("install failed: " + e);
        } finally {
            IoUtil.close(in);
            IoUtil.close(out);
        }
    }
}
