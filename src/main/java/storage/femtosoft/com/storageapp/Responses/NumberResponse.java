/*
 * A plain holder with one getter and setter per value and no JSON key annotations.
 */
package storage.femtosoft.com.storageapp.Responses;

/**
 * One row of the local CLEARANCE_ENTRY table: its id, MAWB number, barcode, received date and
 * upload status ("0" pending, "1" uploaded).
 */
public class NumberResponse {
    /**
     * Every field, id included, is a String, so status is compared as text, e.g.
     * "1".equals(getStatus()).
     */
    private String id;
    private String number;
    private String barcode_no;
    private String date;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBarcode_no() {
        return barcode_no;
    }

    public void setBarcode_no(String barcode_no) {
        this.barcode_no = barcode_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
