/*
 * Opens resource streams for the app. When a platform helper has been installed through setup,
 * every call goes to it. Otherwise the files are looked up on the classpath under res folders, and
 * the folder is chosen from Display.This.mDisplaySize. Platform uses getIconSize to scale its icon
 * styles.
 */
package onyx.resource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;

import fendelor.io.FileIo;

public class ResourceHelper
{
	/**
	 * The platform's helper (ResourceHelperAndroid); while none is set the lookups below are used.
	 */
	private static IResourceHelper mHelper;

	public static void setup(IResourceHelper helper)
	{
		mHelper = helper;
	}

	public static InputStream getResourceAsStream(String resourcePath)
	{
		if (mHelper != null) return mHelper.getResourceAsStream(resourcePath);
		InputStream istr = null;
		{
			Class sClass = ResourceHelper.class;
			// Drops the first six characters, the length of "/root1", without checking them, so
			// "/root1/a.png" becomes "/res/raw/a.png". A path shorter than six characters throws.
			String url = "/res/raw/" + resourcePath.substring("/root1".length());
			istr = sClass.getResourceAsStream(url);
			if (istr == null)
			{
          		istr = sClass.getResourceAsStream("/res/drawable/" + resourcePath.substring("/root1".length()));
			}
			
			// As a last resort the path is opened as a file. A missing file is printed and the
			// method returns null.
			if (istr == null)
			{
				try
				{
					istr = new FileInputStream(resourcePath);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		return istr;
	}

	public static InputStream getSizedResourceAsStream(String name, boolean singlesize)
	{
		if (mHelper != null) return mHelper.getSizedResourceAsStream(name, singlesize);
		InputStream ret = null;

		// singlesize forces case 2, the plain drawable folder. Sizes 5 and 6 share xhdpi, and an
		// unknown size skips the switch and uses the fallback below. Names are lowercased.
		switch (singlesize ? 2 : Display.This.mDisplaySize)
		{
			case 1:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable-ldpi-v4/" + name.toLowerCase());
				break;
			}
			case 2:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable/" + name.toLowerCase());
				break;
			}
			case 3:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable-mdpi-v4/" + name.toLowerCase());
				break;
			}
			case 4:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable-hdpi-v4/" + name.toLowerCase());
				break;
			}
			case 5:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable-xhdpi-v4/" + name.toLowerCase());
				break;
			}
			case 6:
			{
				ret = ResourceHelper.class.getResourceAsStream("/res/drawable-xhdpi-v4/" + name.toLowerCase());
				break;
			}		
		}

		// Falls back to the plain drawable folder when the sized folder lacks the file.
		if (ret == null)
			ret = ResourceHelper.class.getResourceAsStream("/res/drawable/" + name.toLowerCase());

		return ret;
	}
	
	
	public static int getIconSize()
	{
		if (mHelper != null) return mHelper.getIconSize();
		// Display sizes 1 and 2, and any unknown size, give 34. Larger sizes give 52, 76, 110 and
		// 130.
		switch(Display.This.mDisplaySize)
		{
		case 1:
		{
			return 34;
		}
		case 2:
		{
			return 34;
		}
		case 3:
		{
			return 52;
		}
		case 4:
		{
			return 76;
		}
		case 5:
		{
			return 110;
		}
		case 6:
		{
			return 130;
		}
		
		default:
			return 34;
		}	
		
	}
	

	public static InputStream getNoneSizedResourceAsStream(String name)
	{
		if (mHelper != null) return mHelper.getNoneSizedResourceAsStream(name);
		// Unlike the sized lookup, the name is not lowercased.
		return ResourceHelper.class.getResourceAsStream("/res/raw/" + name);
	}
	
	public static byte[] getProductResource(String productId, String resourceKey) throws Exception
	{
		if (mHelper != null) return mHelper.getProductResource(productId, resourceKey);
		String url = "res://" + productId + "_" + resourceKey;
		return FileIo.getFileData(url);
	}
}
