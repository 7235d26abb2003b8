// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Base of application settings kept in a properties file.
 */
public abstract class JSettingsHelper {
    /**
     * @param bInitSwing true to switch Swing to the system look and feel
     */
    protected JSettingsHelper(final boolean bInitSwing) {
        if (bInitSwing) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                // the default look and feel stays
            }
        }
    }

    /** @return the comment written at the top of the file */
    protected abstract String getComment();

    /** @param prop the properties to take the settings from */
    protected abstract void doLoad(Properties prop);

    /** @param prop the properties to put the settings into */
    protected abstract void doSave(Properties prop);

    /**
     * Reads the file when it exists, then takes the settings from it (defaults for missing keys).
     * @param fileName the settings file
     * @throws IOException when the file exists but cannot be read
     */
    public void load(final String fileName) throws IOException {
        final Properties prop = new Properties();
        if (new File(fileName).exists()) {
            try (InputStream in = new FileInputStream(fileName)) {
                prop.load(in);
            }
        }
        doLoad(prop);
    }

    /**
     * @param fileName the settings file to write
     * @throws IOException when the file cannot be written
     */
    public void save(final String fileName) throws IOException {
        final Properties prop = new Properties();
        doSave(prop);
        try (OutputStream out = new FileOutputStream(fileName)) {
            prop.store(out, getComment());
        }
    }
}
