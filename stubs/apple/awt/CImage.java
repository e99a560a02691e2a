/*
 * Stand-in for apple.awt.CImage, the macOS image that wraps a native
 * NSImage handle. No such image exists here: this is a blank 128 by 128
 * image, so that IconPanel can draw what the GetNSImage stand-in returns.
 */
package apple.awt;

import java.awt.image.BufferedImage;

public class CImage extends BufferedImage {
    public CImage(long nsImage) {
        super(128, 128, BufferedImage.TYPE_INT_ARGB);
    }
}
