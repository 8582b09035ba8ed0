/*
 * Resolves "img/" keys to base64 data URIs and "inc/" keys to the UTF-8 text of a resource. After
 * the prefix is removed, a "res/" path is loaded as a bundled resource and a "pk/" path is loaded
 * relative to the tour file URL. An SVG path may end in a colour suffix such as ".svg.dark". In
 * that case the plain SVG is loaded and its white fills are recoloured. Lookup failures never
 * propagate: a missing stream becomes a message string, and exceptions become "Error '…'" strings.
 */
package shared.onyx.track.tour.variableresolver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import onyx.resource.ResourceHelper;

import fendelor.io.FileDB;
import fendelor.io.FileIo;
import shared.onyx.util.Base64Encoder;

/**
 * Beinhaltet Implementierung bestimmter Protokolle
 */
public class ResourceImageProvider implements ITourVariableResolver {

	private final static String ResourceStartPattern = "res/";
	private final static String PkFileStartPattern = "pk/";
	private final static String ImageStartPattern = "img/";
	private final static String IncludeStartPattern = "inc/";

	private static NamedColor[] colors = new NamedColor[] { //
			new NamedColor("black", "#000000"), //
			new NamedColor("dark", "#808080") };

	private boolean pk;
	private String pkFileUrl;

	public ResourceImageProvider(String pkFileUrl) {
		this.pkFileUrl = pkFileUrl;
		// Case-insensitive check; it decides whether FileDB.getFile receives 10 or 0 as its third
		// argument.
		this.pk = pkFileUrl.toLowerCase().endsWith(".pk");
	}

	@Override
	public String getVariable(String key) {
		String resource = null;

		if (key.startsWith(ImageStartPattern)) {
			try {
				resource = key.substring(ImageStartPattern.length());
				// The full resource name, colour suffix included, is passed for MIME detection;
				// see getMimeType.
				return toBase64EmbeededStringAndClose(resource, getImageStream(resource));
			} catch (Exception e) {
				return "Error '" + e.getMessage() + "'";
			}
		} 
		if (key.startsWith(IncludeStartPattern)) {
			try {
				resource = key.substring(IncludeStartPattern.length());
				return toString(resource, getImageStream(resource));
			} catch (Exception e) {
				return "Error '" + e.getMessage() + "'";
			}
		} 

		return null;
	}

	private String toBase64EmbeededStringAndClose(String resource, InputStream in) throws Exception {
		try {
			if (in == null)
				return "No strem found for " + resource;

			String mime = getMimeType(resource);
			if (mime == null)
				throw new RuntimeException("Unexpected input, not mime type " + resource);

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			FileIo.copyStreamContent(in, bout);
			byte[] bytes = bout.toByteArray();
			String base64Content = Base64Encoder.convertToBase64String(bytes);

			return "data:image/" + mime + ";base64," + base64Content;
		} finally {
			if (in != null)
				in.close();
		}
	}

	private String toString(String resource, InputStream in) throws Exception {
		try {
			if (in == null)
				return "No stream found for " + resource;

			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			FileIo.copyStreamContent(in, bout);
			in.close();
			return new String(bout.toByteArray(), "UTF-8");

		} finally {
			if (in != null)
				in.close();
		}
	}

	private static String getMimeType(String resource) {
		if (resource.endsWith("jpg"))
			return "jpeg";
		if (resource.endsWith("png"))
			return "png";
		// This uses contains rather than endsWith, so a recoloured name like "x.svg.black" is
		// still typed as SVG.
		if (resource.contains(".svg"))
			return "svg+xml";
		return null;
	}

	protected InputStream getImageStream(String resourceStr) throws Exception {
		NamedColor c = findColor(resourceStr);
		if (c != null) {
			// For example "res/icons/x.svg.dark": "dark" is 4 characters plus the dot gives 5, so
			// "res/icons/x.svg" is loaded and "#ffffff" is replaced with "#808080".
			int namedColorPart = c.name.length() + 1;
			String inputImageResourceStr = resourceStr.substring(0, resourceStr.length() - namedColorPart);
			InputStream in = getImageStreamInternal(inputImageResourceStr);
			return applyColor(in, c);
		} else {
			return getImageStreamInternal(resourceStr);
		}
	}

	private static NamedColor findColor(String resourceStr) {
		for (NamedColor color : colors) {
			if (resourceStr.endsWith(color.getSuffix())) {
				return color;
			}
		}
		return null;
	}

	private static InputStream applyColor(InputStream in, NamedColor color) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		FileIo.copyStreamContent(in, bout);
		String svgContent = new String(bout.toByteArray(), "UTF-8");
		// Both lower-case and upper-case white are replaced; other spellings of white stay as they
		// are.
		svgContent = svgContent.replace("#ffffff", color.color).replace("#FFFFFF", color.color);
		return new ByteArrayInputStream(svgContent.getBytes());
	}

	protected InputStream getImageStreamInternal(String resourceStr) throws Exception {
		try {
			// Any Throwable, or a path with neither prefix, yields null, which the callers turn
			// into a "No stream found" message.
			if (resourceStr.startsWith(ResourceStartPattern)) {
				return ResourceHelper.getResourceAsStream(resourceStr.substring(ResourceStartPattern.length()));
			}
			if (resourceStr.startsWith(PkFileStartPattern)) {
				String resource = resourceStr.substring(PkFileStartPattern.length());
				String imageResourceUrl = FileIo.combinePath(this.pkFileUrl, resource);
				// The path is joined onto the tour file URL; the third argument is 10 for ".pk"
				// URLs and 0 otherwise.
				return FileDB.getFile(imageResourceUrl, null, this.pk ? 10 : 0);
			}
		} catch (Throwable e) {
		}
		return null;
	}

	static class NamedColor {
		private String name;
		private String color;

		public NamedColor(String name, String color) {
			this.name = name;
			this.color = color;
		}

		public String getSuffix() {
			return ".svg." + name;
		}
	}
}
