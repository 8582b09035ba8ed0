/*
 * Holds the options for handling a track: a speed error value, the dynamic, preview and
 * simplify-points flags, and a TrackFormat. Every setter returns this, so calls can be chained,
 * e.g. new TrackParameters().setPreview(true).setSpeedErr(20). No constructor sets simplifyPoints,
 * so it stays false until setSimplifyPoints is called.
 */
package shared.onyx.track;

public class TrackParameters
{
   /**
    * Defaults to 50 in both constructors, since neither of them sets it.
    */
   private int speedErr = 50;
   private boolean dynamic;
   private TrackFormat mFormat;
   private boolean preview;
   private boolean simplifyPoints;

   public TrackParameters(boolean bIsDynamic, TrackFormat format, boolean isPreview)
   {
      dynamic = bIsDynamic;
      mFormat = format;
      preview = isPreview;
   }   

   /**
    * Defaults to a non-dynamic track in FORMAT_STRING with no preview.
    */
   public TrackParameters()
   {
      this(false, TrackFormat.FORMAT_STRING, false);
   }

   public int getSpeedErr()
   {
      return speedErr;
   }

   public boolean isDynamic()
   {
      return dynamic;
   }

   public TrackFormat getFormat()
   {
      return mFormat;
   }

   public boolean isPreview()
   {
      return preview;
   }
   
   public TrackParameters setSpeedErr(int speedErr)
   {
      this.speedErr = speedErr;
      return this;
   }

   public TrackParameters setDynamic(boolean dynamic)
   {
      this.dynamic = dynamic;
      return this;
   }

   public TrackParameters setFormat(TrackFormat format)
   {
      mFormat = format;
      return this;
   }

   public TrackParameters setPreview(boolean preview)
   {
      this.preview = preview;
      return this;
   }

   public boolean isSimplifyPoints()
   {
      return simplifyPoints;
   }

   public TrackParameters setSimplifyPoints(boolean simplify)
   {
      simplifyPoints = simplify;
      return this;
   }
   
}
