/*
 * Downloads a file from a URL into downloadPath, resuming from a partly written local file.
 * doInBackground first checks that the target sits directly inside the directory and asks the
 * server for the file size. It returns early when the local copy already matches that size;
 * otherwise it requests the missing byte range and writes it at the right offset, publishing
 * percent progress. Setting isPause stops the loop and reports the pause. onPostExecute then
 * reports either the finished path or a failure, and reports nothing after a pause.
 */
package com.callaren.sdk.model.forceupdate;

import android.os.AsyncTask;

import com.callaren.sdk.callback.DownloadCallback;
import com.callaren.sdk.utils.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKTask extends AsyncTask<String, Integer, Boolean> {

    private DownloadCallback downloadListener;
    /**
     * The field is volatile, so the background loop sees a pause set from another thread.
     */
    public volatile boolean isPause = false;
    private File downloadPath;
    private String fileName;

    public UpdateAPKTask(DownloadCallback downloadListener, File downloadPath) {
        this.downloadListener = downloadListener;
        this.downloadPath = downloadPath;
    }

    /**
     * 获取目标文件的大小
     */
    private long getContentLength(String downloadUrl) throws IOException {
        URL url = new URL(downloadUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // getContentLength gives -1 when the server sends no length; only 0 is turned into a
        // failure later.
        long urlFileLen = urlConnection.getContentLength();
        urlConnection.disconnect();
        if (urlFileLen == 0) {
            return 0L;
        }
        return urlFileLen;
    }

    /**
     * 判断目标文件是否直接位于下载目录内
     */
    private boolean isInsideDownloadPath(File file) throws IOException {
        // Canonical paths resolve ".." and links, so a name that would land outside the directory
        // or in a subdirectory of it is rejected.
        File base = downloadPath.getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return base.equals(parent);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile saveFile = null;
        int total = 0;
        String downloadUrl = params[0];
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
        File file = new File(downloadPath, fileName);//创建文件对象并指向目标地址
        try {
            if (!isInsideDownloadPath(file)) {
                return false;
            }
            //获取目标文件大小
            long contentLength = getContentLength(downloadUrl);
            //断点续传
            long downloadFileLen = 0;
            if (file.exists()) {
                // A local file with the same length as the remote one counts as complete. This
                // check comes before the zero-length test, so an empty local file with a remote
                // length of 0 returns true.
                if (file.length() == contentLength) {
                    return true;
                }
                downloadFileLen = file.length();
            }
            if (contentLength == 0) {
                return false;
            } else if (contentLength == downloadFileLen) {
                return true;
            } else {
                //断点续传
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
                httpURLConnection.setConnectTimeout(30 * 1000);
                httpURLConnection.setReadTimeout(30 * 1000);
                httpURLConnection.setRequestMethod("GET");
                // The request asks for the bytes after those already on disk. With 40000 bytes
                // local, the header is "bytes=40000-".
                httpURLConnection.setRequestProperty("Range", "bytes=" + downloadFileLen + "-");
                // Any code other than 206, such as 200, means the body holds the whole file, so
                // writing starts again at offset 0.
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downloadFileLen = 0;// 服务器没有按Range返回，收到的是整个文件，从头写
                }
                is = httpURLConnection.getInputStream();
                saveFile = new RandomAccessFile(file, "rw");
                //移动到指定的位置
                saveFile.seek(downloadFileLen);

                //建立一个数组 用来存取下载的片段
                byte[] b = new byte[1024];
                int len = 0;

                //当文件没有到达最后的时候
                while ((len = is.read(b)) != -1) {
                    if (!isPause) {
                        total += len;
                        saveFile.write(b, 0, len);
                        // The percentage uses long arithmetic because contentLength is long. With
                        // a length of 100000, 40000 bytes already on disk and 10000 new bytes, the
                        // result is 50.
                        int progress = (int) ((total + downloadFileLen) * 100 / contentLength);
                        publishProgress(progress);
                    } else {
                        // The pause is reported here with the current percentage. The false return
                        // then keeps onPostExecute from also calling fail.
                        downloadListener.pause((int) ((total + downloadFileLen) * 100 / contentLength));
                        return false;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (is != null) {
                    IoUtil.close(is);
                }
                if (saveFile != null) {
                    IoUtil.close(saveFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This line is reached only after an IOException has been caught.
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        } else if (!isPause) {
            downloadListener.fail();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This call runs on the main thread before doInBackground starts.
        downloadListener.before();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Each published value is a single percentage from 0 to 100.
        downloadListener.progress(values[0]);
    }
}
