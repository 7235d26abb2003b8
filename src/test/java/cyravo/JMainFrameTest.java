/*
 * Drives JMainFrame against a temporary home folder holding two EXIF JPEGs, two PNGs and a text
 * file. Before each test, the settings are loaded from properties holding only HomeDir, so
 * everything else takes the JSettings defaults. The frame is built, read and disposed through
 * invokeAndWait, so each check sees the table after the event thread has finished its work.
 * Helpers find components by type, read the file name column and work the column chooser dialog
 * from the test thread.
 */
package cyravo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Needs a display: run under xvfb-run where there is none. */
@Timeout(60)
class JMainFrameTest {
    @TempDir
    Path m_dir;
    private JMainFrame m_frame;
    private JTable m_table;

    @BeforeEach
    void openFolder() throws Exception {
        Files.copy(JIfdDataTest.image("exif1.jpg").toPath(), m_dir.resolve("exif1.jpg"));
        Files.copy(JIfdDataTest.image("exif2.jpg").toPath(), m_dir.resolve("exif2.jpg"));
        // The 2x2 black PNG stays small while the 64x64 noise PNG barely compresses, giving two
        // sizes for the size sort to order; the uppercase name checks that the extension is
        // matched regardless of case.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png",
                m_dir.resolve("small.png").toFile());
        final BufferedImage noise = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // A fixed seed keeps the noise, and with it the size of BIG.PNG, the same on every run.
        final Random random = new Random(1);
        for (int i = 0; i < 64 * 64; i++) {
            noise.setRGB(i % 64, i / 64, random.nextInt());
        }
        ImageIO.write(noise, "png", m_dir.resolve("BIG.PNG").toFile());
        Files.writeString(m_dir.resolve("notes.txt"), "no image");

        final Properties prop = new Properties();
        prop.setProperty("HomeDir", m_dir.toString());
        // False leaves the look and feel alone, and doLoad takes the properties directly without
        // reading any file; Main.m_settings is static and is replaced for each test.
        Main.m_settings = new JSettings(false);
        Main.m_settings.doLoad(prop);
        SwingUtilities.invokeAndWait(() -> {
            m_frame = new JMainFrame();
            // The first JTable in a depth-first walk of the frame is taken as the image table.
            m_table = find(m_frame, JTable.class).get(0);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(m_frame::dispose);
    }

    /** @return the components of type below parent */
    private static <T> List<T> find(final Container parent, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        for (final Component comp : parent.getComponents()) {
            if (type.isInstance(comp)) {
                found.add(type.cast(comp));
            }
            if (comp instanceof Container) {
                found.addAll(find((Container) comp, type));
            }
        }
        return found;
    }

    /** @return the file names of the rows in view order */
    private String[] rows() throws Exception {
        // A one-element holder lets the lambda hand its result back to the test thread.
        final String[][] names = new String[1][];
        SwingUtilities.invokeAndWait(() -> {
            names[0] = new String[m_table.getModel().getRowCount()];
            for (int i = 0; i < names[0].length; i++) {
                // Rows are read through the model, not the view, so the order checked is the
                // model's own row order after sorting.
                names[0][i] = (String) m_table.getModel().getValueAt(i, 0);
            }
        });
        return names[0];
    }

    @Test
    void listsTheImagesOfTheHomeFolderInTheStoredColumns() throws Exception {
        assertArrayEquals(new String[] {"BIG.PNG", "exif1.jpg", "exif2.jpg", "small.png"}, rows());
        // Six columns and model index 16 at position 1 match the default column list {0, 16, 12,
        // 27, 11, 4} checked in JSettingsTest.
        assertEquals(6, m_table.getColumnCount());
        assertEquals(16, m_table.getColumnModel().getColumn(1).getModelIndex());
        assertEquals(17, m_table.getColumnModel().getColumn(1).getWidth());
    }

    @Test
    void headerClicksSortByLevels() throws Exception {
        SwingUtilities.invokeAndWait(() -> m_frame.sortBy(4)); // File Size
        // Sorting by a second column makes it the primary level and keeps column 4 as tie-break:
        // both PNGs have no make and come first, small.png before BIG.PNG by size.
        SwingUtilities.invokeAndWait(() -> m_frame.sortBy(7)); // Camera Make, ties by size
        assertArrayEquals(new String[] {"small.png", "BIG.PNG", "exif1.jpg", "exif2.jpg"}, rows());

        // A second click on the primary column flips only its direction; the tied PNGs keep
        // ascending size, so small.png still precedes BIG.PNG.
        SwingUtilities.invokeAndWait(() -> m_frame.sortBy(7));
        assertArrayEquals(new String[] {"exif2.jpg", "exif1.jpg", "small.png", "BIG.PNG"}, rows());
        // The number of sort levels stays at the default of 5 after the clicks.
        assertEquals(5, Main.m_settings.getSortDeep());
        assertEquals(7, Main.m_settings.m_sortData[0].getSortCol());
        assertFalse(Main.m_settings.m_sortData[0].getSortUp());
        assertEquals(4, Main.m_settings.m_sortData[1].getSortCol());
    }

    /**
     * Opens the column chooser, selects choice and presses button.
     * @return the names offered
     */
    private List<String> chooseColumn(final String choice, final String button) throws Exception {
        // invokeLater is needed because the modal dialog blocks the event-thread call until it
        // closes; invokeAndWait would block this thread and never reach the polling below.
        SwingUtilities.invokeLater(m_frame::addColumn);
        JColChooserDialog dialog = null;
        // Polls every 50 ms until the dialog is showing; the class timeout of 60 s bounds the
        // wait.
        while (dialog == null) {
            Thread.sleep(50);
            for (final Window window : Window.getWindows()) {
                if (window instanceof JColChooserDialog && window.isShowing()) {
                    dialog = (JColChooserDialog) window;
                }
            }
        }
        final List<String> offered = new ArrayList<>();
        final JColChooserDialog shown = dialog;
        SwingUtilities.invokeAndWait(() -> {
            final JComboBox<?> combo = find(shown, JComboBox.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                offered.add(combo.getItemAt(i).toString());
            }
            // A choice that is not offered gives index -1, which clears the selection.
            combo.setSelectedIndex(offered.indexOf(choice));
            // The button is matched by its text; get() throws when no button has that text.
            find(shown, AbstractButton.class).stream()
                    .filter(b -> button.equals(b.getText())).findFirst().get().doClick();
        });
        // The empty task runs after the events queued by the click, so the table is read only once
        // the dialog has closed and any column has been added.
        SwingUtilities.invokeAndWait(() -> { });
        return offered;
    }

    @Test
    void addColumnOffersTheHiddenColumnsAndAddsTheChosenOne() throws Exception {
        final List<String> offered = chooseColumn("ISO Speed Ratings", Main.getString("cancel"));
        // Only hidden columns are offered: all column tags minus the six shown, sorted by name,
        // without the visible File Name.
        assertEquals(JExifDataModel.m_colTag.length - 6, offered.size());
        assertEquals(offered.stream().sorted().toList(), offered);
        assertFalse(offered.contains("File Name"));
        assertEquals(6, m_table.getColumnCount());

        chooseColumn("ISO Speed Ratings", Main.getString("ok"));
        assertEquals(7, m_table.getColumnCount());
        // The chosen column is appended at view position 6 with model index 56.
        assertEquals(56, m_table.getColumnModel().getColumn(6).getModelIndex());
    }
}
