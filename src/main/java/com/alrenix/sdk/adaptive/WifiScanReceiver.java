/*
 * Handles Wi-Fi scan broadcasts. It clears WifiScanner's in-progress flag, reads the latest
 * results from WifiScanner's shared WifiManager, and keeps only those that ScanResultFilter
 * accepts. It then hands that list to the registered listener, which it treats as an
 * AdaptiveScanManager. Both branches of the resultsUpdated check run the same steps, so a scan
 * reported as not updated still delivers whatever results the manager currently holds.
 */
package com.alrenix.sdk.adaptive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.adaptive2.AdaptiveScanManager;

import app.wifi.WifiScanner;

import app.filter.ScanResultFilter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.EmptyList;

public final class WifiScanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Iterable scanResults;
        WifiScanner.ScanListener scanListener;
        ArrayList relevantResults;
        // The extra defaults to false when absent, which sends the broadcast down the else branch.
        if (intent.getBooleanExtra("resultsUpdated", false)) {
            // The flag is cleared before anything else, so the scanner is no longer marked busy
            // even when there is no manager or no listener.
            WifiScanner.scanInProgress = false;

            WifiManager wifiManager = WifiScanner.wifiManager;
            // A missing manager or a null result list becomes an empty list, so the listener
            // receives an empty list rather than null.
            scanResults = wifiManager != null ? wifiManager.getScanResults() : null;
            if (scanResults == null)
                scanResults = EmptyList.INSTANCE;

            // With no listener registered, the results are read but dropped.
            scanListener = WifiScanner.scanListener;
            if (scanListener != null) {
                relevantResults = new ArrayList();
                Iterator iterator = scanResults.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    // Each element is assumed to be a ScanResult. Any other type would fail this
                    // cast.
                    ScanResult result = (ScanResult)element;
                    if (ScanResultFilter.accepts(result)) {
                        relevantResults.add(element);
                    }
                }

                ((AdaptiveScanManager)scanListener).onScanResults(relevantResults);
            }
        } else {
            // Same sequence as the updated branch: clear the flag, read the results, filter them,
            // deliver them.
            WifiScanner.scanInProgress = false;

            WifiManager wifiManager = WifiScanner.wifiManager;
            scanResults = wifiManager != null ? wifiManager.getScanResults() : null;
            if (scanResults == null)
                scanResults = EmptyList.INSTANCE;

            scanListener = WifiScanner.scanListener;
            if (scanListener != null) {
                relevantResults = new ArrayList();
                Iterator iterator = scanResults.iterator();

                while(iterator.hasNext()) {
                    Object element = iterator.next();
                    ScanResult result = (ScanResult)element;
                    if (ScanResultFilter.accepts(result)) {
                        relevantResults.add(element);
                    }
                }

                ((AdaptiveScanManager)scanListener).onScanResults(relevantResults);
            }
        }

    }
}
