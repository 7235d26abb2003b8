package cyravo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import shared.table.JTableColSortData;

class JExifDataComparatorTest {
    /** @return sign of the comparison of a and b by the column of tag, ascending */
    private static int compare(final int tag, final JIfdData a, final JIfdData b) {
        // Position of the tag in m_colTag, which is the column model index; a tag that is no
        // column gives -1.
        final int col = Arrays.stream(JExifDataModel.m_colTag).boxed().toList().indexOf(tag);
        return new JExifDataComparator(new JTableColSortData[] {new JTableColSortData(col, true)})
                .compare(a, b);
    }

    @Test
    void referencesAndMissingValuesOrderRealRows() throws Exception {
        final JIfdData north = new JIfdData(JIfdDataTest.image("exif1.jpg"));
        final JIfdData south = new JIfdData(JIfdDataTest.image("exif2.jpg"));

        assertTrue(compare(65538, south, north) < 0); // S 33.75 below N 48.5
        assertTrue(compare(65540, south, north) < 0); // W 70.5 below E 2.25
        assertTrue(compare(65543, north, south) < 0); // a timestamp before none
        assertTrue(compare(69632, north, south) > 0); // a thumbnail above none
        assertTrue(compare(33434, north, south) < 0); // 1/125 s below 1/30 s
        for (final int tag : new int[] {2, 3}) { // resolution, focal plane resolution
            // Resolutions compare in one unit: 100 dots per cm is 100 × 2.54 = 254 dpi, so it
            // sorts above 200 dpi even though 100 < 200.
            assertTrue(compare(tag, north, south) < 0); // 200 dpi below 100 dpcm (254 dpi)
            assertTrue(compare(tag, south, north) > 0);
        }
    }
}
