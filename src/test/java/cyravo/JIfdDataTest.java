/*
 * Checks that JIfdData reads tag values from two bundled JPEG images and that a file holding no
 * image still yields a row with a name, a size and harmless empty values. The image helper here is
 * also used by the other tests of the package to reach the same resources.
 */
package cyravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JIfdDataTest {
    /** @return the test image of that name */
    static File image(final String name) throws Exception {
        // getResource resolves the name next to this class in package cyravo; a missing resource
        // gives null and the test fails at toURI, and File(URI) accepts only file URIs, so the
        // resources must lie on the file system and not inside a jar.
        return new File(JIfdDataTest.class.getResource(name).toURI());
    }

    @Test
    void readsTheTagsOfEachImage() throws Exception {
        final JIfdData canon = new JIfdData(image("exif1.jpg"));
        final JIfdData nikon = new JIfdData(image("exif2.jpg"));

        assertEquals("Canon", canon.getMake());
        assertEquals("D750", nikon.getModel());
        assertEquals(400, canon.getISOSpeedRatings());
        assertEquals(100, nikon.getISOSpeedRatings());
        assertEquals(8000, canon.getExposureTime(null));
        assertEquals(33333, nikon.getExposureTime(null));
        assertEquals(2.8, canon.getFNumber(null), 1e-9);
        assertEquals(16, canon.getPixelXDimension());
        assertEquals(16, nikon.getPixelYDimension());

        // Latitude comes back as an unsigned magnitude with the hemisphere in a separate ref
        // string, so the southern image still reads 33.75, not -33.75.
        assertEquals(48.5, canon.getGPSLatitude(), 1e-9);
        assertEquals("N", canon.getGPSLatitudeRef());
        assertEquals(33.75, nikon.getGPSLatitude(), 1e-9);
        assertEquals("S", nikon.getGPSLatitudeRef());
        assertEquals("W", nikon.getGPSLongitudeRef());
        assertEquals(120, canon.getGPSAltitude(), 1e-9);
        assertNotNull(canon.getGPSTimestamp());
        // An absent GPS timestamp is null rather than a placeholder value.
        assertNull(nikon.getGPSTimestamp());

        assertTrue(canon.isTagPresent(69632));
        assertFalse(nikon.isTagPresent(69632));
        assertEquals("400", canon.getTagText(34855));
        assertEquals("16 x 12", canon.getTagText(1));
    }

    @Test
    void fileThatIsNoImageGivesARow(@TempDir final Path dir) throws Exception {
        // The name ends in .jpg but the content is text, so the extension alone does not make it
        // readable as an image.
        final File file = dir.resolve("text.jpg").toFile();
        Files.writeString(file.toPath(), "no image");
        final JIfdData data = new JIfdData(file);

        assertEquals("text.jpg", data.getFileName());
        // Files.writeString writes UTF-8 by default, so "no image" is 8 bytes and the size comes
        // from the file itself.
        assertEquals(8, data.getFileSize());
        assertEquals("", data.getMake());
        assertEquals(0, data.getISOSpeedRatings());
        assertEquals(0, data.getPixelXDimension());
        assertNull(data.getGPSTimestamp());
        // Every column tag must give non-null text, so a table showing this row never gets null
        // from it.
        for (final int tag : JExifDataModel.m_colTag) {
            assertNotNull(data.getTagText(tag));
        }
    }
}
