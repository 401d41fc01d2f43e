/*
 * Gson fills code and fileUrl from the JSON keys "code" and "file_url"; @Expose matters only to a
 * Gson set to skip unmarked fields.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadPdfReport {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("file_url")
    @Expose
    private String fileUrl;

    public String getCode() {
        return code;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
