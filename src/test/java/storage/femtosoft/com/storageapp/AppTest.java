package storage.femtosoft.com.storageapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import storage.femtosoft.com.storageapp.Responses.NumberResponse;
import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

/** Helpers the screens' tests share: the local table and waiting for the server's answers. */
final class AppTest {
    private AppTest() {
    }

    static SqliteHelper db() {
        return new SqliteHelper(RuntimeEnvironment.getApplication(), "", null, 1);
    }

    static List<NumberResponse> rows() {
        // Empty filters select every row.
        return db().get_numbers("", "", "");
    }

    /** How many rows the screen's list shows; 0 before it has an adapter. */
    static int listed(Activity screen, int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Runs the main looper, where Retrofit and AsyncTask answer, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // After 10 seconds the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // The sleep lets background threads finish. Idling then runs whatever they posted to
            // the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
