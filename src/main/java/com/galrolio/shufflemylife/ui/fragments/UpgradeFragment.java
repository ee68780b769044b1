/*
 * Runs a donation screen on top of IabHelper in-app billing. Creating the view posts "hideShare"
 * on EventBus, recolours the status bar where the API allows, and starts billing setup
 * asynchronously. If setup fails, the button only shows a connection snackbar. If it succeeds, the
 * inventory is queried: an owned donation product records the flag through
 * BaseSettingsManager.setIp, and otherwise the button starts a purchase flow. That flow carries a
 * random developer payload, which must match on completion. mHelper is created per view and
 * disposed in onDestroy.
 */
package com.galrolio.shufflemylife.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.galrolio.shufflemylife.R;
import com.galrolio.shufflemylife.backend.billing.IabHelper;
import com.galrolio.shufflemylife.backend.billing.IabResult;
import com.galrolio.shufflemylife.backend.billing.Inventory;
import com.galrolio.shufflemylife.backend.billing.Purchase;
import com.galrolio.shufflemylife.backend.settings.BaseSettingsManager;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.Random;

public class UpgradeFragment extends Fragment
{

    public Button donateButton;

    IabHelper mHelper;

    /**
     * Payload of the most recently launched purchase. The completion callback compares the
     * returned developer payload with this field.
     */
    int random_number = 0;
    /**
     * Product id used both to check the inventory and to launch and verify the purchase.
     */
    private String SKU_DONATE = "small_donation";

    private static final String ARG_SECTION_NUMBER = "section_number";

    public static UpgradeFragment newInstance(int sectionNumber)
    {
        UpgradeFragment fragment = new UpgradeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public UpgradeFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_upgrade, container, false);

        donateButton = (Button) rootView.findViewById(R.id.upgrade_button);

        EventBus.getDefault().post("hideShare");

        // setStatusBarColor needs API 21, so older devices keep their status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getActivity().getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY_PART1" + "YOUR_BASE64_PUBLIC_KEY_PART2";

        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

        // Every button behaviour is decided inside this asynchronous callback. Until it runs, the
        // button has no click listener from this code.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                if (!result.isSuccess())
                {
                    Log.d("UpgradeFragment", "Problem setting up In-app Billing: " + result);

                    donateButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Snackbar sBar = Snackbar.make(
                                    rootView,
                                    "Couldn't connect! Do you have internet access?",
                                    Snackbar.LENGTH_LONG);
                            sBar.setActionTextColor(getResources().getColor(R.color.real_white));
                            sBar.show();
                        }
                    });
                }
                else
                {
                    Log.d("UpgradeFragment", "Billing up and running! " + result);

                    // The inventory decides whether a click listener is attached at all. On query
                    // failure none is attached and the button is made unclickable.
                    mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener()
                    {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inv)
                        {
                            if (result.isFailure())
                            {
                                Snackbar sBar = Snackbar.make(
                                        rootView,
                                        "Couldn't connect! Do you have internet access?",
                                        Snackbar.LENGTH_LONG);
                                sBar.setActionTextColor(getResources().getColor(R.color.real_white));
                                sBar.show();

                                donateButton.setClickable(false);
                            }
                            else
                            {
                                // If the product is already owned, only the flag is recorded and
                                // no purchase listener is attached.
                                if (inv.hasPurchase(SKU_DONATE))
                                {
                                    BaseSettingsManager.setIp(true);
                                }
                                else
                                {
                                    donateButton.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // A fresh number between 0 and 999999 is drawn on each
                                            // click and sent as the payload string. For example,
                                            // 4821 is sent as "4821" and the purchase counts only
                                            // if the result carries "4821" back.
                                            Random rand = new SecureRandom();
                                            random_number = rand.nextInt(1000000);

                                            mHelper.launchPurchaseFlow(getActivity(),
                                                    SKU_DONATE,
                                                    10001,
                                                    new IabHelper.OnIabPurchaseFinishedListener()
                                                    {
                                                        public void onIabPurchaseFinished(
                                                                IabResult result,
                                                                Purchase info)
                                                        {
                                                            // A failed purchase only shows a snackbar. The flag
                                                            // and the button text stay unchanged.
                                                            if (result.isFailure())
                                                            {
                                                                Log.d("UpgradeFragment",
                                                                        "Error purchasing: "
                                                                                + result);

                                                                Snackbar sBar = Snackbar
                                                                        .make(
                                                                                rootView,
                                                                                "Purchase failed! Check your internet connection.",
                                                                                Snackbar.LENGTH_LONG);
                                                                sBar.setActionTextColor(getResources().getColor(R.color.real_white));
                                                                sBar.show();
                                                            }
                                                            else if (info
                                                                    .getSku()
                                                                    .equals(SKU_DONATE)
                                                                    && info.getDeveloperPayload()
                                                                            .equals(""
                                                                                    + random_number))
                                                            {
                                                                Snackbar sBar = Snackbar
                                                                        .make(
                                                                                rootView,
                                                                                R.string.donate_thanks,
                                                                                Snackbar.LENGTH_LONG);
                                                                sBar.setActionTextColor(getResources().getColor(R.color.real_white));
                                                                sBar.show();

                                                                BaseSettingsManager.setIp(true);
                                                                donateButton
                                                                        .setText("Donated! Thank you!");
                                                            }
                                                        }
                                                    }, random_number + "");
                                        }
                                    });
                                }
                            }
                        }
                    });

                    // Checks the stored flag right after the query is started, not inside its
                    // callback. A donation recorded earlier can therefore mark the button as
                    // donated and unclickable.
                    if (BaseSettingsManager.getIp())
                    {
                        donateButton.setText("Donated! Thank you!");
                        donateButton.setClickable(false);
                        donateButton.setBackgroundColor(getResources().getColor(R.color.shuffle_green));
                    }
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // mHelper is only created in onCreateView, so it can still be null here. Setting it to
        // null afterwards drops the disposed helper.
        if (mHelper != null)
        {
            mHelper.dispose();
        }
        mHelper = null;
    }
}
