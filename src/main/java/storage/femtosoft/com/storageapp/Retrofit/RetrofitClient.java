/*
 * Hands out one Gson-backed Retrofit per base URL, building it on the first request and returning
 * the cached one afterwards.
 */
package storage.femtosoft.com.storageapp.Retrofit;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    // One client per base URL: the screens call more than one server folder.
    private static final Map<String, Retrofit> clients = new HashMap<>();

    /**
     * synchronized keeps the HashMap from concurrent access and stops two first calls for one URL
     * from building two clients. Retrofit rejects a base URL that does not end in "/".
     */
    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
