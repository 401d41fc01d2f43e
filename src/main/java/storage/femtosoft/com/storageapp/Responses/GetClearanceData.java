/*
 * Gson maps each JSON key named in @SerializedName onto the matching private String field, and the
 * getters and setters read and write those fields. Every value, the date-time included, stays a
 * raw string that nothing here parses or checks. @Expose only matters when the Gson instance is
 * built to exclude fields without it.
 */
package storage.femtosoft.com.storageapp.Responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClearanceData {
    @SerializedName("clearance_id")
    @Expose
    private String clearanceId;
    @SerializedName("hawb_no")
    @Expose
    private String hawbNo;
    @SerializedName("barcode_no")
    @Expose
    private String barcodeNo;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("clearance_date_time")
    @Expose
    private String clearanceDateTime;

    public String getClearanceId() {
        return clearanceId;
    }

    public void setClearanceId(String clearanceId) {
        this.clearanceId = clearanceId;
    }

    public String getHawbNo() {
        return hawbNo;
    }

    public void setHawbNo(String hawbNo) {
        this.hawbNo = hawbNo;
    }

    public String getBarcodeNo() {
        return barcodeNo;
    }

    public void setBarcodeNo(String barcodeNo) {
        this.barcodeNo = barcodeNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getClearanceDateTime() {
        return clearanceDateTime;
    }

    /**
     * The parameter name differs from the field, but the value still goes into clearanceDateTime.
     */
    public void setClearanceDateTime(String clearanceDataTime) {
        this.clearanceDateTime = clearanceDataTime;
    }
}
