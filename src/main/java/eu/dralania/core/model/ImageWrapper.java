/*
 * Wraps either a server-side Image or a local File so that one list can mix both, and splits such
 * a list back into files or images. isFromFile decides the kind only by whether file is non-null,
 * so a wrapper built from an Image counts as not from a file.
 */
package eu.dralania.core.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageWrapper {

    public Image image;
    public File file;

    public ImageWrapper(Image image) {
        this.image = image;
    }

    public ImageWrapper(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public Image getImage() {
        return image;
    }

    public boolean isFromFile() {
        return file != null;
    }

    @Override
    public String toString() {
        return "ImageWrapper{" +
                "image=" + image +
                ", file=" + file +
                '}';
    }

    public static List<File> getImageFileList(List<ImageWrapper> data) {
        return getImageFileList(data, true);
    }

    /**
     * With onlyFile true, only wrappers holding a file are collected. With false, every wrapper
     * contributes getFile, so image-backed wrappers add null entries. A null list yields an empty
     * list.
     */
    public static List<File> getImageFileList(List<ImageWrapper> data, boolean onlyFile) {
        List<File> fileList = new ArrayList<>();

        if(data != null) {
            for(ImageWrapper wrapper: data) {
                if(!onlyFile || wrapper.isFromFile()) {
                    fileList.add(wrapper.getFile());
                }
            }
        }
        return fileList;
    }

    public static List<Image> getImageList(List<ImageWrapper> data) {
        return getImageList(data, true);
    }

    public static List<Image> getImageList(List<ImageWrapper> data, boolean onlyImage) {
        List<Image> imageList = new ArrayList<>();

        if(data != null) {
            for(ImageWrapper wrapper: data) {
                // && binds tighter than ||, so with onlyImage true an entry must be non-file and
                // have a non-null image. With false, every wrapper's image is added, which is null
                // for file-backed wrappers.
                if(!onlyImage || !wrapper.isFromFile() && wrapper.getImage() != null) {
                    imageList.add(wrapper.getImage());
                }
            }
        }
        return imageList;
    }
}
