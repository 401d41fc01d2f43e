/*
 * Retrofit turns each method into a GET request whose relative path is resolved against the base
 * URL it is built with, and adds each argument as a query parameter. The three read calls share a
 * from_date/to_date range. Each method returns an unexecuted Call that must be executed or
 * enqueued.
 */
package storage.femtosoft.com.storageapp.Retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import storage.femtosoft.com.storageapp.Responses.DownloadPdfReport;
import storage.femtosoft.com.storageapp.Responses.GetClearance;
import storage.femtosoft.com.storageapp.Responses.GetClearanceNumberOfCodeResponse;
import storage.femtosoft.com.storageapp.Responses.UploadResponse;

public interface Services {

    /**
     * A null argument is left out of the URL rather than sent as an empty value.
     */
    @GET("api/clearance")
    Call<UploadResponse> upload(@Query("mawb_no") String mawb_no,@Query("barcode_no") String barcode_no,@Query("date_time") String date_time);


    @GET("read/clearance")
    Call<GetClearance> get_clearance(@Query("from_date") String from_date,@Query("to_date") String to_date);

    @GET("read/clearance_count")
    Call<GetClearanceNumberOfCodeResponse> Barcode_view(@Query("from_date") String from_date, @Query("to_date") String to_date);

    @GET("download/clearance")
    Call<DownloadPdfReport> download_report(@Query("from_date")String from_date, @Query("to_date")String to_date);
}
