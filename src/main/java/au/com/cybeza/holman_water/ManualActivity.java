/*
 * Starts or stops manual watering of one zone over Bluetooth LE. A Start or Stop press stores the
 * choice in isButtonStart, shows the spinner, disables the screen and connects. On connect the
 * listener reads the battery characteristic; if the charge is high enough it sends a four-byte
 * watering command, and the write callback then disconnects. A disconnect or failed connect hides
 * the spinner and re-enables the screen. Start also plays the sprinkler animation for the zone's
 * run time, using a CountDownTimer kept in animationCountDownTimer, while the zone index and run
 * time come from the shared DBHelper.
 */
package au.com.cybeza.holman_water;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import au.com.cybeza.holman_water.Database.DBHelper;

public class ManualActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Kept between runs so that a new start or a stop can cancel the timer still running from an
     * earlier start.
     */
    CountDownTimer animationCountDownTimer;
    private ViewDataClass viewData;
    DBHelper dataBase;
    BLEClass bleManual;
    Button buttonStart;
    Button buttonStop;
    View spinnerView;
    /**
     * Set by the pressed button before connecting, and read only later in the battery-read
     * callback to pick the start or stop command.
     */
    boolean isButtonStart;
    public AnimationDrawable sprinklerAnimation;
    public ImageView sprinklerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);
        this.dataBase = DBHelper.shareDBHelper(this);
        this.bleManual = BLEClass.initBLEClass(this);
        // Registers the callbacks that drive each connect, read and write cycle started by the
        // Start and Stop buttons.
        connectionListener();
        initSpinnerView();

        this.viewData = ViewDataClass.shareViewDataClass(this);

        viewData.minNumberForTopButton = 1;
        viewData.positionOfTopButton = 1;
        // The zone follows the highlighted button "1", not the schedule screen's zone.
        dataBase.editingZone = 1;

        backToMain();
        setUpTopButton();
        setUpTimePicker();
        // With an AC adaptor the top view takes 0.3 of the height; otherwise its zero height and
        // zero weight leave it no space as well as hiding it.
        View view = findViewById(R.id.topLinearLayoutView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        if (BLEClass.isACAdaptor) {
            params.weight = 0.3f;
            view.setVisibility(View.VISIBLE);
        } else {
            params.weight = 0;
            view.setVisibility(View.INVISIBLE);
        }
        view.setLayoutParams(params);
        sprinklerImage = findViewById(R.id.imageViewSprinklerAnimation);
        // The cast needs the image's background to be an AnimationDrawable; runSprinklerAnimation
        // and stopAnimation use this instance.
        sprinklerAnimation = (AnimationDrawable) sprinklerImage.getBackground();
        setButtonStart();
        setButtonStop();
        // Runs last, after the buttons and time picker are set up, so the stored values can be
        // shown in them.
        viewData.loadDataBaseDataToView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops any connection when the screen is left, so a connect or command in progress does
        // not outlive it.
        this.bleManual.disConnect();
    }

    private void initSpinnerView() {
        spinnerView = findViewById(R.id.spinner);
        ImageView image = spinnerView.findViewById(R.id.imageViewSpinner);
        AnimationDrawable spinnerAnimation = (AnimationDrawable) image.getBackground();
        // The spinner animation is started once and then hidden, so showSpinnerView only has to
        // toggle visibility to show it running.
        spinnerAnimation.start();
        spinnerView.setVisibility(View.INVISIBLE);
    }

    private void connectionListener() {

        this.bleManual.setOnBLEConnectingListener(new BLEClass.OnBLEConnectListener() {
            @Override
            public void OnBLEConnectedFinish(BluetoothGatt gatt, BluetoothGattCharacteristic characteristicBatteryLevel) {
                // The battery value returns in OnBLECharacteristicRead, which decides whether a
                // command is sent at all.
                gatt.readCharacteristic(characteristicBatteryLevel);
            }

            @Override
            public void OnBLEDisconnected() {
                // showSpinnerView changes views, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSpinnerView(false);
                    }
                });
            }

            @Override
            public void OnBLEConnectFailed(int errorCode) {
                Log.e("", "MANUAL CONNECT FAIL");
                // No disconnect follows a timeout, so the screen is freed here as a disconnect
                // frees it.
                BLEClass.isConnecting = false;
                OnBLEDisconnected();
            }

            @Override
            public void OnBLECharacteristicWrite() {
                // Each press uses its own connection, which is closed as soon as the command write
                // completes.
                bleManual.disConnect();
            }

            @Override
            public void OnBLECharacteristicRead(BluetoothGattCharacteristic characteristic) {
                byte[] data = characteristic.getValue();
                // The battery level sits at byte 6 when an AC adaptor is present and at byte 5
                // otherwise.
                byte bat = BLEClass.isACAdaptor ? data[6] : data[5];
                Log.i("battery", String.valueOf(bat));

                // bat is a signed byte, so only 0x43 through 0x7F pass. The check covers both
                // start and stop, so a low battery also blocks a stop command.
                if (bat >= 0x43) {
                    sendManualStationDataWateringEnable(isButtonStart);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No command is written on this path, so the write callback will not
                            // disconnect; it is done here.
                            bleManual.disConnect();
                            showSpinnerView(false);
                            final AlertDialog dialog = new AlertDialog.Builder(
                                    buttonStart.getContext())
                                    .setTitle("Warning")
                                    .setMessage("Manual watering cannot start due to low battery.")
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                                    .create();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.show();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void setUpTimePicker() {
        TimePicker.shareTimePicker(this).setUpFourTimePicker(viewData.pickerManualRunTime,
                findViewById(R.id.manualRunTimePicker), 4);
    }

    private void setUpTopButton() {
        viewData.minNumberForTopButton = 1;

        viewData.buttonOne = findViewById(R.id.imageButtonManualOne);
        viewData.buttonTwo = findViewById(R.id.imageButtonManualTwo);
        viewData.buttonThree = findViewById(R.id.imageButtonManualThree);
        viewData.buttonFour = findViewById(R.id.imageButtonManualFour);
        viewData.buttonFive = findViewById(R.id.imageButtonManualFive);

        viewData.buttonOne.setSelected(true);
        viewData.buttonPrev = findViewById(R.id.imageButtonManualPrev);
        viewData.buttonNext = findViewById(R.id.imageButtonManualNext);
        viewData.setUpAllTopButton();
    }

    private void backToMain() {
        final Button buttonBack = findViewById(R.id.buttonManualBackToMain);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bleManual.disConnect();
                finish();
                Intent intent = new Intent(buttonBack.getContext(), ConnectionActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    public void setButtonStart() {
        this.buttonStart = findViewById(R.id.manualButtonStart);
        this.buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zones are numbered from 1, so zone 1 reads holmanWater[0]. A zero run time is
                // refused before any connection is made.
                if (dataBase.holmanWater[dataBase.editingZone-1].manualRunTime == 0) {
                    final AlertDialog dialog = new AlertDialog.Builder(
                            buttonStart.getContext())
                            .setTitle("Run Time can't be zero")
                            .setMessage("Please try again")
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .create();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                    return;
                }
                // The spinner disables the whole screen until the disconnect or failure callback
                // hides it, so no second press can start another connection.
                showSpinnerView(true);
                isButtonStart = true;
                bleManual.connectToDevice(BLEClass.deviceToConnect);
            }
        });
    }

    public void setButtonStop() {
        this.buttonStop = findViewById(R.id.manualButtonStop);
        this.buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpinnerView(true);
                isButtonStart = false;
                bleManual.connectToDevice(BLEClass.deviceToConnect);
            }
        });
    }

    /**
     * Posted to the image's thread because it is called from the Bluetooth read callback. The
     * timer length is time minutes, e.g. 5 gives 300000 ms, and the int product stays in range
     * only up to 35791 minutes.
     */
    public void runSprinklerAnimation(final Boolean start, final int time) {
        sprinklerImage.post(new Runnable() {
            @Override
            public void run() {
                if (start) {
                    // A restart first cancels the earlier timer and resets the frame, so an old
                    // timer cannot stop the new animation early.
                    if (animationCountDownTimer != null) {
                        animationCountDownTimer.cancel();
                        stopAnimation();
                    }
                    sprinklerAnimation.start();
                    animationCountDownTimer = new CountDownTimer(time * 1000 * 60, time * 1000 * 60) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            Log.i("onTick: ", String.valueOf(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            stopAnimation();
                            Log.i("onTick: ", "finish");
                        }
                    };
                    animationCountDownTimer.start();
                } else {
                    // A stop with no timer ever created changes nothing.
                    if (animationCountDownTimer != null) {
                        animationCountDownTimer.cancel();
                        stopAnimation();
                    }
                }
            }
        });
    }

    /**
     * Selecting frame 0 after stopping leaves the sprinkler image on its first frame and not on
     * whatever frame was showing.
     */
    public void stopAnimation() {
        sprinklerAnimation.stop();
        sprinklerAnimation.selectDrawable(0);
    }

    /**
     * Command layout: byte 0 is 1 to start or 0 to stop, byte 1 is the zero-based zone, bytes 2
     * and 3 hold the run time high byte first, e.g. 300 gives 0x01, 0x2C. A stop sends a zero run
     * time.
     */
    private void sendManualStationDataWateringEnable(Boolean flag){
        byte [] data = new byte[4];
        int index = dataBase.editingZone - 1;
        int runtime = 0;
        if (flag) {
            runtime = dataBase.holmanWater[index].manualRunTime;
            Log.i("runtime Min: ", String.valueOf(runtime));
            data[0] = 1;
            data[1] = (byte)index;
            data[2] = (byte) ((runtime & 0xFF00) >> 8);
            data[3] = (byte) (runtime & 0x00FF);
        } else {
            data[0] = 0;
            data[1] = (byte) index;
            data[2] = 0;
            data[3] = 0;
        }
        // The animation starts or stops when the command is sent, not when the write is confirmed.
        runSprinklerAnimation(flag, runtime);
        bleManual.send(data, BLEClass.characteristicWatering);
    }

    /**
     * Showing the spinner disables every view under manualView, and hiding it enables them again.
     */
    private void showSpinnerView(Boolean flag) {
        if (flag) {
            spinnerView.setVisibility(View.VISIBLE);
        } else {
            spinnerView.setVisibility(View.INVISIBLE);
        }
        enableAllView(findViewById(R.id.manualView), !flag);
    }

    /**
     * Each ViewGroup is set itself and recursed into, so nested leaves at any depth get the same
     * state.
     */
    public void enableAllView(ViewGroup layout, Boolean flag) {
        layout.setEnabled(flag);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup)
                enableAllView((ViewGroup)child, flag);
            else
                child.setEnabled(flag);
        }
    }
}
