/*
 * Lists the licenses a user holds on the web service as checkbox rows and activates the chosen
 * ones on this device. displayLicenses (or requestImportLicensesForUser) fetches license infos
 * asynchronously, and fill turns each into a row through licenceToListItem, which also records an
 * Entry per row in entries. Activation reads the checked entries, asks for confirmation, requests
 * the licenses and adds each to LicenseManager, then reports successes and failures in one alert.
 * A loading Ticker is set while a request runs and cleared in its callback; each row's Info button
 * checks that ticker before starting another request.
 */
package fendelor.license.product;

import java.util.Collection;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.FormLegacy;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

import onyx.microedition.lcdui.CheckBoxItem;
import onyx.microedition.lcdui.GrouperItem;
import onyx.microedition.lcdui.HorizontalGrouper;
import onyx.microedition.lcdui.SimpleButton;
import onyx.platform.Platform;
import onyx.services.IUserInfoService;
import onyx.services.UserInfoServiceHelper;
import onyx.web.dto.GetLicenseDto;
import onyx.web.dto.LicenseDto;
import onyx.web.dto.WebLicenseInfoDto;
import onyx.web.dto.WebLicenseInfoSearchDto;

import fendelor.apps.common.ApplicationKey;
import fendelor.gui.AlertBox;
import fendelor.gui.GuiMaster;
import fendelor.lang.StringTable;
import fendelor.license.AddLicenseResultInfo;
import fendelor.license.ILicenseManager;
import fendelor.license.LicenseManager;
import fendelor.license.WebLicenseInfoManager;
import fendelor.util.CollectionHelper;
import fendelor.util.DateHelper;
import fendelor.util.Log;
import fendelor.util.StringHelper;
import shared.onyx.util.VectorNS;

public class WebLicenseInfoDialog extends FormLegacy {
    /**
     * Static, so every dialog shares one Command; the listener compares it by identity to tell
     * Activate from Back.
     */
    private static final Command ActivateCommand = new Command(StringTable.mActivateProduct, 1, 0);

    /**
     * Links a row's checkbox to its display name and license info, so activation can read the
     * checkbox state and still reach the group id.
     */
    private static class Entry {
        public CheckBoxItem mCheckBox;
        public String mName;
        public WebLicenseInfoDto mLicenseInfo;

        public Entry(CheckBoxItem checkBox, String name, WebLicenseInfoDto info) {
            mCheckBox = checkBox;
            mName = name;
            mLicenseInfo = info;
        }
    }

    /**
     * Holds one Entry per row appended by fill, in the same order; fill clears it together with
     * the form items so entries from an earlier fill cannot be activated.
     */
    private VectorNS<Entry> entries = new VectorNS<Entry>();

    /**
     * Private, so dialogs are created only through the static entry points; any command other than
     * Activate, in practice Back, returns to the layer canvas.
     */
    private WebLicenseInfoDialog() {
        super(StringTable.mReactivateProduct);
        setTicker(null);
        addCommand(ActivateCommand);
        addCommand(GuiMaster.BACK_CMD);
        setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                if (c == ActivateCommand) {
                    actviateSelectedLicensed();
                } else {
                    GuiMaster.setLayerCanvasDisplay();
                }
            }
        });
    }

    /**
     * Builds a comma-separated name list and the matching short group ids from checked rows; for
     * example, checked rows "A" (id 5) and "B" (id 7) give "A, B" and [5, 7]. With nothing checked
     * it logs an error and shows no question. Rows with invalid licenses start unchecked and
     * disabled.
     */
    private void actviateSelectedLicensed() {
        // collect names and group ids of all selected licenses
        StringBuffer allProducts = new StringBuffer();
        VectorNS<Long> groupIdsShort = new VectorNS<Long>();
        for (Entry cur : entries) {
            if (cur.mCheckBox.isSelected()) {
                if (allProducts.length() > 0) allProducts.append(", ");
                allProducts.append(cur.mName);
                groupIdsShort.add(cur.mLicenseInfo.getGroupIdShort());
            }
        }
        if (allProducts.length() == 0) {
            Log.logError(StringTable.mWebLicenseInfo_NoProducts);
            return;
        }

        // Captured so the anonymous listener can put this form back on screen after the yes/no
        // alert.
        final WebLicenseInfoDialog dialog = this;
        AlertBox.showYesNo(
                StringTable.mQuestion,
                StringHelper.replaceVariables(StringTable.mWebLicenseInfo_ActivateProducts, new String[] { "" + allProducts }),
                new CommandListener() {
                    public void commandAction(Command c, Displayable d) {
                        // The form is redisplayed for both answers; only YES continues to the
                        // request.
                        GuiMaster.getDefaultDisplay().setCurrent(dialog);

                        if (c == AlertBox.YES) {
                            try {
                                String deviceId = StringHelper.bytes2hex(ApplicationKey.getDeviceId());
                                boolean isIphone = Platform.Instance.isIphone();
                                // The request is sent with an empty info string alongside the
                                // device id, group ids and platform flag.
                                String info = "";
                                GetLicenseDto dto = new GetLicenseDto(deviceId, CollectionHelper.toLongArray(groupIdsShort), isIphone, info);

                                // Marks the request as running; the result callback clears it
                                // before doing anything else.
                                setTicker(new Ticker(StringTable.mLoading));
                                WebLicenseInfoManager.Instance.getLicenseAsync(dto, new WebLicenseInfoManager.ILicenseResultReceived() {
                                    public void onLicenseInfoReceived(Collection<LicenseDto> licenses, Exception failure) {
                                        setTicker(null);

                                        StringBuffer successFullLicenses = new StringBuffer();
                                        StringBuffer failedLicenses = new StringBuffer();
                                        // A null collection skips the summary alert entirely; only
                                        // a non-null failure is then logged.
                                        if (licenses != null) {
                                            for (LicenseDto curLic : licenses) {
                                                // Starts as the raw content id so a failure inside
                                                // getProductName can still be reported under some
                                                // name.
                                                String productName = curLic.getLicenseInfo().getContentId();
                                                try {
                                                    productName = getProductName(curLic.getLicenseInfo());
                                                    // A non-empty server error string is turned into an
                                                    // exception so this license lands in the failed list
                                                    // with that message.
                                                    if (curLic.errorInfo != null && curLic.errorInfo.length() != 0) {
                                                        throw new Exception(curLic.errorInfo);
                                                    }

                                                    AddLicenseResultInfo licInfo = new AddLicenseResultInfo();
                                                    // A null result from addLicense counts as failure
                                                    // and is reported with the message "Failed!".
                                                    if (LicenseManager.me().addLicense(StringHelper.hex2bytes(curLic.license), licInfo) == null) {
                                                        throw new Exception("Failed!");
                                                    }

                                                    if (successFullLicenses.length() > 0) successFullLicenses.append("\n");
                                                    successFullLicenses.append(productName);
                                                } catch (Exception e) {
                                                    Log.logErrorNoUi("add license \"" + productName + "\"", e);
                                                    if (failedLicenses.length() > 0) failedLicenses.append("\n");
                                                    failedLicenses.append(productName + " - " + e.getMessage());
                                                }
                                            }

                                            String errorInfo = "";
                                            // The error section is appended only when at least one
                                            // license failed, so a fully successful run shows just
                                            // the success heading and names.
                                            if (failedLicenses.length() > 0) errorInfo = "\n\n" + StringTable.mError + ":\n" + failedLicenses;
                                            AlertBox.showInfoOk(StringTable.mInformation, StringTable.mWebLicenseInfo_ActivateSuccess + "\n" + successFullLicenses + errorInfo);
                                        }

                                        // Checked separately from the licenses branch, so a
                                        // failure is logged even when some licenses were also
                                        // returned.
                                        if (failure != null) Log.logError(failure.getMessage(), failure);
                                    }

                                });
                            } catch (Exception e) {
                                Log.logError(e.getMessage(), e);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Does nothing for a null service. Otherwise it shows a new, empty form at once with the
     * loading ticker. On success it fills the form; on failure it swaps the content for a retry
     * button, and pressing that button calls this method again, which creates a fresh dialog.
     */
    public static void displayLicenses(final IUserInfoService userInfoService) {
        if (userInfoService != null) {
            final WebLicenseInfoDialog dlg = new WebLicenseInfoDialog();
            GuiMaster.getDefaultDisplay().setCurrent(dlg);

            dlg.setTicker(new Ticker(StringTable.mLoading));

            WebLicenseInfoSearchDto searchDto = new WebLicenseInfoSearchDto(UserInfoServiceHelper.getUserTokens(userInfoService));
            WebLicenseInfoManager.Instance.getLicenseInfoAsync(searchDto, new WebLicenseInfoManager.ILicenseInfoResultReceived() {
                public void onLicenseInfoReceived(Collection<WebLicenseInfoDto> infos, Exception failure) {
                    // If both infos and failure are null, the form stays empty and only the ticker
                    // is cleared.
                    if (infos != null && failure == null) dlg.fill(infos);
                    if (failure != null) {
                        Log.logError(failure.getMessage());
                        dlg.addRetryButton(userInfoService);
                    }
                    dlg.setTicker(null);
                }
            });
        }
    }

    /**
     * Unlike displayLicenses, the form is filled and put on screen only when the callback arrives,
     * and no loading ticker is shown.
     */
    public static void requestImportLicensesForUser(final IUserInfoService userInfoService, ILicenseManager licMgr, boolean connectLocalLicenses) {
        final WebLicenseInfoDialog dlg = new WebLicenseInfoDialog();

        WebLicenseInfoManager.Instance.getLicenseInfoForUserIfNotPresentAsync(userInfoService, licMgr, connectLocalLicenses, new WebLicenseInfoManager.ILicenseInfoResultReceived() {
            public void onLicenseInfoReceived(Collection<WebLicenseInfoDto> infos, Exception failure) {
                dlg.fill(infos);
                GuiMaster.getDefaultDisplay().setCurrent(dlg);
            }
        });
    }

    /**
     * Each info yields a grouper row plus an optional error line, and null items are skipped. cnt
     * counts infos rather than items, so an empty collection shows the mError_0136 text instead of
     * rows.
     */
    private void fill(Collection<WebLicenseInfoDto> webLicenseInfos) {
        deleteAll();
        entries.clear();
        int cnt = 0;
        for (WebLicenseInfoDto cur : webLicenseInfos) {
            Item[] items = licenceToListItem(cur);
            for (Item item : items) {
                if (item != null) append(item);
            }
            cnt++;
        }

        if (cnt == 0) append(StringTable.mError_0136);
    }

    private void addRetryButton(final IUserInfoService userInfoService) {
        deleteAll();
        SimpleButton retryBtn = new SimpleButton(StringTable.mRepeat) {
            protected void onClick() {
                displayLicenses(userInfoService);
            }
        };
        append(retryBtn);
    }

    /**
     * Looks the product up by content id and falls back to the literal "No Product" when none
     * matches.
     */
    private String getProductName(WebLicenseInfoDto info) {
        Product product = ProductManager.me().getProductFromContentId(info.getContentId());
        return product != null ? product.mName : "No Product";
    }

    /**
     * Returns a two-element array whose second element is null for a valid license. It adds an
     * Entry as a side effect, so it must run only from fill, after entries is cleared, to keep
     * rows and entries aligned.
     */
    private Item[] licenceToListItem(final WebLicenseInfoDto info) {
        StringBuffer licenseErrorInfo = new StringBuffer();
        boolean isLicenseValid = WebLicenseInfoManager.Instance.isLicenseStillValid(info, licenseErrorInfo);

        final String productName = getProductName(info);

        SimpleButton btn = new SimpleButton("Info") {
            protected void onClick() {
                // a ticker means a request is already running
                if (WebLicenseInfoDialog.this.getTicker() == null) {
                    WebLicenseInfoDialog.this.setTicker(new Ticker(StringTable.mLoading));
                    // Queries the single group id of this row; displayWebLicenseInfoDetails clears
                    // the ticker when the answer arrives.
                    WebLicenseInfoManager.Instance.getLicenseInfoAsync(new WebLicenseInfoSearchDto(new long[] {info.getGroupIdShort()}), new WebLicenseInfoManager.ILicenseInfoResultReceived() {
                        public void onLicenseInfoReceived(Collection<WebLicenseInfoDto> infos, Exception failure) {
                            displayWebLicenseInfoDetails(productName, infos, failure);
                        }
                    });
                }
            }
        };

        StringItem errorInfoItem = null;
        CheckBoxItem enabledCheckBox = new CheckBoxItem(productName);
        enabledCheckBox.mTag = info;
        // Valid licenses start checked. Invalid ones are unchecked, disabled and followed by the
        // validity-check message in colour 0xFFFF8000.
        enabledCheckBox.setSelectedIndex(true);
        if (!isLicenseValid) {
            enabledCheckBox.setSelectedIndex(false);
            enabledCheckBox.setEnabled(false);
            errorInfoItem = new StringItem(null, licenseErrorInfo.toString());
            errorInfoItem.setItemTextColor(0xFFFF8000);
        }

        // The checkbox and Info button share one row with weights 99 and 1.
        HorizontalGrouper hg = new HorizontalGrouper(new GrouperItem[] {new GrouperItem(enabledCheckBox, 99), new GrouperItem(btn, 1)});
        entries.add(new Entry(enabledCheckBox, productName, info));
        return new Item[] {hg, errorInfoItem};
    }

    /**
     * Clears the ticker first, so the Info button works again after both success and failure. On
     * success only the first info in the result is shown.
     */
    private void displayWebLicenseInfoDetails(String productName, Collection<WebLicenseInfoDto> infos, Exception failure) {
        setTicker(null);
        if (failure != null) {
            Log.logError(failure.getMessage());
        } else {
            WebLicenseInfoDto cur = infos.iterator().next();
            // The activation end is the first bind time plus the maximum bind duration in days
            // converted to milliseconds; 30 days adds 30 × 86,400,000 = 2,592,000,000 ms. The 24L
            // operand makes the product a long, which keeps it from overflowing int.
            Date endAktivierDate = new Date(cur.getFirstBindTimeStamp() + cur.getMaxBindDuration() * 24L * 3600 * 1000);

            StringBuffer sb = new StringBuffer();
            // The message has three paragraphs: the code, the current and maximum activation
            // counts, and the end date.
            sb.append(StringHelper.replaceVariables(StringTable.mWebLicenseInfo_YourCode, new String[] { String.valueOf(cur.getGroupIdShort())})).append("\n\n");
            sb.append(StringHelper.replaceVariables(StringTable.mWebLicenseInfo_ActivationCount, new String[] { String.valueOf(cur.getCurBindCount()), String.valueOf(cur.getMaxBindCount())})).append("\n\n");
            sb.append(StringHelper.replaceVariables(StringTable.mWebLicenseInfo_ActivationEndDate, new String[] { DateHelper.date2stringYear(endAktivierDate)})).append("\n\n");
            AlertBox.showInfoOk(productName, sb.toString());
        }
    }
}
