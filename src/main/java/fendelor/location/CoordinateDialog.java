/*
 * Abstract popup form for entering one coordinate in a numbered format: four degree notations (1
 * to 4), UTM (5), CH1903 (6) and MGRS (7), plus optional extra text entries a subclass adds with
 * addEntry. fill rebuilds the whole form for a format. It first reads the fields in the previous
 * format (mLastFormat) so a typed value carries over, and otherwise uses the preset. Typing in the
 * latitude or longitude field refreshes its label with a preview of the parsed value. OK runs
 * onValueEnteredInt, which parses the fields into mCoordinate and hands it to the subclass's
 * onValueEntered; the dialog closes only when that returns true.
 */
package fendelor.location;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import onyx.microedition.lcdui.VisualisationMode;
import onyx.microedition.lcdui.showparams.ShowDisplayableParameter;

import fendelor.apps.common.Application;
import fendelor.apps.common.PhoneInfo;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.util.Log;
import fendelor.util.StringHelper;

public abstract class CoordinateDialog extends Form implements ItemStateListener, CommandListener {

	static public final Command CMD_BACK =new Command(StringTable.mBack,Command.BACK,0);
	
	static public final Command CMD_OK =new Command(StringTable.mOk,Command.OK,1);

	/**
	 * Set by onValueEnteredInt on each OK press, even when the subclass then rejects it; null
	 * while parsing fails and after showDisplayable.
	 */
	private Coordinate mCoordinate=null;

	/**
	 * Fallback for fill when the fields hold nothing parseable, and the base that getCoordinate
	 * copies into each result before setting latitude and longitude.
	 */
	private Coordinate mPresetCoord=null;
	
	private ChoiceGroup mCoordinateFormat=null;
	
	private ChoiceGroup mZone=null;
	
	private TextField mLat=null;
	
	private TextField mLon=null;

	/**
	 * Extra fields, sized once by the constructor; a slot stays null until addEntry fills it.
	 */
	private TextField mEntries[]=null;

	private int mNextEntry=0;
	
	/**
	 * Format the lat/lon fields currently hold, which fill reads them with before rebuilding. On
	 * the first fill the fields are still null, so getCoordinate returns null and the preset is
	 * used.
	 */
	private int mLastFormat=1;

	
    /**
     * additional_entry_count fixes how many addEntry calls can take effect. fill runs last, after
     * the listeners are set, so the form starts in Coordinate.STD_COORDINATE_FORMAT.
     */
    public CoordinateDialog(String titel,Coordinate preset_coord,int additional_entry_count) {
        super(titel,VisualisationMode.DisplayAsPopup);
        mPresetCoord=preset_coord;
        this.addCommand(CMD_BACK);
        this.addCommand(CMD_OK);
        this.setItemStateListener(this);
        this.setCommandListener(this);
        mEntries=new TextField[additional_entry_count];
        this.fill(Coordinate.STD_COORDINATE_FORMAT);
    }

    public CoordinateDialog(String titel,Coordinate preset_coord) {
        this(titel,preset_coord,0);
    }

    
    public Coordinate getCoordinate() {
		return mCoordinate;
	}
	
	
	/**
	 * OK closes the dialog only when parsing succeeds and the subclass accepts; otherwise the form
	 * stays open and the error is logged.
	 */
	public void commandAction(Command cmd, Displayable disp) {
      if (cmd==CMD_OK) {
            if (onValueEnteredInt()) hideDisplayable();
      } else if (cmd==CMD_BACK) {
    	  hideDisplayable();
      }
    }

	
	
	/**
	 * Called with the parsed coordinate on OK; return true to close the dialog, false to keep it
	 * open.
	 */
	abstract protected boolean onValueEntered(Coordinate coor);


	
	
	/**
	 * Texts of the extra entries in addEntry order; a slot addEntry never filled yields null. The
	 * array length always equals the count given to the constructor.
	 */
	public String[] getValues() {
		String ret[]=new String[mEntries.length];
		for (int i=0; i<ret.length; i++) {
			TextField tf=mEntries[i];
			ret[i]=null;
			if (tf!=null) ret[i]=tf.getString();
		}
		return ret;
	}

	
	
	/**
	 * Turns the 0-based choice index into the 1-based format number; with no choice group or no
	 * selection it falls back to 1.
	 */
	private int getFormat() {
		int i=1;
		if (mCoordinateFormat!=null) {
			int format=mCoordinateFormat.getSelectedIndex();
			if (format>=0) i=format+1;
		}
		return i;
	}
	
	
	private String toString(TextField f) {
		// flag 32: the phone enters a comma as decimal separator
		if (PhoneInfo.getPhone().IsFlagSet(32))
			return f.getString().replace(',','.');
		else
			return f.getString();
	}

	
	/**
	 * With flag 32 this turns the first '.' of strings longer than 3 chars into ',', e.g. "48.1234"
	 * becomes "48,1234". toString(TextField) and convertString2Coordinate turn it back into a
	 * point.
	 */
	private String toString(String s) {
		if (s!=null&&PhoneInfo.getPhone().IsFlagSet(32)) {
			if (s.length()>3) {
				int i=s.indexOf('.');
				if (i!=-1) s=s.substring(0,i)+','+s.substring(i+1);
			}
		}
		return s;
	}

	/**
	 * A format change rebuilds the form; an edit in a coordinate field re-parses it and shows the
	 * value in Coordinate.convert form after the label. Any parse failure is logged and resets the
	 * label to its plain text.
	 */
	public void itemStateChanged(Item item) {
		if (item==mCoordinateFormat) {
			fill(this.getFormat());
			// fill creates new mLat and mLon, so the previews are refreshed for the new fields;
			// the recursion ends because neither field is the format choice.
			itemStateChanged(mLat);
			itemStateChanged(mLon);
		} else if (item==mLat) {
			String str=null;
			try {
				int format=getFormat();
				// formats 5 (UTM), 6 (CH1903) and 7 (MGRS) get no label preview
				if (format!=5&&
					format!=6&&
					format!=7) {
					str=toString(mLat);
					double val=convertString2Coordinate(str,format);
					mLat.setLabel(StringTable.mGpsWatchLat+" "+Coordinate.convert(val,format));
				}
			} catch (Exception e) {
				Log.logErrorNoUi("Latitude: setLabel"+e+" val="+str);
				try {
					mLat.setLabel(StringTable.mGpsWatchLat);
				} catch (Exception ee) { }
			}
		} else if (item==mLon) {
			try {
				int format=getFormat();
				if (format!=5&&
					format!=6&&
					format!=7) {
					double val=convertString2Coordinate(toString(mLon),format);
					mLon.setLabel(StringTable.mGpsWatchLon+" "+Coordinate.convert(val,format));
				}
			} catch (Exception e) {
				Log.logErrorNoUi("Longitude: setLabel"+e);
				try {
					mLon.setLabel(StringTable.mGpsWatchLon);
				} catch (Exception ee) { }
			}
		}
	}

	
	
	/**
	 * Rebuilds all form items for format while keeping the entered position. Parse failures while
	 * reading the old fields are ignored (errorInfo is discarded) and the preset is used instead;
	 * if that also fails to convert, the fields start empty.
	 */
	private void fill(int format) {
		String preset_lat_str="";
		String preset_lon_str="";
		{
			StringBuffer errorInfo=new StringBuffer();
			Coordinate presetCoord=getCoordinate(mLastFormat,errorInfo);
			if (presetCoord==null) presetCoord=mPresetCoord;
			
			if (presetCoord!=null) {
				try {
					String presetValues[]=convertCoordinate2String(presetCoord,format);
					preset_lat_str=presetValues[0];
					preset_lon_str=presetValues[1];
				} catch (Exception e) {
					Log.logErrorNoUi("Prozessing presetValue",e);
				}
			} 

			// Only used to preselect the UTM zone; falls back to the map's location when there is
			// no preset.
			Coordinate pos=presetCoord;
			if (pos==null) {
				try{
					pos=Application.getInstance().getMap().getLocation();
				} catch (Exception e2) {
					Log.logErrorNoUi("Position von Karte holen fehlgeschlagen!",e2);					
				}
			}
	
			// Removes every item, including the extra entries, which is why they are re-created
			// and appended further down.
			deleteAll();
			mCoordinateFormat=new ChoiceGroup("Format",ChoiceGroup.POPUP,Coordinate.COORDINATE_FORMATS_COMPRESSED,null);
			// Choice indices are 0-based, formats 1-based.
			mCoordinateFormat.setSelectedIndex(format-1,true);
			append(mCoordinateFormat);
	
			if (format==5) {
				// UTM
				mLat=new TextField("N",toString(preset_lat_str),13,12290);
				mLon=new TextField("E",toString(preset_lon_str),13,12290);
				mLat.setLayout(Item.LAYOUT_EXPAND);
				mLon.setLayout(Item.LAYOUT_EXPAND);
				append(mLat);
				append(mLon);
				
				String vertSteifen[]=new String[60];
				for (int i=0; i<vertSteifen.length; i++) {
					vertSteifen[i]=""+(i+1);
				}
				mZone=new ChoiceGroup("Zone",ChoiceGroup.POPUP,vertSteifen,null);
				mZone.setLayout(Item.LAYOUT_EXPAND);
				if (pos!=null) {
					// The item index is zone-1, e.g. zone 32 selects item 31 of the 60 entries
					// labelled 1 to 60.
					int zone=TransversalMercatorProjection.lon2zone(pos.getLongitude());
					mZone.setSelectedIndex(zone-1,true);
				}
				append(mZone);
			} else if (format==6) {
				// CH1903
				mLat=new TextField("N",toString(preset_lat_str),13,12290);
				mLon=new TextField("E",toString(preset_lon_str),13,12290);
				mLat.setLayout(Item.LAYOUT_EXPAND);
				mLon.setLayout(Item.LAYOUT_EXPAND);
				append(mLat);
				append(mLon);
			} else if (format==7) {
				// MGRS: a single text entry, the longitude field is not shown
				mLat=new TextField("Coord (MGRS).",toString(preset_lat_str),20,1);
				// The hidden longitude field still holds "-" so the empty-field check in
				// getCoordinate does not reject MGRS input.
				mLon=new TextField("E",toString("-"),20,1);
				mLat.setLayout(Item.LAYOUT_EXPAND);
				mLon.setLayout(Item.LAYOUT_EXPAND);
				append(mLat);
			} else {
				String lat="";
				String lon="";
				// Labels get a preview only when both preset strings have more than one character;
				// they are parsed back with the same format they were written in.
				if (preset_lat_str!=null&&preset_lon_str!=null&&preset_lat_str.length()>1&&preset_lon_str.length()>1) {
					double val_lat=convertString2Coordinate(preset_lat_str,format);
					double val_lon=convertString2Coordinate(preset_lon_str,format);
					lat=" "+Coordinate.convert(val_lat,format);
					lon=" "+Coordinate.convert(val_lon,format);
				}
				mLat=new TextField(StringTable.mGpsWatchLat+lat,toString(preset_lat_str),13,12290);
				mLon=new TextField(StringTable.mGpsWatchLon+lon,toString(preset_lon_str),13,12290);
				mLat.setLayout(Item.LAYOUT_EXPAND);
				mLon.setLayout(Item.LAYOUT_EXPAND);
				append(mLat);
				append(mLon);
			}
	
			// From here on the fields hold values in this format, which the next fill reads them
			// back with.
			mLastFormat=format;
			
			// Each extra entry is replaced by a copy with the same label, text, size and
			// constraints, because deleteAll removed the old items; slots never filled stay null
			// and are skipped.
			if (mEntries!=null) {
				for (int i=0; i<mEntries.length; i++) {
					if (mEntries[i]!=null) {
						mEntries[i]=new TextField(
								mEntries[i].getLabel(),
								mEntries[i].getString(),
								mEntries[i].getMaxSize(),
								mEntries[i].getConstraints());
						append(mEntries[i]);						
					}
				}
			}
		}
		
		if (mLat!=null) {
			// Moves focus to the first coordinate field of the rebuilt form.
			GuiMaster.getDefaultDisplay().getDisplay().setCurrentItem(mLat);
		}
	}
	
	
	
	/**
	 * Appends a text field below the current items; fill keeps it across format changes. Calls
	 * beyond the count given to the constructor are ignored.
	 */
	public void addEntry(String label, String preset_value, int max_characters, int constraints) {
		if (mNextEntry<mEntries.length) {
			mEntries[mNextEntry]=new TextField(label,
							preset_value,
							max_characters,
							constraints);
			append(mEntries[mNextEntry]);
			mNextEntry++;
		}
	}

	
	/**
	 * Parses one axis in format 1 to 4 into signed decimal degrees: a leading '-' is left out of
	 * the degree part and applied to the sum, and commas count as points. Too-short input throws
	 * IllegalArgumentException with a localized message, an empty string throws from charAt, and
	 * malformed digits throw from Double.valueOf.
	 */
	private static double convertString2Coordinate(String value, int format) {
		value=value.trim();
		value=value.replace(',', '.');

		int pos=value.indexOf('.');
		int len=value.length();
		double d=0.0;
		boolean neg=false;
		if (value.charAt(0)=='-') neg=true;

		switch (format) {
		case 3:
			// decimal degrees
			if (pos<0) {
				if (neg) pos=3;
				else pos=2;
				// Without a point, one goes after two degree digits (three with the sign):
				// "481234" gives 48.1234, "-1234" gives -12.34.
				StringBuffer sb=new StringBuffer(value);
				sb.insert(pos,'.');
				value=sb.toString();
			}
			d=Double.valueOf(value).doubleValue();
			break;
		case 2:
		{
			// degrees and decimal minutes
			if ((len<5&&!neg)||(len<6&&neg)) throw new IllegalArgumentException(StringTable.mError_0157);
			if (pos<0) {
				if (neg) pos=5;
				else pos=4;
				// Minutes are the two digits before the point plus the fraction: "4812345" becomes
				// "4812.345", so 48 + 12.345/60 = 48.20575.
				StringBuffer sb=new StringBuffer(value);
				sb.insert(pos,'.');
				value=sb.toString();
			}
			String mm=value.substring(pos-2);
			String dd;
			if (neg) 	dd=value.substring(1,pos-2);
			else 		dd=value.substring(0,pos-2);

			
			d=Double.valueOf(dd).doubleValue()+
				Double.valueOf(mm).doubleValue()/60.0;
			if (neg) d=-1.0*d;
		} break;
		case 1:
			{
				// degrees, minutes and whole seconds
				if (pos>=0) throw new IllegalArgumentException(StringTable.mError_0153);
				if ((len<5&&!neg)||(len<6&&neg))
					throw new IllegalArgumentException(StringTable.mError_0155);
				// The last four digits are minutes and seconds, the rest degrees: "481530" gives
				// 48 + 15/60 + 30/3600 = 48.258333.
				String ss=value.substring(len-2);
				String mm=value.substring(len-4,len-2);
				String dd;
				if (neg) 	dd=value.substring(1,len-4);
				else 		dd=value.substring(0,len-4);

				d=Double.valueOf(dd).doubleValue()+
					Double.valueOf(mm).doubleValue()/60.0+
					Double.valueOf(ss).doubleValue()/3600.0;
				if (neg) d=-1.0*d;
			} break;
		case 4:
			{
				// degrees, minutes and decimal seconds
				if ((len<7&&!neg)||(len<8&&neg))
					throw new IllegalArgumentException(StringTable.mError_0158);
				if (pos<0) {
					if (neg) pos=7;
					else pos=6;
					// Without a point, one goes after the sixth character (seventh with the sign):
					// "48153012" becomes "481530.12", so 48 + 15/60 + 30.12/3600 = 48.258367.
					StringBuffer sb=new StringBuffer(value);
					sb.insert(pos,'.');
					value=sb.toString();
				}
				String ss=value.substring(pos-2);
				String mm=value.substring(pos-4,pos-2);
				String dd;
				if (neg) 	dd=value.substring(1,pos-4);
				else 		dd=value.substring(0,pos-4);
				d=Double.valueOf(dd).doubleValue()+
					Double.valueOf(mm).doubleValue()/60.0+
					Double.valueOf(ss).doubleValue()/3600.0;
				if (neg) d=-1.0*d;
			}
			break;
		default:
			// Any other format yields 0; formats 5 to 7 are parsed elsewhere.
			d=0.0;
			break;
		}
		
		return d;
	}
	
	
	
	/**
	 * Gives minutes and seconds at least two digits, e.g. 7 becomes "07".
	 */
	private static void paddedAdd(int value, StringBuffer sb) {
		if (value<10) sb.append("0");
		sb.append(String.valueOf(value));
	}
	
	
	
	/**
	 * Rounds half up for non-negative v by truncating through long: round(12.34567, 4) =
	 * (long)123457.2 / 10000 = 12.3457. Callers pass only magnitudes.
	 */
	private static double round(double v, int digits) {
		double power_digits=1.0;
		{
			for (int i=0; i<digits; i++) power_digits=power_digits*10.0;
		}
		
		return ((long)(v*power_digits+0.5))/power_digits;
	}
	
	
	
	/**
	 * Rounds, then pads below 10 so minutes keep two integer digits: 7.5 becomes "07.5".
	 */
	private static void paddedAdd(double value, int afterkomma_digits, StringBuffer sb) {
		double round=round(value,afterkomma_digits);
		if (round<10.0) sb.append("0");
		sb.append(String.valueOf(round));
	}
	
	
		
	/**
	 * Returns {lat field text, lon field text} for format. Projection results are truncated to
	 * whole numbers; for UTM and CH1903 the projection's second value goes first, into the "N"
	 * field.
	 */
	private static String[] convertCoordinate2String(Coordinate coord, int format) throws Exception {
		String result[]=new String[2];
		if (format==5) {
			double easting_northing[]=TransversalMercatorProjection.ll2utm(coord.getLatitude(),coord.getLongitude());
			result[0]=String.valueOf((int)easting_northing[1]);
			result[1]=String.valueOf((int)easting_northing[0]);
		} else if (format==6) {
			double easting_northing[]=Ch1903Projection.ll2ch1903(coord.getLatitude(),coord.getLongitude());
			result[0]=String.valueOf((int)easting_northing[1]);
			result[1]=String.valueOf((int)easting_northing[0]);
		} else if (format==7) {
			result[0]=TransversalMercatorProjection.ll2utmrefString(coord.getLatitude(),coord.getLongitude(),true,' ');
			// MGRS fits in one string, so the second value is left empty.
			result[1]="";
		} else {
			result[0]=convertCoordinate2String(coord.getLatitude(),format);
			result[1]=convertCoordinate2String(coord.getLongitude(),format);
		}
		
		return result;
	}
	
	
	/**
	 * Writes the magnitude in the layout convertString2Coordinate reads, then prefixes '-' for
	 * negatives; formats 5 and up throw.
	 */
	private static String convertCoordinate2String(double value, int format) {
		StringBuffer sb=new StringBuffer();
		boolean neg=false;
		if (value<0.0) neg=true;
		if (neg) value=-1.0*value;
		
		switch (format) {
		case 3:
			sb.append(String.valueOf(round(value,4)));
			break;
		case 2:
			{
				// Degrees, then minutes to four decimals: 48.20575 gives 48 and 12.345, written
				// "4812.345".
				int dd=(int)value;
				double mm=(value-dd)*60.0;
				sb.append(String.valueOf(dd));
				paddedAdd(mm,4,sb);
			} break;
		case 1:
			{
				int dd=(int)value;
				double reminder_mm=(value-dd)*60.0;
				int mm=(int)reminder_mm;
				// Seconds are truncated, not rounded: 48.25 gives 48, 15 and 0, written "481500".
				int ss=(int)((reminder_mm-mm)*60.0);
				
				sb.append(String.valueOf(dd));
				paddedAdd(mm,sb);
				paddedAdd(ss,sb);
			} break;
		case 4:
			{
				int dd=(int)value;
				double reminder_mm=(value-dd)*60.0;
				int mm=(int)reminder_mm;
				double ss=(reminder_mm-mm)*60.0;

				sb.append(String.valueOf(dd));
				paddedAdd(mm,sb);
				paddedAdd(ss,2,sb);
			}
			break;
		default:
			throw new IllegalArgumentException("convertCoordinate2String, unsupported format "+format);
		}
		
		if (neg) sb.insert(0,"-");
		
		return sb.toString();
	}
	
	/**
	 * Parses the fields in the given format into a new Coordinate based on mPresetCoord. On an
	 * empty field or any parse or projection failure it returns null and, when errorInfo is given,
	 * appends a localized reason.
	 */
	private Coordinate getCoordinate(int format,StringBuffer errorInfo) {
		Coordinate result=new Coordinate(0.0,0.0,-1.0f);
		if (mPresetCoord!=null) {
			result.transferValues(mPresetCoord);
		}
		if (mLat==null||mLat.getString().length()==0) {
			if (errorInfo!=null) errorInfo.append(StringTable.mError_0152);
			result=null;
		} else if (mLon==null||mLon.getString().length()==0) {
			if (errorInfo!=null) errorInfo.append(StringTable.mError_0152);
			result=null;
		} else {
			if (format==5) {
				try {
					double northing=Float.valueOf(toString(mLat)).floatValue();
					double easting=Float.valueOf(toString(mLon)).floatValue();
					// The zone comes from the choice's 0-based index; mLat holds the northing and
					// mLon the easting.
					int zone=mZone.getSelectedIndex()+1;
					double latlon[]=TransversalMercatorProjection.utm2ll(easting,northing,zone);
					result.setLatitude(latlon[0]);
					result.setLongitude(latlon[1]);
				} catch (Exception e) {
					if (errorInfo!=null) errorInfo.append(StringTable.mError_0151+"\n"+e.getMessage());
					result=null;
				}
			} else if (format==6) {
				try {
					double y=Float.valueOf(mLat.getString()).floatValue();
					double x=Float.valueOf(mLon.getString()).floatValue();
					double latlon[]=Ch1903Projection.ch19032ll(x,y);
					result.setLatitude(latlon[0]);
					result.setLongitude(latlon[1]);
				} catch (Exception e) {
					if (errorInfo!=null) errorInfo.append(StringTable.mError_0151+"\n"+e.getMessage());
					result=null;
				}
			} else if (format==7) {
				try {
					String str=mLat.getString();
					double latlon[]=TransversalMercatorProjection.parseUtmrefString(str);
					result.setLatitude(latlon[0]);
					result.setLongitude(latlon[1]);
				} catch (Exception e) {
					if (errorInfo!=null) errorInfo.append(StringTable.mError_0151+"\n"+e.getMessage());
					result=null;
				}
			} else {			
				try {
					result.setLatitude(CoordinateDialog.convertString2Coordinate(toString(mLat),format));
				} catch (Exception e) {
					if (errorInfo!=null) errorInfo.append(StringHelper.replaceVariables(StringTable.mError_0031,new String[]{toString(mLat)})+"\n"+e.getMessage());
					// A bad latitude returns at once, so no longitude message is added after it.
					return null;
				}
				try {
					result.setLongitude(CoordinateDialog.convertString2Coordinate(mLon.getString(),format));
				} catch (Exception e) {
					if (errorInfo!=null) errorInfo.append(StringHelper.replaceVariables(StringTable.mError_0032,new String[]{mLon.getString()})+"\n"+e.getMessage());
					result=null;
				}
			}
		}
		
		return result;
	}

	
	
    /**
     * Runs for OK: parses with the selected format and stores the result in mCoordinate before
     * asking the subclass. A null result logs the collected reasons and returns false.
     */
    public boolean onValueEnteredInt() {
        StringBuffer errorInfo=new StringBuffer();
    	mCoordinate=getCoordinate(getFormat(),errorInfo);
        boolean ret;

        if (mCoordinate==null) {
        	Log.logError(errorInfo.toString());
        	ret=false;
        } else {
        	ret=onValueEntered(mCoordinate);
        }
        
        return ret;
    }

    
    
    
    
    
	/**
	 * Clears the previous result after showing, so getCoordinate reports only a value entered
	 * since this showing.
	 */
	public void showDisplayable(ShowDisplayableParameter parameter) {
	    super.showDisplayable(parameter);
	    mCoordinate=null;
	}
}
