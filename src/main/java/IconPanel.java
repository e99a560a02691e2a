/*
 * Shows a 128x128 icon image read from an .icns file through a native library and lets the user
 * replace it by dropping an .icns file on the panel. setIconFilename stores the path and calls
 * updateIcon, which gets a new image from getIconData. getIconData passes the path to
 * native_getNSImage, wraps the returned handle in a CImage and draws it into a fresh ARGB
 * BufferedImage. The native library loads when the class is initialized, so class loading fails if
 * the library can't be found.
 */
import apple.awt.CImage;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class IconPanel extends JPanel implements DropTargetListener {

    /**
     * The no-arg constructor never loads this default, so the panel stays blank until
     * setIconFilename is called.
     */
    private String m_iconFilename = "GenericJavaApp.icns";
    private BufferedImage m_icon;
    private Color m_color = Color.gray;

    Border m_emptyBorder = BorderFactory.createEmptyBorder();
    Border m_lineBorder = BorderFactory.createLineBorder(Color.blue);
    Border m_loweredBorder = BorderFactory.createLoweredBevelBorder();

    DropTarget dropTarg;

    static {
        // System.loadLibrary maps this name to the platform's library file name and searches
        // java.library.path.
        System.loadLibrary("GetNSImage");
    }

    /**
     * Returns a native image handle for the file, and getIconData treats 0 as no image.
     */
    native long native_getNSImage( String fileName );

    public IconPanel() {
        // A blank, fully transparent 128x128 image gives paintComponent something to draw before
        // any icon is loaded.
        m_icon = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        dropTarg = new DropTarget(this, DnDConstants.ACTION_LINK, this);
    }

    public IconPanel(String filename) {
        m_icon = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        // The icon loads at once, before the drop target is created.
        setIconFilename(filename);
        dropTarg = new DropTarget(this, DnDConstants.ACTION_LINK, this);
    }

    public void setIcon(BufferedImage icon) {
        m_icon = icon;
    }

    public BufferedImage getIcon() {
        return m_icon;
    }

    public String getIconFilename() {
        return m_iconFilename;
    }

    public void setIconFilename(String filename) {
        m_iconFilename = filename;
        updateIcon();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (m_icon != null)
            g.drawImage(m_icon, 0, 0, null);
        g.setColor(m_color);
        // Subtracting 1 keeps the right and bottom edges of the outline inside the component.
        g.drawRect(0,0,getWidth() - 1, getHeight() - 1 );
    }

    /**
     * m_icon takes whatever getIconData returns, which is null on failure, and then paintComponent
     * draws only the gray outline.
     */
    public void updateIcon() {
        BufferedImage tempImage = getIconData(new File(m_iconFilename));
        m_icon = tempImage;
        if (tempImage != null) {
            WritableRaster rasterreader = tempImage.getRaster();
            WritableRaster raster = m_icon.getRaster();
            DataBuffer db = raster.getDataBuffer();
            DataBuffer rdb = rasterreader.getDataBuffer();
            for (int i=0;i<rdb.getSize();i++) {
                db.setElem( i, rdb.getElem(i) );
            }
        }
        // Revalidating and repainting makes the new image show without waiting for another layout
        // pass.
        invalidate();
        validate();
        repaint();
    }

    /**
     * Exceptions from the native call are printed and handled like a 0 handle. The image is drawn
     * at its natural size at the origin of a 128x128 canvas, so a larger icon is cropped and a
     * smaller one leaves a transparent margin.
     */
    private BufferedImage getIconData(File iconFile) {

        BufferedImage imageData = null;

        // get the image pointer back from the native library
        long imagelong = 0;
        try {
          imagelong = native_getNSImage(iconFile.toString());
        } catch ( Exception e ) {
          e.printStackTrace();
        }
        if ( imagelong != 0 ) {
        CImage cim = new CImage( imagelong );
        imageData = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics g = imageData.createGraphics();
        g.drawImage(cim, 0, 0, null);
        g.dispose();
        } else { System.err.println("ERROR : image pointer returned from native method is null"); }
        return imageData;
    }
//Custom DropTargetListener methods
    public void dragEnter(DropTargetDragEvent dtde) {
      // Highlight only if a file list is being dragged
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            setBorder(m_lineBorder); // Hilight the border
            repaint();
          } else {
            setBorder(m_loweredBorder);
            repaint();
          }
    }
    public void dragExit(DropTargetEvent dte) {
        setBorder(m_loweredBorder); // Remove the highlight
        repaint();
    }
    public void dragOver(DropTargetDragEvent dtde) {
            // Not necessary, implemented for notes.
    }
    public void drop(DropTargetDropEvent dtde) {
        // Restores the lowered bevel rather than the empty border used in dragEnter's fallback.
        setBorder(m_loweredBorder); // dragExit does not follow a drop
        // Only accept the drop if it is a list
        if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            dtde.acceptDrop(DnDConstants.ACTION_LINK);

            Transferable transObj = dtde.getTransferable();
            List transData = null;

            try {
                transData = (List) transObj.getTransferData(DataFlavor.javaFileListFlavor);
            } catch (UnsupportedFlavorException flavorErr) {
                flavorErr.printStackTrace();
            } catch (java.io.IOException ioErr) {
                ioErr.printStackTrace();
            }
            if (transData == null) { dtde.dropComplete(false); return; }

            //decompose the List in the DTDevent for display
            Iterator i = transData.iterator();
            while (i.hasNext()) {
                File nextobj = (File)i.next();
                // Each .icns file is loaded in turn, so with several dropped the last one wins;
                // other files are skipped silently and the drop still counts as complete.
                if (nextobj.getAbsolutePath().endsWith(".icns")) {
                    setIconFilename(nextobj.getAbsolutePath());
                }
            }
            dtde.dropComplete(true);//Necessary to finish the drop op
            return;
        }
        // Finish the drop cycle, rejecting the drop
        dtde.rejectDrop();
    }
    public void dropActionChanged(DropTargetDragEvent dtde) {
        // Not interesting because we don't track or respond to the
        //DropActionChanged event.
    }
}
