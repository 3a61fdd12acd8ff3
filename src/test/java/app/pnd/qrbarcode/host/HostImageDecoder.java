/*
 * Host setup: a patch to Robolectric's legacy ImageDecoder (robolectric.properties lists it), which
 * lacks sdk 35's nCreate for a file descriptor, so that ImageView.setImageURI can show a
 * content:// image. It reads the descriptor as a stream.
 */
package app.pnd.qrbarcode.host;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

@Implements(ImageDecoder.class)
public class HostImageDecoder extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
    }
}
