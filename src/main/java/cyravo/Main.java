package cyravo;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import shared.cvshelper.Cvs;

/**
 * Starts the program: loads the settings and opens the main window.
 */
@Cvs(header = "$Header$")
public final class Main {
    /** the application settings */
    public static JSettings m_settings;
    /** the 16x16 icon of windows and message boxes */
    public static final ImageIcon m_icon16 = new ImageIcon(Main.class.getResource("icon16.png"));
    /** the texts shown to the user */
    private static final ResourceBundle m_strings = ResourceBundle.getBundle("cyravo.strings");

    private Main() {
    }

    /**
     * @param key the key in strings.properties
     * @return the text for key
     */
    public static String getString(final String key) {
        // A key missing from the bundle throws MissingResourceException.
        return m_strings.getString(key);
    }

    /**
     * @return the caption of message boxes
     */
    public static String getMessageBoxCaption() {
        return getString("caption");
    }

    /**
     * @param args unused
     * @throws IOException when the settings file exists but cannot be read
     */
    public static void main(final String[] args) throws IOException {
        // Settings are loaded before the window is built, since its constructor reads them.
        m_settings = new JSettings(true);
        m_settings.load(JSettings.SETTINGS_FILE);
        // Swing components are created on the event dispatch thread.
        SwingUtilities.invokeLater(() -> new JMainFrame().setVisible(true));
    }
}
