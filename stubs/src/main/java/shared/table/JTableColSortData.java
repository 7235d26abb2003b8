// Replacement of the outside shared library (not to be had), written from its callers in cyravo.
package shared.table;

/**
 * One sort level of a table: the column model index and the direction.
 */
public final class JTableColSortData {
    /** column model index */
    private final int m_sortCol;
    /** true for ascending order */
    private final boolean m_sortUp;

    /**
     * @param sortCol the column model index
     * @param sortUp true for ascending order
     */
    public JTableColSortData(final int sortCol, final boolean sortUp) {
        m_sortCol = sortCol;
        m_sortUp = sortUp;
    }

    /** @return the column model index */
    public int getSortCol() {
        return m_sortCol;
    }

    /** @return true for ascending order */
    public boolean getSortUp() {
        return m_sortUp;
    }
}
