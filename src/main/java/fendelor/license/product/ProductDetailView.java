/*
 * Builds a form for a single product, showing its image, license code, long description, price
 * with a buy button, an optional more-info link and, except on iPhone, a trust icon for license
 * activation. Buying runs a yes/no task. Its init starts an in-app payment, and the payment
 * callback stores the result in a one-element array and resumes the task with manualNext. The
 * task's show then clears the ticker and, if the payment succeeded, requests a web license for the
 * product's content id. The ticker also serves as the purchase-in-progress flag. It is set before
 * the task starts and cleared in canceled or show, and while it is set both the back command and a
 * second purchase are refused.
 */
package fendelor.license.product;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.SimpleButton;
import onyx.platform.Platform;

import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.LicenseMessages;
import fendelor.license.payment.ApemapLicenseProvider;
import fendelor.license.paymentapp.AppPaymentManager;
import fendelor.license.paymentapp.AppPaymentRequest;
import fendelor.license.paymentapp.AppPaymentResult;
import fendelor.license.paymentapp.IPaymentFinished;
import fendelor.util.Executor;
import fendelor.util.Icons;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import fendelor.util.UITaskYesNo;

public class ProductDetailView extends FormLegacy implements CommandListener
{
   private Product      mProduct;
   /**
    * The display that the back command restores, as long as no purchase is running.
    */
   private Displayable  mPreviousDisplayable;

   //---------------------------
   public ProductDetailView( Displayable previousDisplayable, final Product product ) throws Exception
   {
      // The product name becomes the form title.
      super( product.mName );

      mProduct = product;
      mPreviousDisplayable = previousDisplayable ;

      this.addCommand( GuiMaster.BACK_CMD );
      this.setCommandListener( this );

      //---
      Image productImage  = product.getImage();

      if ( productImage != null )
      {
         this.append( new ImageItem( null, productImage, 1, null ) );
      }

      if ( product.isNoPayment() == false &&
           product.mLicense != null )
      {
         // The license code is shown only when it is positive; zero or a negative value adds no
         // line.
         int groupIdShort = product.mLicense.getGroupIdShort();

         if ( groupIdShort > 0 )
         {
            this.append( new StringItem( null, StringTable.mProdcutYouHaveALicense + "\"" + groupIdShort +"\"" ) );
         }
      }

      this.append( new StringItem( null, ""+product.getDescriptionLong() ) );

      if ( product.isNoPayment() == false )
      {
         // show price and buy-option
         String price = StringTable.mProdcutPriceNotAvailable;

         // Without store product info the price reads as not available, but the buy button is
         // still added; purchaseProduct then shows a hint instead of starting a payment.
         if ( product.mPaymentProduct != null )
         {
            price = product.mPaymentProduct.mPrice;
         }

         this.append( new Spacer( 5, 5) );
         this.append( new StringItem( StringTable.mProdcutPrice, price   ) );
         this.append( new SimpleButton(StringTable.mProdcutButtonBuy   )
         {
            protected void onClick()
            {
               // Reads the product from the field; it holds the same object that was passed to the
               // constructor.
               purchaseProduct( ProductDetailView.this.mProduct );
            }
         } );
      }

      //---
      if ( mProduct.mInfoUrl != null &&
           mProduct.mInfoUrl.length() > 0 )
      {
         // The button is added only for a non-empty URL, so showIntent never receives null or an
         // empty string from here.
         this.append( new SimpleButton( StringTable.mProdcutButtonMoreInfo )
                        {
                           protected void onClick()
                           {
                              AlertBox.showIntent( ProductDetailView.this.mProduct.mInfoUrl );
                           }
                        } );
      }

      //---
      if ( Platform.Instance.isIphone() == false )
      {
         // Not appended on iPhone.
         this.append( new ImageItem( StringTable.mSecLicActivation, Icons.getIcon( "trust.png" ), 2, "" ) );
      }
   }

   //---------------------------
   public void commandAction( final Command c, Displayable d )
   {
      // The form handles no commands other than back.
      if ( c == GuiMaster.BACK_CMD )
      {
         // Leaving is blocked while a purchase runs, so the user stays on this form until the
         // payment task clears the ticker.
         if (isPurchaseInProgress())
         {
            Log.logError(StringTable.mProductPaymentInProgress);
         }
         else
         {
            GuiMaster.getDefaultDisplay().setCurrent(mPreviousDisplayable);
         }
      }
   }

   private boolean isPurchaseInProgress()
   {
      // A non-null ticker is the only marker of a running purchase.
      return (getTicker() != null);
   }

   private void purchaseProduct(final Product product)
   {
      // The checks run in order: a purchase already running, a license already present, no store
      // product to pay for. Only when all three fail does payment start.
      if (isPurchaseInProgress())
      {
         Log.logError(StringTable.mPayErrorKaufInArbeit);
      }
      else
      if (product.mLicense != null)
      {
         // The appended group id closes the parenthesis that the string table text opens.
         AlertBox.showInfo(StringTable.mHint, StringTable.mPayLicenseAlreadyActive + product.mLicense.getGroupIdShort() + ")");
      }
      else if (product.mPaymentProduct == null)
      {
         AlertBox.showInfo(StringTable.mHint, StringTable.mPayNoPriceDownload);
      }
      else
      {
         // A one-element final array lets the anonymous payment callback pass its result on to
         // show(), because captured locals cannot be reassigned.
         final AppPaymentResult[] paymentStatusArray = new AppPaymentResult[1];

         // Set before the task starts, so a second click or a back command is refused until
         // canceled or show clears it.
         this.setTicker(new Ticker(StringTable.mPayWaitForPayment));

         String question = StringTable.mPayProductQuestion + " \"" + product.mName + "\" " +
                           StringTable.mPayProductQuestionBuy + "\" " +
                           StringTable.mPayPrice + " " + product.mPaymentProduct.mPrice;

         Executor.exec(new UITaskYesNo( true, StringTable.mQuestion, question )
         {
            @Override
            public void init() throws Exception
            {
               // init only starts the payment; the task does not continue until the payment
               // callback calls manualNext.
               AppPaymentManager.getPayment().startPayment( new AppPaymentRequest(product.mPaymentProduct.mProductId,
                                                                                 new IPaymentFinished()
                                                                                 {
                                                                                    public void OnPaymentFinished(final AppPaymentResult result)
                                                                                    {
                                                                                       // The transaction id is recorded in the license
                                                                                       // messages before the result is stored.
                                                                                       LicenseMessages.storeMessage("BougthTransaction: " + result.mTransactionId);
                                                                                       paymentStatusArray[0] = result;
                                                                                       // Resumes the task so that show() runs with the
                                                                                       // stored result.
                                                                                       manualNext();
                                                                                    }
                                                                                 } )
                                                            );
            }

            @Override
            public void canceled()
            {
               // Declining the question clears the in-progress marker, so back and buy work again.
               ProductDetailView.this.setTicker( null );
            }

            public void show()
            {
               ProductDetailView.this.setTicker( null );

               // Null when no result was stored; in that case neither branch below reports
               // anything.
               AppPaymentResult paymentStatus = paymentStatusArray[0];

               if ( paymentStatus != null &&
                    paymentStatus.mSuccessfull == true )
               {
                  // Only a successful payment leads to a license request.
                  createWebLicenseRecord( product, paymentStatus );
               }
               else
               if ( paymentStatus != null &&
                    paymentStatus.mErrorInfo != "HiddenError" )
               {
                  Log.logError( StringTable.mPayErrorPayment + "\n\"" + paymentStatus.mErrorInfo +"\"" );
               }
            }
         } ); // end of exec
      }
   }

   private void createWebLicenseRecord( final Product         product,
                                        final AppPaymentResult paymentResult )
   {
      ApemapLicenseProvider licenseProvider = new ApemapLicenseProvider();

      // Uses the product's own content id, not the referenced one, together with the payment
      // result to fetch the license.
      licenseProvider.startGetLicense( StringHelper.bytes2hex( product.mContentId ), paymentResult );
   }
}
