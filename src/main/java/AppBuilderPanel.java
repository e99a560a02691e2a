/*
 * Builds the App Builder window's content: three tabs filled mostly with components that a
 * DataCollector owns, plus a Create button along the bottom. Each button opens its own
 * JFileChooser and hands the chosen file to the collector, turning a false return or an exception
 * into a warning or error dialog. jbInit loads the resource bundle and makes the collector before
 * anything else, because every label and every tab needs one or the other. The constructor catches
 * any failure in jbInit and only prints it, so a missing bundle key leaves a partly built panel
 * instead of an exception.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The panel that fills the frame: the build information, the class path and merge files, and the
 * properties, each on a tab, and the button that creates the application.
 */
public class AppBuilderPanel extends JPanel {
	/**
	 * Supplies every label, title and message; loaded in jbInit and read again by the listeners
	 * each time they run.
	 */
	protected ResourceBundle resbundle;
	/**
	 * Owns the main class combo, icon panel and merge, classes and properties panels placed below,
	 * and is built with this panel as its parent component.
	 */
	DataCollector collector;
	BorderLayout AppBuilderPanelLayout = new BorderLayout();
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel buildInfoPanel = new JPanel();
	GridBagLayout buildInfoPanelLayout = new GridBagLayout();
	JLabel mainClassLabel = new JLabel();
	JButton chooseMainClassButton = new JButton();
	JLabel iconLabel = new JLabel();
	JButton chooseIconButton = new JButton();
	JPanel classesAndFilesPanel = new JPanel();
	JPanel createPanel = new JPanel();
	JButton createButton = new JButton();
	/**
	 * Each chooser is kept as a field, so it reopens in the folder the user last visited with it.
	 */
	JFileChooser mainClassChooser = new JFileChooser();
	JFileChooser iconChooser = new JFileChooser();
	JFileChooser appChooser = new JFileChooser();

	public AppBuilderPanel() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	//Component initialization
	private void jbInit() throws Exception {
		// The default locale picks which translation of the strings is loaded.
		resbundle = ResourceBundle.getBundle("JarBundlerStrings", Locale.getDefault());
		// Must come before the layout code, which adds the collector's components.
		collector = new DataCollector(this);
		this.setLayout(AppBuilderPanelLayout);

		mainClassLabel.setText(resbundle.getString("mainClassLabel"));
		chooseMainClassButton.setText(resbundle.getString("chooseMainClassButton"));
		chooseMainClassButton.addActionListener(new ChooseMainClassButtonAdapter());
		mainClassChooser.setFileFilter(new GeneralFileFilter(new String[] {".jar", ".class"},
			resbundle.getString("mainClassFilesDescription")));
		iconLabel.setText(resbundle.getString("iconLabel"));
		chooseIconButton.setText(resbundle.getString("chooseIconButton"));
		chooseIconButton.addActionListener(new ChooseIconButtonAdapter());
		iconChooser.setFileFilter(new ICNSFileFilter());
		// Preferred and minimum size are both fixed at 132 by 132, so the grid bag layout never
		// shrinks the icon area.
		collector.iconPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		collector.iconPanel.setPreferredSize(new Dimension(132, 132));
		collector.iconPanel.setMinimumSize(new Dimension(132, 132));

		buildInfoPanel.setLayout(buildInfoPanelLayout);
		// Three columns (label, field, button) in two rows; only column 1 has x weight, so the
		// combo takes the spare width.
		buildInfoPanel.add(mainClassLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 12, 0, 0), 0, 0));
		buildInfoPanel.add(collector.mainClassComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 8, 0, 0), 0, 0));
		buildInfoPanel.add(chooseMainClassButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 8, 0, 12), 0, 0));
		buildInfoPanel.add(iconLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 12, 0, 0), 0, 0));
		// The icon row carries all the y weight, and with NORTHWEST anchors and no fill the spare
		// height ends up below the icon instead of between the rows.
		buildInfoPanel.add(collector.iconPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 8, 0, 0), 0, 0));
		buildInfoPanel.add(chooseIconButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 8, 0, 12), 0, 0));

		// Merge panel sits above the classes panel in a vertical stack.
		classesAndFilesPanel.setLayout(new BoxLayout(classesAndFilesPanel, BoxLayout.Y_AXIS));
		classesAndFilesPanel.add(collector.mergePanel, null);
		classesAndFilesPanel.add(collector.classesPanel, null);

		// Tabs are indexed in the order added: 0 build info, 1 classes and files, 2 properties.
		tabbedPane.addTab(resbundle.getString("buildInfoTab"), buildInfoPanel);
		tabbedPane.addTab(resbundle.getString("classesAndFilesTab"), classesAndFilesPanel);
		tabbedPane.addTab(resbundle.getString("propertiesTab"), collector.advancedPropertiesPanel);

		createButton.setText(resbundle.getString("createButton"));
		createButton.addActionListener(new CreateButtonAdapter());
		createPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		createPanel.add(createButton, null);

		this.add(tabbedPane, BorderLayout.CENTER);
		this.add(createPanel, BorderLayout.SOUTH);
	}

	//Main Class Chooser Dialog
	class ChooseMainClassButtonAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Title is set on every click, from the bundle.
			mainClassChooser.setDialogTitle(resbundle.getString("mainClassChooserTitle"));
			// Cancel or closing the dialog returns without a message.
			if (mainClassChooser.showOpenDialog(AppBuilderPanel.this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = mainClassChooser.getSelectedFile();
			try {
				// False means a jar with no main class, shown as a warning naming the file; any
				// exception, such as ClassNotFoundException for a bad class file, is shown as an
				// error with its toString.
				if (!collector.chooseMainClass(file))
					JOptionPane.showMessageDialog(AppBuilderPanel.this, file + " " + resbundle.getString("noMainClassMessage"),
						resbundle.getString("mainClassTitle"), JOptionPane.WARNING_MESSAGE);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(AppBuilderPanel.this, resbundle.getString("mainClassErrorMessage") + " " + ex,
					resbundle.getString("mainClassTitle"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	//Icon Chooser Dialog
	class ChooseIconButtonAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			iconChooser.setDialogTitle(resbundle.getString("iconChooserTitle"));
			// Stores only the path; createApplication copies the icon later, and only if the path
			// then names a regular file.
			if (iconChooser.showOpenDialog(AppBuilderPanel.this) == JFileChooser.APPROVE_OPTION)
				collector.iconPanel.setIconFilename(iconChooser.getSelectedFile().getPath());
		}
	}

	//Create Application Dialog
	class CreateButtonAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			appChooser.setDialogTitle(resbundle.getString("createChooserTitle"));
			if (appChooser.showSaveDialog(AppBuilderPanel.this) != JFileChooser.APPROVE_OPTION)
				return;
			File appFile = appChooser.getSelectedFile();
			// The check is case sensitive: "Sample" becomes "Sample.app", and "Sample.APP" becomes
			// "Sample.APP.app".
			if (!appFile.getName().endsWith(".app"))
				appFile = new File(appFile.getPath() + ".app");
			try {
				// False means no main class is selected or typed; only IOException is turned into
				// an error dialog here, showing its message.
				if (collector.createApplication(appFile))
					JOptionPane.showMessageDialog(AppBuilderPanel.this, appFile + " " + resbundle.getString("createdMessage"),
						resbundle.getString("createTitle"), JOptionPane.INFORMATION_MESSAGE);
				else
					JOptionPane.showMessageDialog(AppBuilderPanel.this, resbundle.getString("noMainClassChosenMessage"),
						resbundle.getString("createTitle"), JOptionPane.ERROR_MESSAGE);
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(AppBuilderPanel.this, resbundle.getString("createErrorMessage") + " " + ex.getMessage(),
					resbundle.getString("createTitle"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
