package cyravo;

import java.io.File;
import java.io.FilenameFilter;

import shared.cvshelper.Cvs;
import shared.files.JPathHelper;

/**
 * data structure holding all dialog information
 **/
@Cvs(header = "$Header: /home/devuser/cvs/Java/CyraVo/src/cyravo/JBatchData.java,v 1.4 2010/04/03 07:59:53 devuser Exp $")
public final class JBatchData implements FilenameFilter {
	/**
	 * Format values are distinct bits so several source types can be combined in m_srcTypes; a new
	 * format needs the next free power of two.
	 */
	public static final int JPG_FORMAT = 1;
	public static final int PNG_FORMAT = 2;
	public static final int BMP_FORMAT = 4;
	public String m_srcFolder; // source folder
	public String m_targetFolder; // target folder
	public boolean m_bRecursive = true; // recursive include sub-folders
	/**
	 * Bit set of JPG_FORMAT, PNG_FORMAT and BMP_FORMAT, e.g. 5 selects jpg and bmp sources.
	 */
	public int m_srcTypes; // source types for files
	/**
	 * Holds exactly one format value, not a combination, since getExtension only maps single
	 * values.
	 */
	public int m_targetFormat; // target type
	public double m_scaleFactor = 1.000; // target scaling
	public double m_quality = 1.0; // target quality (1.0 is best)
	public boolean m_bOptimizedHuffmanTable = true; // target optimized huffman
	// table
	public String m_targetTemplate = "%1"; // target file name template

	/**
	 * initialize from global settings
	 */
	public JBatchData() {
		// Settings values replace the field defaults above, so the initializers only matter if
		// this constructor changes.
		m_bRecursive = Main.m_settings.getBatchRecursive();
		m_srcTypes = Main.m_settings.getBatchSrcFormats();
		m_targetFormat = Main.m_settings.getBatchTargetFormat();
		m_quality = Main.m_settings.getBatchJpgQuality();
		m_bOptimizedHuffmanTable = Main.m_settings.getBatchJpgOptHuf();
		m_scaleFactor = Main.m_settings.getBatchScale();
	}

	/**
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(final File dir, final String name) {
		// Directories pass whatever m_srcTypes holds, so a listing of the folder still yields
		// sub-folders for recursion.
		if (new File(JPathHelper.addSeparator(dir.getPath()) + name)
				.isDirectory()) {
			return true; // always accept directory
		}

		String ext = JPathHelper.getFileExtension(name);
		// Extension checks ignore case, so "PHOTO.JPEG" matches; with m_srcTypes of 0 only
		// directories are accepted.
		if ((m_srcTypes & JPG_FORMAT) != 0) {
			if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
				return true;
			}
		}
		if ((m_srcTypes & PNG_FORMAT) != 0) {
			if (ext.equalsIgnoreCase("png")) {
				return true;
			}
		}
		if ((m_srcTypes & BMP_FORMAT) != 0) {
			if (ext.equalsIgnoreCase("bmp")) {
				return true;
			}
		}

		return false; // reject the others
	}

	/**
	 * @return the file extension for target format
	 */
	public String getTargetExtension() {
		return getExtension(m_targetFormat);
	}

	/**
	 * @return the file extension for the given format
	 */
	public String getExtension(int fmt) {
		switch (fmt) {
		case JPG_FORMAT:
			return "jpg";
		case PNG_FORMAT:
			return "png";
		case BMP_FORMAT:
			return "bmp";
		default:
			// An unknown format trips the assertion when assertions are on and otherwise yields
			// null, which callers must handle.
			assert false;
			return null;
		}
	}
}
