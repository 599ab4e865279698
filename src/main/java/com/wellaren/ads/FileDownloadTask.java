/*
 * Downloads one cached file, such as a thumbnail, on a worker thread and records the outcome on
 * its FileCache row. It runs only when the manager is not stopping, a connection exists and, if
 * the SD-card storage setting is on, a card is available. A file that is already present is marked
 * Success without a request. Images within the size limit are saved, while other content types and
 * oversize files are marked Ignore. The row is saved after each attempt that raises no exception,
 * and the manager's completed count grows by one in each run that passes the entry check.
 */
package com.wellaren.ads;

import android.preference.PreferenceManager;

import com.wellaren.http.HttpRequest;
import com.wellaren.http.HttpResponse;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.FileCache;
import com.wellaren.util.ErrorLogger;

import static com.wellaren.ads.SyncManager.getCompletedCount;
import static com.wellaren.ads.SyncManager.isStopping;
import static com.wellaren.ads.SyncManager.notifyThumbnailReady;

final class FileDownloadTask implements Runnable {
    final SyncManager manager;
    private ApplicationContext context;
    private final FileCache             fileCache;
    
    FileDownloadTask(final SyncManager manager, final ApplicationContext context, final FileCache fileCache) {
        this.manager = manager;
        this.context = context;
        this.fileCache = fileCache;
    }
    
    @Override
    public final void run() {
        // The storage preference defaults to true, so without an explicit setting the card must be
        // present.
        if (!isStopping(this.manager) && this.context.httpClient.getConnectionStatus() != ConnectionStatus.Status.NONE && (!PreferenceManager.getDefaultSharedPreferences(this.context.dataStore.context).getBoolean("SETTINGS_MESSAGE_SDCARDFORSTORAGEV3", true) || ApplicationContext.isSdCardAvailable())) {
            try {
                // The attempt is counted before the download starts, so an invalid response or a
                // failed save still counts toward the limit checked below.
                this.fileCache.setDownloadAttempt(this.fileCache.getDownloadAttempt() + 1);
                if (!this.context.fileCache.exists(this.fileCache.getFileCacheName())) {
                    final HttpRequest request = new HttpRequest();
                    request.url = this.fileCache.getFileLink();
                    final HttpResponse response = this.context.httpClient.execute(request);
                    if (ConnectionStatus.isValid(response)) {
                        final String contentType = response.contentType;
                        // Only PNG, GIF, JPEG and icon types are kept; the check uses contains, so
                        // a type with extra parameters such as a charset still matches.
                        if (contentType.contains("image/png") || contentType.contains("image/gif") || contentType.contains("image/jpeg") || contentType.contains("image/jpg") || contentType.contains("image/x-icon")) {
                            // The size limit setting is in kilobytes
                            if (response.contentLength >= -1L && response.contentLength <= Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context.dataStore.context).getString("SETTINGS_DISPLAY_SKIPIMAGESIZEV3", "8000")) * 1024) {
                                // With the default setting of 8000 the limit is 8000 × 1024 =
                                // 8,192,000 bytes, and a length of -1 also passes the size check.
                                // If save returns false, the status is left as it was.
                                if (this.context.fileCache.save(response.stream, this.fileCache.getFileCacheName())) {
                                    ConnectionStatus.release();
                                    this.fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Success);
                                    if (this.fileCache.getFileType() == FileCache.FileTypeEnum.Thumbnail) {
                                        this.fileCache.getFileCacheName();
                                        notifyThumbnailReady();
                                    }
                                }
                            }
                            else {
                                this.fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Ignore);
                            }
                        }
                        else {
                            this.fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Ignore);
                        }
                    }
                }
                else {
                    this.fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Success);
                }
                // A file still Pending after its sixth attempt, for example after six invalid
                // responses, is marked Failed.
                if (this.fileCache.getDownloadAttempt() > 5 && this.fileCache.getDownloadStatus() == FileCache.DownloadStatusEnum.Pending) {
                    this.fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Failed);
                }
                this.context.dataStore.save(this.fileCache);
            }
            catch (Exception ex) {
                ErrorLogger.log(ex);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                ErrorLogger.log(outOfMemoryError);
            }
            finally {
                // Release runs on every path that passed the entry check, including exceptions.
                ConnectionStatus.release();
                getCompletedCount(this.manager).incrementAndGet();
            }
        }
    }
}
