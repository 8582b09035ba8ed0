/*
 * Models one licensable product: its content ids, in-app payment id, display texts, an optional
 * bounding-box constraint and the licenses matched to it. Licenses are matched to products through
 * a natural id, which is the hex form of a content id, an underscore, then the serialized bounding
 * box or nothing. doesLicenseFit builds that id from a license and compares it with the product's
 * own id. The visibility and payment flags are set after construction by chainable enable methods.
 * The long description and image are read on demand from product resources keyed by the lowercased
 * payment id.
 */
package fendelor.license.product;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;

import onyx.location.BoundingBox;
import onyx.resource.ResourceHelper;

import fendelor.license.ContentIdAndStatus;
import fendelor.license.ILicense;
import fendelor.license.paymentapp.AppPaymentProduct;
import fendelor.util.StringHelper;

public class Product
{
   /**
    * Named arguments for getUniqueNaturalId, so that callers pass IncludeBoundingBox rather than a
    * bare true.
    */
   public static final boolean IncludeBoundingBox       = true;
   public static final boolean DontIncludeBoundingBox   = false;

   public  String  mName;
   public  String  mDescription;
   public  byte[]  mContentId;
   public  byte[]  mReferencedContentId; // optional; falls back to the own content-id
   public  String  mDescriptionLong;
   public  String  mInfoUrl;
   /**
    * When set and included, its serialized form becomes the suffix of the natural id, so the same
    * content limited to different areas gives different ids.
    */
   public BoundingBox mConstrainBoundingBox;

   public  String  mInAppPaymentProductId;
   public  AppPaymentProduct mPaymentProduct;

   public  ILicense       mLicense;
   public  ILicense       mLicenseViaAlias; // entitles the user, but does not affect visibility

   private boolean mNoPayment;
   private boolean mOnlyVisibleIfLicense;

   //---------------------------------------
   public static String NoDescription = "";

   //---------------------------------------
   public  Product( ContentIdAndStatus contentId,
                    String             inAppPaymentId,
                    String             name,
                    String             description,
                    String             infoUrl,
                    BoundingBox        contraintBoundingBox,
                    ContentIdAndStatus referencedContentId ) // optional
   {
      // If contentId is null, mContentId stays null, and mReferencedContentId is set only when a
      // referenced id is given.
      if ( contentId != null )
         mContentId              = contentId.mContentId;

      mInAppPaymentProductId  = inAppPaymentId;
      mName                   = name;
      mDescription            = description;

      mInfoUrl                = infoUrl;

      // The referenced id defaults to the product's own content id, so getUniqueNaturalId always
      // has an id unless both arguments are null.
      mConstrainBoundingBox   = contraintBoundingBox;

      //---
      if ( referencedContentId != null )
         mReferencedContentId = referencedContentId.mContentId;
      else
      if ( contentId != null )
         mReferencedContentId = contentId.mContentId;
   }

   //---------------------------------------
   public Product enableOnlyVisibleIfLicense()
   {
      // Returns this so that flags can be chained, e.g. new
      // Product(...).enableOnlyVisibleIfLicense().enableNoPayment().
      mOnlyVisibleIfLicense = true;

      return this;
   }

   public boolean isVisible()
   {
      // Only the direct license makes a restricted product visible; a license found through an
      // alias does not.
      return mOnlyVisibleIfLicense == false
             ||
             mLicense != null;
   }

   public boolean isOnlyVisibleIfLicense()
   {
      return mOnlyVisibleIfLicense;
   }

   //---------------------------------------
   public Product enableNoPayment()
   {
      mNoPayment = true;

      return this;
   }

   public boolean isNoPayment()
   {
      return mNoPayment;
   }

   //---------------------------------------
   public String getUniqueNaturalId( boolean includeBoudingboxConstraint)
   {
      // Built from the referenced content id, not mContentId, so a product that refers to other
      // content matches that content's licenses.
      return includeBoudingboxConstraint ?
                composeNaturalId( mReferencedContentId, mConstrainBoundingBox ) :
                composeNaturalId( mReferencedContentId, null );
   }

   public ILicense getLicense()
   {
      // A direct license takes precedence over one found through an alias.
      return mLicense != null ?
                 mLicense : // have a direct match
             mLicenseViaAlias != null ?
                 mLicenseViaAlias : // are able to entitle the user
             null;
   }

   //---------------------------------------
   public static String getUniqueNaturalIdForLicense( ILicense license )
   {
      BoundingBox bb = null;

      // If reading the box throws, the id is built with an empty suffix, so it matches only
      // products without a bounding box.
      try
      {
         bb = license.getBoundingBox();
      }
      catch( Exception ex)
      {
         // allowed: the id is composed without bounding box
      }

      //---
      return composeNaturalId( license.getContentId(), bb );
   }

   public static String getUniqueNaturalIdForLicense( byte[] contentId )
   {
      return composeNaturalId( contentId, null );
   }

   public boolean doesLicenseFit( ILicense license ) throws Exception
   {
      // Unlike the static variant, an exception from getBoundingBox is passed on to the caller
      // here.
      String naturalIdLicense = composeNaturalId( license.getContentId(), license.getBoundingBox() );

      return getUniqueNaturalId( IncludeBoundingBox).equals( naturalIdLicense );
   }

   private static String composeNaturalId( byte[] contentId, BoundingBox boundingBoxConstraint )
   {
      // The underscore is always present, so an id without a box is the hex content id followed by
      // a lone underscore.
      return StringHelper.bytes2hex( contentId ) + "_" + ( boundingBoxConstraint != null ? boundingBoxConstraint.serializeToString() : "" );
   }

   //---------------------------------------
   public String getDescriptionLong() throws Exception
   {
      String ret = "";

      try
      {
         // ISO-8859-1 maps each byte to exactly one character, so any byte content decodes without
         // error.
         ret =  new String( this.getProductResource( "info.txt" ), "ISO-8859-1" );
      }
      catch( Exception ex )
      {
          // no logging needed
      }

      // Stays empty when the resource cannot be read, so the caller can show the result directly.
      return ret;
   }

   public Image getImage() throws Exception
   {
      try
      {
         byte[] data = this.getProductResource( "image.png" );

         // Missing data, or an image that cannot be decoded, both lead to the null return below.
         if ( data != null )
            return Image.createImage( new ByteArrayInputStream( data ) );
      }
      catch( Exception ex )
      {
          // no logging needed
      }

      return null;
   }

   private byte[] getProductResource( String contentName ) throws Exception
   {
      // A null payment id throws here; getDescriptionLong and getImage catch this and fall back to
      // empty text or null.
      return ResourceHelper.getProductResource( mInAppPaymentProductId.toLowerCase(), contentName );
   }
}
