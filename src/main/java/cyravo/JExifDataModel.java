package cyravo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import shared.cvshelper.Cvs;

/**
 * Table model over the images of a folder: one row for each JIfdData, one column for each tag.
 */
@Cvs(header = "$Header$")
public final class JExifDataModel extends AbstractTableModel {
    /**
     * Tag of each model column, in the order JExifDataComparator handles them; column 0 is the
     * file name.
     */
    public static int[] m_colTag = {0, 1, 2, 3, 4, 5, 270, 271, 272, 274, 305, 306, 315, 33432,
        36864, 36867, 36868, 37121, 37377, 37378, 37379, 37380, 37381, 37383, 37384, 37385, 37386,
        40961, 41495, 65538, 65540, 65542, 65543, 65544, 65545, 65546, 41728, 41729, 41985, 41986,
        41987, 41988, 41989, 41990, 41991, 41992, 41993, 41994, 41996, 37122, 531, 65536, 69632,
        33434, 33437, 34850, 34855};

    /** the rows */
    private List<JIfdData> m_rows = new ArrayList<>();

    /**
     * @param rows the new rows
     */
    public void setRows(final List<JIfdData> rows) {
        // The list is kept, not copied, so sort reorders the caller's list too.
        m_rows = rows;
        fireTableDataChanged();
    }

    /**
     * @param comparator the order of the rows
     */
    public void sort(final Comparator<JIfdData> comparator) {
        // Sorts in place and then tells the views, which read rows by index.
        m_rows.sort(comparator);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return m_rows.size();
    }

    @Override
    public int getColumnCount() {
        return m_colTag.length;
    }

    @Override
    public String getColumnName(final int col) {
        // The text key is "tag_" plus the tag, e.g. "tag_270". A key missing from the bundle
        // throws MissingResourceException.
        return Main.getString("tag_" + m_colTag[col]);
    }

    @Override
    public Object getValueAt(final int row, final int col) {
        // col is a model index; m_colTag turns it into the tag JIfdData understands.
        return m_rows.get(row).getTagText(m_colTag[col]);
    }
}
