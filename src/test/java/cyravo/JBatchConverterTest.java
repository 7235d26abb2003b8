/*
 * Tests JBatchConverter.convert on a temporary folder tree rebuilt before each test: a noisy JPEG,
 * a PNG with alpha, a BMP, a text file, a non-image .jpg and a subfolder holding one JPEG. The
 * settings start from empty Properties, and JPEG, PNG and BMP are accepted as sources. data()
 * writes the batch options into Main.m_settings and only then creates the JBatchData.
 */
package cyravo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JBatchConverterTest {
    @TempDir
    Path m_src;
    @TempDir
    Path m_target;

    @BeforeEach
    void makeFolderTree() throws Exception {
        final BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // The fixed seed gives the same noise every run, and noise lets the JPEG quality change
        // the file size, which the second test checks.
        final Random random = new Random(1);
        for (int i = 0; i < 40 * 30; i++) {
            photo.setRGB(i % 40, i / 40, random.nextInt());
        }
        ImageIO.write(photo, "jpg", m_src.resolve("photo.jpg").toFile());
        final BufferedImage alpha = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        // One half-transparent pixel makes the source a PNG with an alpha channel.
        alpha.setRGB(5, 5, new Color(0, 255, 0, 128).getRGB());
        ImageIO.write(alpha, "png", m_src.resolve("alpha.png").toFile());
        ImageIO.write(photo, "bmp", m_src.resolve("pic.bmp").toFile());
        Files.writeString(m_src.resolve("notes.txt"), "no image");
        // It has an image extension but is not an image, so convert skips it.
        Files.writeString(m_src.resolve("broken.jpg"), "no image");
        Files.createDirectory(m_src.resolve("sub"));
        ImageIO.write(photo, "jpg", m_src.resolve("sub/inner.jpg").toFile());

        Main.m_settings = new JSettings(false);
        Main.m_settings.doLoad(new Properties());
        Main.m_settings.setBatchSrcFormats(
                JBatchData.JPG_FORMAT | JBatchData.PNG_FORMAT | JBatchData.BMP_FORMAT);
    }

    /** @return the batch data as the dialog leaves it */
    private JBatchData data(final boolean bRecursive, final int format, final double quality) {
        Main.m_settings.setBatchRecursive(bRecursive);
        Main.m_settings.setBatchTargetFormat(format);
        Main.m_settings.setBatchJpgQuality((float) quality);
        Main.m_settings.setBatchScale(0.5f);
        final JBatchData data = new JBatchData();
        data.m_srcFolder = m_src.toString();
        data.m_targetFolder = m_target.toString();
        data.m_targetTemplate = "small_%1";
        return data;
    }

    @Test
    void convertsTheFolderWithoutSubFoldersToPng() throws Exception {
        // The three images at the top level count, broken.jpg and sub do not; 40 x 30 at scale 0.5
        // gives 20 x 15.
        assertEquals(3, JBatchConverter.convert(data(false, JBatchData.PNG_FORMAT, 1)));
        final BufferedImage img = ImageIO.read(m_target.resolve("small_photo.png").toFile());
        assertEquals(20, img.getWidth());
        assertEquals(15, img.getHeight());
        // Alpha survives only because the target is PNG and the source has alpha.
        assertTrue(ImageIO.read(m_target.resolve("small_alpha.png").toFile())
                .getColorModel().hasAlpha());
        assertTrue(m_target.resolve("small_pic.png").toFile().exists());
        assertFalse(m_target.resolve("sub").toFile().exists());
        assertFalse(m_target.resolve("small_broken.png").toFile().exists());
        assertEquals("no image", Files.readString(m_src.resolve("notes.txt")));
    }

    @Test
    void convertsTheTreeToJpegAndBmpWithoutAlpha() throws Exception {
        // Recursion adds sub/inner.jpg to the three top-level images; convert creates the target
        // subfolder.
        assertEquals(4, JBatchConverter.convert(data(true, JBatchData.JPG_FORMAT, 0.3)));
        final File inner = m_target.resolve("sub/small_inner.jpg").toFile();
        assertEquals(15, ImageIO.read(inner).getHeight());
        // The ARGB source is drawn onto an RGB image, because only PNG targets keep alpha.
        assertEquals(20, ImageIO.read(m_target.resolve("small_alpha.jpg").toFile()).getWidth());
        final long small = inner.length();
        // The existing files are deleted before rewriting, so the larger size at quality 1 shows
        // in the length.
        assertEquals(4, JBatchConverter.convert(data(true, JBatchData.JPG_FORMAT, 1)));
        assertTrue(small < inner.length());

        assertEquals(4, JBatchConverter.convert(data(true, JBatchData.BMP_FORMAT, 1)));
        assertEquals(20, ImageIO.read(m_target.resolve("small_alpha.bmp").toFile()).getWidth());
    }
}
