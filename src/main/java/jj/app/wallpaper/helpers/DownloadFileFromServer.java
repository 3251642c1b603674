/*
 * Downloads one URL into a local file on a background thread while a progress dialog shows the
 * percentage. onPreExecute opens the dialog, and doInBackground streams the response in 4096-byte
 * chunks and publishes a percentage after each chunk. onProgressUpdate passes each value to the
 * dialog as a count out of 100, and onPostExecute closes the dialog. The listener hears about
 * success or failure from inside doInBackground, so its callbacks run on the worker thread, not
 * the UI thread.
 */
package jj.app.wallpaper.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileFromServer extends AsyncTask<Void, Integer, String> {
    private MyProgressBar progressDialog;
    private File fileToDownload;
    private String dialogMessage;
    private String downloadURL;
    private boolean isProgressBarVisible = true;
    private OnDownloadCompleted onDownloadCompleted;

    public DownloadFileFromServer(Activity activity, String url, File file, OnDownloadCompleted listener) {
        this.fileToDownload = file;
        this.downloadURL = url;
        this.progressDialog = new MyProgressBar(activity);
        this.onDownloadCompleted = listener;
        this.dialogMessage = "Downloading...";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isProgressBarVisible) {
            progressDialog.show(dialogMessage, false);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        OutputStream output = null;
        InputStream input = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(downloadURL).openConnection();
            conn.connect();
            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String msg = "Download Media Error: " + conn.getResponseCode() + " " + conn.getResponseMessage();
                if (onDownloadCompleted != null) {
                    onDownloadCompleted.downloadError(msg);
                }
                return msg;
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = conn.getContentLength();

            // download the file
            input = conn.getInputStream();
            output = new FileOutputStream(fileToDownload);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Cancellation is checked after each read and before that chunk is written, so a
            // cancelled download stops with only part of the file on disk.
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
            if (onDownloadCompleted != null) {
                onDownloadCompleted.downloadCompleted(fileToDownload);
            }
            return fileToDownload.getPath();
        } catch (Exception e) {
            // Exceptions come back as their text, to the listener and in the result.
            if (onDownloadCompleted != null) {
                onDownloadCompleted.downloadError(e.toString());
            }
            return e.toString();
        } finally {
            // Runs on every exit path, including the early returns for a bad status code and for
            // cancellation, so streams and the connection are released each time.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Values arrive as percentages from 0 to 100, so the dialog shows them as completed out of
        // 100.
        if (isProgressBarVisible) {
            progressDialog.setProgress(progress[0], 100);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The result string is not inspected here, so the dialog closes the same way after success
        // or an error.
        if (isProgressBarVisible) {
            progressDialog.close();
        }
    }

    /**
     * Both methods are called from doInBackground, so implementations run off the UI thread and
     * must post to it themselves before touching views.
     */
    public interface OnDownloadCompleted {
        void downloadCompleted(File downloadedFile);

        void downloadError(String errorMessage);
    }
}
