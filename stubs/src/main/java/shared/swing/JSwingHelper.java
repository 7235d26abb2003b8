// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.swing;

import javax.swing.JComponent;

/**
 * Helpers for Swing components.
 */
public final class JSwingHelper {
    private JSwingHelper() {
    }

    /**
     * @param comp the component to enable or disable
     * @param bEnable true to enable it
     */
    public static void enableComponent(final JComponent comp, final boolean bEnable) {
        comp.setEnabled(bEnable);
    }
}
