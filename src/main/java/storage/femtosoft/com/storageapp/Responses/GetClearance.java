/*
 * Gson maps a "code" string and a "data" array of GetClearanceData entries; getData is null, not
 * empty, when the JSON has no "data" key.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetClearance {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("data")
    @Expose
    private List<GetClearanceData> data;

    public String getCode() {
        return code;
    }

    public List<GetClearanceData> getData() {
        return data;
    }
}
