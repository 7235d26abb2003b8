package cyravo;

/**
 * Combo entry pairing a display string with a column model index; toString supplies the text the
 * combo box shows.
 */
final class JColChooserData {
    JColChooserData(final String str, final int idx) {
        m_string = str;
        m_modelColIndex = idx;
    }

    @Override
    public String toString() {
        return m_string;
    }
    /** string for display in combo box */
    public String m_string;
    /** index to column model */
    public int    m_modelColIndex;
}
