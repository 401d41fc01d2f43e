/*
 * Holds two strings that Gson maps from the keys "code" and "error"; either stays null when its
 * key is missing.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("error")
    @Expose
    private String error;

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
