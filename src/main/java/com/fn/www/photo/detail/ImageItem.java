/*
 * A serializable record of one image: its id, thumbnail path, full path and a selected flag.
 */
package com.fn.www.photo.detail;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

}
