package cyravo;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.ImageOutputStream;

import shared.cvshelper.Cvs;
import shared.files.JPathHelper;

/**
 * Converts the images of a folder as a JBatchData tells.
 */
@Cvs(header = "$Header$")
final class JBatchConverter {
    private JBatchConverter() {
    }

    /**
     * Converts every file of data.m_srcFolder that data accepts into data.m_targetFolder.
     * @param data what to convert and how
     * @return the number of files converted
     * @throws IOException when a target file cannot be written
     */
    static int convert(final JBatchData data) throws IOException {
        return convert(data, new File(data.m_srcFolder), new File(data.m_targetFolder));
    }

    /**
     * @param data what to convert and how
     * @param srcFolder the folder to read
     * @param targetFolder the folder to write
     * @return the number of files converted
     * @throws IOException when a target file cannot be written
     */
    private static int convert(final JBatchData data, final File srcFolder, final File targetFolder)
            throws IOException {
        // listFiles gives null when srcFolder is not a folder or cannot be listed. That case
        // counts as nothing converted, not as an error.
        final File[] files = srcFolder.listFiles(data);
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (final File file : files) {
            // A sub folder maps to a sub folder of the same name under targetFolder. Without
            // m_bRecursive, folders are skipped and none is created.
            if (file.isDirectory()) {
                if (data.m_bRecursive) {
                    count += convert(data, file, new File(targetFolder, file.getName()));
                }
                continue;
            }
            BufferedImage src;
            // A file the filter accepts but no ImageIO reader can decode gives null or an
            // IOException. Either way it is skipped and not counted, so one broken file does not
            // stop the batch.
            try {
                src = ImageIO.read(file);
            } catch (IOException ex) {
                src = null;
            }
            if (src == null) {
                continue; // not readable as an image
            }
            final String name = file.getName(); // accepted, so it has an extension
            // The template's "%1" becomes the name without its extension and dot. For example,
            // "photo.jpg" with "small_%1" and PNG gives "small_photo.png".
            final File target = new File(targetFolder, data.m_targetTemplate.replace("%1",
                    name.substring(0, name.length() - JPathHelper.getFileExtension(name).length() - 1))
                    + "." + data.getTargetExtension());
            // The folder is created only when a file is about to be written, so a source folder
            // without images leaves no target folder.
            targetFolder.mkdirs();
            // Alpha is kept only for a PNG target from a source with alpha. JPEG and BMP targets
            // get an RGB image.
            write(data, scale(src, data.m_scaleFactor,
                    data.m_targetFormat == JBatchData.PNG_FORMAT && src.getColorModel().hasAlpha()),
                    target);
            count++;
        }
        return count;
    }

    /**
     * @param src the image
     * @param factor the scale factor
     * @param bAlpha true to keep the alpha channel
     * @return src scaled by factor with the settings' interpolation
     */
    private static BufferedImage scale(final BufferedImage src, final double factor,
            final boolean bAlpha) {
        // Sizes are rounded and kept at 1 or more, since BufferedImage rejects 0. For example, 40
        // x 30 at 0.5 gives 20 x 15, and 1 x 1 at 0.1 stays 1 x 1.
        final int width = Math.max(1, (int) Math.round(src.getWidth() * factor));
        final int height = Math.max(1, (int) Math.round(src.getHeight() * factor));
        final BufferedImage img = new BufferedImage(width, height,
                bAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, Main.m_settings.getInterpolation());
        g.drawImage(src, 0, 0, width, height, null);
        g.dispose();
        return img;
    }

    /**
     * @param data the target format and JPEG options
     * @param img the image to write
     * @param target the file to write
     * @throws IOException when target cannot be written
     */
    private static void write(final JBatchData data, final BufferedImage img, final File target)
            throws IOException {
        if (data.m_targetFormat != JBatchData.JPG_FORMAT) {
            ImageIO.write(img, data.getTargetExtension(), target);
            return;
        }
        target.delete(); // the output stream does not shorten an existing file
        // Quality takes effect only in MODE_EXPLICIT. setCompressionQuality accepts 0 to 1.
        final JPEGImageWriteParam param = new JPEGImageWriteParam(null);
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality((float) data.m_quality);
        param.setOptimizeHuffmanTables(data.m_bOptimizedHuffmanTable);
        final ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(target)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(img, null, null), param);
        } finally {
            // The writer is released even when write throws; the stream is closed by the try
            // block.
            writer.dispose();
        }
    }
}
