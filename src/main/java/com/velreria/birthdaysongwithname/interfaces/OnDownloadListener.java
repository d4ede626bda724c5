/*
 * Callbacks for one download: the saved path, the percent done, or an error.
 */
package com.velreria.birthdaysongwithname.interfaces;

public interface OnDownloadListener {
    void onDownload_Complete(String path);

    void onDownloadCount(Integer progress);

    void onDownloadError(String message);
}
