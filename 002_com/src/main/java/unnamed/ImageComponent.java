/*
 * Holds an image on a resizable component and keeps the component fitted to that image's aspect.
 * Each image setter stores the image, repaints and calls updateAspectSize. As the ImageObserver,
 * imageUpdate runs that fit again once asynchronous loading of the image finishes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;

public class ImageComponent extends ResizableComponent implements ImageObserver {

    protected String imageName;
    protected String imagePath;

    public ImageComponent() {
        super();
        setLayout(null);
        setBackground(Color.black);
    }

    @Override
    public boolean imageUpdate(java.awt.Image img, int imageFlags, int x, int y, int w, int h) {
        // Once loading ends (fully loaded, errored or aborted), the parent repaints and the size is
        // fitted again; returning false stops further updates, true asks for more.
        if ((imageFlags & (ALLBITS | ERROR | ABORT)) != 0) {
            if (getParent() != null) {
                getParent().repaint();
            }
            updateAspectSize(isDragging());
            return false;
        }
        return true;
    }

    public Image getImage() {
        return image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        Image newImage = imagePath != null ? ResourceManager.getImage(imagePath) : null;
        // imageName is the text after the last File.separator, or the whole path when there is
        // none, because lastIndexOf then returns -1. A null path clears both the image and the
        // name.
        this.imageName = imagePath != null ? this.imagePath.substring(this.imagePath.lastIndexOf(File.separator) + 1, this.imagePath.length()) : null;
        setImageObject(newImage);
    }

    public void setImageWithFallback(Image backup, String imagePath) {
        this.imagePath = imagePath;
        // Unlike setImagePath, a null path is not handled here and throws a NullPointerException.
        this.imageName = this.imagePath.substring(this.imagePath.lastIndexOf(File.separator) + 1, this.imagePath.length());
        Image resolvedImage = ResourceManager.getImage(imagePath);
        // The backup image is used only when ResourceManager finds nothing for the path.
        this.image = resolvedImage != null ? resolvedImage : backup;
        repaint();
        updateAspectSize(isDragging());
    }

    public void setImageObject(java.awt.Image image) {
        this.image = image;
        repaint();
        updateAspectSize(isDragging());
    }

}
