/*
 * Orders JIfdData rows for a table using a list of sort columns. compare looks up the tag code for
 * the active column in JExifDataModel.m_colTag and compares that field of both records. On a tie
 * it moves m_index to the next entry and calls itself, so later columns break ties in list order.
 * Numeric fields reduce to -1, 0 or 1, strings and dates use compareTo, and a level negates its
 * own result when its entry is not sorted up. The m_index counter is object state that each nested
 * call restores before it returns.
 */
package cyravo;

import java.util.Comparator;
import java.util.Date;

import shared.table.JTableColSortData;

class JExifDataComparator implements Comparator<JIfdData>
{
  /**
   * Sort entries in priority order: entry 0 is the primary column, and each later entry only
   * settles ties left by the ones before it.
   */
  private JTableColSortData[] m_sortData;
  /**
   * Position in m_sortData of the column compared at the current depth of recursion. It is back at
   * its starting value after every top-level call, because each tie step decrements it after
   * recursing.
   */
  private int                 m_index = 0;

  /**
   * Keeps the array reference that was passed in, so changing its entries later changes the
   * ordering.
   */
  public JExifDataComparator(JTableColSortData[] sortData)
  {
    m_sortData = sortData;
  }


  /**
   * Returns negative, zero or positive as data1 sorts before, equal to or after data2 under the
   * active entry, falling through to later entries on a tie.
   */
  public int compare(JIfdData data1, JIfdData data2)
  {
    int result = 0;

    //Compare values using the active sort column
    double diff;
    double diff1, diff2;

    // The sort column is a table index, and m_colTag turns it into the tag code that the cases
    // switch on. A code with no case reaches default, leaves result at 0 and so hands the decision
    // to the next entry.
    switch(JExifDataModel.m_colTag[m_sortData[m_index].getSortCol()])
    {
      case 0://File Name
        result = data1.getFileName().compareTo(data2.getFileName());
        break;
      case 1://Dimensions
        // Compares pixel counts, so 100x50 (5000) and 50x100 (5000) tie and the next column
        // decides.
        diff = (data1.getPixelXDimension() * data1.getPixelYDimension()) - (data2.getPixelXDimension() * data2.getPixelYDimension());
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 2://Resolution
      {
        double factor = 1.0;
        // This factor is applied only when the two units differ, and only to data1's product. For
        // example, 300x300 with unit 2 gives 90000 * 0.15500031000062 = 13950 (dpcm^2), and that is
        // compared against data2's raw product.
        if(data1.getResolutionUnit() != data2.getResolutionUnit())
        {
          // Any unit on data1 other than 2 selects 6.4516, so a 100x100 product of 10000 becomes
          // 64516 before the comparison.
          if(data1.getResolutionUnit() == 2)
            factor = 0.15500031000062;//dpi^2 to dpcm^2
          else
            factor = 6.4516;//dpcm^2 to dpi^2
        }

        diff = (data1.getXResolution() * data1.getYResolution() * factor) - (data2.getXResolution() * data2.getYResolution());
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      }
      case 3://Focal Plane Resolution
      {
        double factor = 1.0;
        // Same unit handling as Resolution, applied to the focal plane values and only to data1's
        // product.
        if(data1.getFocalPlaneResolutionUnit() != data2.getFocalPlaneResolutionUnit())
        {
          if(data1.getFocalPlaneResolutionUnit() == 2)
            factor = 0.15500031000062;//dpi^2 to dpcm^2
          else
            factor = 6.4516;//dpcm^2 to dpi^2
        }

        diff = (data1.getFocalPlaneXResolution() * data1.getFocalPlaneYResolution() * factor) - (data2.getFocalPlaneXResolution() * data2.getFocalPlaneYResolution());
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      }
      case 4://File Size
        // Long.compare gives the sign directly instead of narrowing a long difference to int.
        result = Long.compare(data1.getFileSize(), data2.getFileSize());
        break;
      case 5://File Date
        // Dates compare by their instant, earlier first.
        result = data1.getFileDate().compareTo(data2.getFileDate());
        break;
      case 270://Image Description
        result = data1.getDescription().compareTo(data2.getDescription());
        break;
      case 271://Camera Make
        result = data1.getMake().compareTo(data2.getMake());
        break;
      case 272://Camera Model
        result = data1.getModel().compareTo(data2.getModel());
        break;
      case 274://Orientation
        // Integer codes are compared by subtraction, and only the sign of the result is used
        // afterwards.
        result = data1.getOrientation() - data2.getOrientation();
        break;
      case 305://Software Used
        result = data1.getSoftware().compareTo(data2.getSoftware());
        break;
      case 306://File Change Date and Time
        result = data1.getChangeDateTime().compareTo(data2.getChangeDateTime());
        break;
      case 315://Image Artist
        result = data1.getArtist().compareTo(data2.getArtist());
        break;
      case 33432://Image Copyright
        result = data1.getCopyright().compareTo(data2.getCopyright());
        break;
      case 36864://Exif Version
        // String compareTo orders by character code, so upper-case letters sort before lower-case
        // ones.
        result = data1.getExifVersion().compareTo(data2.getExifVersion());
        break;
      case 36867://Original Date and Time
        result = data1.getOriginalDateTime().compareTo(data2.getOriginalDateTime());
        break;
      case 36868://Digitized Date and Time
        result = data1.getDigitizedDateTime().compareTo(data2.getDigitizedDateTime());
        break;
      case 37121://Components Configuration
        result = data1.getComponentsConfig().compareTo(data2.getComponentsConfig());
        break;
      case 37377://Shuter Speed
        // The double difference becomes -1, 0 or 1. A NaN difference fails both tests and counts
        // as a tie.
        diff = data1.getShuterSpeedValue() - data2.getShuterSpeedValue();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 37378://Image Aperture
        diff = data1.getApertureValue() - data2.getApertureValue();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 37379://Brightness Value
        diff = data1.getBrightnessValue() - data2.getBrightnessValue();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 37380://Exposure Bias Value
        diff = data1.getExposureBiasValue() - data2.getExposureBiasValue();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 37381://Maximum Aperture Value
        diff = data1.getMaxApertureValue() - data2.getMaxApertureValue();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 37383://Metering Mode
        result = data1.getMeteringMode() - data2.getMeteringMode();
        break;
      case 37384://Light Source
        result = data1.getLightSource() - data2.getLightSource();
        break;
      case 37385://Flash
        result = data1.getFlash() - data2.getFlash();
        break;
      case 37386://Focal Length
        diff = data1.getFocalLength() - data2.getFocalLength();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 40961://Color Space
        result = data1.getColorSpace() - data2.getColorSpace();
        break;
      case 41495://Sensing Method
        result = data1.getSensingMode() - data2.getSensingMode();
        break;
      case 65538://GPS Latitude
        //N30 > S90
        diff1 = data1.getGPSLatitude() * (data1.getGPSLatitudeRef().equals("N") ? 1 : -1);
        diff2 = data2.getGPSLatitude() * (data2.getGPSLatitudeRef().equals("N") ? 1 : -1);
        diff = diff1 - diff2;
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 65540://GPS Longitude
        //E30 > W90
        diff1 = data1.getGPSLongitude() * (data1.getGPSLongitudeRef().equals("E") ? 1 : -1);
        diff2 = data2.getGPSLongitude() * (data2.getGPSLongitudeRef().equals("E") ? 1 : -1);
        diff = diff1 - diff2;
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 65542://GPS Altitude
        // A positive altitude ref negates the altitude. For example, 100 with ref 1 becomes -100
        // and sorts below 50 with ref 0.
        diff1 = data1.getGPSAltitude() * (data1.getGPSAltitudeRef() > 0 ? -1 : 1);
        diff2 = data2.getGPSAltitude() * (data2.getGPSAltitudeRef() > 0 ? -1 : 1);
        diff = diff1 - diff2;
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 65543://GPS Timestamp
      {
        Date date1 = data1.getGPSTimestamp();
        Date date2 = data2.getGPSTimestamp();
        // In ascending order a missing timestamp sorts after any present one, and two missing
        // timestamps tie.
        if(date1 != null && date2 != null)
        {
          long time1 = date1.getTime();
          long time2 = date2.getTime();
          if(time1 < time2)
            result = -1;
          else if(time1 > time2)
            result = 1;
          else
            result = 0;
        }
        else if(date1 != null)
          result = -1;
        else if(date2 != null)
          result = 1;
        else
          result = 0;
        break;
      }
      case 65544://GPS Satellites
        // The three GPS text fields compare as strings, with no numeric meaning attached.
        result = data1.getGPSSatellites().compareTo(data2.getGPSSatellites());
        break;
      case 65545://GPS Status
        result = data1.getGPSStatus().compareTo(data2.getGPSStatus());
        break;
      case 65546://GPS Measure Mode
        result = data1.getGPSMeasureMode().compareTo(data2.getGPSMeasureMode());
        break;
      case 41728://File Source
        result = data1.getFileSource() - data2.getFileSource();
        break;
      case 41729://Scene Type
        result = data1.getSceneType() - data2.getSceneType();
        break;
      case 41985://Custom Rendered
        result = data1.getCustomRendered() - data2.getCustomRendered();
        break;
      case 41986://Exposure Mode
        result = data1.getExposureMode() - data2.getExposureMode();
        break;
      case 41987://White Balance
        result = data1.getWhiteBalance() - data2.getWhiteBalance();
        break;
      case 41988://Digital Zoom Ratio
        diff = data1.getDigitalZoomRatio() - data2.getDigitalZoomRatio();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 41989://Focal Length 35mm
        result = data1.getFocalLength35mm() - data2.getFocalLength35mm();
        break;
      case 41990://Scene Capture Type
        result = data1.getSceneCaptureType() - data2.getSceneCaptureType();
        break;
      case 41991://Gain Control
        result = data1.getGainControl() - data2.getGainControl();
        break;
      case 41992://Contrast
        result = data1.getContrast() - data2.getContrast();
        break;
      case 41993://Saturation
        result = data1.getSaturation() - data2.getSaturation();
        break;
      case 41994://Sharpness
        result = data1.getSharpness() - data2.getSharpness();
        break;
      case 41996://Subject Distance Range
        result = data1.getSubjectDistanceRange() - data2.getSubjectDistanceRange();
        break;
      case 37122://Compressed Bits Per Pixel
        diff = data1.getCompressedBitsPerPixel() - data2.getCompressedBitsPerPixel();
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 531://YCbCr Positioning
        result = data1.getYCbCrPosition() - data2.getYCbCrPosition();
        break;
      case 65536://GPS Version
        result = data1.getGPSVersionID().compareTo(data2.getGPSVersionID());
        break;
      case 69632://Thumbnail
        //All thumbnails > no thumbnails
        if(data1.isTagPresent(69632) == true && data2.isTagPresent(69632) == false)
          result = 1;
        else if(data1.isTagPresent(69632) == false && data2.isTagPresent(69632) == true)
          result = -1;
        break;
      case 33434://Exposure Time
        result = data1.getExposureTime(null) - data2.getExposureTime(null);
        break;
      case 33437://F Number
        // The F number difference goes through the same -1, 0, 1 reduction as the other doubles.
        diff = data1.getFNumber(null) - data2.getFNumber(null);
        if(diff < 0.0)
          result = -1;
        else if(diff > 0.0)
          result = 1;
        else
          result = 0;
        break;
      case 34850://Exposure Program
        result = data1.getExposureProgram() - data2.getExposureProgram();
        break;
      case 34855://ISO Speed Ratings
        result = data1.getISOSpeedRatings() - data2.getISOSpeedRatings();
        break;
      default:
        break;
    }

    //If the two elements are considered the same then sort on the next column in the list
    if(result == 0)
    {
      // Step to the next entry before recursing so the nested call reads that entry's column. For
      // example, with entries [name, size], equal names make the nested call compare sizes. When
      // no entries are left, result stays 0.
      m_index++;
      if(m_index < m_sortData.length)
        result = compare(data1,data2);

      // Restores this level's index so the caller and the next top-level call start from the same
      // entry.
      m_index--;
    }
    else
    {
      //Check the direction of the sorting
      if(m_sortData[m_index].getSortUp() == false)
        result = -result;
    }
    // A nonzero result found at this level was negated here if its entry is not sorted up. A
    // result that came back from recursion already carries the deeper entry's direction and is not
    // negated again.
    return(result);
  }


  @Override
  public boolean equals(Object obj)
  {
    boolean flag = false;

    if(obj instanceof JExifDataComparator)
    {
      JExifDataComparator comp = (JExifDataComparator)obj;
      // Arrays inherit Object.equals, so this holds only when both comparators share the same
      // sortData array object.
      if(m_sortData.equals(comp.m_sortData))
        flag = true;
    }
    return(flag);
  }
}
