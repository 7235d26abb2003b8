/*
 * Shows a modal form for batch image conversion and copies its values between the form and a
 * shared JBatchData object. The constructor reloads the recursive flag and source types from
 * Main.m_settings. doInit builds a SpringLayout panel from the data's current values, and
 * doGetData reads the controls back, checks them and writes the chosen options to settings. Each
 * browse button puts the chosen folder into both its text field and the data object. The target
 * format combo turns the JPEG-only quality and Huffman controls on for JPEG and off for PNG and
 * BMP.
 */
package cyravo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import shared.cvshelper.Cvs;
import shared.dialog.JModalDialog;
import shared.number.JDoubleHelper;
import shared.swing.JSwingHelper;

@Cvs(header = "$Header: /home/devuser/cvs/Java/CyraVo/src/cyravo/JBatchDialog.java,v 1.4 2010/04/03 07:59:53 devuser Exp $")
public class JBatchDialog extends JModalDialog {

	private JMainFrame m_mainFrame;
	/**
	 * Shared with the caller: doInit reads it to fill the controls, and doGetData and the browse
	 * buttons write results into it.
	 */
	private JBatchData m_batchData;

	private JTextField m_ctrl_srcFolder;
	private JCheckBox m_ctrl_recursive;
	private JCheckBox m_ctrl_jpg;
	private JCheckBox m_ctrl_png;
	private JCheckBox m_ctrl_bmp;
	private JComboBox m_ctrl_scale;
	private JComboBox m_ctrl_targetFormat;
	private JComboBox m_ctrl_targetQuality;
	private JCheckBox m_ctrl_optimizedHuffman;
	private JTextField m_ctrl_targetFolder;
	private JTextField m_ctrl_targetTemplate;

	public JBatchDialog(final JMainFrame mainFrame, final JBatchData data) {
		super(mainFrame, Main.getString("batchdialog_caption"), Main
				.getString("ok"), Main.getString("cancel"), 0);
		this.m_mainFrame = mainFrame;
		this.m_batchData = data;
		// Reloads these two fields from settings so the checkboxes start from the last stored
		// choice, whatever the caller put into the object.
		this.m_batchData.m_bRecursive = Main.m_settings.getBatchRecursive();
		this.m_batchData.m_srcTypes = Main.m_settings.getBatchSrcFormats();
	}

	@Override
	protected void doInit() {
		// create control panel
		final JPanel ctrlPanel = new JPanel();
		// Each control is placed by constraints relative to the panel or to a control added
		// earlier, so moving one control shifts every control anchored to it.
		final SpringLayout layout = new SpringLayout();
		ctrlPanel.setLayout(layout);
		// source folder dialog args
		JLabel label = new JLabel(Main.getString("batchdialog_src_folder"));
		ctrlPanel.add(label);
		layout.putConstraint(SpringLayout.WEST, label, 10, SpringLayout.WEST,
				ctrlPanel);
		layout.putConstraint(SpringLayout.NORTH, label, 10, SpringLayout.NORTH,
				ctrlPanel);
		// source folder
		m_ctrl_srcFolder = new JTextField(m_batchData.m_srcFolder, 40);
		ctrlPanel.add(m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_srcFolder, 0,
				SpringLayout.WEST, label);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_srcFolder, 5,
				SpringLayout.SOUTH, label);
		// browse button
		final JButton button = new JButton(Main.getString("browse"));
		ctrlPanel.add(button);
		layout.putConstraint(SpringLayout.WEST, button, 10, SpringLayout.EAST,
				m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.VERTICAL_CENTER, button, 0,
				SpringLayout.VERTICAL_CENTER, m_ctrl_srcFolder);
		// A cancelled chooser leaves both the field and m_srcFolder unchanged. The chooser opens
		// at whatever path is currently typed in the field.
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				final JFileChooser chooser = new JFileChooser(m_ctrl_srcFolder
						.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setDialogTitle(Main.getString("batchdialog_browse_caption_src_folder"));
				if (chooser.showOpenDialog(m_mainFrame) == JFileChooser.APPROVE_OPTION) {
					// The assignment inside setText stores the chosen path in the data object at
					// once, without waiting for doGetData.
					m_ctrl_srcFolder.setText(m_batchData.m_srcFolder = chooser
							.getSelectedFile().getPath());
				}
			}
		});
		// Sets the panel's right edge 10 pixels past the browse button, which fixes the panel's
		// width.
		layout.putConstraint(SpringLayout.EAST, ctrlPanel, 10,
				SpringLayout.EAST, button);
		// recursive checkbox
		m_ctrl_recursive = new JCheckBox(Main
				.getString("batchdialog_recursive"), m_batchData.m_bRecursive);
		ctrlPanel.add(m_ctrl_recursive);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_recursive, 0,
				SpringLayout.WEST, m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_recursive, 15,
				SpringLayout.SOUTH, m_ctrl_srcFolder);
		// src bmp type
		m_ctrl_bmp = new JCheckBox(Main.getString("batchdialog_bmp"));
		ctrlPanel.add(m_ctrl_bmp);
		// Each checkbox is ticked when its bit is set in the m_srcTypes bitmask. For example, 5
		// (JPG 1 + BMP 4) ticks JPG and BMP but not PNG.
		if ((m_batchData.m_srcTypes & JBatchData.BMP_FORMAT) != 0) {
			m_ctrl_bmp.setSelected(true);
		}
		// The three type checkboxes are chained right to left. BMP ends at the source field's
		// right edge, PNG ends 10 pixels left of BMP, and JPG ends 10 pixels left of PNG, all
		// level with the recursive checkbox.
		layout.putConstraint(SpringLayout.EAST, m_ctrl_bmp, 0,
				SpringLayout.EAST, m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_bmp, 0,
				SpringLayout.NORTH, m_ctrl_recursive);
		// src png type
		m_ctrl_png = new JCheckBox(Main.getString("batchdialog_png"));
		ctrlPanel.add(m_ctrl_png);
		if ((m_batchData.m_srcTypes & JBatchData.PNG_FORMAT) != 0) {
			m_ctrl_png.setSelected(true);
		}
		layout.putConstraint(SpringLayout.EAST, m_ctrl_png, -10,
				SpringLayout.WEST, m_ctrl_bmp);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_png, 0,
				SpringLayout.NORTH, m_ctrl_recursive);
		// src jpg type
		m_ctrl_jpg = new JCheckBox(Main.getString("batchdialog_jpg"));
		ctrlPanel.add(m_ctrl_jpg);
		if ((m_batchData.m_srcTypes & JBatchData.JPG_FORMAT) != 0) {
			m_ctrl_jpg.setSelected(true);
		}
		layout.putConstraint(SpringLayout.EAST, m_ctrl_jpg, -10,
				SpringLayout.WEST, m_ctrl_png);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_jpg, 0,
				SpringLayout.NORTH, m_ctrl_recursive);
		// horizontal line
		JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
		ctrlPanel.add(sep);
		layout.putConstraint(SpringLayout.WEST, sep, 10, SpringLayout.WEST,
				ctrlPanel);
		layout.putConstraint(SpringLayout.EAST, sep, -10, SpringLayout.EAST,
				button);
		layout.putConstraint(SpringLayout.NORTH, sep, 30, SpringLayout.SOUTH,
				m_ctrl_recursive);
		// target folder dialog args
		label = new JLabel(Main.getString("batchdialog_target_folder"));
		ctrlPanel.add(label);
		layout.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST,
				m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.NORTH, label, 30, SpringLayout.SOUTH,
				sep);
		// target folder
		m_ctrl_targetFolder = new JTextField(
				(m_batchData.m_targetFolder == null || m_batchData.m_targetFolder
						.isEmpty()) ? m_batchData.m_srcFolder
						: m_batchData.m_targetFolder, 40);
		// Falls back to the source folder when no target folder is set, so by default results go
		// next to the sources.
		ctrlPanel.add(m_ctrl_targetFolder);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_targetFolder, 0,
				SpringLayout.WEST, label);
		layout.putConstraint(SpringLayout.EAST, m_ctrl_targetFolder, 0,
				SpringLayout.EAST, m_ctrl_srcFolder);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_targetFolder, 5,
				SpringLayout.SOUTH, label);
		// target browse button
		final JButton button_target_browse = new JButton(Main
				.getString("browse"));
		ctrlPanel.add(button_target_browse);
		layout.putConstraint(SpringLayout.VERTICAL_CENTER,
				button_target_browse, 0, SpringLayout.VERTICAL_CENTER,
				m_ctrl_targetFolder);
		layout.putConstraint(SpringLayout.WEST, button_target_browse, 10,
				SpringLayout.EAST, m_ctrl_targetFolder);
		// Aligns the right edge with the first browse button so both buttons get the same width.
		layout.putConstraint(SpringLayout.EAST, button_target_browse, 0,
				SpringLayout.EAST, button);
		button_target_browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				final JFileChooser chooser = new JFileChooser(
						m_ctrl_targetFolder.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setDialogTitle(Main.getString("batchdialog_browse_caption_target_folder"));
				if (chooser.showOpenDialog(m_mainFrame) == JFileChooser.APPROVE_OPTION) {
					m_ctrl_targetFolder
							.setText(m_batchData.m_targetFolder = chooser
									.getSelectedFile().getPath());
				}
			}
		});
		// label target template
		label = new JLabel(Main.getString("batchdialog_target_template"));
		ctrlPanel.add(label);
		layout.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST,
				m_ctrl_targetFolder);
		layout.putConstraint(SpringLayout.NORTH, label, 15, SpringLayout.SOUTH,
				m_ctrl_targetFolder);
		// target template
		m_ctrl_targetTemplate = new JTextField(m_batchData.m_targetTemplate, 40);
		ctrlPanel.add(m_ctrl_targetTemplate);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_targetTemplate, 0,
				SpringLayout.WEST, label);
		layout.putConstraint(SpringLayout.EAST, m_ctrl_targetTemplate, 0,
				SpringLayout.EAST, m_ctrl_targetFolder);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_targetTemplate, 5,
				SpringLayout.SOUTH, label);
		// label target format
		label = new JLabel(Main.getString("batchdialog_target_format"));
		ctrlPanel.add(label);
		layout.putConstraint(SpringLayout.WEST, label, 0, SpringLayout.WEST,
				m_ctrl_targetTemplate);
		layout.putConstraint(SpringLayout.NORTH, label, 20, SpringLayout.SOUTH,
				m_ctrl_targetTemplate);
		// target format
		m_ctrl_targetFormat = new JComboBox();
		// Item order must match the index switches in the format listener and in doGetData: 0 is
		// JPG, 1 is PNG, 2 is BMP.
		m_ctrl_targetFormat.addItem(Main.getString("batchdialog_select_jpg"));
		m_ctrl_targetFormat.addItem(Main.getString("batchdialog_select_png"));
		m_ctrl_targetFormat.addItem(Main.getString("batchdialog_select_bmp"));
		ctrlPanel.add(m_ctrl_targetFormat);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_targetFormat, 0,
				SpringLayout.WEST, label);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_targetFormat, 5,
				SpringLayout.SOUTH, label);
		// label target quality
		final JLabel label_quality = new JLabel(Main
				.getString("batchdialog_target_quality"));
		ctrlPanel.add(label_quality);
		layout.putConstraint(SpringLayout.WEST, label_quality, 50,
				SpringLayout.EAST, m_ctrl_targetFormat);
		layout.putConstraint(SpringLayout.NORTH, label_quality, 0,
				SpringLayout.NORTH, label);
		// target quality
		m_ctrl_targetQuality = new JComboBox();
		ctrlPanel.add(m_ctrl_targetQuality);
		// Editable, so a value not in the list can be typed or shown. doGetData parses whatever
		// text is there.
		m_ctrl_targetQuality.setEditable(true);
		// Steps of 0.05 from 0.00. The bound 1.01 instead of 1.0 lets the last step reach 1.00
		// even if the summed doubles overshoot slightly, which gives 21 entries.
		for (double i = 0.0; i <= 1.01; i += 0.05) {
			m_ctrl_targetQuality.addItem(String.format("%.2f", i));
		}
		// Formats with the same "%.2f" pattern as the list items, so a stored value such as 0.75
		// matches the entry "0.75" exactly.
		m_ctrl_targetQuality.setSelectedItem(String.format("%.2f",
				m_batchData.m_quality));
		layout.putConstraint(SpringLayout.WEST, m_ctrl_targetQuality, 0,
				SpringLayout.WEST, label_quality);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_targetQuality, 5,
				SpringLayout.SOUTH, label_quality);
		// target optimized Huffman table
		m_ctrl_optimizedHuffman = new JCheckBox(Main
				.getString("batchdialog_target_optimizedhuffman"),
				m_batchData.m_bOptimizedHuffmanTable);
		ctrlPanel.add(m_ctrl_optimizedHuffman);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_optimizedHuffman, 0,
				SpringLayout.WEST, label_quality);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_optimizedHuffman, 10,
				SpringLayout.SOUTH, m_ctrl_targetQuality);
		// label target scale
		final JLabel label_scale = new JLabel(Main
				.getString("batchdialog_target_scale"));
		ctrlPanel.add(label_scale);
		layout.putConstraint(SpringLayout.WEST, label_scale, 50,
				SpringLayout.EAST, m_ctrl_targetQuality);
		layout.putConstraint(SpringLayout.NORTH, label_scale, 0,
				SpringLayout.NORTH, label_quality);
		// target scale
		m_ctrl_scale = new JComboBox();
		ctrlPanel.add(m_ctrl_scale);
		layout.putConstraint(SpringLayout.WEST, m_ctrl_scale, 0,
				SpringLayout.WEST, label_scale);
		layout.putConstraint(SpringLayout.NORTH, m_ctrl_scale, 5,
				SpringLayout.SOUTH, label_scale);
		// Editable for the same reason as the quality combo: a stored factor outside the list, or
		// one typed by the user, can still be shown and parsed.
		m_ctrl_scale.setEditable(true);
		// scale factors offered for selection
		final double[] zooms = new double[] { 1.0 / 8.0, 1.0 / 4.0,
				1.0 / 3.0, 1.0 / 2.0, 2.0 / 3.0, 3.0 / 4.0, 7.0 / 8.0, 1.0,
				5.0 / 4.0, 4.0 / 3.0, 3.0 / 2.0, 5.0 / 3.0, 7.0 / 4.0, 2.0
		};
		for (final double z : zooms) {
			// Three decimals tell neighbouring fractions apart, for example 1/3 becomes "0.333"
			// and 3/8 would not collide. The stored factor is formatted the same way below so that
			// it matches.
			m_ctrl_scale.addItem(String.format("%.3f", z));
		}
		m_ctrl_scale.setSelectedItem(String.format("%.3f",
				m_batchData.m_scaleFactor));

		// The listener is added before the stored format is selected, so that applying the
		// selection runs the same enable logic.
		m_ctrl_targetFormat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				switch (m_ctrl_targetFormat.getSelectedIndex()) {
				case 0: // JPG
					JSwingHelper.enableComponent(label_quality, true);
					JSwingHelper.enableComponent(m_ctrl_targetQuality, true);
					JSwingHelper.enableComponent(m_ctrl_optimizedHuffman, true);
					break;
				case 1: // PNG
				case 2: // BMP
					JSwingHelper.enableComponent(label_quality, false);
					JSwingHelper.enableComponent(m_ctrl_targetQuality, false);
					JSwingHelper.enableComponent(m_ctrl_optimizedHuffman, false);
					break;
				default:
					assert false;
				}
			}
		});

		// Turns the bit value of m_targetFormat into a combo index. It must match the item order
		// above.
		switch (m_batchData.m_targetFormat) {
		case JBatchData.JPG_FORMAT:
			m_ctrl_targetFormat.setSelectedIndex(0); // JPG
			break;
		case JBatchData.PNG_FORMAT:
			m_ctrl_targetFormat.setSelectedIndex(1); // PNG
			break;
		case JBatchData.BMP_FORMAT:
			m_ctrl_targetFormat.setSelectedIndex(2); // BMP
			break;
		default:
			assert false;
		}

		// set size and add control to base class
		setPreferredSize(new Dimension(550, 420));
		setResizable(false);
		addCtrlPanel(ctrlPanel);
	}

	/**
	 * Copies the controls back into m_batchData and saves them to settings. It returns false
	 * without touching settings when no source type is ticked.
	 */
	protected boolean doGetData() {
		m_batchData.m_srcFolder = m_ctrl_srcFolder.getText();
		m_batchData.m_bRecursive = m_ctrl_recursive.isSelected();
		// Rebuilds the bitmask from zero so a type the user unticked is cleared rather than kept
		// from before.
		m_batchData.m_srcTypes = 0;
		m_batchData.m_srcTypes |= (m_ctrl_jpg.isSelected() ? JBatchData.JPG_FORMAT
				: 0);
		m_batchData.m_srcTypes |= (m_ctrl_png.isSelected() ? JBatchData.PNG_FORMAT
				: 0);
		m_batchData.m_srcTypes |= (m_ctrl_bmp.isSelected() ? JBatchData.BMP_FORMAT
				: 0);
		// With no source type, the accept filter in JBatchData would take only directories, so the
		// user gets a warning instead.
		if (m_batchData.m_srcTypes == 0) {
			JOptionPane.showMessageDialog(m_mainFrame, Main
					.getString("batchdialog_msg_mustgive_srcformat"), Main
					.getMessageBoxCaption(), JOptionPane.WARNING_MESSAGE,
					Main.m_icon16);
			return false;
		}
		// The typed text overrides any folder stored earlier by the browse buttons, including an
		// empty string.
		m_batchData.m_targetFolder = m_ctrl_targetFolder.getText();
		m_batchData.m_targetTemplate = m_ctrl_targetTemplate.getText();
		switch (m_ctrl_targetFormat.getSelectedIndex()) {
		case 0:
			m_batchData.m_targetFormat = JBatchData.JPG_FORMAT;
			break;
		case 1:
			m_batchData.m_targetFormat = JBatchData.PNG_FORMAT;
			break;
		case 2:
			m_batchData.m_targetFormat = JBatchData.BMP_FORMAT;
			break;
		default:
			assert false;
		}
		// If the text cannot be parsed, the exception is swallowed and m_quality keeps its
		// previous value.
		String str = (String) m_ctrl_targetQuality.getSelectedItem();
		if (str != null) {
			try {
				m_batchData.m_quality = JDoubleHelper.parseDouble(str);
			} catch (NumberFormatException ex) {
			}
		}
		m_batchData.m_bOptimizedHuffmanTable = m_ctrl_optimizedHuffman
				.isSelected();
		// Reuses str for the scale text. As with quality, text that cannot be parsed leaves
		// m_scaleFactor unchanged.
		if ((str = (String) m_ctrl_scale.getSelectedItem()) != null) {
			try {
				m_batchData.m_scaleFactor = JDoubleHelper.parseDouble(str);
			} catch (NumberFormatException ex) {
			}
		}

		// store settings
		Main.m_settings.setBatchRecursive(m_batchData.m_bRecursive);
		Main.m_settings.setBatchSrcFormats(m_batchData.m_srcTypes);
		Main.m_settings.setBatchTargetFormat(m_batchData.m_targetFormat);
		// Settings take floats, so the doubles are narrowed here. The value read back later may
		// differ slightly in its last digits.
		Main.m_settings.setBatchJpgQuality((float) m_batchData.m_quality);
		Main.m_settings.setBatchJpgOptHuf(m_batchData.m_bOptimizedHuffmanTable);
		Main.m_settings.setBatchScale((float) m_batchData.m_scaleFactor);

		// Reached only after the source-type check passed and all values, parsed or kept, were
		// written to settings.
		return true;
	}
}
