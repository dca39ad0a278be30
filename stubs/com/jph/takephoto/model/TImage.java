package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's picked image: the path of the picked file and, when compression was
 * asked for, the path of its compressed copy.
 */
public class TImage {

    private final String originalPath;
    private final String compressPath;

    public TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
