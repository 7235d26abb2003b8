package cyravo;

import java.util.Comparator;

/**
 * Orders entries by display string, case-sensitive; bUp false reverses the order.
 */
class JColChooserDataComparator implements Comparator<JColChooserData> {
    /** The sort order (Up/Down) */
    private boolean m_bUp;

    /**
     * Comparer
     * @param bUp The sort order (Up/Down)
     */
    public JColChooserDataComparator(final boolean bUp) {
        m_bUp = bUp;
    }

    /**
     * Get sort order
     * @return The sort order (Up/Down)
     */
    public boolean getSortUp() {
        return m_bUp;
    }

    public int compare(final JColChooserData o1, final JColChooserData o2) {
        int h = o1.m_string.compareTo(o2.m_string);
        // Negating the result of compareTo is fine here because String.compareTo never returns
        // Integer.MIN_VALUE.
        return m_bUp ? h : -h;
    }

    /**
     * Two comparators are equal when they sort in the same direction; hashCode is not overridden
     * to match.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean flag = false;
        if (obj instanceof JColChooserDataComparator) {
            final JColChooserDataComparator comp = (JColChooserDataComparator) obj;
            if (comp.getSortUp() == this.getSortUp()) {
                flag = true;
            }
        }

        return flag;
    }
}
