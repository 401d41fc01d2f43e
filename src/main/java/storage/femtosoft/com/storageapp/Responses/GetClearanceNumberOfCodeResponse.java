/*
 * Same shape as GetClearance, but with GetClearanceNumberOfCodeResponseData entries: a "code"
 * string and a "data" list that Gson leaves null when the key is absent.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetClearanceNumberOfCodeResponse {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("data")
    @Expose
    private List<GetClearanceNumberOfCodeResponseData> data;

    public String getCode() {
        return code;
    }

    public List<GetClearanceNumberOfCodeResponseData> getData() {
        return data;
    }
}
