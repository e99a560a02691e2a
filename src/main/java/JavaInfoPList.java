import com.apple.mrj.tools.appbuilder.InfoPList;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Adds knowledge of the Java specific part of the property list to this
 * InfoPList class.
 *
 */
public class JavaInfoPList extends InfoPList
{
	
  // This dictionary is for generic storage...
  protected Hashtable javaPropsDict = new Hashtable(); 
  // ...but this is the Properties section of the dictionary.  
  protected Hashtable propsDict = new Hashtable();  
  // ...and the ClassPath dictionary is its own vector
  protected Vector classPathVector = new Vector();  

  /**
   * Writes a complete plist: the inherited body, then a Java dict holding the generic keys, the
   * class path and, when present, a nested Properties dict. Keys and values are written as-is,
   * without XML escaping.
   */
  public void writeText(Writer out) throws IOException
  {
    PrintWriter pout = new PrintWriter(out);
    pout.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    pout.println("<!DOCTYPE plist SYSTEM \"file://localhost/System/Library/DTDs/PropertyList.dtd\">");
    pout.println("<plist version=\"0.9\">");
    pout.println("<dict>");

    writePListBody(pout);
    
    pout.println("\t<key>Java</key>");
    pout.println("\t<dict>");
    writeJavaDictionary(pout);

    // The Properties key is different
    // in that its dict can be nested.
    // It is only written when it has entries.
    
    if (propertiesExist()) {
      pout.println("\t\t<key>Properties</key>");
      pout.println("\t\t<dict>");
      writePropertiesDictionary(pout);
      pout.println("\t\t</dict>");
    }

    pout.println("\t</dict>");
    pout.println("</dict>");

    pout.println("</plist>");
    if (pout.checkError())
      throw new IOException("The property list could not be written.");
  }
  
  protected void writeJavaDictionary(PrintWriter pout)
  {
    // Hashtable key order is unspecified, so keys may come out in any order between runs.
    Enumeration e = javaDictKeys();
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      // The "ClassPath" key in javaPropsDict only marks where the class path goes; its value is
      // ignored and classPathVector is written instead.
      if (key.equals("ClassPath"))
      {
      	pout.println("\t\t<key>ClassPath</key>");
      	writeClassPathDictionary(pout);
      }
      else
      {
        pout.println("\t\t<key>"+key+"</key>");
        pout.println("\t\t<string>"+ javaPropsDict.get(key) +"</string>");
      }
    }
  }
  
  protected void writePropertiesDictionary(PrintWriter pout) 
  {
    Enumeration e = propsDictKeys();
    while (e.hasMoreElements()) {
      String key = (String)e.nextElement();
      pout.println("\t\t\t<key>"+key+"</key>");
      pout.println("\t\t\t<string>"+ propsDict.get(key) +"</string>");
    }
  }

  /**
   * With one entry the class path is written as a bare string; with two or more it is wrapped in
   * an array. An empty vector writes no value at all after the key.
   */
  protected void writeClassPathDictionary(PrintWriter pout)
  {
    String entry = "";
    int size = classPathVector.size();
    if (size > 1)
      pout.println("\t\t\t<array>");
    Enumeration e = classPathVectorKeys();
    while (e.hasMoreElements())
    {
      entry = (String)e.nextElement();
      pout.println("\t\t\t<string>"+entry+"</string>");
    }
    if (size > 1)
      pout.println("\t\t\t</array>");
  }
   
  /*
   * Checks to see if any properties exist.
   * This is because the Properties dictionary
   * is handled differently than the other ones.
   */

  private boolean propertiesExist()
  {
    if (propsDict.isEmpty())
      return false;
    else
      return true;
  }
    
  /**
   * Reads from and writes to the Java dict.
   */
  public String getFromJavaPropsDict(String key)
  {
    return (String)javaPropsDict.get(key);
  }

  public void putIntoJavaPropsDict(String key, String value)
  {
    javaPropsDict.put(key, value);
  }

  /**
   * Reads from and writes to the Java dict's Properties dict.
   */
  public String getFromPropsDict(String key)
  {
    return (String)propsDict.get(key);
  }

  public void putIntoPropsDict(String key, String value)
  {
    propsDict.put(key, value);
  }

  /**
   * Duplicates are not filtered; adding the same entry twice writes it twice.
   */
  public void addToClassPath(String entry)
  {
    classPathVector.add(entry);
  }

  public Enumeration javaDictKeys()
  {
    return javaPropsDict.keys();
  }
  
  public Enumeration propsDictKeys()
  {
    return propsDict.keys();
  }
  
  public Enumeration classPathVectorKeys()
  {
    return classPathVector.elements();
  }
}
