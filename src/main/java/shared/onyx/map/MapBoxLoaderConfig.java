/*
 * Holds tile loader settings: a map nickname, style and image URL templates, an image zoom level
 * and a raw PBF flag. None of these is reassigned after construction. Equality covers only the
 * style URL, the image URL and the image zoom level. hasChanged builds on equals to compare two
 * configs that may be null.
 */
package shared.onyx.map;

public class MapBoxLoaderConfig {
    private String mapNickName;
    private String styleUrl;
    private String imageUrl;
    private int zoomLevelImage;
    private final boolean rawPbfSupport;

    public MapBoxLoaderConfig(String mapNickName, String styleUrl, String imageUrl, int zoomLevelImage, boolean rawPbfSupport) {
        this.mapNickName = mapNickName;
        this.styleUrl = styleUrl;
        this.imageUrl = imageUrl;
        this.zoomLevelImage = zoomLevelImage;
        this.rawPbfSupport = rawPbfSupport;
    }

    public String getMapNickName() {
        return mapNickName;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getZoomLevelImage() {
        return zoomLevelImage;
    }

    public boolean isRawPbfSupport() {
        return rawPbfSupport;
    }

    public String getImageTileUrl(int x, int y, int z) {
        return imageUrl.replace("@X", "" + x).replace("@Y", "" + y).replace("@Z", "" + z);
    }

    /**
     * Reports true whenever either argument is null, both null included, and otherwise only when
     * equals finds a difference, so a change to the nickname or the raw PBF flag alone yields
     * false.
     */
    public static boolean hasChanged(MapBoxLoaderConfig mapBoxLoaderConfig1, MapBoxLoaderConfig mapBoxLoaderConfig2) {
        if ((mapBoxLoaderConfig1 == null) && (mapBoxLoaderConfig2 == null)) {
            return true;
        }
        if ((mapBoxLoaderConfig1 == null) || (mapBoxLoaderConfig2 == null)) {
            return true;
        }
        if (!mapBoxLoaderConfig1.equals(mapBoxLoaderConfig2)) {
            return true;
        }
        return false;
    }

    /**
     * Only the image zoom level and the two URLs are compared, each URL null-aware, so configs
     * differing just in nickname or raw PBF flag are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapBoxLoaderConfig that = (MapBoxLoaderConfig) o;

        if (zoomLevelImage != that.zoomLevelImage) return false;
        if (styleUrl != null ? !styleUrl.equals(that.styleUrl) : that.styleUrl != null) return false;
        return imageUrl != null ? imageUrl.equals(that.imageUrl) : that.imageUrl == null;

    }

    /**
     * Hashes the same three fields that equals compares, so equal configs always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        int result = styleUrl != null ? styleUrl.hashCode() : 0;
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + zoomLevelImage;
        return result;
    }
}
