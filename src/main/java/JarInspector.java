/*
 * Opens a jar, wraps it in a JarClassLoader and finds the classes in it that declare a usable
 * static void main. Each constructor first obtains a JarFile and then calls initWithJarFile, so
 * the loader always reads from the same jar the inspector holds. getMainClasses turns each .class
 * entry name into a class name, loads that class through the loader and reflects over its public
 * methods. getManifestMainClass reads the Main-Class attribute of the manifest instead. A static
 * DEBUG level, which main raises to 1, decides how much tracing goes to standard output.
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarInspector {

  /**
   * Shared by all instances: above 0 it traces each class examined and each match; at exactly 2 it
   * also traces each method; above 1 getManifestMainClass prints stack traces.
   */
  private static int DEBUG = 0;
  protected JarFile jarFile = null;
  protected JarClassLoader jarClassLoader = null;

  public JarInspector(JarFile jarFile) throws IOException {
    this.jarFile = jarFile;
    initWithJarFile(jarFile);
  }
    
  public JarInspector(File file) throws IOException{
    jarFile = new JarFile(file);
    initWithJarFile(jarFile);
  }
  
  public JarInspector(String path) throws IOException{
    jarFile = new JarFile(path);
    initWithJarFile(jarFile);
  }
  
  private void initWithJarFile(JarFile jarFile)
  {
    jarClassLoader = new JarClassLoader(jarFile);
  }

  public JarClassLoader getClassLoader()
  {
    return(jarClassLoader);
  }
  
  public JarFile getJarFile()
  {
    return(jarFile);
  }
  
  public String getManifestMainClass()
  {
    try {
      // JarFile.getManifest returns null for a jar without a manifest, so the resulting
      // NullPointerException is caught and null is returned; getValue also gives null when the
      // attribute is absent.
      return(jarFile.getManifest().getMainAttributes().getValue(Attributes.Name.MAIN_CLASS));
    } catch (IOException ioe) {
      if (DEBUG > 1) ioe.printStackTrace();
    } catch (NullPointerException npe) {
      if (DEBUG > 1) npe.printStackTrace();
    }

    return(null);
  }
  
  /**
   * Returns class-name strings in the jar's entry order; a class is added once per matching
   * method, so a class with both main() and main(String[]) appears twice.
   */
  public Vector getMainClasses()
  {
    if (DEBUG > 0)
      System.out.println("locateClasses()");

    Vector mainClasses = new Vector();

    for (Enumeration entries = jarFile.entries() ; entries.hasMoreElements() ; ) {
      JarEntry entry = (JarEntry)entries.nextElement();
      String className = entry.getName();
      if (!className.endsWith(".class"))
        continue;
      // Example: the entry "com/x/Foo.class" becomes "com/x/Foo" and then "com.x.Foo"; a nested
      // class "A$B.class" becomes "A$B", which loadClass accepts as written.
      className = className.substring(0, className.indexOf(".class"));
      className = className.replace('/', '.');
      if (DEBUG > 0)
        System.out.println("Examining "+className);
      Class thisClass = null;
      try {
        // A class the loader cannot find is printed and then skipped by the null check below.
        thisClass = jarClassLoader.loadClass(className);
      } catch (ClassNotFoundException e){
        System.out.println(e);
      }
      if (thisClass == null)
        continue;
      Method[] methods = null;
      try {
        // getMethods resolves the types in method signatures, so a signature type the loader
        // cannot resolve raises NoClassDefFoundError here and the class is skipped. Only public
        // methods are listed, inherited ones included.
        methods = thisClass.getMethods();
      } catch (NoClassDefFoundError er) {
        System.out.println("Caught NoClassDefFoundError ["+className+"], Continuing...");
        continue;
      }
      for (int i=0; i<methods.length; i++) {
        Method m = methods[i];
        Class[] params = m.getParameterTypes();
        if (DEBUG == 2)
          System.out.println("  Examining method "+m.getName());
        // Matches a method named main that is static and returns void, and that takes either
        // nothing or a single parameter whose runtime name is that of String[].
        if (m.getName().equals("main") &&
          Modifier.isStatic(m.getModifiers()) &&
          m.getReturnType().getName().equals("void") &&
          // a static void main taking either no arguments or a String[]
          params.length <= 1 &&
          !(params.length == 1 && !params[0].getName().equals("[Ljava.lang.String;"    ))
          ) {
          if (DEBUG > 0)
            System.out.println("*** Found one: "+className+" : "+m);
          mainClasses.addElement(className);
        }
      }
    }
    return(mainClasses);
  }

  /**
   * Expects exactly one argument, the jar path; the list getMainClasses returns is dropped, so the
   * DEBUG traces are the only result.
   */
  public static void main(String[] args)
  {
  	System.out.println("com.apple.tools.JarInspector.main()");
  	DEBUG = 1;
  	
    if (args.length != 1) {
      System.out.println("Usage: JarInspector < file>");
      return;
    }
    
    System.out.println("file: "+args[0]);

    JarInspector inspector = null;
    try {
    	inspector = new JarInspector(args[0]);
    } catch (IOException e) {
      System.out.println(e);
      return;
    }
    inspector.getMainClasses();
  }

  public void printEntries()
  {
      printEntries(System.out);
  }

  /**
   * Prints every entry name, directory entries included, one per line in the jar's order; the
   * given stream is not closed.
   */
  public void printEntries(OutputStream out)
  {
    Enumeration entries = jarFile.entries();
    PrintStream pout = new PrintStream(out);
    while (entries.hasMoreElements())
    {
      JarEntry entry = (JarEntry)entries.nextElement();
      String name = entry.getName();
      pout.println(name);
    }
  }

  private void dumpVector(Vector pVector) {
    Enumeration elems = pVector.elements();

    while ( elems.hasMoreElements() ) {
        String name = (String)elems.nextElement();
        System.out.println( name );
    }
  }

}
