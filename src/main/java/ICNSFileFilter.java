import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and files whose path ends in ".icns"; null is rejected, and the test is
 * case-sensitive, so ".ICNS" files are hidden.
 */
public class ICNSFileFilter extends FileFilter{

   private String icns = ".icns";
   private String filterDescription = "Icon Files (*.icns)";

   //Return true if this file should be shown in the directory pane,
   //false if it shouldn't.
   public boolean accept(File tf) {
       if(tf != null) {
           if(tf.isDirectory())
                    return true;
           if(tf.getAbsolutePath().endsWith(icns))
                    return true;
       }
       return false;
   }
  //The description of this filter. For example: "JPG and GIF Images"
   public String getDescription() {
       return filterDescription;
   }
}
