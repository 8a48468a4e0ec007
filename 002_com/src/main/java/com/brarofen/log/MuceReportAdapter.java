/*
 * Report adapter that uploads a cache file by gzip-compressing it, encrypting the compressed bytes
 * with LogConstants.KEY and posting them over HTTP. Only a status of 200 counts as success. It
 * asks LogReporter to apply policy checks and ignores configuration changes.
 */
package com.brarofen.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brarofen.commons.utils.CipherUtil;
import com.brarofen.commons.utils.GZipUtil;
import com.brarofen.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class MuceReportAdapter extends AbstractReportAdapter {

    @Override
    public boolean onReportFile(Context context, String path) {
        return sendLogToServer(context, path);
    }

    @Override
    public boolean supportPolicy() {
        // Returning true makes LogReporter run checkCondition before each report.
        return true;
    }

    @Override
    public void onConfigChanged(Context context) {

    }

    /**
     * A URI set through LogReporter takes precedence. Otherwise the default endpoint carries
     * version code and name as query parameters, and both stay empty if the package lookup fails.
     */
    private String getReportURL(Context context) {
        String URL;
        if (LogReporter.getReportUri() != null)
            URL = LogReporter.getReportUri().toString();
        else {
            String versionCode = "";
            String versionName = "";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        0);
                versionCode = String.valueOf(info.versionCode);
                versionName = String.valueOf(info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            URL = String.format("http://log.example/p/android?vc=%1$s&vn=%2$s", versionCode, versionName);

        }
        return URL;
    }

    private boolean sendLogToServer(Context context, String path) {
        ByteArrayOutputStream outputStream = null;
        BufferedInputStream input = null;
        boolean postResult = false;
        try {
            // 准备
            input = new BufferedInputStream(new FileInputStream(path));
            outputStream = new ByteArrayOutputStream();
            // The whole file is compressed in memory before encryption starts.
            GZipUtil.zip(input, outputStream);
            ByteArrayInputStream bais = new ByteArrayInputStream(outputStream.toByteArray());
            // toByteArray has already copied the compressed bytes, so resetting lets the same
            // buffer collect the ciphertext without mixing it with them.
            outputStream.reset();
            CipherUtil.encrypt(bais, outputStream, LogConstants.KEY);
            HttpPost httpPost = new HttpPost(getReportURL(context));
            ByteArrayEntity bae = new ByteArrayEntity(outputStream.toByteArray());
            httpPost.setEntity(bae);

            int retCode = HttpUtil.sendPost(httpPost);
            // Any other status, or any exception, returns false, and LogReporter then merges the
            // file back into the cache.
            if (retCode == 200)
                postResult = true;

        } catch (Exception e) {
            e.printStackTrace();
            postResult = false;
        } finally {
            try {
                input.close();
                outputStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return postResult;
    }

}
