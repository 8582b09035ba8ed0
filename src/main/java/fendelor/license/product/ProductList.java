/*
 * Presents products as a list with a lock or unlock icon and a description that can include the
 * license end date and license code. show records the previous display, loads the products on a
 * background task and, when content ids are given, filters them near the current location, then
 * fills the list in the task's show step. Selecting a product first fetches store prices when
 * needed, then opens a ProductDetailView. The restore command collects one license answer per
 * restored store transaction before summarizing them, and it also opens the web license dialog
 * when a user-info service exists. mProducts is shared by the loading task, the price merge and
 * commandAction, which uses the selected index to look up products in it.
 */
package fendelor.license.product;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.ListItem;
import onyx.microedition.lcdui.RichList;
import onyx.services.ServiceManager;
import onyx.web.dto.WebLicenseInfoDto;

import fendelor.apps.common.Application;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.ContentId;
import fendelor.license.ILicenseForRestoredPaymentTransactionReceived;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.license.LicenseMessages;
import fendelor.license.paymentapp.AppPaymentManager;
import fendelor.license.paymentapp.AppPaymentProduct;
import fendelor.license.paymentapp.AppPaymentResult;
import fendelor.license.paymentapp.IProductInfoReceived;
import fendelor.license.paymentapp.IRestoredTransactionReceived;
import fendelor.location.Coordinate;
import fendelor.util.DateHelper;
import fendelor.util.Executor;
import fendelor.util.IconState;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.UITask;
import shared.onyx.util.VectorNS;

public class ProductList extends RichList implements
				   CommandListener
{
   private final static Command CommandDetails              = new Command( StringTable.mProductDetails, 5, 1 );
   private final static Command CommandRestoreLicenses      = new Command( StringTable.mReactivateProduct, 1, 1 );
   private final static Command CommandEnterLicenseCode     = new Command( StringTable.mLicenceActivate, 1, 2 );

   /**
    * Indexed by list position: show() appends one item per element in order, so getSelectedIndex()
    * maps directly into this array.
    */
   private Product[]  mProducts;

   /**
    * The display active when show() was called; back and the end of a restore return to it.
    */
   private Displayable           mPrevious;
   private ILicenseManager       mLicMgr;
   private ProductDetailView     mProductDetailView;

   private VectorNS<WebLicenseInfoDto> mWebLicenceInfos = new VectorNS<WebLicenseInfoDto>();
   private VectorNS<CheckBoxItem> mCheckBoxItems = new VectorNS<CheckBoxItem>();

   public ProductList()
   {
      super(StringTable.mProducts, 3);

      this.addCommand( GuiMaster.BACK_CMD );

      // menu-point: restore payments/licenses optional
      if ( (AppPaymentManager.getPayment().isRestoreSupported()) || (ServiceManager.me().getUserInfoService() != null)  )
      {
         this.addCommand( CommandRestoreLicenses );
      }

      //---
      this.addCommand( CommandEnterLicenseCode );

      //---
      this.setSelectCommand( CommandDetails );
      this.setCommandListener(this);
      this.setOptionButtonText(StringTable.mLicenceActivate);
   }

   //----------------------------------------
   public void show( ILicenseManager licMgr )
   {
      // Without content ids the products are neither filtered nor sorted, and the current location
      // is not read.
      this.show( licMgr, null );
   }

   //----------------------------------------
   private void showProductDetails( final Product product ) throws Exception
   {
      try
      {
         // The loading ticker stays up until the task's show step removes it.
         this.setTicker(new Ticker(StringTable.mLoadProductInfo));

         final ProductList list = this;

         Executor.exec( new UITask( true )
         {
            public void init() throws Exception
            {
               // Prices are requested only when this product has no store info and billing is
               // supported. The request covers all products, so later detail views skip it for
               // products that received info.
               if ( product.mPaymentProduct == null && AppPaymentManager.getPayment().isBillingSupported() )
               {
                  AppPaymentManager.getPayment().requestProductInfos( ProductManager.toProductIdsArray( mProducts ),
                                                                      new IProductInfoReceived()
                                                                      {
                                                                         public void OnProductInfosReceived(final AppPaymentProduct[] productInfos)
                                                                         {
                                                                            if ( productInfos != null )
                                                                            {
                                                                               // A null answer leaves the products unchanged; in
                                                                               // both cases manualNext still runs, so the detail
                                                                               // view opens, possibly without a price.
                                                                               mergeProductInfos( mProducts, productInfos );
                                                                            }

                                                                            manualNext();
                                                                         }
                                                                      } );
               }
               else
               {
                  manualNext();
               }

            }
            public void show()
            {
               ProductList.this.setTicker( null );

               try
               {
                  // The view is kept in a field and given this list as the display to return to.
                  list.mProductDetailView  = new ProductDetailView(list,
                                                                   product );

                  GuiMaster.getDefaultDisplay().setCurrent( list.mProductDetailView );
               }
               catch( Exception ex )
               {
                  // A failure while building the view is logged, and the list stays current.
                  Log.logError( "Error displaying product details.", ex );
               }
            }
         } );
      }
      catch( Exception ex )
      {
			ex.printStackTrace();
      }
   }

   //----------------------------------------
   public void show( final ILicenseManager licMgr, final ContentId[] contentIds  )
   {
      // Captured before this list is made current, so back returns to the caller's display rather
      // than to this list.
      mLicMgr = licMgr;
      mPrevious = GuiMaster.getDefaultDisplay().getCurrent();

      this.setTicker( new Ticker( StringTable.mLoadProductInfo) );
      GuiMaster.getDefaultDisplay().setCurrent(this);

      Coordinate currentLocation = null;

      //--- Get our current location
      if ( contentIds != null &&
           contentIds.length > 0 )
      {
         try
         {
            currentLocation = Application.getInstance().getMap().getLocation();
         }
         catch ( Exception ex)
         {
            Log.logErrorNoUi( "Get currentLocation failed!", ex );
         }
      }

      final Coordinate currentLocationFinal = currentLocation;

      Executor.exec( new UITask()
      {
         public void init() throws Exception
         {
            // The order matters: the product list is refreshed first, then license info is written
            // into it, and only then are the products read, so the icons reflect current licenses.
            ProductManager.me().updateProductList();

            if ( licMgr != null )
            {
               ProductManager.me().updateLicenseInfoInProducts( licMgr );
            }

            mProducts = ProductManager.me().getProducts( true );

            //--- sort and filter products via contentId
            if ( contentIds != null &&
                 contentIds.length > 0 )
            {
               mProducts = ProductManager.sortAndFilterProducts( mProducts, contentIds, currentLocationFinal, false );
            }
         }

         public void show()
         {
            // Clears earlier items so that calling show() again does not duplicate entries.
            ProductList.this.deleteAll();

            if ( mProducts != null )
            {
               for ( int i = 0; i < mProducts.length; i++ )
               {
                  Product product = mProducts[ i ];
                  ProductList.this.appendEx( product2ListItem( mProducts[ i ] ) );
               }
            }

            // mErr comes from UITask; when it is set, it is logged after whatever products were
            // loaded have been listed.
            if ( mErr != null )
            {
               Log.logError( "Error retrieving product-information.", mErr );
            }

            ProductList.this.setTicker( null );
         }
      } );
   }

   public void commandAction(final Command c, final Displayable d)
   {
      try
      {
         if ( c == GuiMaster.BACK_CMD )
         {
            GuiMaster.getDefaultDisplay().setCurrent( mPrevious );
         }
         else
         if ( c == CommandRestoreLicenses )
         {
            this.restorePaymentTransactions();
         }
         else
         if ( c == CommandEnterLicenseCode )
         {
            // Any exception thrown in these branches, for example by a lookup with no item
            // selected, is caught below and ignored.
            mLicMgr.showLicDialog();
         }
         else
         {
            int     i = this.getSelectedIndex();
            Product product = mProducts[ i ];

            if ( product == null )
            {
               Log.logError( "No product selected! (" + i + ")" );
            }
            else
            if ( product instanceof ProductSeparator )
            {
            }
            else
            if ( c == CommandDetails )
            {
               // Separators and null entries never open details; only real products do.
               this.showProductDetails( product );
            }
         }
      }
      catch( Exception ignored )
      {
      }
   }

   //----------------------------------------
   private void restorePaymentTransactions() throws Exception
   {
      // The store restore and the web license dialog below are independent, and both run when both
      // are available.
      if ( AppPaymentManager.getPayment().isRestoreSupported() )
      {
         this.setTicker( new Ticker( StringTable.mReactivateProduct + "..." ) );

         // Shared by every license callback; each answer adds one element of the form {contentId,
         // groupIdShort, errorInfo}.
         final Vector licensesGot = new Vector();
         final ProductList list = this;

         AppPaymentManager.getPayment().startRestoreTransactions( new IRestoredTransactionReceived()
         {
            public void OnTransactionRestored( final AppPaymentResult[] restoredTransactions )
            {
               // the license requests answer asynchronously and all add to the shared 'licensesGot';
               // the task continues once every restored transaction has been answered
               Executor.exec( new UITask( true )
               {
                  public void init() throws Exception
                  {
                     // An empty restore aborts init with this exception before any license request
                     // is sent.
                     int limit = restoredTransactions.length;

                     if ( limit <= 0 )
                     {
                        throw new Exception( "No transaction has been found!" );
                     }

                     StringBuffer restoreTransactionIds = new StringBuffer();

                     for ( int i = 0; i < limit; i++ )
                     {
                        // Separates ids with a comma, e.g. transactions A and B give "A, B".
                        if ( restoreTransactionIds.length() != 0 )
                        {
                           restoreTransactionIds.append( ", " );
                        }

                        restoreTransactionIds.append( restoredTransactions[ i ].mTransactionId );

                        // restore the license for the given transaction
                        LicenseManager.me().requestLicenseForRestoredPaymentTransaction( restoredTransactions[ i ], new ILicenseForRestoredPaymentTransactionReceived()
                        {
                           public void OnLicenseForRestoredPaymentTransactionReceived( String contentId, String groupIdShort, String errorInfo )
                           {
                              // get result
                              licensesGot.addElement( new String[] { contentId, groupIdShort, errorInfo } );

                              // the task is only completed as long as all restored payment transactions
                              // have been answered
                              if ( licensesGot.size() >= restoredTransactions.length )
                              {
                                 // With three restored transactions, the third answer to arrive
                                 // triggers this call and lets show() run.
                                 manualNext();
                              }
                           }
                        } );
                     }

                     // Logged once all requests have been sent, which can be before their answers
                     // arrive.
                     LicenseMessages.storeMessage("RestoredTransaction: " + restoreTransactionIds);
                  }
                  public void show()
                  {
                     ProductList.this.setTicker( null );

                     try
                     {
                        // The previous display is restored before the summary alert, and again
                        // when the alert is dismissed.
                        GuiMaster.getDefaultDisplay().setCurrent( list.mPrevious );

                        StringBuffer errorInfos    = new StringBuffer();
                        StringBuffer successInfos  = new StringBuffer();
                        String[]     data          = null;
                        String       contentId;
                        String       contentInfo;
                        String       groupIdShort;
                        String       errorInfo;
                        int          successCount = 0;
                        int          errorCount   = 0;

                        for ( int i = 0; i < licensesGot.size(); i++ )
                        {
                           data = (String[]) licensesGot.elementAt( i );

                           contentId    = data[ 0 ];
                           // An empty info string means unknown content; such successes are
                           // counted but not listed by name.
                           contentInfo  = ProductManager.me().getInfoStringFromContentId( contentId );
                           groupIdShort = data[ 1 ];
                           errorInfo    = data[ 2 ];

                           if ( errorInfo == null )
                           {
                              // => license entitled/restored successfully
                              successCount += 1;
                              if ( contentInfo.length() > 0 )
                              {
                                 successInfos.append( "\"" ).append( contentInfo ).append( "\" (Code: " );
                                 successInfos.append( groupIdShort ).append ( ")" );
                                 successInfos.append( "\n" );
                              }
                           }
                           else
                           {
                              // => license has not been restored
                              errorCount += 1;

                              if ( contentInfo.length() == 0 )
                              {
                                 // An unknown failed item is labelled with its running error
                                 // number, e.g. the second failure becomes "2".
                                 contentInfo = "" + errorCount;
                              }

                              errorInfos.append( "\"" ).append( contentInfo ).append( "\" " ).append( "\n" );
                              errorInfos.append( errorInfo ).append( "\n" );
                              errorInfos.append( "\n" );
                           }
                        }

                        StringBuffer info = new StringBuffer();

                        if ( successCount > 0 )
                        {
                           // With a count of 1 the singular transaction text is used; with 3 the
                           // plural form is used, followed by the success text and a colon.
                           info.append( getTransaktionenSuccessString(successCount) + ":\n" );
                           info.append( successInfos );
                           info.append( "\n" );
                        }

                        if ( errorCount > 0 )
                        {
                           info.append( getTransaktionenErrorString(errorCount) + ":\n" );
                           info.append( errorInfos );
                        }
                        // Shown only when no answers were collected at all.
                        if ((errorCount == 0) && (successCount == 0))
                        {
                           info.append(StringTable.mLicencesNoLicenseFound);
                        }

                        AlertBox.showOK( StringTable.mInformation,
                                         info.toString(),
                                         new CommandListener()
                                         {
                                            public void commandAction( Command c, Displayable d )
                                            {
                                               GuiMaster.getDefaultDisplay().setCurrent( list.mPrevious );
                                            }
                                         } );
                     }
                     catch( Exception ex )
                     {
                        Log.logError( "Error displaying product details!", ex );
                     }
                  }
               } );
            }
         } );
      }

      //---
      if ( ServiceManager.me().getUserInfoService() != null )
      {
         // Runs immediately, independently of the asynchronous store restore started above.
         WebLicenseInfoDialog.displayLicenses( ServiceManager.me().getUserInfoService() );
      }
   }

   //----------------------------------------
   private static String getTransaktionenSuccessString(final int successCount)
   {
      // Counts of 0 and 1 take the singular form.
      return (successCount <= 1) ? successCount + " " + StringTable.mProductTransaction + " " + StringTable.mProductTransSuccess
                                 : successCount + " " + StringTable.mProductTransactions + " " + StringTable.mProductTransSuccess;
   }

   private static String getTransaktionenErrorString(final int errorCount)
   {
      return (errorCount <= 1) ? errorCount + " " + StringTable.mProductTransaction + " " + StringTable.mProductTransNoSuccess
                               : errorCount + " " + StringTable.mProductTransactions + " " + StringTable.mProductTransNoSuccess;
   }

   //----------------------------------------
   private static void mergeProductInfos( final Product[]           products,
                                          final AppPaymentProduct[] productInfos )
   {
      // merge the productInfos with our own product
      // objects
      Hashtable productInfoById = new Hashtable();

      int i;

      // When the same payment id appears more than once in the answer, the later entry replaces
      // the earlier one.
      for ( i = 0; i < productInfos.length; i++ )
         productInfoById.put( productInfos[ i ].mProductId, productInfos[ i ] );

      String productId;

      for ( i = 0; i < products.length; i++ )
      {
         productId = products[i].mInAppPaymentProductId;

         // Products without a payment id keep their current store info. Products whose id is
         // missing from the answer get null.
         if ( productId != null )
         {
            products[ i ].mPaymentProduct = (AppPaymentProduct) productInfoById.get( products[ i ].mInAppPaymentProductId );
         }
      }
   }

   //----------------------------------------
   private static ListItem product2ListItem( final Product product )
   {
      ListItem ret;

      if ( product instanceof ProductSeparator )
      {
         // A separator shows only its name, with no icon and an empty description.
         ret = new ListItem( product.mName, null, "" );
      }
      else
      {
         // The icon depends only on the direct license; a license found through an alias still
         // shows a lock.
         Image icon = Icons.getIcon( Icons.mIconStyleSet.ListsStyle, IconState.Default, product.mLicense == null ? "lock_normal.svg" : "unlock_normal.svg" );

         String validUntil = "";
         String validLicense = "";

         try
         {
            if ( product.mLicense != null )
            {
               long endTime = product.mLicense.getEndTime();

               // An end time of zero or less means no end date is shown.
               if (endTime > 0)
               {
                  Date date = new Date( endTime );
                  validUntil = "\n" + StringTable.mLicenseValidUntil + " " + DateHelper.date2string(date);
               }

               int id = product.mLicense.getGroupIdShort();

               if ( id > 0 )
               {
                  validLicense  = "\n" + StringTable.mLicenceMgr_Title + " " + id;
               }
            }
         }
         catch( Exception e )
         {
            // If a license getter fails, the item is still built with whichever extra lines were
            // set before the failure.
            Log.logErrorNoUi("EndDate Parsing", e);
         }

         // The description is followed by up to two extra lines, e.g. "desc", then the valid-until
         // text with the date, then the title and a license code such as 42.
         ret = new ListItem( product.mName, icon, product.mDescription + validUntil + validLicense );
      }

      return ret;
   }
}
