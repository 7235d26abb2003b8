package cyravo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import shared.cvshelper.Cvs;

/**
 * Select a column to add it to the table
 */
@Cvs(header = "$Header: /home/devuser/cvs/Java/CyraVo/src/cyravo/JColChooserDialog.java,v 1.4 2010/04/02 12:12:13 devuser Exp $")
public final class JColChooserDialog extends JDialog {
    /** combo box with values */
    private JComboBox m_comboBox = new JComboBox();
    /** operation status */
    private boolean  m_bOk = false;

    public boolean isOk() {
        return m_bOk;
    }

    /**
     * Constructer
     * @param mainFrame the parent window
     * @param selData the items for the combo
     **/
    public JColChooserDialog(final JMainFrame mainFrame, final JColChooserData[] selData) {
        // Modal, so the caller blocks until OK or Cancel disposes the dialog and then reads isOk
        // and getSelectedItem.
        super(mainFrame, true);
        this.setTitle(Main.getString("colchooser_caption"));
        final Container cp = this.getContentPane();
        cp.setLayout(new BorderLayout());

        // add combo box with all the columns
        final JPanel panel = new JPanel();
        // Sorts the caller's array in place, so the caller sees it reordered by display string.
        Arrays.sort(selData, new JColChooserDataComparator(true));
        for (final JColChooserData data : selData) {
            m_comboBox.addItem(data);
        }
        m_comboBox.setBorder(new EmptyBorder(10, 0, 0, 0));
        Dimension dim = m_comboBox.getPreferredSize();
        // Fixed width of 200 keeps the preferred height so long column names do not widen the
        // dialog.
        m_comboBox.setPreferredSize(new Dimension(200, (int) dim.getHeight()));
        panel.add(m_comboBox);

        // add the buttons OK and Cancel
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.setBorder(new EmptyBorder(5, 0, 10, 10));
        panel2.add(Box.createHorizontalGlue());

        JButton ok = new JButton(Main.getString("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                // Only OK sets the flag; Cancel or closing the window leaves isOk false.
                m_bOk = true;
                dispose();
            }
        });
        dim = ok.getPreferredSize();
        ok.setPreferredSize(new Dimension(100, (int) dim.getHeight()));
        panel2.add(ok);
        panel2.add(Box.createRigidArea(new Dimension(5, 0)));

        JButton cancel = new JButton(Main.getString("cancel"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ev) {
                dispose();
            }
        });
        dim = cancel.getPreferredSize();
        cancel.setPreferredSize(new Dimension(100, (int) dim.getHeight()));
        panel2.add(cancel);

        // add panels to dialog and set model
        cp.add(panel, BorderLayout.NORTH);
        cp.add(panel2, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(240, 130));
        setResizable(false);
        // Called after pack, so centering uses the dialog's real size.
        pack();
        this.setLocationRelativeTo(mainFrame);
    }

    /**
     * @return the selected item
     **/
    public JColChooserData getSelectedItem() {
        // Null when selData was empty.
        return (JColChooserData) m_comboBox.getSelectedItem();
    }
}
