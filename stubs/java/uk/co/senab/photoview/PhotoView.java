package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

/**
 * Small stand-in for the PhotoView library (uk.co.senab.photoview), which no registry serves:
 * an ImageView that shows the whole picture centred. The pinch-zoom of the real library is not
 * reproduced; only the members AlbumDetailActivity uses are here.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
