/*
 * Resizable editor component that shows a bitmap: images are loaded by path or set directly, and
 * every change reapplies the aspect fit from ResizableComponent, including when asynchronous
 * loading finishes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.File;

/** A GUI component controlling the size and location of an {@link Image} */
@SuppressWarnings("serial")
public class ImageComponent extends ResizableComponent implements ImageObserver {
  protected String imageName;
  protected String imagePath;
  public ImageComponent() {
    this.setLayout(null);
    this.setBackground(Color.black);
  }

  public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h) {
    // Tests for exact equality with ALLBITS rather than a bit test; only then is loading treated
    // as done, the parent repainted and the aspect fit reapplied, with false telling AWT to stop
    // sending updates.
    if (infoflags == ImageObserver.ALLBITS) {
        if (this.getParent() != null) {
            this.getParent().repaint();
        }
        updateAspectRatio(isDragging());
      return false;
    }
    return true;
  }

  public Image getImage() {
    return this.image;
  }

 /**
  * A null path clears both image and name; otherwise the name is the text after the last
  * separator, or the whole path if it has none.
  */
 public void loadImage(String path) {
	  this.imagePath = path;
	  Image img = path != null ? GadgetUndoHelper.loadImage(path) : null;

	  this.imageName = path != null? this.imagePath.substring(imagePath.lastIndexOf(File.separator)+1, imagePath.length()) : null;
	  this.setImage(img);
 }

 /**
  * Prefers the image loaded from path and falls back to the given bitmap; path must be non-null.
  */
 public void setImage(Image bitmap, String path) {
	 this.imagePath = path;
	 this.imageName = this.imagePath.substring(imagePath.lastIndexOf(File.separator)+1, imagePath.length());
	 Image img = GadgetUndoHelper.loadImage(path);

	 this.image = img != null? img : bitmap;
	 repaint();
	 updateAspectRatio(isDragging());
 }

 public void setImage(Image img) {
     this.image = img;
     repaint();
     updateAspectRatio(isDragging());
    }


}
