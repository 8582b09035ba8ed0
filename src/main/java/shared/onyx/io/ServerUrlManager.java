/*
 * Builds service URLs from one shared, lazily created instance that holds a server base address
 * and two switches. Each public static UrlDefinition names a path below that server, whether it
 * wants HTTPS, an optional port and an optional query suffix, and getUrl combines these with the
 * instance's settings. The base is stored with an http scheme so that getUrl can upgrade it to
 * https by plain text replacement.
 */
package shared.onyx.io;

import fendelor.io.FileIo;

public final class ServerUrlManager {

    private static ServerUrlManager instance;

    public static UrlDefinition NetContent = new UrlDefinition("net", false);
    public static UrlDefinition TourenApi = new UrlDefinition("apemap2/api/tour/", false);
    public static UrlDefinition TourenPacket = new UrlDefinition("touren/packet", false);
    public static UrlDefinition ApemapLicense = new UrlDefinition("apemap/GetLicense", true);
    public static UrlDefinition CreateWebLicense = new UrlDefinition("apemap/CreateWebLicense", true);
    public static UrlDefinition FileSyncServer = new UrlDefinition("apemap", false);
    public static UrlDefinition WeblicenseInfoManager = new UrlDefinition("apemap2/api/license", true);
    public static UrlDefinition PoiProvider = new UrlDefinition("apemap2/pois", false);
    public static UrlDefinition TourProvider = new UrlDefinition("apemap/DemoTrackSearch2.jsp", false);
    public static UrlDefinition Routing = new UrlDefinition("routing/route?", false);
    public static UrlDefinition Authentication = new UrlDefinition("apemap2/authenticate", true);
    public static UrlDefinition OpenMapUpdate = new UrlDefinition("downloads/onlinemaps", true);

    public static UrlDefinition WikiExternMaps = new UrlDefinition("wiki/index.php/Externe_Karten", true).enableMapDownloadSkin();
    public static UrlDefinition WikiPaketMaps = new UrlDefinition("wiki/index.php/Karten_Pakete", true).enableMapDownloadSkin();
    public static UrlDefinition WikiVectorMaps = new UrlDefinition("wiki/index.php/Vektor_Karten", true).enableMapDownloadSkin();
    public static UrlDefinition WikiLayerDownload = new UrlDefinition("wiki/index.php/Layer_Downloads", true).enableMapDownloadSkin();
    public static UrlDefinition WikiBase = new UrlDefinition("wiki/index.php/", true).enableDocuSkin();
    /**
     * append returns a copy, so these entries keep the docu skin suffix and HTTPS flag of WikiBase
     * while WikiBase itself stays unchanged.
     */
    public static UrlDefinition WikiPulsgurt = WikiBase.append("Pulsgurte_verwenden");
    public static UrlDefinition WikiStart = WikiBase.append("Hauptseite");
    public static UrlDefinition WikiHuawaiProblem = WikiBase.append("Fragen_und_Antworten#Warum_bricht_die_Track-Aufzeichnung_auf_meinen_Huawei_Ger.C3.A4t_ab.3F");
    public static UrlDefinition WikiLicenseSystem = WikiBase.append("Erkl%C3%A4rung_des_Lizenzsystem");


    private String server = "http://lic.tileserver.example";
    private boolean noHttps;
    private boolean removeApemap2Prefix;

    /**
     * The instance is created on the first call, and later setter calls change the settings that
     * every caller sees.
     */
    public static ServerUrlManager getInstance() {
        if (instance == null) {
            instance = new ServerUrlManager();
        }
        return instance;
    }

    public String getUrl(UrlDefinition def) {
        // The default port 0 adds nothing, while port 8080 adds ':8080' after the server address.
        String portText = def.getPort() > 0 ? ":" + def.getPort() : "";
        String url = FileIo.combinePath(server + portText, def.getSub());
        // This replaces every occurrence of the prefix anywhere in the joined URL, not only at the
        // start of the path.
        if (removeApemap2Prefix)
            url = url.replace("apemap2/", "");
        // The URL is upgraded only when the definition asks for HTTPS and HTTPS is not switched
        // off, which works because setServerUrl keeps the base on http.
        if (!noHttps && def.isHttps())
            url = url.replace("http:", "https:");
        // The query suffix goes on last, after prefix removal and the scheme change, so WikiStart
        // ends in '?useskin=iphone2'.
        if (def.param != null)
            url += def.param;
        return url;
    }

    public static String getUrlNetContent() {

        return getInstance().getUrl(NetContent);
    }

    public void setServerUrl(String server) {
        // Keeping the base on http lets getUrl choose the scheme per definition instead of
        // following the address given here.
        this.server = server.replace("https:", "http:");
    }

    public void setNoHttps(boolean noHttps) {
        this.noHttps = noHttps;
    }

    public void setNoApemap2(boolean noApemap2) {
        this.removeApemap2Prefix = noApemap2;
    }

    public static class UrlDefinition {
        private String sub;
        private boolean https;
        private int port;
        private String param;


        public UrlDefinition(String sub, boolean https) {
            this.sub = sub;
            this.https = https;
        }

        public String getSub() {
            return sub;
        }

        public boolean isHttps() {
            return https;
        }

        public int getPort() {
            return port;
        }

        /**
         * This changes the definition in place and returns it for chaining. The static definitions
         * are shared, so a port set here applies to every later getUrl call that uses that
         * definition.
         */
        public UrlDefinition setPort(int port) {
            this.port = port;
            return this;
        }

        public UrlDefinition append(String sub) {
            UrlDefinition condef = cloneDefinition();
            condef.sub = this.sub + sub;
            return condef;
        }

        /**
         * Like enableDocuSkin, this sets the query suffix on this same instance, replacing any
         * earlier suffix, and returns it.
         */
        public UrlDefinition enableMapDownloadSkin() {
            param = "?useskin=iphone";
            return this;
        }

        public UrlDefinition enableDocuSkin() {
            param = "?useskin=iphone2";
            return this;
        }

        private UrlDefinition cloneDefinition() {
            UrlDefinition condef = new UrlDefinition(this.sub, this.https);
            condef.port = this.port;
            condef.param = this.param;
            return condef;
        }
    }
}
