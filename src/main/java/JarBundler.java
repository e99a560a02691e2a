/**
 * The start of the program: opens the App Builder window.
 */
public class JarBundler {
	/**
	 * Set by a -verbose argument; the panels and the bundle generator then print what they do.
	 */
	public static boolean VERBOSE_OPTION = false;

	public JarBundler() {
		AppBuilderFrame frame = new AppBuilderFrame();
		frame.validate();
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Any "-verbose" argument turns verbose output on. Other arguments are ignored.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("-verbose"))
				VERBOSE_OPTION = true;
		}
		new JarBundler();
	}
}
