/*
 * Gson fills the two String fields from the JSON keys total_clearance and date_time. The total
 * stays text, so a caller must parse it before doing arithmetic, and a missing key leaves its
 * field null.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClearanceNumberOfCodeResponseData {
    @SerializedName("total_clearance")
    @Expose
    private String totalClearance;
    @SerializedName("date_time")
    @Expose
    private String dateTime;

    public String getTotalClearance() {
        return totalClearance;
    }

    public void setTotalClearance(String totalClearance) {
        this.totalClearance = totalClearance;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
