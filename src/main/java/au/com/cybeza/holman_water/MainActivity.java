/*
 * Drives the main schedule screen. onCreate wires the zone buttons, time pickers, day and interval
 * controls and start switches into the shared ViewDataClass, which holds those views and their
 * handlers, and opens the shared DBHelper. Leaving the screen saves device data and the zone being
 * edited, and returning restores that zone, rewires the top buttons and reloads the data into the
 * views. Two buttons open ConnectionActivity and differ in the manualFlowLoaded flag they set,
 * while an info button opens a web page. Bluetooth LE support and runtime Bluetooth and location
 * permissions are checked at start.
 */
package au.com.cybeza.holman_water;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.cybeza.holman_water.Database.DBHelper;

@SuppressWarnings("ALL")
public class MainActivity extends AppCompatActivity{

    private final String TAG = this.getClass().getSimpleName();

    private DBHelper deviceDataBase;

    private static final int REQUEST_FINE_LOCATION = 0;

    private ViewDataClass viewData;

    ViewFlipper viewFlipper;

    int days = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs first because onPause and onResume use deviceDataBase and the button handlers log
        // its editing zone.
        initDataBaseAndLoadData();

        Log.i(TAG, "onCreate");

        viewData = ViewDataClass.shareViewDataClass(this);

        // The top buttons start at zone 1.
        viewData.minNumberForTopButton = 1;
        // A new screen starts on zone 1, so onResume restores zone 1 on the first button.
        viewData.mainLastMinNumber = 1;
        // Index 0 selects the first of the five top buttons. setUpTopButton reads this, so it has
        // to be set before that call.
        viewData.mainLastPosition = 0;
        viewData.textViewNo31 = findViewById(R.id.textViewExcept31);

        setUpTopButton();
        setUpPicker();
        toConnectionActivity();
        toManualActivity();
        infoToWebPage();

        setUpDayButton();
        setUpMiddleSwitch();

        setUpIntervalDayButton();
        viewData.textViewToShowOddEvenDay = findViewById(R.id.textViewOddDayEvenDay);

        setUpStartSwitch();

        // finish only schedules the close, so the permission request below still runs on devices
        // without BLE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "BLE Not Supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        loadPermissions();
    }

    /**
     * Android 12 (API 31) and later need BLUETOOTH_SCAN and BLUETOOTH_CONNECT, and older versions
     * need BLUETOOTH and BLUETOOTH_ADMIN. Both paths also ask for fine location, but only when at
     * least one of the three is missing. Both use request code 2.
     */
    private void loadPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.ACCESS_FINE_LOCATION}, 2);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN}, 2);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the device data before the screen is left.
        deviceDataBase.updateDevice();
        // The manual screen reuses the top-button state, so the zone shown is kept for the
        // return. positionOfTopButton can lag a Next or Prev, so the index comes from the zone.
        viewData.mainLastMinNumber = viewData.minNumberForTopButton;
        // Stores the offset of the edited zone within the five visible buttons. For example, if
        // the buttons start at zone 6 and zone 8 is being edited, the stored position is 2.
        viewData.mainLastPosition = deviceDataBase.editingZone - viewData.minNumberForTopButton;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The top buttons are rewired on every return to this screen, and the zone kept by onPause
        // is edited and selected again.
        viewData.minNumberForTopButton = viewData.mainLastMinNumber;
        // Rebuilds the same zone from the saved start and offset. Continuing the example, 6 plus 2
        // gives zone 8.
        deviceDataBase.editingZone = viewData.mainLastMinNumber + viewData.mainLastPosition;
        // Runs after minNumberForTopButton is restored, so the rewired buttons use the saved start
        // and select the button at mainLastPosition.
        setUpTopButton();

        Log.i(TAG, "onResume");
        // Runs after editingZone is set, so the views show the restored zone's data.
        viewData.loadDataBaseDataToView();
    }

    private void initDataBaseAndLoadData() {
        deviceDataBase = DBHelper.shareDBHelper(this);
    }

    private void showMessage(String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    private void setUpPicker() {

        View view1 = findViewById(R.id.mainViewRunTimePicker);
        TimePicker shareTimePicker = TimePicker.shareTimePicker(this);
        // Index 0 is the run-time picker, and it gets no pickerOn view.
        shareTimePicker.setUpFourTimePicker(viewData.pickerRunTime, view1, 0);

        View view2 = findViewById(R.id.mainViewStart1Picker);
        // pickerOn slots 0 to 2 pair with start pickers 1 to 3. Each is assigned before its picker
        // is set up.
        shareTimePicker.pickerOn[0] = view2.findViewById(R.id.pickerOn);
        shareTimePicker.setUpFourTimePicker(viewData.pickerStart1Time, view2, 1);

        View view3 = findViewById(R.id.mainViewStart2Picker);
        shareTimePicker.pickerOn[1] = view3.findViewById(R.id.pickerOn);
        shareTimePicker.setUpFourTimePicker(viewData.pickerStart2Time, view3, 2);

        View view4 = findViewById(R.id.mainViewStart3Picker);
        shareTimePicker.pickerOn[2] = view4.findViewById(R.id.pickerOn);
        shareTimePicker.setUpFourTimePicker(viewData.pickerStart3Time, view4, 3);
    }

    private void setUpStartSwitch() {
        viewData.startButtons[0] = findViewById(R.id.imageButtonStart1Switch);
        viewData.startButtons[1] = findViewById(R.id.imageButtonStart2Switch);
        viewData.startButtons[2] = findViewById(R.id.imageButtonStart3Switch);

        // The index tells setUpStartSwitchSelect which of the three start switches it is handling.
        for (int i=0; i<viewData.startButtons.length; i++){
            viewData.setUpStartSwitchSelect(viewData.startButtons[i], i);
        }
    }
    private void setUpMiddleSwitch() {
        viewData.switchOne = findViewById(R.id.imageButtonSwitchOne);
        viewData.switchTwo = findViewById(R.id.imageButtonSwitchTwo);
        viewData.switchThree = findViewById(R.id.imageButtonSwitchThree);
        viewData.switchFour = findViewById(R.id.imageButtonSwitchFour);
        viewData.switchFive = findViewById(R.id.imageButtonSwitchFive);
        viewData.switchSix = findViewById(R.id.imageButtonSwitchSix);
        viewData.switchSeven = findViewById(R.id.imageButtonSwitchSeven);

        // The seven weekday buttons are handed over as one array after all of them are found.
        viewData.setUpWeekSwitchSelect(viewData.weekSwitchArray());
    }
    private void setUpDayButton() {
        viewData.sevenDays = findViewById(R.id.imageButtonSevenDays);
        viewData.oddDays = findViewById(R.id.imageButtonOddDays);
        viewData.odd31 = findViewById(R.id.imageButtonOddDays31);
        viewData.evenDays = findViewById(R.id.imageButtonEvenDays);
        viewData.intervalDays = findViewById(R.id.imageButtonInterval);

        // Each day button is passed together with the full array of day buttons.
        for (int i = 0; i<viewData.dayButtonArray().length; i++){
            ImageButton dayButton = (ImageButton) viewData.dayButtonArray()[i];
            viewData.setDayButtonSelectAndDeselect(dayButton, viewData.dayButtonArray());
        }

        viewFlipper = findViewById(R.id.viewFlipper);
        viewData.viewFlipper = viewFlipper;
        // The seven-day option is selected by default once all day buttons are wired.
        viewData.sevenDays.setSelected(true);

    }

    private void setUpTopButton() {
        viewData.buttonOne = findViewById(R.id.imageButtonOne);
        viewData.buttonTwo = findViewById(R.id.imageButtonTwo);
        viewData.buttonThree = findViewById(R.id.imageButtonThree);
        viewData.buttonFour = findViewById(R.id.imageButtonFour);
        viewData.buttonFive = findViewById(R.id.imageButtonFive);
        viewData.buttonPrev = findViewById(R.id.imageButtonPrev);
        viewData.buttonNext = findViewById(R.id.imageButtonNext);

        viewData.setUpAllTopButton();

        // Selects only the button whose index equals mainLastPosition and clears the rest. At
        // creation that is index 0.
        for (int i = 0; i < viewData.topFiveButtonArray().length; i++) {
            ((ImageButton) viewData.topFiveButtonArray()[i]).setSelected(i == viewData.mainLastPosition);
        }
    }

    private void setUpIntervalDayButton() {
        viewData.buttonIncrease = findViewById(R.id.buttonIntervalIncrease);
        viewData.buttonDecrease = findViewById(R.id.buttonIntervalDecrease);
        viewData.textViewIntervalDay = findViewById(R.id.textViewIntervalDay);

        // The two buttons and the text view are stored first, because this call wires the buttons
        // that change the interval shown in it.
        viewData.intervalDayButtonIncreaseAndDecrease();
    }

    private void infoToWebPage(){
        ImageButton button = findViewById(R.id.imageButtonInfo);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page in whatever app handles ACTION_VIEW for web links.
                Uri uri = Uri.parse("https://www.tap-timer-vendor.example/product/bluetooth-smart-electronic-tap-timer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
    private void toConnectionActivity(){
        ImageButton button = findViewById(R.id.imageButtonConnection);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("onResume1:", String.valueOf(deviceDataBase.editingZone));
                // Clearing the flag makes the device list show a switch on each row. The manual
                // button sets it instead.
                viewData.manualFlowLoaded = false;
                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                // Both this and the manual button use request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }
    /**
     * This opens the same screen as the connection button, but manualFlowLoaded makes the device
     * list hide the per-row switches. onPause keeps the zone shown for the return.
     */
    private void toManualActivity(){
        ImageButton button = findViewById(R.id.imageButtonManual);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewData.manualFlowLoaded = true;

                Intent intent = new Intent(getApplicationContext(), ConnectionActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }


}
