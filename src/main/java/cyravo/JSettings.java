/*
 * Holds the application's persisted settings as typed fields and converts them to and from
 * java.util.Properties string entries. doLoad reads each key, falling back to a matching DEF_
 * default string when the key is absent, and parses comma- or pipe-separated lists into arrays and
 * other values into numbers, booleans, a Color or a RenderingHints constant. doSave writes the
 * same keys back in the same text formats, so each key constant ties one field to one stored
 * property. The list settings are public arrays, while the scalar settings sit behind getters and
 * setters. getSize clamps the window size, and setSortDeep resizes the sort array while keeping
 * its leading entries. doLoad must fill the fields before doSave or the getters are used, because
 * those read the fields it sets.
 */
package cyravo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.RenderingHints;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import shared.cvshelper.Cvs;
import shared.settings.JSettingsHelper;
import shared.table.JTableColSortData;

/**
 * class to handle the application settings
 */
@Cvs(header = "$Header: /home/devuser/cvs/Java/CyraVo/src/cyravo/JSettings.java,v 1.10 2010/04/03 07:59:53 devuser Exp $")
public final class JSettings extends JSettingsHelper {
    public static final String SETTINGS_FILE = "cyravo.properties";
    /**
     * Header text that createDummy passes to Properties.store and that getComment returns to the
     * base class.
     */
    private static final String COMMENT = "CyraVo settings";

    /**
     * Property keys: doSave writes each one and doLoad reads it back. Renaming a key means values
     * already stored under the old name are no longer found and the default is used instead.
     */
    private static final String COLS = "Cols";
    private static final String COLWIDTH = "ColWIDTH";
    /**
     * SortCol and SortUp hold parallel comma-separated lists with one entry per sort level, and
     * SortDeep holds the number of levels.
     */
    private static final String SORTCOL = "SortCol";
    private static final String SORTUP = "SortUp";
    private static final String SORTDEEP = "SortDeep";
    private static final String IMGDISPLAYTIMER = "ImgDisplayTimer";
    private static final String FILLLISTTIMER = "FillListTimer";
    private static final String JPGEXTENSTIONS = "JpgFileExtensions";
    private static final String HOMEDIR = "HomeDir";
    private static final String SIZE_W = "SizeW";
    private static final String SIZE_H = "SizeH";
    private static final String EXTENDEDSTATE = "ExtendedState";
    private static final String LOCATION_X = "Location_x";
    private static final String LOCATION_Y = "Location_y";
    private static final String DISPLAYALLIMAGES = "DisplayAllImages";
    private static final String SAVEIMAGE = "SaveImage";
    private static final String IMGCACHESIZE = "ImgCacheSize";
    private static final String IMGUSEPRELOAD = "ImgUsePreload";
    private static final String VERTRESIZEWEIGHT = "VertResizeWeight";
    private static final String HORRESIZEWEIGHT = "HorResizeWeight";
    /**
     * These key strings end in Double while their defaults are whole numbers; doLoad parses both
     * kinds of text as double.
     */
    private static final String VERTDIVIDERLOCATION = "VertDividerLocationDouble";
    private static final String HORDIVIDERLOCATION = "HorDividerLocationDouble";
    private static final String INTERPOLATION = "Interpolation";
    private static final String ZOOMDELTA = "ZoomDelta";
    private static final String IMGSCROLLDELTA = "ImgScrollDelta";
    private static final String DELCONFIRM = "DelConfirm";
    private static final String OVERWRITECONFIRM = "OverwriteConfirm";
    private static final String COPYDIRECTORY = "CopyDirectory";
    private static final String MOVEDIRECTORY = "MoveDirectory";
    private static final String IMGVIEWBACKCOLOR = "ImgViewBackColor";
    private static final String CALLGCAFTERCACHEOP = "CallGcAfterCacheOp";
    private static final String CALLGCINSETJPG = "CallGcInSetJpg";
    private static final String SLIDESHOWTIMER = "SlideshowTimer";
    private static final String SLIDESHOWLOOP = "SlideshowLoop";
    private static final String SLIDESHOWDIRECTION = "SlideshowDirection";
    private static final String TOOLTIPTAGS = "ToolTipTags";
    private static final String TOOLTIPBOLD = "ToolTipBold";
    private static final String TOOLTIPTABLE = "ToolTipTable";
    private static final String TOOLTIPDISMISSDELAY = "ToolTipDismissDelay";
    private static final String EXPORTJPEGOPTIMIZEDHUFTABLE = "ExportJpegOptimizedHufTable";
    private static final String EXPORTQUALITY = "ExpertQuality";
    private static final String EXPORTSCALEFACTOR = "ExportScaleFactor";
    private static final String EXPORTDIRECTORY = "ExportDirectory";
    private static final String EXPORTMIMETYPE = "ExportMIMEType";
    private static final String USEFULLSCREENMODE = "UseFullScreenMode";
    private static final String FULLSCREENPAGESIZE = "FullScreenPageSize";
    private static final String BATCHCONVERTRECURSIVE = "BatchRecursive";
    private static final String BATCHCONVERTSRCFORMATS = "BatchSourceFormats";
    private static final String BATCHCONVERTTARGETFORMAT = "BatchTargetFormat";
    private static final String BATCHCONVERTJPGQUALITY = "BatchJpgQuality";
    private static final String BATCHCONVERTJPGOPTHUF = "BatchJpgOptimizedHuffman";
    private static final String BATCHCONVERTSCALE = "BatchScale";

    /**
     * Defaults that doLoad uses when a key is absent. They are kept as strings so they go through
     * the same parsing as stored values. DEF_COLS and DEF_COLWIDTH each hold six comma-separated
     * numbers with no spaces, which matters because those lists are not trimmed on load.
     */
    private static final String DEF_COLS = "0,16,12,27,11,4";
    private static final String DEF_COLWIDTH = "53,17,79,22,46,45";
    private static final String DEF_IMGDISPLAYTIMER = "250";
    private static final String DEF_FILLLISTTIMER = "500";
    /**
     * Pipe-separated, because doLoad splits this key on the | character.
     */
    private static final String DEF_JPGEXTENSIONS = "jpg|jpeg|png|bmp";
    private static final String DEF_SIZE_W = "750";
    private static final String DEF_SIZE_H = "600";
    private static final String DEF_EXTENDEDSTATE = "0";
    private static final String DEF_LOCATION_X = "10";
    private static final String DEF_LOCATION_Y = "10";
    private static final String DEF_DISPLAYALLIMAGES = "true";
    private static final String DEF_SAVEIMAGE = "2";
    private static final String DEF_IMGCACHESIZE = "6";
    private static final String DEF_IMGUSEPRELOAD = "true";
    private static final String DEF_VERTRESIZEWEIGHT = "0.3";
    private static final String DEF_HORRESIZEWEIGHT = "0.5";
    private static final String DEF_VERTDIVIDERLOCATION = "220";
    private static final String DEF_HORDIVIDERLOCATION = "350";
    /**
     * doLoad turns 1 into bilinear, 2 into bicubic and any other number into nearest-neighbour
     * interpolation.
     */
    private static final String DEF_INTERPOLATION = "1";
    private static final String DEF_ZOOMDELTA = "0.01";
    private static final String DEF_IMGSCROLLDELTA = "3";
    private static final String DEF_DELCONFIRM = "true";
    private static final String DEF_OVERWRITECONFIRM = "true";
    private static final String DEF_COPYDIRECTORY = "";
    private static final String DEF_MOVEDIRECTORY = "";
    /**
     * Read with Integer.parseInt and passed to new Color(int), which uses the low 24 bits as RGB.
     */
    private static final String DEF_IMGVIEWBACKCOLOR = "-13421773";
    private static final String DEF_CALLGCAFTERCACHEOP = "false";
    private static final String DEF_CALLGCINSETJPG = "false";
    private static final String DEF_SLIDESHOWTIMER = "20000";
    private static final String DEF_SLIDESHOWLOOP = "false";
    private static final String DEF_SLIDESHOWDIRECTION = "1";
    /**
     * Comma-separated int list. doLoad trims each entry before parsing, so spaces after the commas
     * would be accepted here, unlike in the column lists.
     */
    private static final String DEF_TOOLTIPTAGS = "0,1,4,-1,33434,33437,34855,41989,37385,41987,-1,41986,34850,37380,37383,"
            + "-1,41994,41992,41993,41991,41985,-1,271,272";
    private static final String DEF_TOOLTIPBOLD = "true";
    private static final String DEF_TOOLTIPTABLE = "true";
    private static final String DEF_TOOLTIPDISMISSDELAY = "20000";
    private static final String DEF_EXPORTJPEGOPTIMIZEDHUFTABLE = "true";
    private static final String DEF_EXPORTQUALITY = "0.85";
    private static final String DEF_EXPORTSCALEFACTOR = "1.0";
    private static final String DEF_EXPORTDIRECTORY = "";
    private static final String DEF_EXPORTMIMETYPE = "image/jpeg";
    private static final String DEF_USEFULLSCREENMODE = "true";
    private static final String DEF_FULLSCREENPAGESIZE = "10";
    private static final String DEF_BATCHCONVERTRECURSIVE = "true";
    /**
     * Built by OR-ing two format flag constants, so the stored value is a bit set, and its decimal
     * text depends on the values of those constants.
     */
    private static final String DEF_BATCHCONVERTSRCFORMATS = Integer.toString(
            JBatchData.PNG_FORMAT | JBatchData.BMP_FORMAT);
    private static final String DEF_BATCHCONVERTTARGETFORMAT = Integer.toString(
            JBatchData.JPG_FORMAT);
    private static final String DEF_BATCHCONVERTJPGQUALITY = "0.85";
    private static final String DEF_BATCHCONVERTJPGOPTHUF = "true";
    private static final String DEF_BATCHCONVERTSCALE = "1.0";

    /**
     * List settings that callers read and change in place. doLoad replaces each array with a new
     * one, so a reference taken before a reload still holds the old contents.
     */
    public short[] m_cols;
    public int[] m_colWidth;
    /**
     * One entry per sort level. The array length is the sort depth that doSave writes as SortDeep.
     */
    public JTableColSortData[] m_sortData;
    public String[] m_jpgExtensions;
    /**
     * Null when no home directories are configured. doSave writes null as an empty value, and
     * doLoad turns an empty value back into null.
     */
    public String[] m_homeDir;
    public int[] m_toolTipTags;

    private int m_imgDisplayTimer;
    private int m_fillListTimer;
    /**
     * Read through getSize, which raises each side to at least 50 before returning it.
     */
    private Dimension m_size;
    private int m_extendedState;
    /**
     * Stored as whole pixels; doSave casts the coordinates to int.
     */
    private Point m_location;
    private boolean m_bDisplayAllImages;
    private int m_saveImage;
    private int m_imgCacheSize;
    private boolean m_bImgUsePreload;
    private float m_vertResizeWeight;
    private float m_horResizeWeight;
    private double m_vertDividerLocation;
    private double m_horDividerLocation;
    /**
     * Holds one of the RenderingHints interpolation values. It is typed Object because the hint
     * constants are passed around as values, and doSave maps it to the code 0, 1 or 2.
     */
    private Object m_interpolation;
    private float m_zoomDelta;
    private int m_imgScrollDelta;
    private boolean m_bDelConfirm;
    private boolean m_bOverwriteConfirm;
    private String m_copyDirectory;
    private String m_moveDirectory;
    private Color m_imgViewBackColor;
    private boolean m_bCallGcAfterCacheOp;
    private boolean m_bCallGcInSetJpg;
    private int m_slideShowTimer;
    private boolean m_bSlideShowLoop;
    private int m_slideShowDirection;
    private boolean m_bToolTipBold;
    private boolean m_bToolTipTable;
    private int m_toolTipDismissDelay;
    private boolean m_bExportJpegOptimizedHufTable;
    private float m_exportQuality;
    private float m_exportScaleFactor;
    private String m_exportDirectory;
    private String m_exportMimeType;
    private boolean m_bUseFullScreenMode;
    private int m_fullScreenPageSize;
    private boolean m_bBatchRecursive;
    private int m_batchSrcFormats;
    private int m_batchTargetFormat;
    private boolean m_bBatchJpgOptHuf;
    private float m_batchJpgQuality;
    private float m_batchScale;

    /**
     * inits settings class
     */
    public JSettings(boolean bInitSwing) {
        // Passes the flag to the base class. The fields stay at their Java defaults (null, 0,
        // false) until doLoad fills them.
        super(bInitSwing);
    }

    /**
     * @see shared.settings.JSettingsHelper#getComment()
     */
    @Override
    protected String getComment() {
        // Same header text that createDummy passes to Properties.store.
        return JSettings.COMMENT;
    }

    /**
     * @return the bDisplayAllImages
     */
    public boolean isDisplayAllInages() {
        return this.m_bDisplayAllImages;
    }

    /**
     * @param bDisplayAllImages the bDisplayAllImages to set
     */
    public void setDisplayAllInages(boolean bDisplayAllImages) {
        this.m_bDisplayAllImages = bDisplayAllImages;
    }

    /**
     * @return the location
     */
    public Point getLocation() {
        return this.m_location;
    }

    /**
     * set window location
     * 
     * @param location - window location
     */
    public void setLocation(Point location) {
        this.m_location = location;
    }

    /**
     * @return the SaveImage
     */
    public int getSaveImage() {
        return this.m_saveImage;
    }

    /**
     * @param saveImage - the SaveImage to set
     */
    public void setSaveImage(int saveImage) {
        this.m_saveImage = saveImage;
    }

    /**
     * @return the ExtendedState
     */
    public int getExtendedState() {
        return this.m_extendedState;
    }

    /**
     * set state of main window
     * 
     * @param extendedState - new state of window
     */
    public void setExtendedState(int extendedState) {
        this.m_extendedState = extendedState;
    }

    /**
     * gets window size
     * 
     * @return window size
     */
    public Dimension getSize() {
        // A side below 50 is raised to 50, and the clamped Dimension replaces the field, so the
        // next doSave writes the clamped size. Example: a stored 30 by 600 comes back as 50 by
        // 600. The field must be non-null, so doLoad or setSize must have run first.
        if (this.m_size.getWidth() < 50) {
            // A new Dimension is built instead of changing the existing one, so an object passed
            // in through setSize is never modified by the clamp.
            this.m_size = new Dimension(50, (int) this.m_size.getHeight());
        }
        if (this.m_size.getHeight() < 50) {
            this.m_size = new Dimension((int) this.m_size.getWidth(), 50);
        }
        return this.m_size;
    }

    /**
     * sets window size
     * 
     * @param size - window size
     */
    public void setSize(Dimension size) {
        this.m_size = size;
    }

    /**
     * @return the imgDisplayTimer
     */
    public int getImgDisplayTimer() {
        return this.m_imgDisplayTimer;
    }

    /**
     * @param imgDisplayTimer the imgDisplayTimer to set
     */
    public void setImgDisplayTimer(int imgDisplayTimer) {
        this.m_imgDisplayTimer = imgDisplayTimer;
    }

    /**
     * @return the fillListTimer
     */
    public int getFillListTimer() {
        return this.m_fillListTimer;
    }

    /**
     * @param fillListTimer the fillListTimer to set
     */
    public void setFillListTimer(int fillListTimer) {
        this.m_fillListTimer = fillListTimer;
    }

    /**
     * @return the sort deep
     */
    public int getSortDeep() {
        // The depth is the array length rather than a separate counter, so it always agrees with
        // the SortDeep value that doSave writes.
        return this.m_sortData.length;
    }

    /**
     * @param sortDeep the sortDeep to set
     */
    public void setSortDeep(int sortDeep) {
        // A new array is allocated on every call. A negative depth throws
        // NegativeArraySizeException here. An equal depth leaves the field untouched and the new
        // array is discarded.
        JTableColSortData[] sortData = new JTableColSortData[sortDeep];

        // Growing keeps the existing levels and fills each new slot with a fresh (0, true) entry.
        // Example: going from depth 3 to 5 copies entries 0 to 2 and creates entries 3 and 4.
        if (sortDeep > this.m_sortData.length) {
            System.arraycopy(this.m_sortData, 0, sortData, 0, this.m_sortData.length);
            // anzahl is the number of new slots, sortDeep minus the old length. They are filled
            // starting at the old length.
            int anzahl = sortDeep - this.m_sortData.length;
            for (int i = 0; i < anzahl; i++) {
                sortData[i + this.m_sortData.length] = new JTableColSortData(0, true);
            }
            this.m_sortData = sortData;
        } else if (sortDeep < this.m_sortData.length) {
            // Shrinking keeps only the first sortDeep levels and drops the rest; a depth of 0
            // leaves an empty array.
            System.arraycopy(this.m_sortData, 0, sortData, 0, sortDeep);
            this.m_sortData = sortData;
        }
    }

    /**
     * @return the image cache size
     */
    public int getImgCacheSize() {
        return this.m_imgCacheSize;
    }

    /**
     * @param imgCacheSize the image cache size to set
     */
    public void setImgCacheSize(int imgCacheSize) {
        this.m_imgCacheSize = imgCacheSize;
    }

    /**
     * @return the image use preload
     */
    public boolean isImgUsePreload() {
        return this.m_bImgUsePreload;
    }

    /**
     * @param bImgUsePreload the image use preload to set
     */
    public void setImgUsePreload(boolean bImgUsePreload) {
        this.m_bImgUsePreload = bImgUsePreload;
    }

    /**
     * @return vertical resize weight
     */
    public float getVertResizeWeight() {
        return this.m_vertResizeWeight;
    }

    /**
     * @return horizontal resize weight
     */
    public float getHorResizeWeight() {
        return this.m_horResizeWeight;
    }

    /**
     * @return vertical divider location
     */
    public double getVertDividerLocation() {
        return this.m_vertDividerLocation;
    }

    /**
     * @param vertDividerLocation set vertical divider location
     */
    public void setVertDividerLocation(double vertDividerLocation) {
        this.m_vertDividerLocation = vertDividerLocation;
    }

    /**
     * @return horizontal divider location
     */
    public double getHorDividerLocation() {
        return this.m_horDividerLocation;
    }

    /**
     * @param horDividerLocation set horizontal divider location
     */
    public void setHorDividerLocation(double horDividerLocation) {
        this.m_horDividerLocation = horDividerLocation;
    }

    /**
     * @return interpolation constant
     */
    public Object getInterpolation() {
        return this.m_interpolation;
    }

    /**
     * @param interpolation interpolation constant
     */
    public void setInterpolation(Object interpolation) {
        this.m_interpolation = interpolation;
    }

    /**
     * @return the zoom delta
     */
    public float getZoomDelta() {
        return this.m_zoomDelta;
    }

    /**
     * @param zoomDelta the zoom delta
     */
    public void setZoomDelta(float zoomDelta) {
        this.m_zoomDelta = zoomDelta;
    }

    /**
     * @return the image scroll delta
     */
    public int getImgScrollDelta() {
        return this.m_imgScrollDelta;
    }

    /**
     * @param imgScrollDelta the image scroll delta
     */
    public void setImgScrollDelta(int imgScrollDelta) {
        this.m_imgScrollDelta = imgScrollDelta;
    }

    /**
     * @return the deletion confirmation
     */
    public boolean isDelConfirm() {
        return this.m_bDelConfirm;
    }

    /**
     * @param bDelConfirm set deletion confirmation
     */
    public void setDelConfirm(boolean bDelConfirm) {
        this.m_bDelConfirm = bDelConfirm;
    }

    /**
     * @return overwrite confirmation
     */
    public boolean isOverwriteConfirm() {
        return this.m_bOverwriteConfirm;
    }

    /**
     * @param bOverwriteConfirm set overwrite confirmation
     */
    public void setOverwriteConfirm(boolean bOverwriteConfirm) {
        this.m_bOverwriteConfirm = bOverwriteConfirm;
    }

    /**
     * @return copy directory
     */
    public String getCopyDirectory() {
        return this.m_copyDirectory;
    }

    /**
     * @param copyDirectory copy directory
     */
    public void setCopyDirectory(String copyDirectory) {
        this.m_copyDirectory = copyDirectory;
    }

    /**
     * @return move directory
     */
    public String getMoveDirectory() {
        return this.m_moveDirectory;
    }

    /**
     * @param moveDirectory move directory
     */
    public void setMoveDirectory(String moveDirectory) {
        this.m_moveDirectory = moveDirectory;
    }

    /**
     * @return the image view background color
     */
    public Color getImgViewBackColor() {
        return this.m_imgViewBackColor;
    }

    /**
     * @param imgViewBackColor the image view background color
     */
    public void setImgViewBackColor(Color imgViewBackColor) {
        this.m_imgViewBackColor = imgViewBackColor;
    }

    /**
     * @return call gc() after displaying in cache
     */
    public boolean getCallGcAfterCacheOp() {
        return this.m_bCallGcAfterCacheOp;
    }

    /**
     * @return call gc() inside setJpg()
     */
    public boolean getCallGcInSetJpg() {
        return this.m_bCallGcInSetJpg;
    }

    /**
     * @return the slide show timer
     */
    public int getSlideShowTimer() {
        return this.m_slideShowTimer;
    }

    /**
     * @param slideShowTimer the slide show timer to set
     */
    public void setSlideShowTimer(int slideShowTimer) {
        this.m_slideShowTimer = slideShowTimer;
    }

    /**
     * @return true if loop slide show mode
     */
    public boolean getSlideShowLoop() {
        return this.m_bSlideShowLoop;
    }

    /**
     * @param bSlideShowLoop the slide show loop mode
     */
    public void setSlideShowLoop(boolean bSlideShowLoop) {
        this.m_bSlideShowLoop = bSlideShowLoop;
    }

    /**
     * @return the slide show direction mode
     */
    public int getSlideShowDirection() {
        return this.m_slideShowDirection;
    }

    /**
     * @param slideShowDirection - direction constant
     */
    public void setSlideShowDirection(int slideShowDirection) {
        this.m_slideShowDirection = slideShowDirection;
    }

    /**
     * @return the tool tip show bold text
     */
    public boolean isToolTipBold() {
        return this.m_bToolTipBold;
    }

    /**
     * @param bToolTipBold the tool tip show bold text
     */
    public void setToolTipBold(boolean bToolTipBold) {
        this.m_bToolTipBold = bToolTipBold;
    }

    /**
     * @return the tool tip show table
     */
    public boolean isToolTipTable() {
        return this.m_bToolTipTable;
    }

    /**
     * @param bToolTipTable the tool tip show table
     */
    public void setToolTipTable(boolean bToolTipTable) {
        this.m_bToolTipTable = bToolTipTable;
    }

    /**
     * @return the tool tip dismiss delay
     */
    public int getToolTipDismissDelay() {
        return this.m_toolTipDismissDelay;
    }

    /**
     * @param toolTipDismissDelay the tool tip dismiss delay
     */
    public void setToolTipDismissDelay(int toolTipDismissDelay) {
        this.m_toolTipDismissDelay = toolTipDismissDelay;
    }

    /**
     * @return the bExportJpegOptimizedHufTable
     */
    public boolean isExportJpegOptimizedHufTable() {
        return this.m_bExportJpegOptimizedHufTable;
    }

    /**
     * @param bExportJpegOptimizedHufTable the bExportJpegOptimizedHufTable to set
     */
    public void setExportJpegOptimizedHufTable(boolean bExportJpegOptimizedHufTable) {
        this.m_bExportJpegOptimizedHufTable = bExportJpegOptimizedHufTable;
    }

    /**
     * @return the export quality
     */
    public float getExportQuality() {
        return this.m_exportQuality;
    }

    /**
     * @param exportQuality the export quality to set
     */
    public void setExportQuality(float exportQuality) {
        this.m_exportQuality = exportQuality;
    }

    /**
     * @return the export scale factor
     */
    public float getExportScaleFactor() {
        return this.m_exportScaleFactor;
    }

    /**
     * @param exportScaleFactor the export scale factor to set
     */
    public void setExportScalefactor(float exportScaleFactor) {
        this.m_exportScaleFactor = exportScaleFactor;
    }

    /**
     * @return the exportDirectory
     */
    public String getExportDirectory() {
        return this.m_exportDirectory;
    }

    /**
     * @param exportDirectory the exportDirectory
     */
    public void setExportDirectory(String exportDirectory) {
        this.m_exportDirectory = exportDirectory;
    }

    /**
     * @return the exportMimetype
     */
    public String getExportMimeType() {
        return this.m_exportMimeType;
    }

    /**
     * @param exportMimetype the exportMimetype to set
     */
    public void setExportMimeType(String exportMimetype) {
        this.m_exportMimeType = exportMimetype;
    }

    /**
     * @return the fullscreen mode
     */
    public boolean getUseFullScreenMode() {
        return this.m_bUseFullScreenMode;
    }

    /**
     * @param bUseFullScreenMode the fullscreen mode
     */
    public void setUseFullScreenMode(boolean bUseFullScreenMode) {
        this.m_bUseFullScreenMode = bUseFullScreenMode;
    }

    /**
     * @return the fullscreen page size
     */
    public int getFullScreenPageSize() {
        return this.m_fullScreenPageSize;
    }

    /**
     * @param fullScreenPageSize the fullscreen page size to set
     */
    public void setFullScreenPageSize(int fullScreenPageSize) {
        this.m_fullScreenPageSize = fullScreenPageSize;
    }

    /**
     * @return the batchRecursive
     */
    public boolean getBatchRecursive() {
        return this.m_bBatchRecursive;
    }

    /**
     * @param bBatchRecursive
     */
    public void setBatchRecursive(boolean bBatchRecursive) {
        this.m_bBatchRecursive = bBatchRecursive;
    }

    /**
     * @return the batchSrcFormats
     */
    public int getBatchSrcFormats() {
        return this.m_batchSrcFormats;
    }

    /**
     * @param batchSrcFormats
     */
    public void setBatchSrcFormats(int batchSrcFormats) {
        this.m_batchSrcFormats = batchSrcFormats;
    }

    /**
     * @return the batchTargetFormat
     */
    public int getBatchTargetFormat() {
        return this.m_batchTargetFormat;
    }

    /**
     * @param batchTargetFormat
     */
    public void setBatchTargetFormat(int batchTargetFormat) {
        this.m_batchTargetFormat = batchTargetFormat;
    }

    /**
     * @return use optimized huff man table
     */
    public boolean getBatchJpgOptHuf() {
        return this.m_bBatchJpgOptHuf;
    }

    /**
     * @param bBatchJpgOptHuf
     */
    public void setBatchJpgOptHuf(boolean bBatchJpgOptHuf) {
        this.m_bBatchJpgOptHuf = bBatchJpgOptHuf;
    }

    /**
     * @return the batchJpgQuality
     */
    public float getBatchJpgQuality() {
        return this.m_batchJpgQuality;
    }

    /**
     * @param batchJpgQuality
     */
    public void setBatchJpgQuality(float batchJpgQuality) {
        this.m_batchJpgQuality = batchJpgQuality;
    }

    /**
     * @return the batchScale
     */
    public float getBatchScale() {
        return this.m_batchScale;
    }

    /**
     * @param batchScale
     */
    public void setBatchScale(float batchScale) {
        this.m_batchScale = batchScale;
    }

    /**
     * creates empty settings file
     * 
     * @param fileName - name of the settings file
     */
    private void createDummy(String fileName) {
        Properties prop = new Properties();
        // out stays null if the FileOutputStream constructor throws, so the finally block checks
        // it before closing.
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(fileName);

            // Stores an empty Properties object, so the file receives only the header comment and
            // the timestamp comment that Properties.store adds. IOExceptions from opening, storing
            // and closing are all caught without action, so the method returns normally in every
            // case.
            prop.store(out, JSettings.COMMENT);
        } catch (IOException ex) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * @see shared.settings.JSettingsHelper#doSave(java.util.Properties)
     */
    @Override
    public void doSave(Properties prop) {
        // Converts every field to text in prop. Lists are joined with the separators doLoad splits
        // on: commas for the numeric lists and | for extensions and home directories. A separator
        // is added before each item once the builder is non-empty. Example: m_cols {0, 16, 12}
        // becomes "0,16,12". The arrays must be non-null, except m_homeDir.
        StringBuilder cols = new StringBuilder();
        for (short item : this.m_cols) {
            if (cols.length() != 0) {
                cols.append(",");
            }

            cols.append(Short.toString(item));
        }
        prop.setProperty(JSettings.COLS, cols.toString());

        cols = new StringBuilder();
        for (int item : this.m_colWidth) {
            if (cols.length() != 0) {
                cols.append(",");
            }

            cols.append(Integer.toString(item));
        }
        prop.setProperty(JSettings.COLWIDTH, cols.toString());

        // Sort columns and directions are built in the same loop, so entry i of SortCol and entry
        // i of SortUp always describe the same level. SortDeep records how many levels there are.
        cols = new StringBuilder();
        StringBuilder up = new StringBuilder();
        for (JTableColSortData item : this.m_sortData) {
            if (cols.length() != 0) {
                cols.append(",");
            }

            cols.append(Integer.toString(item.getSortCol()));

            if (up.length() != 0) {
                up.append(",");
            }

            up.append(Boolean.toString(item.getSortUp()));
        }
        prop.setProperty(JSettings.SORTCOL, cols.toString());
        prop.setProperty(JSettings.SORTUP, up.toString());
        prop.setProperty(JSettings.SORTDEEP, Integer.toString(this.m_sortData.length));

        // Scalars are written with their wrapper toString. For example, Float.toString(0.85f)
        // gives "0.85", which doLoad's new Float reads back unchanged.
        prop.setProperty(JSettings.IMGDISPLAYTIMER, Integer.toString(this.m_imgDisplayTimer));
        prop.setProperty(JSettings.FILLLISTTIMER, Integer.toString(this.m_fillListTimer));

        cols = new StringBuilder();
        for (String item : this.m_jpgExtensions) {
            if (cols.length() != 0) {
                cols.append("|");
            }

            cols.append(item);
        }
        prop.setProperty(JSettings.JPGEXTENSTIONS, cols.toString());

        cols = new StringBuilder();
        // no home directories are stored as an empty value
        if (this.m_homeDir != null) {
            for (String item : this.m_homeDir) {
                if (cols.length() != 0) {
                    cols.append("|");
                }

                cols.append(item);
            }
        }
        prop.setProperty(JSettings.HOMEDIR, cols.toString());

        cols = new StringBuilder();
        for (int item : this.m_toolTipTags) {
            if (cols.length() != 0) {
                cols.append(",");
            }

            cols.append(Integer.toString(item));
        }
        prop.setProperty(JSettings.TOOLTIPTAGS, cols.toString());

        // Width, height and position are cast to int, which drops any fraction, and doLoad reads
        // them back as ints.
        prop.setProperty(JSettings.SIZE_W, new Integer((int) this.m_size.getWidth()).toString());
        prop.setProperty(JSettings.SIZE_H, new Integer((int) this.m_size.getHeight()).toString());
        prop.setProperty(JSettings.EXTENDEDSTATE, new Integer(this.m_extendedState).toString());

        prop.setProperty(JSettings.LOCATION_X, new Integer((int) this.m_location.getX()).toString());
        prop.setProperty(JSettings.LOCATION_Y, new Integer((int) this.m_location.getY()).toString());
        // Booleans are written as "true" or "false", the only forms that doLoad's new Boolean
        // treats as a real choice.
        prop.setProperty(JSettings.DISPLAYALLIMAGES, Boolean.toString(this.m_bDisplayAllImages));
        prop.setProperty(JSettings.SAVEIMAGE, Integer.toString(this.m_saveImage));
        prop.setProperty(JSettings.IMGCACHESIZE, Integer.toString(this.m_imgCacheSize));
        prop.setProperty(JSettings.IMGUSEPRELOAD, Boolean.toString(this.m_bImgUsePreload));

        prop.setProperty(JSettings.VERTRESIZEWEIGHT, Float.toString(this.m_vertResizeWeight));
        prop.setProperty(JSettings.HORRESIZEWEIGHT, Float.toString(this.m_horResizeWeight));
        prop.setProperty(JSettings.VERTDIVIDERLOCATION,
                Double.toString(this.m_vertDividerLocation));
        prop.setProperty(JSettings.HORDIVIDERLOCATION, Double.toString(this.m_horDividerLocation));

        // Maps the hint object back to the code doLoad expects: bilinear gives 1, bicubic gives 2,
        // anything else gives 0. doLoad restores 0 as nearest neighbour. equals is called on the
        // field, so the field must be set.
        int interpolation;
        if (this.m_interpolation.equals(RenderingHints.VALUE_INTERPOLATION_BILINEAR)) {
            interpolation = 1;
        } else if (this.m_interpolation.equals(RenderingHints.VALUE_INTERPOLATION_BICUBIC)) {
            interpolation = 2;
        } else {
            interpolation = 0;
        }
        prop.setProperty(JSettings.INTERPOLATION, Integer.toString(interpolation));
        prop.setProperty(JSettings.ZOOMDELTA, Float.toString(this.m_zoomDelta));
        prop.setProperty(JSettings.IMGSCROLLDELTA, Integer.toString(this.m_imgScrollDelta));
        prop.setProperty(JSettings.DELCONFIRM, Boolean.toString(this.m_bDelConfirm));
        prop.setProperty(JSettings.OVERWRITECONFIRM, Boolean.toString(this.m_bOverwriteConfirm));

        // Directory and MIME strings are stored verbatim. Properties.setProperty throws
        // NullPointerException for a null value, so these fields must be non-null when saving.
        prop.setProperty(JSettings.COPYDIRECTORY, this.m_copyDirectory);
        prop.setProperty(JSettings.MOVEDIRECTORY, this.m_moveDirectory);
        // getRGB returns the packed ARGB int. Opaque colors have their alpha bits set, so they are
        // saved as negative numbers.
        prop.setProperty(JSettings.IMGVIEWBACKCOLOR, Integer.toString(this.m_imgViewBackColor
                .getRGB()));
        prop.setProperty(JSettings.CALLGCAFTERCACHEOP, Boolean.toString(this.m_bCallGcAfterCacheOp));
        prop.setProperty(JSettings.CALLGCINSETJPG, Boolean.toString(this.m_bCallGcInSetJpg));

        // Slide show, tool-tip and export settings follow the same pattern as above: each field is
        // converted with its wrapper toString under its own key.
        prop.setProperty(JSettings.SLIDESHOWTIMER, Integer.toString(this.m_slideShowTimer));
        prop.setProperty(JSettings.SLIDESHOWLOOP, Boolean.toString(this.m_bSlideShowLoop));
        prop.setProperty(JSettings.SLIDESHOWDIRECTION, Integer.toString(this.m_slideShowDirection));

        prop.setProperty(JSettings.TOOLTIPBOLD, Boolean.toString(this.m_bToolTipBold));
        prop.setProperty(JSettings.TOOLTIPTABLE, Boolean.toString(this.m_bToolTipTable));
        prop.setProperty(JSettings.TOOLTIPDISMISSDELAY,
                Integer.toString(this.m_toolTipDismissDelay));

        prop.setProperty(JSettings.EXPORTJPEGOPTIMIZEDHUFTABLE,
                Boolean.toString(this.m_bExportJpegOptimizedHufTable));
        prop.setProperty(JSettings.EXPORTQUALITY, Float.toString(this.m_exportQuality));
        prop.setProperty(JSettings.EXPORTSCALEFACTOR, Float.toString(this.m_exportScaleFactor));
        prop.setProperty(JSettings.EXPORTDIRECTORY, this.m_exportDirectory);
        prop.setProperty(JSettings.EXPORTMIMETYPE, this.m_exportMimeType);
        prop.setProperty(JSettings.USEFULLSCREENMODE, Boolean.toString(this.m_bUseFullScreenMode));
        prop.setProperty(JSettings.FULLSCREENPAGESIZE,
                Integer.toString(this.m_fullScreenPageSize));

        // The batch conversion settings end the key list. The source formats are written as the
        // raw bit-set integer.
        prop.setProperty(JSettings.BATCHCONVERTRECURSIVE,
                Boolean.toString(this.m_bBatchRecursive));
        prop.setProperty(JSettings.BATCHCONVERTSRCFORMATS,
                Integer.toString(this.m_batchSrcFormats));
        prop.setProperty(JSettings.BATCHCONVERTTARGETFORMAT,
                Integer.toString(this.m_batchTargetFormat));
        prop.setProperty(JSettings.BATCHCONVERTJPGQUALITY,
                Float.toString(this.m_batchJpgQuality));
        prop.setProperty(JSettings.BATCHCONVERTJPGOPTHUF,
                Boolean.toString(this.m_bBatchJpgOptHuf));
        prop.setProperty(JSettings.BATCHCONVERTSCALE, Float.toString(this.m_batchScale));
    }

    /**
     * @see shared.settings.JSettingsHelper#doLoad(java.util.Properties)
     */
    @Override
    public void doLoad(Properties prop) {
        // Each value is read with its DEF_ default when the key is missing. A present but
        // malformed number throws NumberFormatException from the wrapper constructor, which leaves
        // the fields after it unloaded; only the tool-tip tag list catches that exception.
        String cols = prop.getProperty(JSettings.COLS, JSettings.DEF_COLS);
        // Entries are not trimmed here, so a stored value such as "0, 16" fails to parse as a
        // short.
        String[] parts = cols.split(",");
        int i = 0;
        this.m_cols = new short[parts.length];
        for (String item : parts) {
            this.m_cols[i++] = new Short(item);
        }

        cols = prop.getProperty(JSettings.COLWIDTH, JSettings.DEF_COLWIDTH);
        parts = cols.split(",");
        this.m_colWidth = new int[parts.length];
        i = 0;
        for (String item : parts) {
            this.m_colWidth[i++] = new Integer(item);
        }

        // The depth comes from SortDeep, defaulting to 5, not from the length of the SortCol list.
        // Example: depth 5 with SortCol "3" and SortUp "false" gives (3, false) followed by four
        // (0, true) entries; SortCol entries beyond the depth are ignored.
        this.m_sortData = new JTableColSortData[new Integer(
                prop.getProperty(JSettings.SORTDEEP, "5")).intValue()];
        cols = prop.getProperty(JSettings.SORTCOL, "0");
        parts = cols.split(",");
        cols = prop.getProperty(JSettings.SORTUP, "true");
        String[] up = cols.split(",");

        for (i = 0; i < this.m_sortData.length; i++) {
            // Levels past the end of the stored column list get (0, true). Entry i of SortUp is
            // read whenever entry i of SortCol exists, so the two lists need the same number of
            // entries.
            if (i < parts.length) {
                this.m_sortData[i] = new JTableColSortData(new Integer(parts[i]), new Boolean(
                        up[i]));
            } else {
                this.m_sortData[i] = new JTableColSortData(0, true);
            }
        }

        // The Integer wrapper is auto-unboxed into the int field. Text such as "250ms" throws
        // NumberFormatException.
        this.m_imgDisplayTimer = new Integer(
                prop.getProperty(JSettings.IMGDISPLAYTIMER, JSettings.DEF_IMGDISPLAYTIMER));
        this.m_fillListTimer = new Integer(
                prop.getProperty(JSettings.FILLLISTTIMER, JSettings.DEF_FILLLISTTIMER));

        cols = prop.getProperty(JSettings.JPGEXTENSTIONS, JSettings.DEF_JPGEXTENSIONS);
        // split takes a regular expression, so the pipe is escaped. Each extension is lowercased
        // and trimmed, so " JPG" is stored as "jpg".
        parts = cols.split("\\|");
        this.m_jpgExtensions = new String[parts.length];
        i = 0;
        for (String item : parts) {
            this.m_jpgExtensions[i++] = item.toLowerCase().trim();
        }

        // A missing key falls back to the user.home system property, while a key stored as empty
        // (how doSave writes null) gives null. A file saved with no home directories therefore
        // does not reset to the home folder.
        cols = prop.getProperty(JSettings.HOMEDIR, System.getProperty("user.home"));
        if (cols.length() != 0) {
            parts = cols.split("\\|");
            this.m_homeDir = new String[parts.length];
            i = 0;
            for (String item : parts) {
                this.m_homeDir[i++] = item;
            }
        } else {
            this.m_homeDir = null;
        }

        cols = prop.getProperty(JSettings.TOOLTIPTAGS, JSettings.DEF_TOOLTIPTAGS);
        parts = cols.split(",");
        this.m_toolTipTags = new int[parts.length];
        i = 0;
        // A malformed tag ends the loop. Slots already parsed keep their values and the remaining
        // slots stay 0. The assert only throws when assertions are enabled; otherwise loading
        // continues.
        try {
            for (String item : parts) {
                this.m_toolTipTags[i++] = new Integer(item.trim());
            }
        } catch (NumberFormatException ex) {
            assert (false);
        }

        // Size and location each read two keys. The minimum of 50 is applied later by getSize, not
        // here.
        this.m_size = new Dimension(new Integer(prop.getProperty(JSettings.SIZE_W,
                JSettings.DEF_SIZE_W)).intValue(), new Integer(prop.getProperty(JSettings.SIZE_H,
                JSettings.DEF_SIZE_H)).intValue());
        this.m_extendedState = new Integer(
                prop.getProperty(JSettings.EXTENDEDSTATE, JSettings.DEF_EXTENDEDSTATE));
        this.m_location = new Point(new Integer(prop.getProperty(JSettings.LOCATION_X,
                JSettings.DEF_LOCATION_X)).intValue(), new Integer(prop.getProperty(
                JSettings.LOCATION_Y, JSettings.DEF_LOCATION_Y)).intValue());
        // new Boolean(String) is true only for "true", ignoring case. Any other text, such as
        // "yes" or "1", becomes false instead of failing.
        this.m_bDisplayAllImages = new Boolean(
                prop.getProperty(JSettings.DISPLAYALLIMAGES, JSettings.DEF_DISPLAYALLIMAGES));
        this.m_saveImage = new Integer(
                prop.getProperty(JSettings.SAVEIMAGE, JSettings.DEF_SAVEIMAGE));
        this.m_imgCacheSize = new Integer(
                prop.getProperty(JSettings.IMGCACHESIZE, JSettings.DEF_IMGCACHESIZE));
        this.m_bImgUsePreload = new Boolean(
                prop.getProperty(JSettings.IMGUSEPRELOAD, JSettings.DEF_IMGUSEPRELOAD));

        // Resize weights and divider locations are parsed as float and double. Neither is
        // range-checked here.
        this.m_vertResizeWeight = new Float(
                prop.getProperty(JSettings.VERTRESIZEWEIGHT, JSettings.DEF_VERTRESIZEWEIGHT));
        this.m_horResizeWeight = new Float(
                prop.getProperty(JSettings.HORRESIZEWEIGHT, JSettings.DEF_HORRESIZEWEIGHT));
        this.m_vertDividerLocation = new Double(
                prop.getProperty(JSettings.VERTDIVIDERLOCATION, JSettings.DEF_VERTDIVIDERLOCATION));
        this.m_horDividerLocation = new Double(
                prop.getProperty(JSettings.HORDIVIDERLOCATION, JSettings.DEF_HORDIVIDERLOCATION));

        // Codes other than 1 and 2, including 0 and unknown numbers, give nearest neighbour, so
        // the mapping never leaves the field null.
        int interpolation = new Integer(
                prop.getProperty(JSettings.INTERPOLATION, JSettings.DEF_INTERPOLATION));
        if (interpolation == 1) {
            this.m_interpolation = RenderingHints.VALUE_INTERPOLATION_BILINEAR;
        } else if (interpolation == 2) {
            this.m_interpolation = RenderingHints.VALUE_INTERPOLATION_BICUBIC;
        } else {
            this.m_interpolation = RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
        }
        // Zoom delta is a float, so a stored "0.01" becomes the nearest float value.
        this.m_zoomDelta = new Float(prop.getProperty(JSettings.ZOOMDELTA, JSettings.DEF_ZOOMDELTA));
        this.m_imgScrollDelta = new Integer(
                prop.getProperty(JSettings.IMGSCROLLDELTA, JSettings.DEF_IMGSCROLLDELTA));

        this.m_bDelConfirm = new Boolean(
                prop.getProperty(JSettings.DELCONFIRM, JSettings.DEF_DELCONFIRM));
        this.m_bOverwriteConfirm = new Boolean(
                prop.getProperty(JSettings.OVERWRITECONFIRM, JSettings.DEF_OVERWRITECONFIRM));

        // Directory strings are taken verbatim without any parsing or check; the default is an
        // empty string.
        this.m_copyDirectory = prop.getProperty(JSettings.COPYDIRECTORY, JSettings.DEF_COPYDIRECTORY);
        this.m_moveDirectory = prop.getProperty(JSettings.MOVEDIRECTORY, JSettings.DEF_MOVEDIRECTORY);
        // new Color(int) reads the low 24 bits as RGB and makes the color opaque, so any alpha
        // saved through getRGB is dropped on load.
        this.m_imgViewBackColor = new Color(Integer.parseInt(prop.getProperty(
                JSettings.IMGVIEWBACKCOLOR, JSettings.DEF_IMGVIEWBACKCOLOR)));

        this.m_bCallGcAfterCacheOp = new Boolean(prop.getProperty(JSettings.CALLGCAFTERCACHEOP,
                JSettings.DEF_CALLGCAFTERCACHEOP));
        this.m_bCallGcInSetJpg = new Boolean(prop.getProperty(JSettings.CALLGCINSETJPG,
                JSettings.DEF_CALLGCINSETJPG));

        this.m_slideShowTimer = new Integer(prop.getProperty(JSettings.SLIDESHOWTIMER,
                JSettings.DEF_SLIDESHOWTIMER));
        this.m_bSlideShowLoop = new Boolean(prop.getProperty(JSettings.SLIDESHOWLOOP,
                JSettings.DEF_SLIDESHOWLOOP));
        this.m_slideShowDirection = new Integer(prop.getProperty(JSettings.SLIDESHOWDIRECTION,
                JSettings.DEF_SLIDESHOWDIRECTION));

        this.m_bToolTipBold = new Boolean(
                prop.getProperty(JSettings.TOOLTIPBOLD, JSettings.DEF_TOOLTIPBOLD));
        this.m_bToolTipTable = new Boolean(
                prop.getProperty(JSettings.TOOLTIPTABLE, JSettings.DEF_TOOLTIPTABLE));
        this.m_toolTipDismissDelay = new Integer(prop.getProperty(JSettings.TOOLTIPDISMISSDELAY,
                JSettings.DEF_TOOLTIPDISMISSDELAY));

        // The export settings are read the same way; the quality and scale factor are not
        // range-checked.
        this.m_bExportJpegOptimizedHufTable = new Boolean(prop.getProperty(
                JSettings.EXPORTJPEGOPTIMIZEDHUFTABLE,
                JSettings.DEF_EXPORTJPEGOPTIMIZEDHUFTABLE));
        this.m_exportQuality = new Float(prop.getProperty(JSettings.EXPORTQUALITY,
                JSettings.DEF_EXPORTQUALITY));
        this.m_exportScaleFactor = new Float(prop.getProperty(JSettings.EXPORTSCALEFACTOR,
                JSettings.DEF_EXPORTSCALEFACTOR));
        this.m_exportDirectory = prop.getProperty(JSettings.EXPORTDIRECTORY,
                JSettings.DEF_EXPORTDIRECTORY);
        this.m_exportMimeType = prop.getProperty(JSettings.EXPORTMIMETYPE,
                JSettings.DEF_EXPORTMIMETYPE);
        this.m_bUseFullScreenMode = new Boolean(prop.getProperty(JSettings.USEFULLSCREENMODE,
                JSettings.DEF_USEFULLSCREENMODE));
        this.m_fullScreenPageSize = new Integer(prop.getProperty(JSettings.FULLSCREENPAGESIZE,
                JSettings.DEF_FULLSCREENPAGESIZE));

        // Source formats are read back as the bit-set integer, built like
        // DEF_BATCHCONVERTSRCFORMATS.
        this.m_batchSrcFormats = new Integer(prop.getProperty(JSettings.BATCHCONVERTSRCFORMATS,
                JSettings.DEF_BATCHCONVERTSRCFORMATS));
        this.m_bBatchRecursive = new Boolean(prop.getProperty(JSettings.BATCHCONVERTRECURSIVE,
                JSettings.DEF_BATCHCONVERTRECURSIVE));
        this.m_batchTargetFormat = new Integer(prop.getProperty(JSettings.BATCHCONVERTTARGETFORMAT,
                JSettings.DEF_BATCHCONVERTTARGETFORMAT));
        this.m_batchJpgQuality = new Float(prop.getProperty(JSettings.BATCHCONVERTJPGQUALITY,
                JSettings.DEF_BATCHCONVERTJPGQUALITY));
        this.m_bBatchJpgOptHuf = new Boolean(prop.getProperty(JSettings.BATCHCONVERTJPGOPTHUF,
                JSettings.DEF_BATCHCONVERTJPGOPTHUF));
        // Batch scale is the last field loaded, so an exception on any earlier key leaves it at
        // its previous value.
        this.m_batchScale = new Float(
                prop.getProperty(JSettings.BATCHCONVERTSCALE, JSettings.DEF_BATCHCONVERTSCALE));
    }
}
