/*
 * Collects the key names of a tiled layer definition's properties as string constants, so code
 * that reads or writes such a definition spells each key the same way.
 */
package shared.onyx.map;

public class OpenTiledLayerDefinitionKeys {
    public static final String PROP_NAME = "name";
    public static final String PROP_RELATED_NAME = "relatedname";
    public static final String PROP_TYPE = "type";
    public static final String PROP_NICK_NAME = "nickname";
    public static final String PROP_MIN_ZOOM = "minzoom";
    public static final String PROP_MAX_ZOOM = "maxzoom";
    public static final String PROP_OVERLAY = "overlay";
    public static final String PROP_URL = "url";
    /**
     * The values mix all-lowercase names with camelCase ones such as keyTpl, boundingBox and
     * minzoomImage, so a key must be written exactly as defined here wherever keys are matched
     * case-sensitively.
     */
    public static final String PROP_KEY_TPL = "keyTpl";
    public static final String PROP_NETFOLDER = "netfolder";
    public static final String PROP_TILE_SIZE = "tilesize";
    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_LOGO = "logo";
    public static final String PROP_BOUNDING_BOX = "boundingBox";
    public static final String PROP_FILE = "file";
    public static final String PROP_VECTOR = "vector";
    public static final String PROP_HD = "hd";
    public static final String PROP_VIRTUAL_HD = "virtualHd";
    public static final String PROP_ALPHA_BLENDING = "alphaBlending";
    public static final String PROP_MIN_ZOOM_IMAGE = "minzoomImage";
    public static final String PROP_MIN_ZOOM_VIRTUAL = "minzoomVirtual";
    public static final String PROP_ENCRYPTION_MODE = "encryptionMode";
    /**
     * The constant name and its value differ: PROP_VECTOR_STYLE_URL holds the key "styleUrl".
     */
    public static final String PROP_VECTOR_STYLE_URL = "styleUrl";
    public static final String PROP_RAW_PBF_SUPPORT = "rawPbfSupport";

}
