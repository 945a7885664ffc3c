/*
 * Scans for BLE advertisements and lists each device as a row keyed by MAC, with signal, battery,
 * dial and device type. In manual flow a tapped row is handed to ManualActivity; otherwise every
 * switched-on row is downloaded to in list order. BLEClass callbacks drive each download: a
 * finished connection sends the first profile, each write callback calls profileStage for the next
 * step, and a disconnect at stage 10 ticks the row and calls stageStart for the next index. The
 * bottom button's tag holds the mode, and stageStart reads it to stop a cancelled run.
 */
package au.com.cybeza.holman_water;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import au.com.cybeza.holman_water.Database.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class ConnectionActivity extends AppCompatActivity {

    ListView listView;
    ImageView imageViewSpinner;
    LinearLayout doneView;
    TextView title;
    CustumArrayAdaptor custumArrayAdaptor;
    private Button downloadAndCancelButton;
    Handler mHandler;
    private ViewDataClass viewData;
    DBHelper dataBase;
    public List<DeviceDataClass> deviceDataClassesList;
    /**
     * Index into deviceDataClassesList of the row being downloaded; set to 0 when a download
     * starts and raised after each tick, cross or skipped row, so a value equal to the list size
     * ends the run.
     */
    int buttonIndex;
    /**
     * Step counter of the per-device write sequence: set to 1 when a connection finishes, raised
     * by one in each profileStage call, and compared with 10 on disconnect to tell a finished
     * device from a failed one.
     */
    int stage;
    BLEClass bleClass;
    private final String TAG = getClass().getSimpleName();

    /**
     * Button modes, kept as the button's tag: Cancel while a run is going, Download before a run
     * and after a failed one, Close after a run with no crossed rows.
     */
    private final int BUTTON_STATUS_CANCEL  = 0;
    private final int BUTTON_STATUS_DOWNLOAD = 1;
    private final int BUTTON_STATUS_CLOSE = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);

        viewData = ViewDataClass.shareViewDataClass(this);
        dataBase = DBHelper.shareDBHelper(this);
        mHandler = new Handler();
        bleClass = BLEClass.initBLEClass(this);
        // The scan and connection callbacks are installed on bleClass, and setUpListView creates
        // the list they write into, before initBLEAndTitle starts scanning.
        scanCallBack();
        connectionListener();
        backToMain();

        doneView = findViewById(R.id.viewForDone);
        doneView.setVisibility(View.INVISIBLE);
        imageViewSpinner = findViewById(R.id.imageViewSpinnerAnimationConnectionView);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageViewSpinner.getBackground();
        animationDrawable.start();

        title = findViewById(R.id.title);

        setUpListView();
        initBLEAndTitle();
        setUpBottomButton();
    }

    private void setUpBottomButton() {
        downloadAndCancelButton = findViewById(R.id.downloadAndCancelButton);
        RelativeLayout downloadAndCancelView = findViewById(R.id.downloadAndCancelButtonView);
        // The download bar shows only outside the manual flow; in manual flow rows are chosen by
        // tapping instead.
        if (!viewData.manualFlowLoaded) {
            downloadAndCancelView.setVisibility(View.VISIBLE);
        } else {
            downloadAndCancelView.setVisibility(View.INVISIBLE);
        }

        downloadAndCancelButton.setTag(BUTTON_STATUS_DOWNLOAD); //default download mode
        downloadAndCancelButton.setText("Download");

        downloadAndCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag, not the text, decides what a click does, since Cancel, Download, Try
                // Again and Close share this button.
                int buttonStatus  = (Integer)downloadAndCancelButton.getTag();
                Log.i(TAG, "onClick: " + String.valueOf(buttonStatus));
                switch (buttonStatus) {

                    case BUTTON_STATUS_CANCEL:

                        downloadAndCancelButton.setText("Download");
                        downloadAndCancelButton.setTag(BUTTON_STATUS_DOWNLOAD);
                        title.setText("Select device to download");
                        bleClass.disConnect();
                        if (bleClass.mGatt != null) {
                            bleClass.mGatt.close();
                        }
                        // A closed connection sends no more callbacks: a pending connect is
                        // dropped, and mGatt is cleared so that Try Again can connect.
                        bleClass.connectHandler.removeCallbacksAndMessages(null);
                        bleClass.mGatt = null;

                        // Every row from the current index on that was not skipped is crossed,
                        // including the one being downloaded; earlier rows keep their tick or
                        // cross. With four rows, the second downloading and the fourth skipped,
                        // rows two and three become crosses, so downloadFinished offers Try Again.
                        for (int i = buttonIndex; i < deviceDataClassesList.size(); i++) {

                            if (deviceDataClassesList.get(i).downloadState != DeviceDataClass.DOWNLOAD_STATE_SKIP) {
                                changeButtonState(i,true, DeviceDataClass.DOWNLOAD_STATE_CROSS);
                            }
                        }
                        reloadListViewOnUiThread();
                        downloadFinished();
                        break;

                    case BUTTON_STATUS_DOWNLOAD:

                        // The tag must read Cancel before stageStart is called, because stageStart
                        // returns at once otherwise.
                        downloadAndCancelButton.setText("Cancel");
                        downloadAndCancelButton.setTag(BUTTON_STATUS_CANCEL);
                        imageViewSpinner.setVisibility(View.INVISIBLE);
                        title.setText("Downloading...");
                        // With scanning stopped, no scan result can rebuild a row during the run;
                        // the scan callbacks always set a row's download state back to wait.
                        bleClass.stopScan();

                        // Switched-on rows are marked wait, and switched-off rows are marked skip
                        // with the switch left off; Cancel leaves skip rows alone.
                        for (int i = 0; i < deviceDataClassesList.size(); i++) {

                            if (deviceDataClassesList.get(i).isSwitchStateOn) {
                                changeButtonState(i,true, DeviceDataClass.DOWNLOAD_STATE_WAIT);
                            } else {
                                changeButtonState(i,false, DeviceDataClass.DOWNLOAD_STATE_SKIP);
                            }
                        }
                        custumArrayAdaptor.isDownloadMode = true;
                        buttonIndex = 0;
                        stageStart();

                        break;

                    case BUTTON_STATUS_CLOSE:
                        finish();
                        break;
                }
            }
        });

        // The button starts disabled, and the first accepted scan result enables it, so a download
        // cannot start on an empty list.
        enableDownloadButton(false);
    }

    private void enableDownloadButton(Boolean status) {

        downloadAndCancelButton.setEnabled(status);
        if (status) {
            downloadAndCancelButton.setTextColor(getResources().getColor(R.color.black));
        } else {
            downloadAndCancelButton.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Builds an empty row list and a new adapter over it; manualTimeOut calls this again, which
     * drops every row found so far.
     */
    private void setUpListView() {
        deviceDataClassesList = new ArrayList<>();
        custumArrayAdaptor = new CustumArrayAdaptor(this, deviceDataClassesList);
        custumArrayAdaptor.isDownloadMode = false;
        listView = findViewById(R.id.listViewBLE);
        listView.setAdapter(custumArrayAdaptor);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps do nothing outside the manual flow or while BLEClass reports a connection
                // in progress.
                if (viewData.manualFlowLoaded) {
                    if(!BLEClass.isConnecting) {
                        // A deviceType of 0 clears BLEClass.isACAdaptor and any other value sets
                        // it.
                        if (deviceDataClassesList.get(position).deviceType == 0) {
                            BLEClass.isACAdaptor = false;
                        } else {
                            BLEClass.isACAdaptor = true;
                        }
                        bleClass.stopScan();
                        // The chosen device is handed over through the static
                        // BLEClass.deviceToConnect rather than through the intent.
                        BLEClass.deviceToConnect = deviceDataClassesList.get(position).device;
                        finish();
                        Intent intent = new Intent(listView.getContext(), ManualActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }

    private void initBLEAndTitle() {
        // Scanning starts only when an adapter exists and enable() returns true; otherwise the
        // spinner is hidden and the title is set for the current flow with no scan running.
        if (BLEClass.mBluetoothAdapter == null || !BLEClass.mBluetoothAdapter.enable()) {
            imageViewSpinner.setVisibility(View.INVISIBLE);
            if (viewData.manualFlowLoaded) {
                title.setText("Select device to water");
            } else {
                title.setText("Select device to download");
            }

        } else {
            bleClass.stopScan();
            bleClass.startScan();
            title.setText("Scanning...");
            imageViewSpinner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the scan, drops every pending mHandler post, such as queued
        // scan results and the delayed fade of the done view, and disconnects.
        bleClass.stopScan();
        mHandler.removeCallbacksAndMessages(null );
        bleClass.disConnect();
    }

    @Override
    public void onBackPressed() {
        Log.i("onResume3:", String.valueOf(dataBase.editingZone));

        if (bleClass.isConnecting) {
            bleClass.disConnect();
        }

        // Clearing the flag makes the next opening of this activity start in download mode unless
        // the flag is set again.
        viewData.manualFlowLoaded = false;
        super.onBackPressed();
    }

    private void backToMain() {

        Button backToMain = findViewById(R.id.backButton);
        backToMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void scanCallBack() {
        // Two paths decode the same fields from different sources: below API 21 from fixed offsets
        // in the raw scan record, and from API 21 on from the first manufacturer-specific data
        // entry. Only the matching callback field on bleClass is assigned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ) {

            Log.i("SDK: ", "<21");
            bleClass.mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            byte[] uuid = new byte[16];
                            // Bytes 24 down to 9 of the scan record are copied in reverse into the
                            // 16-byte UUID.
                            for (int i = 0, j=24; i < uuid.length; i++,j--) {
                                uuid[i] = scanRecord[j];
                            }

                            Log.i("UUID", BLEClass.bytesToHex(uuid));

                            // Only advertisements whose reversed UUID matches
                            // BLEClass.ADV_UUID_PURE are listed; all others are ignored.
                            if (BLEClass.bytesToHex(uuid).equals(BLEClass.ADV_UUID_PURE)) {

                                /* get data from broadcast message*/

                                Log.i("onLeScan", BLEClass.bytesToHex(scanRecord));
                                byte[] mac = new byte[6];
                                // The MAC is bytes 51 down to 46, reversed; byte 45 holds battery
                                // and dial, and byte 44 the device type.
                                for (int i = 0, j=51; i < mac.length; i++,j--) {
                                    mac[i] = scanRecord[j];
                                }

                                // Java bytes are signed, so 256 is added to a negative value to
                                // get 0 to 255; the high nibble is the battery level and the low
                                // nibble the dial. For 0xA7, read as -89, decimal becomes 167,
                                // dial is 167 % 16 = 7 and batteryLevel is (167 - 7) / 16 = 10.
                                int decimal = scanRecord[45];

                                if (decimal < 0) {
                                    decimal = decimal + 256;
                                }
                                int dial = decimal%16;
                                int batteryLevel = (decimal-dial)/16;

                                byte deviceType = scanRecord[44];

                                Log.i("deviceType: ",String.valueOf(deviceType));

                               /*end getting*/

                                Boolean isListed = false;
                                int listedIndex = 0;

                                // Rows are matched by the MAC's hex string, so repeated
                                // advertisements from one device update its row instead of adding
                                // another.
                                for (int i = 0; i < deviceDataClassesList.size(); i++) {

                                    if(BLEClass.bytesToHex(mac).equals(deviceDataClassesList.get(i).macAddress)) {
                                        isListed = true;
                                        listedIndex = i;
                                    }
                                }

                                // A new row starts switched on; an existing row keeps its switch
                                // state but takes the fresh signal, battery and dial, and its
                                // download state is reset to wait.
                                if (!isListed) {

                                    deviceDataClassesList.add(new DeviceDataClass(device, BLEClass.bytesToHex(mac), rssi,batteryLevel,dial, true, DeviceDataClass.DOWNLOAD_STATE_WAIT,deviceType));

                                } else {
                                    deviceDataClassesList.set(listedIndex,new DeviceDataClass(device, BLEClass.bytesToHex(mac), rssi,batteryLevel,dial, deviceDataClassesList.get(listedIndex).isSwitchStateOn, DeviceDataClass.DOWNLOAD_STATE_WAIT, deviceType));
                                }

                                enableDownloadButton(true);
                                reloadListViewOnUiThread();
                            }
                        }
                    });
                }
            };

        } else {

            Log.i("SDK: ", ">=21");
            bleClass.mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Log.i("callbackType", String.valueOf(callbackType));
                        Log.i("getDevice():", String.valueOf(result.getDevice()));

                        byte[] mac = new byte[6];
                        // Here the MAC is bytes 7 down to 2 of the first manufacturer data entry,
                        // reversed; byte 1 carries battery and dial and byte 0 the device type,
                        // decoded as in the older path.
                        for (int i = 0, j=7; i < mac.length; i++,j--) {

                            mac[i] = result.getScanRecord().getManufacturerSpecificData().valueAt(0)[j];
                        }

                        int decimal = result.getScanRecord().getManufacturerSpecificData().valueAt(0)[1];

                        if (decimal < 0) {
                            decimal = decimal + 256;
                        }
                        int dial = decimal%16;
                        int batteryLevel = (decimal-dial)/16;

                        byte deviceType = result.getScanRecord().getManufacturerSpecificData().valueAt(0)[0];

                        Log.i("deviceType: ",String.valueOf(deviceType));

                        Boolean isListed = false;
                        int listedIndex = 0;

                        for (int i = 0; i < deviceDataClassesList.size(); i++) {

                            Log.i("check mac", String.valueOf(result.getDevice().getName()) + BLEClass.bytesToHex(result.getScanRecord().getManufacturerSpecificData().valueAt(0)));

                            if(BLEClass.bytesToHex(mac).equals(deviceDataClassesList.get(i).macAddress)) {
                                isListed = true;
                                listedIndex = i;
                            }
                        }

                        if (!isListed) {

                            deviceDataClassesList.add(new DeviceDataClass(result.getDevice(), BLEClass.bytesToHex(mac), result.getRssi(),batteryLevel,dial, true, DeviceDataClass.DOWNLOAD_STATE_WAIT,deviceType));

                        } else {
                            deviceDataClassesList.set(listedIndex,new DeviceDataClass(result.getDevice(), BLEClass.bytesToHex(mac), result.getRssi(),batteryLevel,dial, deviceDataClassesList.get(listedIndex).isSwitchStateOn, DeviceDataClass.DOWNLOAD_STATE_WAIT,deviceType));
                        }

                        enableDownloadButton(true);
                        reloadListViewOnUiThread();
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    for (ScanResult result : results) {
                        Log.i("ScanResult - Results", String.valueOf(result));
                    }
                }

                @Override
                public void onScanFailed(int errorCode) {
                    Log.e("Scan Failed", "Error Code: " + errorCode);
                }
            };

        }
    }

    private void connectionListener() {

        bleClass.setOnBLEConnectingListener(new BLEClass.OnBLEConnectListener() {

            @Override
            public void OnBLEConnectedFinish(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic) {

                // In manual flow a finished connection starts nothing here; in download mode it
                // begins the sequence at stage 1 by sending profile 1.
                if (!viewData.manualFlowLoaded) {

                    stage = 1;
                    bleClass.send(bleClass.profileBytesData(1), bleClass.characteristicProfile1);

                }
            }

            @Override
            public void OnBLEDisconnected() {

                bleClass.isConnecting = false;

                // A disconnect at stage 10 follows the disconnect requested at stage 9 and
                // completes the device; a disconnect at any other stage counts as a failure,
                // crosses the row and moves to the next index.
                if (stage == 10) {
                    profileStage();
                } else {
                    changeButtonState(buttonIndex, true, DeviceDataClass.DOWNLOAD_STATE_CROSS);
                    reloadListViewOnUiThread();
                    buttonIndex ++;
                    stageStart();
                }


            }

            @Override
            public void OnBLECharacteristicRead(BluetoothGattCharacteristic characteristic) {

            }

            @Override
            public void OnBLECharacteristicWrite() {

                Log.i("onCharacteristicWrite: ", "datawrited  stage " + String.valueOf(stage));
                profileStage();
            }

            @Override
            public void OnBLEConnectFailed(int status) {

                // A failed connection crosses the current row and moves on, run on the UI thread
                // because it touches the list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        changeButtonState(buttonIndex, true, DeviceDataClass.DOWNLOAD_STATE_CROSS);
                        reloadListViewOnUiThread();
                        buttonIndex ++;
                        stageStart();
                    }
                });
            }

        });
    }

    /**
     * Shows a connection-failure alert; OK restarts scanning and replaces the list with an empty
     * one, so devices must be found again.
     */
    public void manualTimeOut() {

        new AlertDialog.Builder(this)
                .setTitle("Connect Fail")
                .setMessage("Please check the device.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                { public void onClick(DialogInterface dialog, int which) {
                    title.setText("Scanning...");
                    bleClass.startScan();
                    setUpListView();

                }})
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Connects to the row at buttonIndex when its switch is on, passes over switched-off rows by
     * recursion, and calls downloadFinished once the index passes the end of the list. The
     * connection callbacks call it again after each tick or cross.
     */
    public void stageStart() {

        Log.i("stage start at index: ", String.valueOf(buttonIndex));
        // After Cancel the button no longer reads Cancel, and nothing moves on to the next device.
        if ((Integer) downloadAndCancelButton.getTag() != BUTTON_STATUS_CANCEL) {
            return;
        }
        if (buttonIndex < deviceDataClassesList.size()) {

            if (deviceDataClassesList.get(buttonIndex).isSwitchStateOn) {
                // The row is marked downloading through a posted runnable, which reads buttonIndex
                // when it runs, not when it is posted.
                mHandler.post(changeDownloadStateRunnable());

                BLEClass.deviceToConnect = deviceDataClassesList.get(buttonIndex).device;
                bleClass.connectToDevice(BLEClass.deviceToConnect);

            } else {

                buttonIndex ++;
                stageStart();
            }

        } else {
            downloadFinished();
        }
    }


    /**
     * The summary is posted to mHandler, which was created on the main thread, so it touches the
     * views there whichever callback ends the run.
     */
    public void downloadFinished() {

        mHandler.post(downloadFinishedRunnable());
        Log.i("end download", "");
    }

    public void setViewForDoneInvisible() {

        mHandler.removeCallbacks(downloadFinishedRunnable());
        // After 2.5 seconds the done view fades out and the button is enabled again; until then it
        // stays disabled.
        mHandler.postDelayed(doneViewInvisibleRunnable(), 2500);

    }


    /////// runnable////////

    public Runnable changeDownloadStateRunnable() {
        return new Runnable() {
            @Override
            public void run() {

                changeButtonState(buttonIndex,true, DeviceDataClass.DOWNLOAD_STATE_DOWNLOADING);
                reloadListViewOnUiThread();

            }
        };
    }

    public Runnable doneViewInvisibleRunnable() {
        return new Runnable() {
            @Override
            public void run() {

               enableDownloadButton(true);
               doneView.animate().alpha(0);
            }
        };
    }


    /**
     * Puts the title back, picks Close when no row is crossed and Try Again (download mode) when
     * any row is, then fades the done view in and schedules its fade-out. Skipped and ticked rows
     * both count as success.
     */
    public Runnable downloadFinishedRunnable() {
        return new Runnable() {
            @Override
            public void run() {


                title.setText("Select device to download");
                Boolean downloadSucceededWithoutError = true;

                for (int i = 0; i < deviceDataClassesList.size(); i++)
                {
                    DeviceDataClass d = deviceDataClassesList.get(i);
                    if (d.downloadState == DeviceDataClass.DOWNLOAD_STATE_CROSS)
                    {
                        // any device failed to download
                        downloadSucceededWithoutError = false;
                    }

                }

                if (downloadSucceededWithoutError) {
                    downloadAndCancelButton.setText("Close");
                    downloadAndCancelButton.setTag(BUTTON_STATUS_CLOSE);
                }
                else
                {
                    downloadAndCancelButton.setText("Try Again");
                    downloadAndCancelButton.setTag(BUTTON_STATUS_DOWNLOAD);
                }
                enableDownloadButton(false);

                doneView.setVisibility(View.VISIBLE);

                doneView.setAlpha(0);
                doneView.animate().alpha(1);
                setViewForDoneInvisible();

            }
        };
    }

    /**
     * Stages 1 to 7 send profiles 2 to 8 to their characteristics, stage 8 sends the current time,
     * stage 9 disconnects, and stage 10, reached from the disconnect callback, ticks the row and
     * starts the next device. For example, the write of profile 1 calls this with stage 1, which
     * sends profile 2 and leaves stage at 2. stage is raised after the switch, so after stage 10
     * it reads 11 until the next connection resets it. Does nothing in manual flow.
     */
    public void profileStage() {

        if (!viewData.manualFlowLoaded) {

            switch (stage) {

                case 1:
                    bleClass.send(bleClass.profileBytesData(2), bleClass.characteristicProfile2);
                    break;

                case 2:
                    bleClass.send(bleClass.profileBytesData(3), bleClass.characteristicProfile3);
                    break;

                case 3:
                    bleClass.send(bleClass.profileBytesData(4), bleClass.characteristicProfile4);
                    break;

                case 4:
                    bleClass.send(bleClass.profileBytesData(5), bleClass.characteristicProfile5);
                    break;

                case 5:
                    bleClass.send(bleClass.profileBytesData(6), bleClass.characteristicProfile6);
                    break;

                case 6:
                    bleClass.send(bleClass.profileBytesData(7), bleClass.characteristicProfile7);
                    break;

                case 7:
                    bleClass.send(bleClass.profileBytesData(8), bleClass.characteristicProfile8);

                    break;

                case 8:
                    bleClass.sendCurrentTime();
                    break;

                case 9:
                    bleClass.disConnect();
                    break;

                case 10:

                    changeButtonState(buttonIndex, true, DeviceDataClass.DOWNLOAD_STATE_TICK);
                    reloadListViewOnUiThread();
                    buttonIndex ++;
                    stageStart();

                    break;
            }
            
            stage++;
        }
    }


    /**
     * Replaces the row at index with a copy that carries the given switch and download state; it
     * does nothing when the list is empty or the row has no device.
     */
    public void changeButtonState(int index, Boolean isSwitchStateOn, int downloadState) {

        if (deviceDataClassesList.size() == 0) {
           return;
        }

        if (deviceDataClassesList.get(index).device == null) {
            return;
        }

        deviceDataClassesList.set(index,new DeviceDataClass(deviceDataClassesList.get(index).device, deviceDataClassesList.get(index).macAddress, deviceDataClassesList.get(index).rssi, deviceDataClassesList.get(index).batteryLevel,deviceDataClassesList.get(index).dial, isSwitchStateOn, downloadState, deviceDataClassesList.get(index).deviceType));
    }

    /**
     * Adapter refreshes go through runOnUiThread, so callers on any thread can refresh the list.
     */
    public void reloadListViewOnUiThread() {
        runOnUiThread(reloadListViewRunnable());
    }

    public Runnable reloadListViewRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                custumArrayAdaptor.notifyDataSetChanged();
            }
        };
    }

}
