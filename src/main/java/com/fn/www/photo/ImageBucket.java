/*
 * Holds a named group of image items along with a count.
 */
package com.fn.www.photo;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
