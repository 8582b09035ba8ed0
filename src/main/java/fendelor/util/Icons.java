package fendelor.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import shared.onyx.microedition.lcdui.IImageEx;
import onyx.platform.Platform;
import onyx.resource.ResourceHelper;
import onyx.svg.SVGParser;

import fendelor.gui.GraphicsImage;
import fendelor.util.IconStyle.BackgroundStyle;

/*
** Container for icon files.
** Allows caching and dummy values.
*/
public class Icons {
	public static Class mResClass = new Icons().getClass();
	/**
	 * Holds both styled and plain icons. Keys are name+style+state, the bare name, or name+"_g"
	 * for gray.
	 */
	private static Hashtable cache = new Hashtable();
	/**
	 * This cache is need becouse by POIs we have 2 additional informations: a
	 * background icon and additionaly an overlay icon. It is possible also that
	 *  a POI has only a overlay icon -> we can not store this in the main cache
	 */
	private static Hashtable<String, CachedPoiIcon> cachedPois = new Hashtable<String, CachedPoiIcon>();
	/**
	 * Read once when the class loads. reset() must be called to pick up a changed style set.
	 */
	public static IconStyleSet mIconStyleSet = Platform.Instance.getIconStyleSet();

	/**
	 * creates icon in list style, cached
	 */
	public static Image getDialogIcon(String name) {
		Image image = getImageFromCache(mIconStyleSet.ListsStyle, IconState.Default, name);
		if(image == null)
		{
			image = getIcon(mIconStyleSet.ListsStyle, IconState.Default, name);
			putImageInCache(mIconStyleSet.ListsStyle, IconState.Default, name, image);
		}
		
		return image;
	}

	public static Image getIconSelected(String iconnameOrig, boolean selected)
	{
		Image image;
		if(iconnameOrig == null)
			image = null;
		else
		{
			String iconname = iconnameOrig;
			IconState state = selected ? IconState.Default : IconState.Disabled;
			image = getIcon(mIconStyleSet.ListsStyle, state, iconname);
		}
		
		return image;
	}

	/**
	 * creates icon width absolute size height absolute size use cache use
	 * dummy image if image not available if no dummy, then icon not added to
	 * cache
	 */
	public static Image getIcon(String name) {
		return getIcon(name, true, true, false, false);
	}

	/**
	 * creates icon in absolute size use cache use dummy image if image not
	 * available
	 */
	public static Image getIcon(String name, boolean useCache) {
		return getIcon(name, useCache, true, false, false);
	}

	/**
	 * Synchronized so the lookup and insert on cachedPois cannot race. There is one entry per icon
	 * name, kept until reset().
	 */
	public static synchronized Image getPoiIcon(String iconName, boolean selected) {
		CachedPoiIcon cachedPoi = null;
		Image img;
		if(iconName == null) {
			// Here use null for the cachedPoi instead of the CachedPoiIcon
			// instance, because this icon (the default one: poi.svg), does not
			// need to be cached
			img = getPoiIcon(cachedPoi, selected);
		} else {
			cachedPoi = cachedPois.get(iconName);
			if(cachedPoi == null) {
				cachedPoi = new CachedPoiIcon(iconName);
				cachedPois.put(iconName, cachedPoi);
			}
			img = getPoiIcon(cachedPoi, selected);
		}

		return img;
	}

	private static Image getPoiIcon(CachedPoiIcon cachedPoi, boolean selected) {
		String iconName;
		if(selected) {
			iconName = "poi_selected.svg";
		} else {
			iconName = "poi.svg";
		}

		Image img;

		//if i have POI, then i have CachedPoiIcon (cachedPoi), but null is working for POi without icon		
		if(cachedPoi != null) {
			// if already built, return the cached icon
			CachedIcon cachedIcon = cachedPoi.getCachedPoiIcon(selected);
			if(cachedIcon.mIcon != null) {
				return cachedIcon.mIcon;
			} else {
				// Here we have 2 cases:
				// - no POI apropriate icon (only the default one: poi_selected, or poi)
				// - there is own icon, as background and overlay icon for selected/normal state
				// --> in the second case the combined icon is built and stored in cachedIcon
				if(cachedPoi.mIconName != null) {
					//get background image
					img = getIcon(mIconStyleSet.PoiStyle, IconState.Default, iconName, false); 

					//get the overlay icon
					Image overlayIcon = getIcon(mIconStyleSet.PoiOverlayStyle, IconState.Default, cachedPoi.mIconName, false);
					// If only the overlay is missing, the plain background is stored for this POI
					// and returned.
					if(img != null && overlayIcon != null) {
						Graphics gr = img.getGraphics();
						//overlayIcon x,y coord in background image (center overlay icon)
						int offset = (img.getWidth() - overlayIcon.getWidth()) / 2;
						gr.drawImage(overlayIcon, offset, offset, Graphics.TOP | Graphics.LEFT);
					}

					cachedIcon.mIcon = img;
					return img;
				}
			}
		}

		//not have poi or there aren't separated icon for each poi
		img = getIcon(mIconStyleSet.PoiStyle, IconState.Default, iconName);

		return img;
	}

	public static Image createImageFromStream(InputStream istr, String name, IconStyle style) throws Exception {
		// Only the .svg suffix, in any case, selects the SVG parser; anything else is read as a
		// bitmap.
		boolean svg = name.toLowerCase().endsWith(".svg");
		Image img;

		if(svg) {
			img = SVGParser.getSVGFromInputStream(istr, style.mImageWidth, style.mImageHeight, style.getBorder(), name).getImage();
		} else {
			img = Image.createAlphaImage(istr);
		}

		return img;
	}

	private static Image getBackground(String name, IconStyle style) {
		InputStream in;
		Image img;
		try {
			in = Icons.getInputStream(name, true);
			if(in != null) {
				img = createImageFromStream(in, name, style);
				return img;
			}
		} catch(Exception e) {
			Log.println(e.getMessage());
		}

		return null;
	}

	private static Image getSymbol(String name, String searchColor, String replaceColor, IconStyle style) {
		if(name != null) {
			boolean svg = name.toLowerCase().endsWith(".svg");

			try {
				if(svg) {
					Image img;

					InputStream in = Icons.getInputStream(name, true);
	
					if(in != null) {
						// A colour that does not parse becomes 0.
						int src = getHex(searchColor);
						int dst = getHex(replaceColor);
						SVGParser.SvgImageMode svgMode = SVGParser.SvgImageMode.Default;
						if(style.mBackground == IconStyle.BackgroundStyle.NoBoxCenter) {
							svgMode = SVGParser.SvgImageMode.Center;
						} else if(style.mBackground == IconStyle.BackgroundStyle.NoBoxScaleFill) {
							svgMode = SVGParser.SvgImageMode.ScaleFill;
						}
						img = SVGParser.getSVGFromInputStream(in, style.mImageWidth, style.mImageHeight, src, dst, svgMode, style.getBorder(), name).getImage();
	
						return img;
					}
				}
			} catch(Exception e) {}
		}

		return null;
	}

	public static int getHex(String name) {
		int result = 0;
		// Expects "#" followed by hex, so "#053868" gives 0x053868. Anything without "#" or with
		// bad hex gives 0.
		if(name.startsWith("#")) {
			try {
				result = Integer.parseInt(name.substring(1), 16);
			} catch(NumberFormatException nfe) {}
		}

		return result;
	}

	private static String getCacheName(IconStyle style, IconState state, String name) {
		// Relies on the IconStyle and IconState toString, which include the identity hash.
		return name + style + state;
	}

	private static Image getImageFromCache(IconStyle style, IconState state, String name) {
		String cacheName = getCacheName(style, state, name);
		Image img = (Image)cache.get(cacheName);

		return img;
	}

	private static void putImageInCache(IconStyle style, IconState state, String name, Image img) {
		String cacheName = getCacheName(style, state, name);

		// Null images are never stored, so failed loads are tried again on the next call.
		if(img != null) {
			cache.put(cacheName, img);
		}
	}

	public static Image getIcon(IconStyle style, IconState state, String name) {
		return getIcon(style, state, name, true);
	}

	private static Image getIcon(IconStyle style, IconState state, String name, boolean useCache) {
		// A null state falls back to Default.
		if(state == null) {
			state = IconState.Default;
		}
		Image img = null;
		if(useCache) {
			//TODO check is it all correct get image from Cache. It is possible, that the img is already disposed, but not removed from the Cache
			img = getImageFromCache(style, state, name);
		}
		if(img == null) {
			// Box styles draw the recoloured symbol centred on the state's background image.
			if(style.mBackground == BackgroundStyle.Box) {
				img = getBackground(state.getBackground(), style);

				Image symbol = getSymbol(name, state.getSrcColor(), state.getDstColor(), style);
				if(symbol == null) {
					// Without an SVG symbol, the file is loaded unstyled through the plain name
					// cache instead.
					img = getIcon(name);
				} else if(img != null) {
					// For example, a background 48 wide and a symbol 40 wide give a border of 4.
					final float posX = (float)img.getWidth() - (float)symbol.getWidth();
					final int border_x = (int)(posX / 2f);

					final float posY = (float)img.getHeight() - (float)symbol.getHeight();
					final int border_y = (int)(posY / 2f);

					final Graphics g = img.getGraphics();
					g.drawImage(symbol, border_x, border_y, Graphics.TOP | Graphics.LEFT);
					symbol.recycle();
				}
			} else {
				img = getSymbol(name, state.getSrcColor(), state.getDstColor(), style);
			}

			if(useCache) {
				putImageInCache(style, state, name, img);
			}
		}

		return img;
	}

	/**
	 * creates icon in absolute size; if use_dummy_image is used if image not
	 * available return size of hot icon.
	 */
	public static Image getIcon(String name, boolean useCache, boolean use_dummy_image, boolean gray, boolean single) {
		//FIXME Process the other color images for parameter gray
		Image img;
		// Gray variants are keyed name+"_g" so they never clash with the colour image.
		if(gray) {
			img = (javax.microedition.lcdui.Image)cache.get(name + "_g");
		} else {
			img = (javax.microedition.lcdui.Image)cache.get(name);
		}
		if(img == null) {
			InputStream in = null;
			try {
				in = getInputStream(name, single);
				if(in != null) {
					// SVG files are rendered at the HotIconSmallStyle size; bitmaps keep their own
					// size.
					img = createImageFromStream(in, name, mIconStyleSet.HotIconSmallStyle);

					if(useCache) {
						cache.put(name, img);
					}
				} else {
					if(useCache) {
						// The dummy is stored under the requested name, so a missing icon is not
						// searched for again.
						if(use_dummy_image) {
							img = getIcon(mIconStyleSet.ListsStyle, IconState.Default, "dummy.svg");

							if(img != null) {
								cache.put(name, img);
							}
						}
					}
				}
			} catch(Exception e) {
				Log.logErrorNoUi("#Icon not found! \"" + name + "\"!", e);
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch(Exception e) {}
				}
			}

			// Getting gray image if is needed
			if(gray && (img != null)) {
				Image oimg = img;
				Image rimg = null;
				// The platform's gray image is preferred, and manual gray drawing is only the
				// fallback.
				if(oimg instanceof IImageEx) {
					IImageEx imgex = (IImageEx)oimg;
					rimg = imgex.getGrayImage();

				}
				if(rimg == null) {
					rimg = Image.createImage(img.getWidth(), img.getHeight());
					GraphicsImage.drawImageGray(rimg.getGraphics(), img, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
				// The colour image is recycled only when no cache entry holds it.
				if(!cache.containsValue(img)) {
					img.recycle();
				}
				img = rimg;
				if(useCache) {
					cache.put(name + "_g", img);
				}
			}
		}

		return img;
	}

	public static byte[] getIconBytes(String name, boolean single) throws Exception {
		InputStream is = Icons.getInputStream(name, single);
		if(is != null) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] data = new byte[512];
			while(true) {
				int len = is.read(data);
				if(len < 0)
					break;
				os.write(data, 0, len);
			}
			is.close();
			return os.toByteArray();
		}
		return null;
	}

	public static InputStream getInputStream(String name, boolean single) throws Exception {
		InputStream in;
		// Names starting with "/" are opened through FileConnection; all others are loaded as
		// sized resources.
		if(name.indexOf('/') != 0) {
			in = ResourceHelper.getSizedResourceAsStream(name, single);
		} else {
			FileConnection fc = (FileConnection)Connector.open(name, Connector.READ);

			// A missing file gives null, not an exception.
			if(fc.exists()) {
				in = fc.openInputStream();
			} else {
				in = null;
			}
		}
		return in;
	}

	public static Image getMapDialogIcon(boolean atlas, boolean valid, boolean opened) {
		Image img;
		IconStyle style = mIconStyleSet.ListsStyle;
		if(atlas) {
			img = valid ? Icons.getIcon(style, IconState.Default, "atlas.svg") : Icons.getIcon(style, IconState.Disabled, "atlas.svg");
		} else {
			IconState state = valid ? IconState.Default : IconState.Disabled;
			img = opened ? Icons.getIcon(mIconStyleSet.ListsStyle, state, "map_open.svg") : Icons.getIcon(mIconStyleSet.ListsStyle, state, "map.svg");
		}

		return img;
	}

	/**
	 * Only the POI cache is cleared. Old main-cache entries stay, but new style instances produce
	 * different keys.
	 */
	public static void reset() {
		cachedPois = new Hashtable<String, CachedPoiIcon>();
		mIconStyleSet = Platform.Instance.getIconStyleSet();
	}

	//TODO: the size of the symbol depend from the difficulty
	public static Image getDifficultyIcon(String iconName, int difficulty) {
		return getDialogIcon(iconName);
	}

	/**
	 * Returns one entry per name in the same order; entries can be null.
	 */
	public static Image[] getIcons(String[] names) {

		Image[] result = new Image[names.length];
		for(int i = 0; i < names.length; i++) {
			result[i] = getIcon(names[i]);
		}

		return result;
	}
}
