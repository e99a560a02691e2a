/*
 * Loads classes from .class files in one directory: findClass reads the file's bytes through
 * loadClassData and passes them to defineClass.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AppBuilderClassLoader extends ClassLoader {

	private String directory = "";

	public AppBuilderClassLoader(String dirName) {
		super();
		directory = dirName;
	}

	
	/**
	 * Reads the whole file in 1024-byte chunks. The name gets .class added if missing and is
	 * joined to the directory, so Foo reads directory/Foo.class. A missing file becomes
	 * ClassNotFoundException.
	 */
	private byte[] loadClassData(String name) throws ClassNotFoundException {
		FileInputStream classStream = null;
		ByteArrayOutputStream byteStream = null;
		// add ".class" (if necessary)
		if (!name.endsWith(".class")) {
			name = name + ".class";
		}
		try {
			classStream = new FileInputStream(new File(directory + 
										File.separator + name));
			byteStream = new ByteArrayOutputStream();
			int len = 0;
			byte[] buf = new byte[1024];
			while (len != -1) {
				len = classStream.read(buf, 0, buf.length);
				if (len != -1) byteStream.write(buf, 0, len);
			}
			classStream.close();
		} catch (FileNotFoundException fileErr) {
			throw new ClassNotFoundException(name, fileErr);
		} catch (IOException ioErr) {
			ioErr.printStackTrace();
		} 
		return byteStream.toByteArray();
	}
	
	public Class findClass(String name) throws ClassNotFoundException {
		byte[] b = loadClassData(name);
		// Passing a null name lets defineClass take the class name from the bytes themselves.
		return defineClass(null, b, 0, b.length);
	}

}
