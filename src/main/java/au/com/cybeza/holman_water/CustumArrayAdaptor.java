/*
 * Builds one list row per Bluetooth device entry, turning the numeric fields of each
 * DeviceDataClass into labels, images and visibilities. getView inflates a row, stores some of its
 * views in instance fields, then helper methods map device type, signal strength, dial, battery
 * level and download state to drawables. The static isDownloadMode flag and the shared
 * ViewDataClass's manualFlowLoaded flag decide whether a row shows a download status or an on/off
 * switch. Tapping the switch replaces that device's list entry with a copy holding the new switch
 * and download state, so the next rebuild of the row shows it.
 */
package au.com.cybeza.holman_water;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

@SuppressLint({"InflateParams", "ViewHolder"})
public class CustumArrayAdaptor extends ArrayAdapter<DeviceDataClass> {

    private final String TAG = this.getClass().getSimpleName();

    private final Context context;
    private final List<DeviceDataClass> deviceDataClassesList;

    // Filled by deviceNameAndChannelCount for the row being built, and read by getView straight
    // after that call.
    String deviceName;
    int imageResourceForChannelCount;

    // This holds the spinner drawable of whichever row getView built most recently.
    public AnimationDrawable spinnerAnimation;

    // These three views belong to the row most recently built by getView. showCellLastView and
    // tickAndCrossImage act on them, so those calls affect only that row.
    ImageButton buttonSwitch;
    ImageView imageViewTickAndCross, imageViewSpinnerAnimation;

    private ViewDataClass viewData;

    // Set by tickAndCrossImage and applied to the tick/cross view right after. For the downloading
    // state it keeps whatever value the previous row left.
    int tickOrCrossImageResource;
    // Static, so every adaptor instance shares it. getView unboxes it, so it has to be assigned
    // before the list first draws a row.
    public static Boolean isDownloadMode;

    public CustumArrayAdaptor(Context context,  List<DeviceDataClass> deviceDataClassesList) {
        super(context, R.layout.list_item_view, deviceDataClassesList);
        this.context = context;
        this.deviceDataClassesList = deviceDataClassesList;

        // The shared view-state object, read on every getView for the manualFlowLoaded flag.
        viewData = ViewDataClass.shareViewDataClass(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row with no parent instead of reusing convertView, so the
        // fields below always point at fresh views.
        View rowView = layoutInflater.inflate(R.layout.list_item_view, null);

        ImageView imageViewRssi, imageViewDial, imageViewChannelCount, imageViewBattery;
        imageViewRssi = rowView.findViewById(R.id.imageViewRSSI);
        imageViewDial = rowView.findViewById(R.id.imageViewDial);
        imageViewChannelCount = rowView.findViewById(R.id.imageViewChannelCount);
        imageViewBattery = rowView.findViewById(R.id.imageViewbattery);
        buttonSwitch = rowView.findViewById(R.id.imageButtonSwitch);

        imageViewTickAndCross =  rowView.findViewById(R.id.imageViewTickAndCross);

        imageViewSpinnerAnimation =  rowView.findViewById(R.id.imageViewSpinnerAnimation);

        TextView textViewDeviceName = rowView.findViewById(R.id.textViewDeviceName);
        TextView textViewDeviceMacAddress = rowView.findViewById(R.id.textViewDeviceMacAddress);

        // This sets deviceName and imageResourceForChannelCount as side effects, so it must run
        // before they are read below.
        deviceNameAndChannelCount(deviceDataClassesList.get(position).deviceType);
        textViewDeviceName.setText(deviceName);
        textViewDeviceMacAddress.setText(deviceDataClassesList.get(position).macAddress);

        imageViewRssi.setImageResource(RSSIimage(deviceDataClassesList.get(position).rssi));
        imageViewDial.setImageResource(dialImage(deviceDataClassesList.get(position).dial));
        imageViewChannelCount.setImageResource(imageResourceForChannelCount);
        imageViewBattery.setImageResource(batteryImage(deviceDataClassesList.get(position).batteryLevel));

        // Has to come after the view lookups above, because it calls showCellLastView on
        // buttonSwitch, imageViewTickAndCross and imageViewSpinnerAnimation.
        tickAndCrossImage(deviceDataClassesList.get(position).downloadState);
        imageViewTickAndCross.setImageResource(tickOrCrossImageResource);

        // The cast needs the spinner view's background to be an AnimationDrawable. The frame
        // animation starts for every row, and the view fades from alpha 0 to 1 over 400 ms whether
        // or not it is visible.
        spinnerAnimation = (AnimationDrawable) imageViewSpinnerAnimation.getBackground();
        spinnerAnimation.start();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageViewSpinnerAnimation, "alpha", 0f, 1f);
        objectAnimator.setDuration(400);
        objectAnimator.start();

        // In download mode the visibilities chosen by tickAndCrossImage stay. Otherwise they are
        // overridden so only the switch shows. For example, a DOWNLOADING entry shows only the
        // spinner in download mode, but only the switch outside it.
        if(!isDownloadMode) {
            showCellLastView(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
            // In the manual flow the switch is hidden too, so none of the three end views shows.
            if(!viewData.manualFlowLoaded) {
                buttonSwitch.setVisibility(View.VISIBLE);
                // The switch's selected state mirrors the stored isSwitchStateOn, so a rebuilt row
                // keeps what the user chose.
                buttonSwitch.setSelected(deviceDataClassesList.get(position).isSwitchStateOn);
                buttonSwitch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The selection flips first and the new state is then read. Selected maps
                        // to on, deselected to off. position is the final parameter captured when
                        // this row was built.
                        view.setSelected(!view.isSelected());

                        if (view.isSelected()) {
                            changeButtonState(position, true);
                        }else{
                            changeButtonState(position, false);
                        }
                    }
                });
            }else{
                buttonSwitch.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }

    // Visibilities of the switch, the tick/cross image and the spinner
    public void showCellLastView(int switchVisibility, int tickAndCrossVisibility, int spinnerVisibility){
        buttonSwitch.setVisibility(switchVisibility);
        imageViewTickAndCross.setVisibility(tickAndCrossVisibility);
        imageViewSpinnerAnimation.setVisibility(spinnerVisibility);
    }

    // Replaces the entry at position with a new object that copies every other field. Switching on
    // sets the download state to WAIT, switching off sets it to SKIP. The switch's own selection
    // already changed in onClick.
    public void changeButtonState(int position, Boolean isSwitchStateOn){
        int downloadState;
        if(isSwitchStateOn) {
            downloadState = DeviceDataClass.DOWNLOAD_STATE_WAIT;
        }else{
            downloadState = DeviceDataClass.DOWNLOAD_STATE_SKIP;
        }
        deviceDataClassesList.set(position, new DeviceDataClass(deviceDataClassesList.get(position).device, deviceDataClassesList.get(position).macAddress, deviceDataClassesList.get(position).rssi, deviceDataClassesList.get(position).batteryLevel, deviceDataClassesList.get(position).dial, isSwitchStateOn, downloadState, deviceDataClassesList.get(position).deviceType));
    }
    // Sets both the label and the channel-count image for a device type. Types 0, 3 and 4 give the
    // same result. Any type outside 0 to 10 matches no case, so both fields keep the values from
    // the previous call.
    public void deviceNameAndChannelCount(int deviceType){
        switch (deviceType) {
            case 0: deviceName = "Tap Timer"; imageResourceForChannelCount = R.drawable.channel1; break;
            case 1: deviceName = "Manifold"; imageResourceForChannelCount = R.drawable.channel2; break;
            case 2: deviceName = "Manifold"; imageResourceForChannelCount = R.drawable.channel4; break;
            case 3: deviceName = "Tap Timer"; imageResourceForChannelCount = R.drawable.channel1; break;
            case 4: deviceName = "Tap Timer"; imageResourceForChannelCount = R.drawable.channel1; break;
            case 5: deviceName = "Value Box"; imageResourceForChannelCount = R.drawable.channel2; break;
            case 6: deviceName = "Value Box"; imageResourceForChannelCount = R.drawable.channel4; break;
            case 7: deviceName = "LD Battery Controller"; imageResourceForChannelCount = R.drawable.channel4; break;
            case 8: deviceName = "AC Controller"; imageResourceForChannelCount = R.drawable.channel4; break;
            case 9: deviceName = "AC Controller"; imageResourceForChannelCount = R.drawable.channel6; break;
            case 10: deviceName = "AC Controller"; imageResourceForChannelCount = R.drawable.channel8; break;
        }
    }
    // Picks the status image and which one of the three end views is visible. WAIT, TICK, CROSS
    // and SKIP each show the tick/cross view with their own image. DOWNLOADING shows only the
    // spinner and sets no image. Any other value changes nothing.
    public void tickAndCrossImage(int downloadState){
        switch (downloadState) {
            case DeviceDataClass.DOWNLOAD_STATE_WAIT:
                tickOrCrossImageResource = R.drawable.tickgrey;
                showCellLastView(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case DeviceDataClass.DOWNLOAD_STATE_TICK:
                tickOrCrossImageResource = R.drawable.tick;
                showCellLastView(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case DeviceDataClass.DOWNLOAD_STATE_CROSS:
                tickOrCrossImageResource = R.drawable.cross;
                showCellLastView(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case DeviceDataClass.DOWNLOAD_STATE_SKIP:
                tickOrCrossImageResource = R.drawable.next;
                showCellLastView(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                break;
            case DeviceDataClass.DOWNLOAD_STATE_DOWNLOADING:
                showCellLastView(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                break;
        }
    }
    // Maps signal strength to one of five bars. For example, -80 fails the first test and is at
    // most -78 and above -82, so it gives signal4. Exactly -85 gives signal2.
    public int RSSIimage(int rssi){
        int image = 0;

        if(rssi > -78){
            image = R.drawable.signal5;
        }else if(rssi <= -78 && rssi > -82){
            image = R.drawable.signal4;
        }else if(rssi <= -82 && rssi > -85){
            image = R.drawable.signal3;
        }else if(rssi <= -85 && rssi > -88){
            image = R.drawable.signal2;
        }else if(rssi <= -88){
            image = R.drawable.signal1;
        }
        return image;
    }
    // Levels of 7 or more show the full icon, and anything lower, including 0 or negatives, shows
    // the low icon. The first assignment is always replaced by one of the two branches.
    public int batteryImage(int batteryLevel){
        int batteryImage = R.drawable.batteryfull;
        if(batteryLevel >= 7){
            batteryImage = R.drawable.batteryfull;
        }else{
            batteryImage = R.drawable.batterylow;
        }
        return batteryImage;
    }

    // Dial values 1 to 8 each map to their own drawable. Any other value returns 0.
    public int dialImage(int dial){
        int image = 0;
        switch (dial){
            case 1: image = R.drawable.dial1; break;
            case 2: image = R.drawable.dial2; break;
            case 3: image = R.drawable.dial3; break;
            case 4: image = R.drawable.dial4; break;
            case 5: image = R.drawable.dial5; break;
            case 6: image = R.drawable.dial6; break;
            case 7: image = R.drawable.dial7; break;
            case 8: image = R.drawable.dial8; break;
            default: break;
        }
        return image;
    }

    // Every row reports itself as enabled, whatever its state.
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
