import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * Shows files whose names end with any listed extension. The match is a case-sensitive suffix
 * test, so ".jar" accepts "lib.jar" but not "lib.JAR".
 */
public class GeneralFileFilter extends FileFilter {

    Vector m_extensions;

    /**
     * Empty until a description is set.
     */
    String m_description = "";

    /**
     * With no extensions, only directories that are not .app bundles pass.
     */
    public GeneralFileFilter() {
        m_extensions = new Vector();
    }

    public GeneralFileFilter(String ext) {
        m_extensions = new Vector();
        m_extensions.addElement(ext);
    }

    public GeneralFileFilter(String[] exts) {
        m_extensions = new Vector();
        for (int i = 0; i < exts.length; i++) {
            m_extensions.addElement(exts[i]);
        }
    }

    public GeneralFileFilter(String ext, String desc) {
        m_extensions = new Vector();
        m_extensions.addElement(ext);
        setDescription(desc);
    }

    public GeneralFileFilter(String[] exts, String desc) {
        m_extensions = new Vector();
        for (int i = 0; i < exts.length; i++) {
            m_extensions.addElement(exts[i]);
        }        setDescription(desc);
    }

    //Return true if this file should be shown in the directory pane,
    //false if it shouldn't.
    //Directories are shown unless they are ".app" bundles.
    public boolean accept(File f) {
	boolean retval = false;
        // .app bundles fall through to the extension test, so one is shown only if its name ends
        // with a listed extension.
        if (     f.isDirectory() && !(f.getName().endsWith(".app"))) {
            retval = true;
        } else {
            Enumeration e = m_extensions.elements();
            while (e.hasMoreElements()) {
                if (f.getName().endsWith( (String) e.nextElement()))
                    retval = true;
            }
        }
        return retval;
    }

   //The description of this filter. For example: "JPG and GIF Images"
    public void setDescription(String desc)
    {
        m_description = desc;
    }
   //The description of this filter. For example: "JPG and GIF Images"
    public String getDescription()
    {
        return m_description;
    }

}
