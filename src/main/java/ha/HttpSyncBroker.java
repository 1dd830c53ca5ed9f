/*
 * Moves files to and from a remote server over HTTP for the sync broker, handing the actual
 * requests to an HTTP helper. Downloads return the HTTP status code, or 0 when no response came
 * back, and close the response at once. Uploads send a regular file as it is, or zip a directory
 * beside itself and send the archive. The params map is flattened into alternating key/value
 * strings. After a successful upload the local file is deleted.
 */
package ha;

import com.telmeno.helpers.FileHelper;
import com.telmeno.helpers.HttpHelper;
import com.telmeno.helpers.Log;
import com.telmeno.naosdk.api.ISynchroBroker;

import platform.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class HttpSyncBroker extends ISynchroBroker {

    private final String tag = HttpSyncBroker.class.getSimpleName();
    HttpHelper httpHelper;

    public HttpSyncBroker(HttpHelper httpHelper) {
        this.httpHelper = httpHelper;
    }

    /**
     * Writes the archive next to the directory, e.g. "/data/logs" becomes "/data/logs.zip". It
     * returns null if zipping throws, which sendFile reports as having nothing to send.
     */
    private String zipDirectory(String directoryPath) {
        String zipPath = directoryPath + ".zip";
        try {
            ZipUtils.zip(directoryPath, zipPath);
            return zipPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The helper takes params as a flat array. Success is decided by checkHttpResponse. After
     * success the uploaded file is removed, and a failed delete only logs a warning, so the upload
     * still returns true.
     */
    private boolean uploadFile(String filePath, String url, ArrayList<String> params) {
        String[] paramsArray = params.toArray(new String[params.size()]);
        Response response = httpHelper.uploadFile(filePath, url, paramsArray);
        String responseBody = response.message();
        if (HttpHelper.checkHttpResponse(response)) {
            try {
                if (!FileHelper.delete(filePath)) {
                    Log.alwaysWarn(tag, "Cannot delete file: " + filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            Log.alwaysWarn(tag, "Upload to S3: fails " + filePath + " - " + responseBody);
            return false;
        }
    }

    @Override
    public int getFile(String remotePath, String localPath) {
        // Delegates to the conditional download, so both paths return the same status-code result.
        return this.getFileIfModified(remotePath, localPath, "");
    }

    @Override
    public int getFileIfModified(String url, String filePath, String eTag) {
        Response response = httpHelper.downloadFile(url, filePath, eTag);
        // 0 stands for "no response at all", which no real HTTP status uses.
        int code = response != null ? response.code() : 0;
        if (response != null) {
            response.close();
        }
        return code;
    }

    @Override
    public long getFileSize(String remotePath) {
        return httpHelper.getFileSize(remotePath);
    }

    @Override
    public boolean sendFile(String path, String url, HashMap<String, String> params) {
        ArrayList<String> paramsList = new ArrayList<>();
        String paramsString = "";
        // Each entry adds two consecutive elements, key then value, e.g. {a=1} gives ["a","1"].
        // HashMap iteration gives the pairs in no fixed order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            paramsList.add(entry.getKey());
            paramsList.add(entry.getValue());
            paramsString += "Params: " + entry.getKey() + " - " + entry.getValue() + "\n";
        }
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return uploadFile(path, url, paramsList);
        } else if (file.exists() && file.isDirectory()) {
            String zipPath = zipDirectory(path);
            if (zipPath != null) {
                return uploadFile(zipPath, url, paramsList);
            } else {
                Log.alwaysError(tag, "Unable to find file to send");
                return false;
            }
        }
        // A path that does not exist, or is neither a file nor a directory, yields false without
        // logging.
        return false;
    }
}
