package storage.femtosoft.com.storageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storage.femtosoft.com.storageapp.Retrofit.SqliteHelper;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {
    @Test
    public void launcherOpensEntryScreenWithStoredRows() {
        new SqliteHelper(RuntimeEnvironment.getApplication(), "", null, 1)
                .insert_number("M1", "B1", "2026-12-12 10:00:00", "0");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("storage.femtosoft.com.storageapp");
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
