/*
 * Checks that JSettings survives a save and load through a properties file in a temporary folder,
 * and that loading a missing file gives the defaults. JSettingsHelper.load reads the file only
 * when it exists and then hands the properties to doLoad in every case.
 */
package cyravo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.RenderingHints;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import shared.table.JTableColSortData;

class JSettingsTest {
    @TempDir
    Path m_dir;

    @Test
    void savedSettingsLoadBackEqual() throws Exception {
        final String file = m_dir.resolve(JSettings.SETTINGS_FILE).toString();
        final JSettings settings = new JSettings(false);
        // Loading the not yet existing file first fills every field with its default, so the
        // fields not set below still hold values when saved.
        settings.load(file);
        settings.m_cols = new short[] {0, 56, 4};
        settings.m_colWidth = new int[] {120, 40, 60};
        settings.m_sortData = new JTableColSortData[] {new JTableColSortData(4, false),
            new JTableColSortData(7, true)};
        // A null home folder must read back as null, not as the default home folder.
        settings.m_homeDir = null;
        settings.setBatchRecursive(false);
        // The format flags combine by bitwise OR, and the loaded value is checked against 5.
        settings.setBatchSrcFormats(JBatchData.JPG_FORMAT | JBatchData.BMP_FORMAT);
        settings.setBatchTargetFormat(JBatchData.PNG_FORMAT);
        settings.setBatchJpgQuality(0.3f);
        settings.setBatchScale(0.5f);
        settings.setInterpolation(RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        settings.save(file);

        final JSettings loaded = new JSettings(false);
        loaded.load(file);
        assertArrayEquals(new short[] {0, 56, 4}, loaded.m_cols);
        assertArrayEquals(new int[] {120, 40, 60}, loaded.m_colWidth);
        assertEquals(2, loaded.getSortDeep());
        assertEquals(4, loaded.m_sortData[0].getSortCol());
        assertFalse(loaded.m_sortData[0].getSortUp());
        assertEquals(7, loaded.m_sortData[1].getSortCol());
        assertTrue(loaded.m_sortData[1].getSortUp());
        assertNull(loaded.m_homeDir);
        assertFalse(loaded.getBatchRecursive());
        assertEquals(5, loaded.getBatchSrcFormats());
        assertEquals(JBatchData.PNG_FORMAT, loaded.getBatchTargetFormat());
        // Float values are compared exactly, so the stored text must parse back to the same float.
        assertEquals(0.3f, loaded.getBatchJpgQuality());
        assertEquals(0.5f, loaded.getBatchScale());
        assertEquals(RenderingHints.VALUE_INTERPOLATION_BICUBIC, loaded.getInterpolation());
    }

    @Test
    void missingFileGivesDefaults() throws Exception {
        final File file = m_dir.resolve("none.properties").toFile();
        final JSettings settings = new JSettings(false);
        settings.load(file.getPath());
        // Loading a missing file does not create it.
        assertFalse(file.exists());
        assertArrayEquals(new short[] {0, 16, 12, 27, 11, 4}, settings.m_cols);
        assertEquals(5, settings.getSortDeep());
        // The default home folder is a one-element array holding the user.home property.
        assertArrayEquals(new String[] {System.getProperty("user.home")}, settings.m_homeDir);
        assertEquals(750, settings.getSize().width);
    }
}
