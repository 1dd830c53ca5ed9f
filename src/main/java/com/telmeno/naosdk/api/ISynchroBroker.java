/*
 * Abstract file transfer for synchronisation: downloads, a download conditioned on an ETag, remote
 * size queries, and uploads with a map of parameters.
 */
package com.telmeno.naosdk.api;

/**
 * File transfers for the engine's data synchronisation.
 */
public abstract class ISynchroBroker {

    public abstract int getFile(String remotePath, String localPath);

    public abstract int getFileIfModified(String url, String filePath, String eTag);

    public abstract long getFileSize(String remotePath);

    public abstract boolean sendFile(String path, String url, java.util.HashMap<String, String> params);
}
