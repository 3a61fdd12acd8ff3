/*
 * Host setup: the application that every Robolectric run of the project starts with
 * (robolectric.properties names it). It gives the host what a device has and Robolectric lacks:
 * the media-store and contacts stand-ins as providers, and media info for the scan beep, as the
 * device's audio would read it from the sound file.
 */
package app.pnd.qrbarcode.host;

import android.app.Application;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import app.contacts.ContactsProvider;
import app.mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }
}
