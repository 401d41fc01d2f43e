/*
 * Fetches one file over HTTP on a background thread and copies it into a folder on external
 * storage, then reports on the main thread. A saved file makes the message view show
 * "DownloadCompleted". Missing storage, an answer other than 200, or any exception leads to a
 * "Download Failed" toast. The download starts in the constructor, so creating the object is the
 * only call needed.
 */
package storage.femtosoft.com.storageapp.Adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import storage.femtosoft.com.storageapp.Retrofit.CheckForSDCard;
import storage.femtosoft.com.storageapp.Retrofit.Constants;

/**
 * Downloads the PDF report at fileUrl into the "Clearance Report" folder of external storage, under
 * the name that follows Constants.PDF_BASE_URL, and sets the message view to "DownloadCompleted"
 * once the file is saved.
 */
public class DownloadTask {
    private Context context;
    private TextView downloadMsg;
    private String fileUrl;

    public DownloadTask(Context context, TextView downloadMsg, String fileUrl) {
        this.context = context;
        this.downloadMsg = downloadMsg;
        this.fileUrl = fileUrl;
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, File> {
        @Override
        protected File doInBackground(Void... params) {
            // Returning null here, before any connection is made, ends in the failure toast.
            if (!new CheckForSDCard().isSDCardPresent()) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                File folder = new File(Environment.getExternalStorageDirectory() + "/" + "Clearance Report");
                // The result of mkdirs is not checked: it is false both when the folder already
                // exists and when it cannot be made. If it cannot be made, FileOutputStream then
                // throws and the catch returns null.
                folder.mkdirs();
                // The name is fileUrl with the base address cut out, e.g. PDF_BASE_URL + "r1.pdf"
                // is saved as r1.pdf.
                File file = new File(folder, fileUrl.replace(Constants.PDF_BASE_URL, ""));
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int length;
                // read returns how many bytes it filled, up to 4096, or -1 at the end. Only that
                // count is written, so a short last chunk adds no stale bytes.
                while ((length = input.read(buffer)) != -1) {
                    output.write(buffer, 0, length);
                }
                output.close();
                input.close();
                return file;
            } catch (Exception e) {
                Log.e("DownloadTask ", e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                downloadMsg.setText("DownloadCompleted");
            } else {
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
