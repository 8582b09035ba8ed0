/*
 * Turns each online map reference into an atlas on disk. For every reference it GETs the URL, as
 * converted by ReceivedUrl, parses the body as a property table, and writes an OSM atlas from its
 * "name", "minzoom", "maxzoom" and "url" values. The results of writeAtlas are returned in input
 * order. Any download or atlas failure propagates and ends the whole expansion.
 */
package shared.onyx.io;

import fendelor.io.FileIo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import shared.onyx.map.OsmAtlasWriter;
import fendelor.util.MyHashtable;
import shared.onyx.util.VectorNS;
import shared.onyx.web.IOExceptionWithRespose;
import shared.onyx.web.ReceivedUrl;

public final class OnlineMapReferenceExpander
{
  private OnlineMapReferenceExpander()
  {} // utility class

  public static VectorNS<String> expand(String rootWritePath, VectorNS<OnlineMapReference> sources)
      throws Exception
  {
    VectorNS<String> res = new VectorNS<String>();
    for (OnlineMapReference onlineMapRef : sources)
    {
      MyHashtable onlineMapAtlasProperties = download(onlineMapRef);
      // The atlas directory is named after the URL's last path element without its extension, so
      // "maps/alps.mf" gives "alps" under rootWritePath.
      final String dirName = FileIo.getFileFromPathNoExt(onlineMapRef.getUrl());
      String atlasDir = FileIo.combinePath(rootWritePath, dirName);
      res.add(new OsmAtlasWriter(onlineMapAtlasProperties.getString("name"), atlasDir,
          onlineMapAtlasProperties.getInt("minzoom"), onlineMapAtlasProperties.getInt("maxzoom"),
          onlineMapAtlasProperties.getString("url")).writeAtlas());
    }
    return res;
  }

  private static MyHashtable download(OnlineMapReference onlineMapRef) throws Exception
  {
    byte[] data = executeGet(new ReceivedUrl(onlineMapRef.getUrl()).getHttpUrl());
    MyHashtable res = new MyHashtable();
    res.load(new ByteArrayInputStream(data));
    return res;
  }

  private static byte[] executeGet(String url) throws Exception
  {
    byte[] res;
    HttpConnection conn = null;
    try
    {
      conn = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
      conn.setRequestMethod(HttpConnection.GET);
      conn.setRequestProperty("Content-Type", "application/json");
      int responseCode = conn.getResponseCode();
      // Any status other than 200 is an error, and the response body is attached to the exception
      // on a best-effort basis.
      if (responseCode != HttpConnection.HTTP_OK)
        throw new IOExceptionWithRespose("HTTP response code: " + responseCode,
            getResponseDataAsStringNoThrow(conn));
      res = getResponseData(conn);
    }
    finally
    {
      // The connection is closed on both success and failure, and close errors are ignored so they
      // cannot hide the result or the original exception.
      if (conn != null)
        try
        {
          conn.close();
          conn = null;
        }
        catch (Exception ignore)
        {
        }
    }
    return res;
  }

  private static String getResponseDataAsStringNoThrow(HttpConnection conn)
  {
    // Starts as "" so that a failure while reading the error body still yields a message instead
    // of a second exception.
    String msg = "";
    try
    {
      msg = getResponseDataAsString(conn);
    }
    catch (Exception ignore)
    {}
    return msg;
  }

  private static byte[] getResponseData(HttpConnection conn) throws Exception
  {
    DataInputStream dis = conn.openDataInputStream();
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    // The whole response body is buffered in memory before it is returned.
    FileIo.copyStreamContent(dis, bos);
    return bos.toByteArray();
  }

  private static String getResponseDataAsString(HttpConnection conn) throws Exception
  {
    return new String(getResponseData(conn), "UTF-8");
  }
}
