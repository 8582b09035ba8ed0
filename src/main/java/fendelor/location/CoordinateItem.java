/*
 * Lets the user enter a coordinate in one of seven formats: four latitude/longitude text
 * notations, UTM with a zone choice, the Swiss CH1903 grid and MGRS. addToForm builds the input
 * fields through fill. fill runs again whenever itemStateChanged sees a new format, and before
 * rebuilding it parses the current text in the old format (mLastFormat) and writes it back in the
 * new one. getCoordinate and onValueEnteredInt parse the fields into a Coordinate through the
 * private getCoordinate, and the overridable onValueEntered decides whether the result is
 * accepted. The static helpers convert between degree values and the text notations.
 */
package fendelor.location;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.CollapsibleItemGroup;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

/**
 * Coordinate input item.<br/>
 * Change projection by ChoiceGroup selection.
 * 
 */
public class CoordinateItem extends CollapsibleItemGroup implements ItemStateListener {
    
    /**
     * Result of the last parse; getCoordinate() parses the fields again on every call.
     */
    private Coordinate mCoordinate = null;

    /**
     * Preset coordinate, may be null.
     */
    private Coordinate mPresetCoord = null;

    /**
     * Items created anew by each fill call; they stay null until addToForm has run, which is why
     * getFormat and setEnabled check for null.
     */
    private ChoiceGroup mCoordinateFormat = null;
    /**
     * Built only for format 5; its selected index plus one is the UTM zone read by getCoordinate.
     */
    private ChoiceGroup mZone = null;
    /**
     * Holds latitude text, the northing for the grid formats, or the whole MGRS string for format
     * 7.
     */
    private TextField mLat = null;
    /**
     * Holds longitude text or the easting; for format 7 it holds "-" and is never appended, only
     * so that the non-empty check in getCoordinate passes.
     */
    private TextField mLon = null;
    
    @SuppressWarnings("unused")
    private int mNextEntry = 0;
    
    /**
     * Format the current fields were built for, so fill can still parse their text after the
     * choice group has changed. Starts at 1, the same default getFormat uses.
     */
    private int mLastFormat = 1;
    
    /**
     * @param preset_coord preset coordinate, may be null
     */
    public CoordinateItem(Coordinate preset_coord) {
        // Starts with no items; the fields are created only when addToForm calls fill.
        super(StringTable.mCoordinateItemTitel , new Item[]{});
        mPresetCoord = preset_coord;
    }
    
    /**
     * Acquire and retrieve coordinate.
     * @return mCoordinate
     */
    public Coordinate getCoordinate() {
        // The fields are parsed again on every call, so later edits are always read. A value
        // that cannot be parsed or is rejected yields null.
        if (onValueEnteredInt()) {
            
            // Only format 1 is compared: it keeps whole seconds only, so re-parsing the preset's
            // text drops its fractional seconds. If both fields still match exactly what the
            // preset was written as, the preset itself is returned with its full precision. Any
            // failure here falls through to the parsed result.
            if (mPresetCoord != null && mLat != null && mLon != null) {
                try {
                    int format = getFormat();
                    if (1 == format) {
                        String[] presetValues = convertCoordinate2String(mPresetCoord, format);
                        if (presetValues[0].equals(toString(mLat))
                                && presetValues[1].equals(toString(mLon))) {
                            return mPresetCoord;
                        }
                    }
                } catch (Exception e) {
                    //tolerate errors..
                }
            }
        } else {
            // Reached when parsing failed or onValueEntered rejected the value; in the rejected
            // case mCoordinate still holds the parsed value, so it is cleared here.
            mCoordinate = null;
        }
        return mCoordinate;
    }
    
    /**
     * Enhanced, check selectedIndex validity.
     * @return coordinate format
     */
    private int getFormat() {
        // Maps the 0-based selected index to formats 1 to 7; with no choice group yet, or no
        // selection (index -1), format 1 is used.
        int format = 1;
        if (mCoordinateFormat != null) {
            format = mCoordinateFormat.getSelectedIndex();
            if (format >= 0) {
                format += 1;
            } else {
                format = 1;
            }
        }
        return format;
    }

    /**
     * Interpret localizing comma as point for numeric values,
     * if the phone flag is set.
     * @param f
     * @return interpreted value
     */
    private String toString(TextField f) {
        // With phone flag 32 a decimal comma typed by the user is read as a point, e.g. "47,25"
        // becomes "47.25".
        return PhoneInfo.getPhone().IsFlagSet(32)
            ? f.getString().replace(',', '.') : f.getString();
    }
    

    /**
     * Localize the decimal point of values longer than three characters as a comma,
     * if the phone flag is set.
     * @param s
     * @return interpreted value
     */
    private String toString(String s) {
        // With flag 32, the first '.' of strings longer than three characters becomes a comma,
        // e.g. "1234.5" becomes "1234,5", which toString(TextField) reads back as a point.
        // Strings of one to three characters and null pass through unchanged.
        if (s != null && PhoneInfo.getPhone().IsFlagSet(32)) {
            if (s.length() > 3) {
                int i = s.indexOf('.');
                if (i != -1) {
                    s = s.substring(0, i) + ',' + s.substring(i+1);
                }
            }
        }
        return s;        
    }
    
    /**
     * Item state listener, can handle
     * - Format change: leads to complete field redraw with conversion (lat-/lon-fields)
     * - Lat/lon change: updates the field label with the converted value
     */
    public void itemStateChanged(Item item) {
        // A format change rebuilds the fields in the new format, then refreshes both labels as if
        // each field had been edited.
        if (item == mCoordinateFormat) {
            fill(getFormat());
            itemStateChanged(mLat);
            itemStateChanged(mLon);
        } else if (item == mLat) {
            String str = null;
            try {
                final int format = getFormat();
                // Grid and MGRS formats get no converted label; only formats 1 to 4 are parsed and
                // shown next to the caption.
                if ((format != 5) && (format != 6) && (format != 7)) {
                    str = toString(mLat);
                    // Parses the typed text in the current format and appends Coordinate.convert
                    // of the result, so the label shows how the entry was understood.
                    double val = CoordinateItem.convertString2Coordinate(str, format);
                    mLat.setLabel(StringTable.mGpsWatchLat + " " + Coordinate.convert(val, format));                        
                }
            } catch (Exception e) {
                // A parse failure, including an empty field, is only logged, and the label falls
                // back to the plain caption without a value.
                Log.logErrorNoUi("Latitude: setLabel" + e + " val=" + str);
                try {
                    mLat.setLabel(StringTable.mGpsWatchLat);
                } catch (Exception ex) {
                    //ignore
                }
            }
        } else if  (item == mLon) {
            try {
                final int format = getFormat();
                if ((format != 5) && (format != 6) && (format != 7)) {
                    double val = CoordinateItem.convertString2Coordinate(toString(mLon), format);
                    mLon.setLabel(StringTable.mGpsWatchLon + " " + Coordinate.convert(val, format));                    
                }
            } catch (Exception e) {
                Log.logErrorNoUi("Longitude: setLabel" + e);
                try {
                    mLon.setLabel(StringTable.mGpsWatchLon);
                } catch (Exception ex) {
                    //ignore
                }
            }
        }
    }
    
    
    private void fill(int format) {
        String preset_lat_str = "";
        String preset_lon_str = "";
        StringBuffer errorInfo = new StringBuffer();
        // Reads the current fields in the format they were built with, so switching format
        // converts what was typed. With no fields yet or unparsable text this returns null and the
        // preset is used instead; errorInfo is collected but not shown.
        Coordinate presetCoord = getCoordinate(mLastFormat, errorInfo);
        if (presetCoord == null) {
            presetCoord = mPresetCoord;
        }
        if (presetCoord != null) {
            try {
                // Writes the coordinate in the new format; a conversion failure is logged and
                // leaves both strings empty.
                String[] presetValues = convertCoordinate2String(presetCoord, format);
                preset_lat_str = presetValues[0];
                preset_lon_str = presetValues[1];
            } catch (Exception e) {
                Log.logErrorNoUi("Prozessing presetValue", e);
            }
        }

        // pos is only used to preselect the UTM zone; without any coordinate the map's current
        // location is tried.
        Coordinate pos = presetCoord;
        if (pos == null) {
            try {
                pos = Application.getInstance().getMap().getLocation();
            } catch (Exception e) {
                Log.logErrorNoUi("Position von Karte holen fehlgeschlagen!", e);
            }
        }

        
        // All items are removed and rebuilt, so earlier references to the old fields no longer
        // point at shown items.
        deleteAll();
        mCoordinateFormat = new ChoiceGroup("Format", 4, Coordinate.COORDINATE_FORMATS_COMPRESSED, null);
        // Format numbers are 1-based while choice indexes are 0-based.
        mCoordinateFormat.setSelectedIndex(format-1, true);
        append(mCoordinateFormat);
        
        
        
        if ((format == 6) || (format == 5) || (format == 7)) {
            
            //Swiss grid (CH1903)
            if(format == 6) {
                mLat = new TextField("N", toString(preset_lat_str), 13, 12290);
                mLon = new TextField("E",toString(preset_lon_str), 13, 12290);
                mLat.setLayout(2048);
                mLon.setLayout(2048);
                this.append(mLat);
                this.append(mLon);
            }

            
            //UTM with zone selection
            if( format == 5 ) {
                mLat = new TextField("N", toString(preset_lat_str), 13, 12290);
                mLon = new TextField("E",toString(preset_lon_str), 13, 12290);
                mLat.setLayout(2048);
                mLon.setLayout(2048);
                this.append(mLat);
                this.append(mLon);

                // Zone labels run from "1" to "60", so index i stands for zone i+1.
                String[] vertSteifen = new String[60];
                for (int i = 0; i < vertSteifen.length; i++) {
                    vertSteifen[i] = ""+ (i+1);
                }
                mZone = new ChoiceGroup("Zone", 4, vertSteifen, null);
                mZone.setLayout(2048);
                if (pos != null) {
                    // The zone number from lon2zone is turned back into its 0-based index.
                    int zone = TransversalMercatorProjection.lon2zone(pos.getLongitude());
                    mZone.setSelectedIndex(zone - 1, true);
                }
                this.append(mZone);
            }
            

            //MGRS, entered as a single string in the latitude field
            if( format == 7 ) {
                mLat = new TextField("Coord (MGRS).", toString(preset_lat_str), 20, 1 );
                // The longitude field is created but not appended; its "-" keeps it non-empty, so
                // getCoordinate's check on both fields passes while only the MGRS string in mLat
                // is parsed.
                mLon = new TextField("E",toString("-"), 20, 1 );
                mLat.setLayout(2048);
                mLon.setLayout(2048);
                this.append(mLat);
            }
            
        } else {
            final String dd_mm_ss;
            final String ddd_mmsss;
            // The converted value is added to the captions only when both preset strings have more
            // than one character. Example, format 1 with preset 47.5: the string "473000" is
            // parsed back and its converted form is appended.
            if ((preset_lat_str != null) && (preset_lon_str != null) &&(preset_lat_str.length() > 1) && (preset_lon_str.length() > 1)) {
                final double val_lat = CoordinateItem.convertString2Coordinate(preset_lat_str, format);
                final double val_lon = CoordinateItem.convertString2Coordinate(preset_lon_str, format);
                dd_mm_ss = " " + Coordinate.convert(val_lat, format);
                ddd_mmsss = " " + Coordinate.convert(val_lon, format);
            } else {
                dd_mm_ss="";
                ddd_mmsss="";
            }
            
            // toString(String) may turn the decimal point into a comma on phones with flag 32.
            mLat = new TextField(StringTable.mGpsWatchLat + dd_mm_ss , toString(preset_lat_str), 13, 12290);
            mLon = new TextField(StringTable.mGpsWatchLon + ddd_mmsss , toString(preset_lon_str), 13, 12290);
            mLat.setLayout(2048);
            mLon.setLayout(2048);
            this.append(mLat);
            this.append(mLon);
        }
        
        // Remembered so the next format switch parses these fields in the format they now hold.
        mLastFormat = format;
        
        if (mLat != null) {
            // Focus moves to the first field after every rebuild.
            GuiMaster.getDefaultDisplay().getDisplay().setCurrentItem(mLat);
        }
    }

    public void addToForm(FormLegacy form) {
        super.addToForm(form);
        // Fields are created here, once the group is on a form, in the standard format.
        fill(Coordinate.STD_COORDINATE_FORMAT);
    }
    
    
    /**
     * @param value
     * @param format
     * @return value
     */
    private static double convertString2Coordinate(String value, int format) {
        
        // Commas are accepted as decimal points. An empty or blank value makes charAt throw; the
        // callers in itemStateChanged and getCoordinate catch it.
        value = value.trim().replace(',', '.');  
        
        int pos = value.indexOf('.');
        int len = value.length();
        // In formats 1, 2 and 4 a leading "-" is skipped in the degrees substring and the sum is
        // negated; format 3 lets Double.valueOf read the sign.
        boolean neg = (value.charAt(0) == '-');
        double result=0;
        
        switch (format) {
            // Format 1 is DDMMSS digits without decimals. Example: "471530" splits into degrees
            // "47", minutes "15" and seconds "30", giving 47 + 15/60 + 30/3600 = 47.258333;
            // "-471530" gives -47.258333.
            case 1: {
                if (pos >= 0) {
                    throw new IllegalArgumentException(StringTable.mError_0153);
                }
                
                if (!((len >= 5 && !neg) || (len >= 6 && neg))) {
                    throw new IllegalArgumentException(StringTable.mError_0155);
                }
                String ss = value.substring(len - 2);
                String mm = value.substring(len - 4, len - 2);
                String dd;
                
                if (neg) {
                    dd = value.substring(1, len - 4);
                } else {
                    dd = value.substring(0, len - 4);
                }
                result =  Double.valueOf(dd) + Double.valueOf(mm) /60.0 + Double.valueOf(ss) / 3600.0;
                if (neg) {
                    result *= -1;
                }
                break;
            }
            
            // Format 2 is degrees and decimal minutes. Without a point, one is inserted as if
            // there were two degree digits: "47155" becomes "4715.5", so the minutes are "15.5"
            // and the degrees "47", giving 47 + 15.5/60 = 47.258333. With a point, the two digits
            // before it are the minutes.
            case 2: {
                if (!((len >= 5 && !neg) || (len >= 6 && neg))) {
                    throw new IllegalArgumentException(StringTable.mError_0157);
                }
                
                if (pos < 0) {
                    if (neg) {
                        pos = 5;
                    } else {
                        pos = 4;
                    }
                    StringBuffer sb = new StringBuffer(value);
                    sb.insert(pos, '.');
                    value = sb.toString();
                }
                String mm =  value.substring(pos-2);
                String dd;
                if (neg) {
                    dd = value.substring(1, pos-2);
                } else {
                    dd = value.substring(0, pos-2);
                }
                result =  Double.valueOf(dd) + Double.valueOf(mm)/60.0;
                if (neg) {
                    result *= -1;
                }
                break;                
            }

            // Format 3 is decimal degrees; without a point, one is put after the first two digits,
            // so "47258" reads as 47.258 and "-47258" as -47.258.
            case 3: {
                if (pos < 0) {
                    if (neg) {
                        pos = 3;
                    } else {
                        pos = 2;
                    }
                    StringBuffer sb = new StringBuffer(value);
                    sb.insert(pos, '.');
                    value = sb.toString();
                }
                result =  Double.valueOf(value);
                break;
            }            

            // Format 4 is DDMMSS with decimal seconds. Without a point, one is placed after six
            // digits: "4715305" becomes "471530.5", giving 47 + 15/60 + 30.5/3600.
            case 4: {
                if (!((len >= 7 && !neg) || (len >= 8 && neg))) {
                    throw new IllegalArgumentException(StringTable.mError_0158);
                }
                if (pos < 0) {
                    if (neg) {
                        pos = 7;
                    } else {
                        pos = 6;
                    }
                    StringBuffer sb = new StringBuffer(value);
                    sb.insert(pos, '.');                    
                    value = sb.toString();
                }
                String ss = value.substring(pos-2);
                String mm =  value.substring(pos-4, pos-2);
                String dd;
                if (neg) {
                    dd = value.substring(1, pos-4);
                } else {
                    dd = value.substring(0, pos-4);
                }
                result =  Double.valueOf(dd) + Double.valueOf(mm)/60.0 + Double.valueOf(ss)/3600.0;
                if (neg) {
                    result *= -1;
                }
                break;
            }
            // Formats outside 1 to 4 give 0 instead of throwing.
            default: {
                result = 0;
            }
        }
        
        return result;
        
    }
    
    /**
     * @param value value
     * @param sb where to append
     */
    private static void paddedAdd(int value, StringBuffer sb) {
        // Pads to two digits, e.g. 5 becomes "05"; used for whole minutes and seconds.
        if (value < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(value));
    }
    
    
    /**
     * Rounds half up to the given number of decimals by scaling, adding 0.5 and truncating to
     * long, e.g. round(2.34567, 2) = 235/100 = 2.35. Callers pass non-negative values, since
     * truncation toward zero rounds half up only for those.
     */
    private static double round (double v, int digits) {
        double power_digits = 1.0;
        for (int i=0; i < digits; i++) {
            power_digits *= 10;
        }
        return (long)(v * power_digits + 0.5) / power_digits;
    }

    /**
     * Rounds, then pads one leading zero below 10, so 5.25 with two digits becomes "05.25" and
     * 30.0 stays "30.0".
     */
    private static void paddedAdd(double value, int afterkomma_digits, StringBuffer sb) {
        double round = round(value, afterkomma_digits);
        if (round < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(round)); 
    }
    
    /**
     * Return UTM or Lat/Lon as String[] depending oon format given.
     * @param coord
     * @param format
     * @return result as [0]=Northing, [1]=Easting
     * @throws Exception
     */
    private static String[] convertCoordinate2String(Coordinate coord, int format) throws Exception {
        // Grid formats give the northing in [0] and the easting in [1], each cut to whole units by
        // the int cast; MGRS fills only [0].
        String[] result = new String[2];
        
        if(format == 6){
            double[] easting_northing = Ch1903Projection.ll2ch1903(coord.getLatitude(), coord.getLongitude());
            // ll2ch1903 and ll2utm return the easting at index 0, so the pair is swapped to match
            // the northing-first layout.
            result[0] = String.valueOf( (int) easting_northing[1]);
            result[1] = String.valueOf( (int) easting_northing[0]);
        } else if(format == 5) {
            double[] easting_northing = TransversalMercatorProjection.ll2utm(coord.getLatitude(), coord.getLongitude());
            result[0] = String.valueOf( (int) easting_northing[1]);
            result[1] = String.valueOf( (int) easting_northing[0]);
        }
        else if(format == 7) {
            result[0] = TransversalMercatorProjection.ll2utmrefString(coord.getLatitude(), coord.getLongitude(), true, ' ');
            result[1] = "";
        }
        else {
            //using latitude / longitude - values / standard grade transformation
            result[0] = convertCoordinate2String(coord.getLatitude(), format);
            // Formats 1 to 4 format each axis separately; any other format throws from the
            // overload below.
            result[1] = convertCoordinate2String(coord.getLongitude(), format);  
        }
        
        return result;
        
    }
    
    /**
     * Returns lat or lon as string depending on format given
     * @param input value
     * @param format format
     * @return string value
     */
    private static String convertCoordinate2String(double value, int format) {
        StringBuffer sb = new StringBuffer();
        // Works on the absolute value and adds the "-" at the end, so minutes and seconds are
        // never negative. Example for 47.5: format 1 gives "473000", format 2 "4730.0", format 3
        // "47.5" and format 4 "473000.0"; -47.5 gets a leading "-".
        boolean neg = (value < 0.0);
        if (neg) {
            value *= -1.0;
        }
        
        switch (format) {
            case 1: {
                int dd = (int) value;
                double reminder_mm = (value - dd) * 60.0;
                int mm = (int) reminder_mm;
                // Seconds are truncated, not rounded, so format 1 loses any fraction of a second.
                int ss = (int) ((reminder_mm - mm) * 60.0);
                
                sb.append(String.valueOf(dd));
                paddedAdd(mm, sb);
                paddedAdd(ss, sb);
                
                break;
            }
            
            case 2: {
                int dd = (int) (value);
                double mm = (value - dd) * 60.0;
                sb.append((String.valueOf(dd)));
                paddedAdd(mm, 4, sb);
                break;                
            }

            case 3: {
                sb.append((String.valueOf( round(value, 4))));
                break;
            }
            
            case 4: {
                int dd = (int) value;
                double reminder_mm = (value - dd) * 60.0;
                int mm = (int) reminder_mm;
                double ss = (reminder_mm - mm) * 60.0;
                
                sb.append(String.valueOf(dd));
                paddedAdd(mm, sb);
                paddedAdd(ss, 2, sb);
                
                break;
            }
            default:
                throw new IllegalArgumentException("convertCoordinate2String, unsupported format " + format);
        }
        
        if (neg) {
            sb.insert(0, "-");
        }
        
        return sb.toString();
    }

    /**
     * @return Coordinate or null if not applicable
     */
    private Coordinate getCoordinate(int format, StringBuffer errorInfo) {
        // Starts from a copy of the preset's values when one exists, so only latitude and
        // longitude are replaced by the parsed ones; errorInfo collects messages for the caller
        // and may be null.
        Coordinate result = new Coordinate(0.0, 0.0, -1);
        if (mPresetCoord != null) {
            result.transferValues(mPresetCoord);
        }
        
        // Both lat and lon field must be filled.
        if (mLat == null || mLat.getString().length() == 0) {           
            if (errorInfo != null) {
                errorInfo.append(StringTable.mError_0152);
            }
            result = null;
        } else if (mLon == null || mLon.getString().length() == 0) {
            if (errorInfo != null) {
                errorInfo.append(StringTable.mError_0152);
            }
            result = null;
        } else {

        if( (format == 6) ) {
            try {
                // Swiss grid text is read as northing from mLat and easting from mLon, without the
                // comma handling of toString.
                double northing = Float.valueOf(mLat.getString()).floatValue();
                double easting = Float.valueOf(mLon.getString()).floatValue();
                double[] latlon = Ch1903Projection.ch19032ll(easting, northing);
                result.setLatitude(latlon[0]);
                result.setLongitude(latlon[1]);
            } catch (Exception e) {
                if (errorInfo != null) {
                    errorInfo.append(StringTable.mError_0151 + "\n" + e.getMessage());
                }
                result = null;
            }
        }
        else if( (format == 5) ) {
            //UTM northing/easting values are converted to lat/lon

            try {
                double northing = Float.valueOf(toString(mLat)).floatValue();
                double easting = Float.valueOf(toString(mLon)).floatValue();
                // Zone index 0 to 59 becomes zone 1 to 60.
                int zone = mZone.getSelectedIndex() + 1;
                double[] latlon= TransversalMercatorProjection.utm2ll(easting, northing, zone);
                result.setLatitude(latlon[0]);
                result.setLongitude(latlon[1]);
            } catch (Exception e) {
                if (errorInfo != null) {
                    errorInfo.append(StringTable.mError_0151 + "\n" + e.getMessage());
                }
                result = null;
            }
            
        } else if (format == 7) {
            try {
                String str = mLat.getString();
                // Only mLat is parsed for MGRS; the placeholder in mLon is ignored.
                final double[] latlon = TransversalMercatorProjection.parseUtmrefString(str);
                result.setLatitude(latlon[0]);
                result.setLongitude(latlon[1]);
            } catch (Exception e) {
                if (errorInfo != null) {
                    errorInfo.append(StringTable.mError_0151 + "\n" + e.getMessage());
                }
                result = null;
            }
        } else {
            
            try {
                // A bad latitude returns at once, so its message is the only one; a bad longitude
                // sets the result to null after the latitude was already set.
                result.setLatitude(convertString2Coordinate(toString(mLat), format));
            } catch (Exception e) {
                if (errorInfo != null) {
                    errorInfo.append(StringHelper.replaceVariables(StringTable.mError_0031, 
                            new String[]{toString(mLat)}) + "\n" + e.getMessage());
                }
                return null;
            }
            
            try {
                // mLon is passed raw, because convertString2Coordinate replaces commas itself.
                result.setLongitude(convertString2Coordinate(mLon.getString(), format));
            } catch (Exception e) {
                if (errorInfo != null) {
                    errorInfo.append(StringHelper.replaceVariables(StringTable.mError_0032, 
                            new String[]{mLon.getString()}) + "\n" + e.getMessage());
                }
                result = null;
            }
        }
        }
        return result;
    }

    /**
     * @return true, if value accepted
     */
    public boolean onValueEnteredInt() {
        StringBuffer errorInfo = new StringBuffer();
        // Stores the parse result in mCoordinate, which getCoordinate() then returns; failures are
        // logged with the collected messages.
        mCoordinate = getCoordinate(getFormat(), errorInfo);
        boolean result;
        
        if (mCoordinate == null) {
            Log.logError(errorInfo.toString());
            result = false;
        } else {
            result = onValueEntered(mCoordinate);
        }
        
        return result;
    }

    /**
     * Callback after a coordinate was entered.
     * Override it to check the coordinate.
     * @param coord
     * @return accept coordinate true/false 
     */
    protected boolean onValueEntered(Coordinate coord) {
        // Accepts every value; subclasses override it to reject values, which makes
        // getCoordinate() return null.
        return true;
    }
     
    public void setEnabled(boolean f) {
        // Only the items that already exist are toggled; before addToForm this does nothing.
        if (mCoordinateFormat != null) {
            mCoordinateFormat.setEnabled(f);
        }
        if (mLat != null) {
            mLat.setEnabled(f);
        }
        if (mLon != null) {
            mLon.setEnabled(f);
        }        
    }
}
