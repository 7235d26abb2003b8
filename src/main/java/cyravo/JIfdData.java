package cyravo;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.lang.GeoLocation;
import com.drew.lang.Rational;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.ExifThumbnailDirectory;
import com.drew.metadata.exif.GpsDirectory;

import shared.cvshelper.Cvs;

/**
 * One image file of the table: its file properties and EXIF tags. Tags 0 to 5 are file
 * properties, EXIF tags keep their numbers, GPS tag n is 65536 + n and 69632 is the thumbnail.
 * Missing strings are "" and missing numbers 0.
 */
@Cvs(header = "$Header$")
public final class JIfdData {
    /** tag number of GPS tag 0 */
    private static final int GPS_TAG = 65536;
    /** tag number of the thumbnail */
    private static final int THUMBNAIL_TAG = 69632;

    /** the image file */
    private final File m_file;
    /** width in pixels, 0 when unknown */
    private int m_pixelX;
    /** height in pixels, 0 when unknown */
    private int m_pixelY;
    /** EXIF main directory, null when missing */
    private Directory m_ifd0;
    /** EXIF sub directory, null when missing */
    private Directory m_subIfd;
    /** GPS directory, null when missing */
    private GpsDirectory m_gps;
    /** thumbnail directory, null when missing */
    private Directory m_thumbnail;

    /**
     * Reads the tags of file; a file that holds none still gives its file properties.
     * @param file the image file
     */
    public JIfdData(final File file) {
        m_file = file;
        try {
            // If reading fails, every directory stays null, so EXIF tags read as missing while the
            // file name, size and date still work.
            final Metadata metadata = ImageMetadataReader.readMetadata(file);
            // Only the first directory of each type is used.
            m_ifd0 = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            m_subIfd = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
            m_gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
            m_thumbnail = metadata.getFirstDirectoryOfType(ExifThumbnailDirectory.class);
        } catch (ImageProcessingException | IOException ex) {
            // no tags
        }
        // The pixel size comes from the image reader, not from EXIF tags, and stays 0 when no
        // reader fits.
        try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
            final Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                final ImageReader reader = readers.next();
                reader.setInput(in);
                // Index 0 is the first image of the file.
                m_pixelX = reader.getWidth(0);
                m_pixelY = reader.getHeight(0);
                reader.dispose();
            }
        } catch (IOException ex) {
            // dimensions stay 0
        }
    }

    /**
     * @param tag a tag number
     * @return the directory holding tag, or null
     */
    private Directory find(final int tag) {
        // Tags from 65536 up are looked up only in the GPS directory. Others are looked up in IFD0
        // first, then the sub directory, so a tag held by both comes from IFD0.
        final Directory[] dirs = tag >= GPS_TAG ? new Directory[] {m_gps}
                : new Directory[] {m_ifd0, m_subIfd};
        for (final Directory dir : dirs) {
            // The mask drops the GPS offset: 65538 & 0xFFFF is GPS tag 2. EXIF tags below 65536
            // pass unchanged.
            if (dir != null && dir.containsTag(tag & 0xFFFF)) {
                return dir;
            }
        }
        return null;
    }

    /**
     * @param tag a tag number
     * @return the value of tag as stored, or ""
     */
    private String getString(final int tag) {
        final Directory dir = find(tag);
        final String str = dir == null ? null : dir.getString(tag & 0xFFFF);
        return str == null ? "" : str.trim();
    }

    /**
     * @param tag a tag number
     * @return the value of tag, or 0
     */
    private int getInt(final int tag) {
        final Directory dir = find(tag);
        final Integer value = dir == null ? null : dir.getInteger(tag & 0xFFFF);
        // A missing tag and a stored 0 both give 0.
        return value == null ? 0 : value;
    }

    /**
     * @param tag a tag number
     * @return the value of tag, or 0
     */
    private double getDouble(final int tag) {
        final Directory dir = find(tag);
        final Double value = dir == null ? null : dir.getDoubleObject(tag & 0xFFFF);
        return value == null ? 0 : value;
    }

    /**
     * @param tag GPS latitude or longitude
     * @return the degrees without sign, or 0
     */
    private double getDegrees(final int tag) {
        final Directory dir = find(tag);
        final Rational[] dms = dir == null ? null : dir.getRationalArray(tag & 0xFFFF);
        // Degrees, minutes and seconds are needed; fewer than three rationals gives 0.
        if (dms == null || dms.length < 3) {
            return 0;
        }
        // false keeps the result positive; the sign is in the reference tag. For example, 48, 30,
        // 36 gives 48 + 30/60 + 36/3600 = 48.51.
        final Double degrees = GeoLocation.degreesMinutesSecondsToDecimal(dms[0], dms[1], dms[2], false);
        return degrees == null ? 0 : degrees;
    }

    /**
     * @param x horizontal resolution
     * @param y vertical resolution
     * @param unitTag the tag of the resolution unit
     * @return the text of a resolution, "" when unknown
     */
    private String getResolutionText(final double x, final double y, final int unitTag) {
        // x of 0 means no resolution. trim drops the trailing space when the unit has no text,
        // e.g. "300 x 300 " becomes "300 x 300".
        return x == 0 ? "" : String.format("%.0f x %.0f %s", x, y, getTagText(unitTag)).trim();
    }

    /**
     * @param tag a tag number
     * @return the text of tag as the table shows it, "" when missing
     */
    public String getTagText(final int tag) {
        // Cases 0 to 5 are file properties. Every other tag shows the library's description text,
        // not the raw value.
        switch (tag) {
        case 0:
            return getFileName();
        case 1:
            return m_pixelX == 0 ? "" : m_pixelX + " x " + m_pixelY;
        case 2:
            return getResolutionText(getXResolution(), getYResolution(), 296);
        case 3:
            return getResolutionText(getFocalPlaneXResolution(), getFocalPlaneYResolution(), 41488);
        case 4:
            // The grouping follows the default locale, e.g. 1234567 as "1,234,567" in English.
            return String.format("%,d", getFileSize());
        case 5:
            // A missing file has lastModified 0, so it shows the start of the epoch.
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(getFileDate());
        case THUMBNAIL_TAG:
            // The column shows only a localized mark, never the thumbnail data.
            return isTagPresent(THUMBNAIL_TAG) ? Main.getString("thumbnail_present") : "";
        default:
            final Directory dir = find(tag);
            final String str = dir == null ? null : dir.getDescription(tag & 0xFFFF);
            return str == null ? "" : str.trim();
        }
    }

    /**
     * @param tag a tag number
     * @return true when the file holds tag
     */
    public boolean isTagPresent(final int tag) {
        if (tag == THUMBNAIL_TAG) {
            // The thumbnail counts only when its offset tag is there, not when the directory
            // merely exists.
            return m_thumbnail != null
                    && m_thumbnail.containsTag(ExifThumbnailDirectory.TAG_THUMBNAIL_OFFSET);
        }
        return find(tag) != null;
    }

    /** @return the file name */
    public String getFileName() {
        return m_file.getName();
    }

    /** @return the width in pixels */
    public int getPixelXDimension() {
        return m_pixelX;
    }

    /** @return the height in pixels */
    public int getPixelYDimension() {
        return m_pixelY;
    }

    /** @return the resolution unit (2 inch, 3 cm) */
    public int getResolutionUnit() {
        return getInt(296);
    }

    /** @return the horizontal resolution */
    public double getXResolution() {
        return getDouble(282);
    }

    /** @return the vertical resolution */
    public double getYResolution() {
        return getDouble(283);
    }

    /** @return the focal plane resolution unit (2 inch, 3 cm) */
    public int getFocalPlaneResolutionUnit() {
        return getInt(41488);
    }

    /** @return the horizontal focal plane resolution */
    public double getFocalPlaneXResolution() {
        return getDouble(41486);
    }

    /** @return the vertical focal plane resolution */
    public double getFocalPlaneYResolution() {
        return getDouble(41487);
    }

    /** @return the file size in bytes */
    public long getFileSize() {
        return m_file.length();
    }

    /** @return the time the file was last modified */
    public Date getFileDate() {
        return new Date(m_file.lastModified());
    }

    /** @return the image description */
    public String getDescription() {
        return getTagText(270);
    }

    /** @return the camera make */
    public String getMake() {
        return getTagText(271);
    }

    /** @return the camera model */
    public String getModel() {
        return getTagText(272);
    }

    /** @return the orientation */
    public int getOrientation() {
        return getInt(274);
    }

    /** @return the software used */
    public String getSoftware() {
        return getTagText(305);
    }

    /** @return the file change date and time */
    public String getChangeDateTime() {
        return getTagText(306);
    }

    /** @return the artist */
    public String getArtist() {
        return getTagText(315);
    }

    /** @return the copyright */
    public String getCopyright() {
        return getTagText(33432);
    }

    /** @return the EXIF version */
    public String getExifVersion() {
        return getTagText(36864);
    }

    /** @return the original date and time */
    public String getOriginalDateTime() {
        return getTagText(36867);
    }

    /** @return the digitized date and time */
    public String getDigitizedDateTime() {
        return getTagText(36868);
    }

    /** @return the components configuration */
    public String getComponentsConfig() {
        return getTagText(37121);
    }

    /** @return the shutter speed value (APEX) */
    public double getShuterSpeedValue() {
        return getDouble(37377);
    }

    /** @return the aperture value (APEX) */
    public double getApertureValue() {
        return getDouble(37378);
    }

    /** @return the brightness value (APEX) */
    public double getBrightnessValue() {
        return getDouble(37379);
    }

    /** @return the exposure bias value (APEX) */
    public double getExposureBiasValue() {
        return getDouble(37380);
    }

    /** @return the maximum aperture value (APEX) */
    public double getMaxApertureValue() {
        return getDouble(37381);
    }

    /** @return the metering mode */
    public int getMeteringMode() {
        return getInt(37383);
    }

    /** @return the light source */
    public int getLightSource() {
        return getInt(37384);
    }

    /** @return the flash */
    public int getFlash() {
        return getInt(37385);
    }

    /** @return the focal length in mm */
    public double getFocalLength() {
        return getDouble(37386);
    }

    /** @return the color space */
    public int getColorSpace() {
        return getInt(40961);
    }

    /** @return the sensing method */
    public int getSensingMode() {
        return getInt(41495);
    }

    /** @return the GPS latitude in degrees, without sign */
    public double getGPSLatitude() {
        // GPS tags are stored at 65536 plus their GPS number. Latitude is GPS tag 2, and its
        // reference is GPS tag 1.
        return getDegrees(GPS_TAG + 2);
    }

    /** @return the GPS latitude reference, "N" or "S" */
    public String getGPSLatitudeRef() {
        return getString(GPS_TAG + 1);
    }

    /** @return the GPS longitude in degrees, without sign */
    public double getGPSLongitude() {
        return getDegrees(GPS_TAG + 4);
    }

    /** @return the GPS longitude reference, "E" or "W" */
    public String getGPSLongitudeRef() {
        return getString(GPS_TAG + 3);
    }

    /** @return the GPS altitude in m */
    public double getGPSAltitude() {
        return getDouble(GPS_TAG + 6);
    }

    /** @return the GPS altitude reference, 1 below sea level */
    public int getGPSAltitudeRef() {
        return getInt(GPS_TAG + 5);
    }

    /** @return the GPS date and time, or null */
    public Date getGPSTimestamp() {
        return m_gps == null ? null : m_gps.getGpsDate();
    }

    /** @return the GPS satellites */
    public String getGPSSatellites() {
        return getTagText(GPS_TAG + 8);
    }

    /** @return the GPS status */
    public String getGPSStatus() {
        return getTagText(GPS_TAG + 9);
    }

    /** @return the GPS measure mode */
    public String getGPSMeasureMode() {
        return getTagText(GPS_TAG + 10);
    }

    /** @return the file source */
    public int getFileSource() {
        return getInt(41728);
    }

    /** @return the scene type */
    public int getSceneType() {
        return getInt(41729);
    }

    /** @return the custom rendered */
    public int getCustomRendered() {
        return getInt(41985);
    }

    /** @return the exposure mode */
    public int getExposureMode() {
        return getInt(41986);
    }

    /** @return the white balance */
    public int getWhiteBalance() {
        return getInt(41987);
    }

    /** @return the digital zoom ratio */
    public double getDigitalZoomRatio() {
        return getDouble(41988);
    }

    /** @return the focal length in 35 mm film */
    public int getFocalLength35mm() {
        return getInt(41989);
    }

    /** @return the scene capture type */
    public int getSceneCaptureType() {
        return getInt(41990);
    }

    /** @return the gain control */
    public int getGainControl() {
        return getInt(41991);
    }

    /** @return the contrast */
    public int getContrast() {
        return getInt(41992);
    }

    /** @return the saturation */
    public int getSaturation() {
        return getInt(41993);
    }

    /** @return the sharpness */
    public int getSharpness() {
        return getInt(41994);
    }

    /** @return the subject distance range */
    public int getSubjectDistanceRange() {
        return getInt(41996);
    }

    /** @return the compressed bits per pixel */
    public double getCompressedBitsPerPixel() {
        return getDouble(37122);
    }

    /** @return the YCbCr positioning */
    public int getYCbCrPosition() {
        return getInt(531);
    }

    /** @return the GPS version */
    public String getGPSVersionID() {
        return getTagText(GPS_TAG);
    }

    /**
     * @param text when not null, receives the exposure time as the table shows it
     * @return the exposure time in microseconds
     */
    public int getExposureTime(final StringBuilder text) {
        if (text != null) {
            text.append(getTagText(33434));
        }
        // Converts seconds to microseconds, e.g. 1/250 s = 0.004 gives 4000.
        return (int) Math.round(getDouble(33434) * 1000000);
    }

    /**
     * @param text when not null, receives the F number as the table shows it
     * @return the F number
     */
    public double getFNumber(final StringBuilder text) {
        if (text != null) {
            text.append(getTagText(33437));
        }
        return getDouble(33437);
    }

    /** @return the exposure program */
    public int getExposureProgram() {
        return getInt(34850);
    }

    /** @return the ISO speed rating */
    public int getISOSpeedRatings() {
        return getInt(34855);
    }
}
