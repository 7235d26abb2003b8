package cyravo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import shared.cvshelper.Cvs;
import shared.files.JPathHelper;
import shared.table.JTableColSortData;

/**
 * The main window: a table of the images of the current folder with their EXIF tags.
 */
@Cvs(header = "$Header$")
public final class JMainFrame extends JFrame {
    /** the rows of the table */
    private final JExifDataModel m_model = new JExifDataModel();
    /** the table, showing the columns of the settings */
    private final JTable m_table = new JTable(m_model, new DefaultTableColumnModel());
    /** the current folder, null when none */
    private String m_folder;

    /**
     * Opens as the settings tell and lists the first home folder.
     */
    public JMainFrame() {
        // The window takes its caption, icon, size, position and state from the settings before
        // any content is added.
        super(Main.getString("caption"));
        setIconImage(Main.m_icon16.getImage());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        final JSettings settings = Main.m_settings;
        setSize(settings.getSize());
        setLocation(settings.getLocation());
        setExtendedState(settings.getExtendedState());

        final JMenuBar menuBar = new JMenuBar();
        final JMenu file = new JMenu(Main.getString("menu_file"));
        addMenuItem(file, "menu_open_folder", this::openFolder);
        addMenuItem(file, "menu_batch_convert", this::batchConvert);
        menuBar.add(file);
        final JMenu table = new JMenu(Main.getString("menu_table"));
        addMenuItem(table, "menu_add_column", this::addColumn);
        menuBar.add(table);
        setJMenuBar(menuBar);

        // Without auto resize, the stored widths are kept and wide tables scroll sideways.
        m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // m_colWidth must be at least as long as m_cols; the two arrays pair up by index.
        for (int i = 0; i < settings.m_cols.length; i++) {
            addColumn(settings.m_cols[i], settings.m_colWidth[i]);
        }
        m_table.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent ev) {
                final int col = m_table.columnAtPoint(ev.getPoint());
                if (col >= 0) {
                    // The model index is used because columns can be dragged into another view
                    // order.
                    sortBy(m_table.convertColumnIndexToModel(col));
                }
            }
        });
        add(new JScrollPane(m_table));

        // JFrame runs window listeners before EXIT_ON_CLOSE ends the program, so the settings are
        // saved first.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent ev) {
                storeSettings();
            }
        });
        // Only the first home folder is listed; without one the table starts empty.
        loadFolder(settings.m_homeDir == null ? null : settings.m_homeDir[0]);
    }

    /**
     * @param menu the menu to add to
     * @param key the key of the item's text
     * @param action what the item does
     */
    private static void addMenuItem(final JMenu menu, final String key, final Runnable action) {
        final JMenuItem item = new JMenuItem(Main.getString(key));
        item.addActionListener(ev -> action.run());
        menu.add(item);
    }

    /**
     * @param modelCol the model index of the column
     * @param width the column width
     */
    private void addColumn(final int modelCol, final int width) {
        m_table.addColumn(new TableColumn(modelCol, width));
    }

    /**
     * Lists the images of folder, sorted by the settings' sort levels.
     * @param folder the folder, or null for none
     */
    private void loadFolder(final String folder) {
        m_folder = folder;
        final List<JIfdData> rows = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which leaves the table empty.
        final File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            final List<String> extensions = Arrays.asList(Main.m_settings.m_jpgExtensions);
            for (final File file : files) {
                // Only plain files are listed, not sub folders. The extension is lower-cased
                // before lookup, so m_jpgExtensions needs lower-case entries.
                if (file.isFile() && extensions.contains(
                        JPathHelper.getFileExtension(file.getName()).toLowerCase())) {
                    rows.add(new JIfdData(file));
                }
            }
        }
        // The rows are set first, because sort orders the list the model now holds.
        m_model.setRows(rows);
        m_model.sort(new JExifDataComparator(Main.m_settings.m_sortData));
    }

    /**
     * Makes modelCol the first sort level, or reverses it when it is already first, and sorts.
     * @param modelCol the model index of the clicked column
     */
    void sortBy(final int modelCol) {
        final JSettings settings = Main.m_settings;
        // m_sortData must hold at least one level.
        final JTableColSortData first = settings.m_sortData[0];
        final List<JTableColSortData> levels = new ArrayList<>();
        // A new first column sorts up. Clicking the column that is already first and up turns it
        // down; any other click sorts it up.
        levels.add(new JTableColSortData(modelCol,
                first.getSortCol() != modelCol || !first.getSortUp()));
        // The column's older level is dropped so each column appears once.
        for (final JTableColSortData level : settings.m_sortData) {
            if (level.getSortCol() != modelCol) {
                levels.add(level);
            }
        }
        // The depth is read before the array is replaced and set again after, so the number of
        // levels used stays the same.
        final int depth = settings.getSortDeep();
        settings.m_sortData = levels.toArray(new JTableColSortData[0]);
        settings.setSortDeep(depth);
        m_model.sort(new JExifDataComparator(settings.m_sortData));
    }

    /** Lets the user pick the folder to list. */
    private void openFolder() {
        final JFileChooser chooser = new JFileChooser(m_folder);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(Main.getString("open_folder_caption"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            loadFolder(chooser.getSelectedFile().getPath());
        }
    }

    /** Lets the user pick a hidden column and shows it. */
    void addColumn() {
        // Indexed by model column, so hidden columns are those no view column points to.
        final boolean[] shown = new boolean[m_model.getColumnCount()];
        final TableColumnModel columns = m_table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            shown[columns.getColumn(i).getModelIndex()] = true;
        }
        final List<JColChooserData> hidden = new ArrayList<>();
        for (int i = 0; i < shown.length; i++) {
            if (!shown[i]) {
                hidden.add(new JColChooserData(m_model.getColumnName(i), i));
            }
        }
        final JColChooserDialog dialog = new JColChooserDialog(this,
                hidden.toArray(new JColChooserData[0]));
        dialog.setVisible(true);
        if (dialog.isOk() && dialog.getSelectedItem() != null) {
            addColumn(dialog.getSelectedItem().m_modelColIndex, 75);
        }
    }

    /** Converts the images of a folder as the user chooses. */
    private void batchConvert() {
        final JBatchData data = new JBatchData();
        // The dialog starts from the listed folder, which is null when none is open.
        data.m_srcFolder = m_folder;
        if (!new JBatchDialog(this, data).showDialog()) {
            return;
        }
        try {
            // The conversion runs on the event thread, so the window waits until it ends.
            JOptionPane.showMessageDialog(this, String.format(
                    Main.getString("batchdialog_msg_converted"), JBatchConverter.convert(data)),
                    Main.getMessageBoxCaption(), JOptionPane.INFORMATION_MESSAGE, Main.m_icon16);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, String.format(
                    Main.getString("batchdialog_msg_error"), ex.getMessage()),
                    Main.getMessageBoxCaption(), JOptionPane.ERROR_MESSAGE, Main.m_icon16);
        }
    }

    /** Stores the window and the columns into the settings and saves them. */
    private void storeSettings() {
        final JSettings settings = Main.m_settings;
        settings.setSize(getSize());
        settings.setLocation(getLocation());
        settings.setExtendedState(getExtendedState());
        final TableColumnModel columns = m_table.getColumnModel();
        // Columns are stored in view order with their widths, which the constructor reads back.
        settings.m_cols = new short[columns.getColumnCount()];
        settings.m_colWidth = new int[columns.getColumnCount()];
        for (int i = 0; i < columns.getColumnCount(); i++) {
            // Model indexes are below m_colTag.length, so they fit a short.
            settings.m_cols[i] = (short) columns.getColumn(i).getModelIndex();
            settings.m_colWidth[i] = columns.getColumn(i).getWidth();
        }
        try {
            settings.save(JSettings.SETTINGS_FILE);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, String.format(
                    Main.getString("error_settings_save"), ex.getMessage()),
                    Main.getMessageBoxCaption(), JOptionPane.ERROR_MESSAGE, Main.m_icon16);
        }
    }
}
