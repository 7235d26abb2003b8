// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog with OK and Cancel; subclasses add their controls in doInit and take their data
 * in doGetData.
 */
public abstract class JModalDialog extends JDialog {
    /** text of the OK button */
    private final String m_ok;
    /** text of the Cancel button */
    private final String m_cancel;
    /** true when the dialog closed with OK */
    private boolean m_bOk = false;

    /**
     * @param owner the parent window
     * @param title the caption
     * @param ok text of the OK button
     * @param cancel text of the Cancel button
     * @param flags unused
     */
    public JModalDialog(final Frame owner, final String title, final String ok,
            final String cancel, final int flags) {
        super(owner, title, true);
        m_ok = ok;
        m_cancel = cancel;
    }

    /** Creates the controls; called when the dialog is shown. */
    protected abstract void doInit();

    /** @return true when the entered data is taken and the dialog may close */
    protected abstract boolean doGetData();

    /** @param panel the controls, placed above the buttons */
    protected void addCtrlPanel(final JPanel panel) {
        getContentPane().add(panel, BorderLayout.CENTER);
    }

    /**
     * Shows the dialog and waits until it is closed.
     * @return true when it was closed with OK
     */
    public boolean showDialog() {
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton ok = new JButton(m_ok);
        ok.addActionListener(ev -> {
            if (doGetData()) {
                m_bOk = true;
                dispose();
            }
        });
        buttons.add(ok);
        final JButton cancel = new JButton(m_cancel);
        cancel.addActionListener(ev -> dispose());
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        doInit();
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return m_bOk;
    }
}
