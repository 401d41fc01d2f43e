/*
 * Empty subclass, so all file-sharing behavior comes from the support library FileProvider.
 */
package storage.femtosoft.com.storageapp.Retrofit;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
