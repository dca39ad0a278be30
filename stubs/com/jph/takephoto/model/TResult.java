package com.jph.takephoto.model;

import java.util.List;

/**
 * Stand-in for TakePhoto's result: the picked images, in order.
 */
public class TResult {

    private final List<TImage> images;

    public TResult(List<TImage> images) {
        this.images = images;
    }

    public List<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
