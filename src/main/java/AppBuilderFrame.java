/*
 * Builds the fixed-size main window around an AppBuilderPanel, with strings from the
 * JarBundlerStrings resource bundle and a help menu whose item calls the native handleHelpMenu.
 * The constructor must run jbInit before addMenus, since addMenus reads resbundle, which jbInit
 * loads. Closing the window exits the program, because the default close action is switched off
 * and processWindowEvent calls System.exit on WINDOW_CLOSING.
 */
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class AppBuilderFrame extends JFrame {
	JPanel contentPane;
	BorderLayout AppBuilderFrameLayout = new BorderLayout();
	protected ResourceBundle resbundle;
	protected AppBuilderPanel AppBuilderPanelInstance;
	/**
	 * One static menu bar is shared by every frame of this class, so each new frame adds another
	 * help menu to it.
	 */
	final static JMenuBar mb= new JMenuBar();
	protected JMenu helpMenu;


	//Construct the frame
	public AppBuilderFrame() {
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		addMenus();
	}

	void addMenus() {
		helpMenu = mb.add(new JMenu(resbundle.getString("helpMenu")));
		JMenuItem mi = helpMenu.add(resbundle.getString("helpMenuItem"));
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleHelpMenu();
			}
		});
		this.setJMenuBar(mb);
	}

	private native void handleHelpMenu();
	
	//Component initialization
	private void jbInit() throws Exception  {
		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(AppBuilderFrameLayout);

		resbundle = ResourceBundle.getBundle("JarBundlerStrings", Locale.getDefault());
		// The window is not hidden or disposed on close; processWindowEvent handles closing
		// instead.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		this.setSize(new Dimension(660, 539));
		this.setResizable(false);
		this.setTitle(resbundle.getString("frameTitle"));
		contentPane.setMinimumSize(new Dimension(630, 510));
		contentPane.setPreferredSize(new Dimension(635, 538));
		AppBuilderPanelInstance = new AppBuilderPanel();
		contentPane.add(AppBuilderPanelInstance, BorderLayout.CENTER);
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}
}
