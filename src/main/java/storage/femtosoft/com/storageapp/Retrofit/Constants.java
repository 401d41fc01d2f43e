/*
 * Server root for the API paths, and the folder prefix for PDF report files.
 */
package storage.femtosoft.com.storageapp.Retrofit;

public class Constants {
    public static final String PDF_BASE_URL = "http://203.0.113.10:81/clearance_upload_php/reports_pdf/";

    public static final String BASE_URL = "http://203.0.113.10:81/clearance_upload_php/index.php/";

}
