/*
 * Keeps one shared controller that wires the irrigation screen's widgets to the per-zone records
 * held by DBHelper. Its five top buttons show a sliding window of zone numbers, and selecting one
 * sets DBHelper.editingZone, which is 1-based. loadDataBaseDataToView then copies that zone's
 * record into the day buttons, week switches, start switches and time pickers. Click listeners
 * write user changes back into the same record, always indexed as editingZone - 1. The public
 * widget fields must be assigned, and the setUp methods called to attach listeners, before any
 * click or load runs.
 */
package au.com.cybeza.holman_water;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import au.com.cybeza.holman_water.Database.DBHelper;
import au.com.cybeza.holman_water.Database.HolmanWater;

import java.util.Calendar;

public class ViewDataClass {
    private final String TAG = getClass().getSimpleName();
    /**
     * Lazily created single instance returned by shareViewDataClass; it lives in a static field,
     * so every caller shares the same widget references and selection state.
     */
    public static ViewDataClass viewDataClass;
    private DBHelper deviceDataBase;
    private TimePicker timePicker;
    public ImageButton buttonOne,buttonTwo,buttonThree,buttonFour,buttonFive,
            buttonNext,buttonPrev,
            sevenDays,oddDays,odd31,evenDays,intervalDays,
            switchOne,switchTwo,switchThree,switchFour,switchFive,switchSix,switchSeven;
    public Button buttonIncrease,buttonDecrease;
    public TextView textViewToShowOddEvenDay,textViewNo31,textViewIntervalDay;
    public ViewFlipper viewFlipper;
    /**
     * Three start-time switches; index 0, 1 and 2 map to startOneSwitch, startTwoSwitch and
     * startThreeSwitch and to the same picker positions in TimePicker.
     */
    public ImageButton [] startButtons = new ImageButton[3];
    /**
     * These day-mode codes are stored in HolmanWater.dayButton and match the index order of
     * dayButtonArray, so a button's array index can be saved directly as its mode.
     */
    public static final int SEVEN_DAYS = 0;
    public static final int ODD_DAYS = 1;
    public static final int ODD_DAYS_NO_31 = 2;
    public static final int EVEN_DAYS = 3;
    public static final int INTERVAL_DAYS = 4;
    /**
     * minNumberForTopButton is the zone number drawn on buttonOne, kept in 1..4 by the prev and
     * next handlers so the five buttons show at most zones 4 to 8; positionOfTopButton is a 0..4
     * index into topFiveButtonArray.
     */
    public int minNumberForTopButton= 1,positionOfTopButton = 0;
    /**
     * When true, loadDataBaseDataToView fills only the manual run-time picker instead of the run
     * and start pickers.
     */
    public Boolean manualFlowLoaded = false;
    public int mainLastMinNumber = minNumberForTopButton,mainLastPosition = positionOfTopButton;

    /**
     * Each array holds four digit wheels filled by loadDataToPicker in this order: tens of hours,
     * ones of hours, tens of minutes, ones of minutes.
     */
    public ScrollViewExtension [] pickerRunTime = new ScrollViewExtension[4],
            pickerStart1Time = new ScrollViewExtension[4],
            pickerStart2Time = new ScrollViewExtension[4],
            pickerStart3Time = new ScrollViewExtension[4],
            pickerManualRunTime = new ScrollViewExtension[4];

    /**
     * A new array is built on each call, so the current field values are read even if the widgets
     * were assigned after construction.
     */
    public Object [] dayButtonArray() {
        return new Object[]{sevenDays, oddDays, odd31, evenDays, intervalDays};
    }

    public Object [] weekSwitchArray() {
        return new Object[]{switchOne, switchTwo,
                switchThree,switchFour,switchFive,switchSix,switchSeven};
    }

    /**
     * The context is only used to fetch the shared DBHelper and TimePicker.
     */
    public ViewDataClass (Context context) {
        deviceDataBase = DBHelper.shareDBHelper(context);
        timePicker = TimePicker.shareTimePicker(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static ViewDataClass shareViewDataClass(Context context) {
        if (viewDataClass == null)
        {
            viewDataClass = new ViewDataClass(context);

        }
        return viewDataClass;
    }

    /**
     * Attaches the direct-select, next and prev listeners to the top buttons; buttonOne to
     * buttonFive, buttonNext and buttonPrev must already be set.
     */
    public void setUpAllTopButton()
    {
        setTopButtonSelectAndDeselect();
        buttonNextClicked();
        buttonPrevClicked();

    }

    /**
     * Moves the zone selection up by one, either by moving the highlight right or, when the last
     * button is highlighted, by shifting the numbers on all five buttons.
     */
    public void buttonNextClicked() {
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                if (buttonFive.isSelected()) {
                    // last visible button selected: shift the numbering up
                    if (minNumberForTopButton <= 3) {
                        // The cap of 3 before incrementing keeps the window at most 4 to 8; for
                        // example, with minNumberForTopButton 1 and buttonFive selected, it
                        // becomes 2, the buttons read 2 to 6 and editingZone becomes 2 + 4 = 6.
                        minNumberForTopButton++;
                    }
                    changeAllButtonNumber(minNumberForTopButton);
                    setSelectedButtonByPrevAndNextButton(true);
                    // setSelectedButtonByPrevAndNextButton with buttonFive selected targets
                    // buttonFive itself, so the highlight stays there and positionOfTopButton
                    // becomes 4.
                    deviceDataBase.editingZone = minNumberForTopButton+ positionOfTopButton;
                }
                else {
                        // Zone 8 is the top zone, so a press there changes nothing; otherwise
                        // positionOfTopButton holds the old index, hence the + 1, e.g. min 1 with
                        // buttonTwo selected gives 1 + 1 + 1 = 3.
                        if (deviceDataBase.editingZone != 8)
                        {
                        setSelectedButtonByPrevAndNextButton(true);
                        deviceDataBase.editingZone = minNumberForTopButton + positionOfTopButton + 1;
                        }
                }
                Log.i("selected button by next", String.valueOf(deviceDataBase.editingZone));

                // The view is reloaded once for the highlighted button, so it always reflects the
                // editingZone just set.
                for (int i = 0; i < topFiveButtonArray().length; i++) {
                    ImageButton buttons = (ImageButton) topFiveButtonArray()[i];
                    if (buttons.isSelected()) {
                        loadDataBaseDataToView();
                    }
                }
            }
        });
    }

    /**
     * Mirror of the next handler: moves the highlight left, or when buttonOne is highlighted
     * lowers the numbering by one down to a minimum of 1.
     */
    public void buttonPrevClicked() {
        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (buttonOne.isSelected()) {
                    // first visible button selected: shift the numbering down
                    if (minNumberForTopButton >= 2) {
                        // For example, with minNumberForTopButton 3 and buttonOne selected, it
                        // becomes 2, the buttons read 2 to 6 and editingZone becomes 2 + 0 = 2.
                        minNumberForTopButton--;
                    }
                    changeAllButtonNumber(minNumberForTopButton);
                    setSelectedButtonByPrevAndNextButton(false);
                    deviceDataBase.editingZone = minNumberForTopButton+ positionOfTopButton;
                }
                else {
                    // Zone 1 is the lowest zone; otherwise the old index minus one gives the new
                    // zone, e.g. min 2 with buttonThree selected gives 2 + 2 - 1 = 3.
                    if (deviceDataBase.editingZone != 1)
                     {
                        setSelectedButtonByPrevAndNextButton(false);
                        deviceDataBase.editingZone = minNumberForTopButton + positionOfTopButton - 1;
                     }
                }
                Log.i("selected button by prev", String.valueOf(deviceDataBase.editingZone));

                for (int i = 0; i < topFiveButtonArray().length; i++) {
                    ImageButton buttons = (ImageButton) topFiveButtonArray()[i];
                    if (buttons.isSelected()) {
                        loadDataBaseDataToView();
                    }
                }
            }
        });
    }


    /**
     * Moves the selection one step toward the next or previous button. One top button must already
     * be selected. Otherwise selectedButton is still null when it is dereferenced below.
     */
    private void setSelectedButtonByPrevAndNextButton(Boolean isNext) {
        ImageButton selectedButton = null;
        ImageButton targetButton = null;
        for (int i = 0; i < topFiveButtonArray().length; i++) {
            ImageButton buttons = (ImageButton) topFiveButtonArray()[i];
            // The default of 4 clamps next moves at the last button; prev moves are clamped to 0
            // below, so buttonOne targets itself.
            int position = 4;
            if (isNext) {
                if (i + 1 < 4) {
                    position = i + 1;
                }
            } else {
                position = i - 1;
                if (i - 1 <= 0) {
                    position = 0;
                }
            }
            ImageButton buttonAtPosition = (ImageButton) topFiveButtonArray()[position];
            if (buttons.isSelected()) {
                // positionOfTopButton records the index of the button selected before the move,
                // which is why the callers add or subtract one.
                positionOfTopButton = i;
                selectedButton = buttons;
                targetButton = buttonAtPosition;
            }
        }
        Log.i("setSelectedButtonBy: ", "");
        selectedButton.setSelected(false);
        targetButton.setSelected(true);
    }

    /**
     * Draws five consecutive zone numbers starting at buttonNumber onto the top buttons.
     */
    private void changeAllButtonNumber(int buttonNumber) {
        changeButtonNumber(buttonOne,buttonNumber);
        changeButtonNumber(buttonTwo,buttonNumber+1);
        changeButtonNumber(buttonThree,buttonNumber+2);
        changeButtonNumber(buttonFour,buttonNumber+3);
        changeButtonNumber(buttonFive,buttonNumber+4);
    }

    /**
     * NumberClass is set to the number first and its drawableResource is then read, so these two
     * calls must stay in this order.
     */
    private void changeButtonNumber(ImageButton button,int number) {
        NumberClass.initWithNumber(number);
        button.setImageResource(NumberClass.drawableResource);
    }

    /**
     * Gives each top button a listener that makes it the only selected one and then switches
     * editing to its zone.
     */
    public void setTopButtonSelectAndDeselect() {
        for (int i = 0; i <= topFiveButtonArray().length-1 ; i++) {
            ImageButton topFiveButtons = (ImageButton)topFiveButtonArray()[i];
            topFiveButtons.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Every other top button is cleared first so exactly one remains selected.
                    for (int i = 0; i < topFiveButtonArray().length; i++) {
                        ImageButton buttons = (ImageButton)topFiveButtonArray()[i];
                        if (buttons != v)
                        {
                            buttons.setSelected(false);
                        }
                    }
                    v.setSelected(true);
                    for (int i = 0; i <= topFiveButtonArray().length-1 ; i++) {
                        ImageButton buttons = (ImageButton) topFiveButtonArray()[i];
                        if (buttons.isSelected())
                        {
                            // For example, with minNumberForTopButton 3, tapping buttonThree gives
                            // index 2 and editingZone 5.
                            positionOfTopButton = i;
                            deviceDataBase.editingZone = minNumberForTopButton + positionOfTopButton;
                            Log.i("selected button by next", String.valueOf(deviceDataBase.editingZone));
                            loadDataBaseDataToView();
                        }
                    }
                }
            });
        }
    }

    /**
     * Order here defines positionOfTopButton: buttonOne is 0 and buttonFive is 4.
     */
    public Object [] topFiveButtonArray() {
        return new Object[]{buttonOne,buttonTwo,buttonThree,buttonFour,buttonFive};
    }

    /**
     * Reads the record of the current editingZone and pushes every stored field to the matching
     * widget.
     */
    public void loadDataBaseDataToView() {
        // editingZone is 1-based, so zone 1 is holmanWater[0]; it must be at least 1 before this
        // runs.
        HolmanWater holmanWater = deviceDataBase.holmanWater[deviceDataBase.editingZone-1];
        Log.i(TAG, "loadDataBaseDataToView: holmanWater.dayButton :" + String.valueOf(deviceDataBase.editingZone-1));
        setDayButtonOnOrOff(holmanWater.dayButton);
        // Must follow setDayButtonOnOrOff because it reads the same dayButton value to choose
        // which day panel to show.
        initWithDaysAndShowDayView();
        textViewIntervalDay.setText(Integer.toString(holmanWater.intervalDay));
        setSwitchOnOrOff(holmanWater.monday,switchOne);
        setSwitchOnOrOff(holmanWater.tuesday,switchTwo);
        setSwitchOnOrOff(holmanWater.wednesday,switchThree);
        setSwitchOnOrOff(holmanWater.thursday,switchFour);
        setSwitchOnOrOff(holmanWater.friday,switchFive);
        setSwitchOnOrOff(holmanWater.saturday,switchSix);
        setSwitchOnOrOff(holmanWater.sunday,switchSeven);
        if (manualFlowLoaded) {
            // In the manual flow the stored manual run time is set to 1 in the record itself
            // before it is shown, not just in the picker.
            holmanWater.manualRunTime = 1;
            loadDataToPicker(pickerManualRunTime, holmanWater.manualRunTime);
        }
        else {
            loadDataToPicker(pickerRunTime, holmanWater.runTime);
            loadDataToPicker(pickerStart1Time, holmanWater.startOne);
            loadDataToPicker(pickerStart2Time, holmanWater.startTwo);
            loadDataToPicker(pickerStart3Time, holmanWater.startThree);
            Log.i(TAG, "loadDataBaseDataToView: runTime"+ String.valueOf(holmanWater.runTime));
            Log.i(TAG, "loadDataBaseDataToView: startOne"+ String.valueOf(holmanWater.startOne));
            Log.i(TAG, "loadDataBaseDataToView: startTwo"+ String.valueOf(holmanWater.startTwo));
            Log.i(TAG, "loadDataBaseDataToView: startThree"+ String.valueOf(holmanWater.startThree));
        }
        // The start switches and the enabled state of their pickers are applied in both flows.
        setSwitchOnOrOff(holmanWater.startOneSwitch,startButtons[0]);
        setSwitchOnOrOff(holmanWater.startTwoSwitch,startButtons[1]);
        setSwitchOnOrOff(holmanWater.startThreeSwitch,startButtons[2]);
        enablePickerBySwitch(holmanWater.startOneSwitch,0);
        enablePickerBySwitch(holmanWater.startTwoSwitch,1);
        enablePickerBySwitch(holmanWater.startThreeSwitch,2);

    }

    // splits a time in minutes into hour and minute digits for the four picker wheels
    public void loadDataToPicker (ScrollViewExtension [] picker, int time) {
        // Splits a minute count into digits; for 605 minutes, oneM is 5 and tenM is 0, then oneH
        // is 10, giving tenH 1 and oneH 0, so the wheels show 10:05.
        int oneM = time % 60;
        int tenM = (oneM % 10);
        tenM = (oneM - tenM) / 10;
        oneM = oneM % 10;
        int oneH = (time - (time % 60)) / 60;
        int tenH = (oneH % 10);
        tenH = (oneH - tenH) / 10;
        oneH = oneH % 10;
        // Only four-wheel pickers are filled; any other length leaves the wheels unchanged.
        if (picker.length ==4) {
            picker[0].goToMiddleView(tenH);
            picker[1].goToMiddleView(oneH);
            picker[2].goToMiddleView(tenM);
            picker[3].goToMiddleView(oneM);
        }

    }

    /**
     * Selects only the day button whose index equals select; a value outside 0..4 clears all five.
     */
    public void setDayButtonOnOrOff(int select) {
        for (int i = 0; i < dayButtonArray().length; i++) {
            ImageButton dayButton = (ImageButton) dayButtonArray()[i];
            if (i == select) {
                dayButton.setSelected(true);
            }
            else {
                dayButton.setSelected(false);
            }
        }
        Log.i("selectedDayButton", String.valueOf(select));
    }

    /**
     * The objects array must be ordered like dayButtonArray, because the tapped button's index is
     * saved as the zone's dayButton mode.
     */
    public void setDayButtonSelectAndDeselect(ImageButton imageButton, final Object[] objects) {
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i <= objects.length-1 ; i++) {
                    ImageButton dayButton = (ImageButton)objects[i] ;
                    if (dayButton == v) {
                        dayButton.setSelected(true);
                        // The mode is written to the record before initWithDaysAndShowDayView,
                        // which reads it back to pick the panel.
                        deviceDataBase.holmanWater[deviceDataBase.editingZone - 1].dayButton = i;
                        initWithDaysAndShowDayView();
                    }
                    else {
                        dayButton.setSelected(false);
                    }
                }
            }
        });
    }

    /**
     * Panel 0 is for every-day mode, panel 1 for odd, odd-without-31st and even modes, and panel 2
     * for interval mode; a stored value outside 0..4 leaves the display unchanged.
     */
    public void initWithDaysAndShowDayView() {
        int i = deviceDataBase.holmanWater[deviceDataBase.editingZone - 1].dayButton;
         switch (i) {
            case SEVEN_DAYS:
                viewFlipper.setDisplayedChild(0);
                textViewNo31.setVisibility(View.INVISIBLE);
                break;
             case ODD_DAYS:
                 viewFlipper.setDisplayedChild(1);
                 textViewNo31.setVisibility(View.INVISIBLE);
                 findNextDay(true,true,textViewToShowOddEvenDay);
                 break;
            case ODD_DAYS_NO_31:
                viewFlipper.setDisplayedChild(1);
                textViewNo31.setVisibility(View.VISIBLE);
                findNextDay(true,false,textViewToShowOddEvenDay);
                break;
            case EVEN_DAYS:
                viewFlipper.setDisplayedChild(1);
                textViewNo31.setVisibility(View.INVISIBLE);
                findNextDay(false,true,textViewToShowOddEvenDay);
                break;
            case INTERVAL_DAYS:
                viewFlipper.setDisplayedChild(2);
                textViewNo31.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Shared static working values for findNextDay and its helpers, which adjust them in place
     * before the result is printed.
     */
    static int day, year, month;
    // shows the next odd or even watering day starting from today
    public void findNextDay(Boolean isOdd, Boolean include31Day, TextView textView) {
        // parity is the wanted parity of the day: 1 for odd days, 0 for even days.
        int parity = 0;
        if (isOdd) {parity = 1;}
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH)+1;
        year = c.get(Calendar.YEAR);
        // Months are 1-based here because Calendar.MONTH counts from 0 and one was added.
        switch (month) {
            case 2:
                // A year divisible by 4 is treated as a leap year, so 29 February is handled like
                // a 31st and the 28th like a 30th.
                if (year % 4 == 0) {
                    if (day == 29) {
                        actionIn31st(include31Day, parity);
                    }
                    else if (day == 28) {
                        actionIn30th(include31Day, parity);
                    }
                    else {
                        normalDay(parity);
                    }
                }
                else {
                    // On 28 February of a non-leap year, odd days move to 1 March and even days
                    // keep the 28th.
                    if (day == 28) {
                        lastDayNon31st(parity, day);
                    }
                    else
                    {normalDay(parity);}
                }
                break;
            case 4:case 6:case 9: case 11:
                if (day == 30) {
                    lastDayNon31st(parity, day);
                }
                else
                {normalDay(parity);}
                break;
            default:
                // On the 31st with odd days allowed it is kept; with even days it moves to the 2nd
                // of next month; when the 31st is excluded it moves to the 1st.
                if (day == 31) {
                    actionIn31st(include31Day, parity);
                }
                else if (day == 30)
                {actionIn30th(include31Day, parity);}
                else
                {normalDay(parity);}
                break;
        }
        // Moving past December rolls over to January of the following year.
        if (month > 12) {
            month = 1;
            year++;
        }
            // Shown as day, short month name and year, for example "2 Mar,2025".
            textView.setText(String.valueOf(day)+" "+initWithMonth(month)+","+String.valueOf(year));
            Log.i("findCurrent",String.valueOf(day)+" "+initWithMonth(month)+","+String.valueOf(year));
    }

    /**
     * With the 31st allowed, the 30th behaves as an ordinary day, so odd days move to the 31st;
     * otherwise the date jumps to the 1st of next month.
     */
    public void actionIn30th(Boolean include31Day, int parity) {
        if (include31Day) {
            normalDay(parity);
        }
        else {
            day = 1;
            month++;
        }

    }

    /**
     * Both outcomes of the parity test without the 31st set the 1st of next month.
     */
    public void actionIn31st(Boolean include31Day, int parity) {
        if (include31Day) {
            if (day % 2 != parity) {
                day = 2;
                month++;
            }
        }
        else {

            if (day % 2 == parity) {
                day = 1;
                month++;
            }
            else {
                day = 1;
                month++;
            }
        }
    }

    /**
     * Applies to the last day of a month with no 31st: a wrong-parity last day moves to the 1st of
     * next month, which is odd.
     */
    public void lastDayNon31st(int parity, int lastDay) {
        if (day == lastDay) {
            if (day % 2 != parity) {
                day = 1;
                month++;
            }
        }

        else {
            if (day % 2 != parity) {
                day++;
            }
        }
    }

    /**
     * Moves at most one day forward, enough to reach the wanted parity mid-month; for example, 14
     * with odd days becomes 15.
     */
    public void normalDay(int parity) {
        if (day % 2 != parity) {
            day++;
        }
    }

    /**
     * Toggles the tapped week switch, then rewrites all seven weekday flags from the switches'
     * current states; the objects array must be in Monday-to-Sunday order as in weekSwitchArray.
     */
    public void setUpWeekSwitchSelect(final Object[] objects) {
        for (int i = 0; i <= objects.length-1 ; i++) {
            ImageButton dayButton = (ImageButton)objects[i] ;
            dayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(!v.isSelected());

                    for (int i = 0; i <= objects.length-1 ; i++) {
                        ImageButton view = (ImageButton) objects[i];
                        if (view.isSelected()) {
                            readyWeekButtonToSave(i,true);
                        }
                        else { readyWeekButtonToSave(i,false); }
                    }
                }
            });
        }
    }

    /**
     * Index 0 is Monday and 6 Sunday; each flag is stored as 1 or 0 in the current zone's record,
     * and other indexes are ignored.
     */
    public void readyWeekButtonToSave(int day, Boolean isSelected){
        int selected = 0;
        if (isSelected) {selected = 1;}

        switch (day) {
            case 0:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].monday = selected;
                break;
            case 1:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].tuesday = selected;
                break;
            case 2:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].wednesday = selected;
                break;
            case 3:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].thursday = selected;
                break;
            case 4:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].friday = selected;
                break;
            case 5:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].saturday = selected;
                break;
            case 6:
                deviceDataBase.holmanWater[deviceDataBase.editingZone-1].sunday = selected;
                break;
            default:
                break;
        }
    }

    /**
     * buttonNumber picks which start field of the current zone is written; it should match the
     * button's index in startButtons.
     */
    public void setUpStartSwitchSelect(final ImageButton view, final int buttonNumber) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.setSelected(!v.isSelected());
                int isSelected = 0;
                // Only switching on propagates the start time to later zones; switching off just
                // clears this zone's flag.
                if (v.isSelected()) {
                    isSelected = 1;
                    for (int i = 0; i < startButtons.length; i++) {
                        if (v.equals(startButtons[i]))
                        {
                                startSwitchFeature(v.getContext(), i);
                        }
                    }
                }

                // The flag is saved to the record, then the picker's enabled state and the switch
                // image are refreshed from the same value.
                int editingZone = deviceDataBase.editingZone-1;
                switch (buttonNumber) {
                    case 0:
                        deviceDataBase.holmanWater[editingZone].startOneSwitch = isSelected;
                        break;
                    case 1:
                        deviceDataBase.holmanWater[editingZone].startTwoSwitch = isSelected;
                        break;
                    case 2:
                        deviceDataBase.holmanWater[editingZone].startThreeSwitch = isSelected;
                        break;
                    default:
                        break;
                }

                enablePickerBySwitch(isSelected,buttonNumber);
                setSwitchOnOrOff(isSelected,view);
            }
        });
    }

    // gives the following zones the chosen start time of this zone, offset by the accumulated run times
    public void startSwitchFeature(Context context,int startIndex) {
        Log.i(TAG, "startSwitchFeature: ");
        int run = 0;
        // The source time is read from the zone being edited before the loop overwrites that
        // zone's own field with the same value, since run starts at 0.
        HolmanWater editing = deviceDataBase.holmanWater[deviceDataBase.editingZone - 1];
        int start = startIndex == 0 ? editing.startOne : startIndex == 1 ? editing.startTwo : editing.startThree;

        // Runs from the editing zone through zone 8, each zone starting after the run times of
        // the zones before it, within the day. For example, if run times are 10 and 15, this zone
        // keeps its start, the next starts 10 later and the one after 25 later. Switching on
        // again gives the same times.
        for (int i = deviceDataBase.editingZone - 1; i < 8; i++) {
            switch (startIndex) {
                case 0:
                    // Times wrap within a day; for example, a start of 1430 minutes plus 20
                    // minutes of earlier run time gives 1450 % 1440 = 10.
                    deviceDataBase.holmanWater[i].startOne = (start + run) % (24 * 60);
                    break;
                case 1:
                    deviceDataBase.holmanWater[i].startTwo = (start + run) % (24 * 60);
                    break;
                case 2:
                    deviceDataBase.holmanWater[i].startThree = (start + run) % (24 * 60);
                    break;
                default:
                    break;
            }
            // A zone's run time is added after its start is set, so it delays only the zones that
            // follow it.
            run +=deviceDataBase.holmanWater[i].runTime;
        }

    }



    /**
     * Attaches handlers that step the current zone's interval between 1 and 15 days, updating the
     * label only when the value changes.
     */
    public void intervalDayButtonIncreaseAndDecrease () {

        buttonIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int editingZone = deviceDataBase.editingZone-1;
                if (deviceDataBase.holmanWater[editingZone].intervalDay < 15) {
                    deviceDataBase.holmanWater[editingZone].intervalDay++;
                    textViewIntervalDay.setText(Integer.toString(deviceDataBase.holmanWater[editingZone].intervalDay));
                }
            }
        });

        buttonDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int editingZone = deviceDataBase.editingZone-1;
                if (deviceDataBase.holmanWater[editingZone].intervalDay > 1){
                    deviceDataBase.holmanWater[editingZone].intervalDay--;
                    textViewIntervalDay.setText(Integer.toString(deviceDataBase.holmanWater[editingZone].intervalDay));
                }
            }
        });
    }

    /**
     * Only 1 counts as on; any other stored value shows the switch off.
     */
    public void setSwitchOnOrOff(int isOn, ImageButton imageButton) {
        if (isOn == 1) {
            imageButton.setSelected(true);
        }
        else {
            imageButton.setSelected(false);
        }
    }

    /**
     * As with the switches, only 1 enables the picker at that position.
     */
    public void enablePickerBySwitch(int isOn, int position) {
        if (isOn == 1) { timePicker.enablePicker(position,true); }
        else { timePicker.enablePicker(position,false); }
    }

    /**
     * Returns a three-letter month name for 1 to 12 and null for any other value.
     */
    public String initWithMonth(int month) {
        String thisMonth = null;
        switch (month) {
            case 1: thisMonth = "Jan"; break;
            case 2: thisMonth = "Feb"; break;
            case 3: thisMonth = "Mar"; break;
            case 4: thisMonth = "Apr"; break;
            case 5: thisMonth = "May"; break;
            case 6: thisMonth = "Jun"; break;
            case 7: thisMonth = "Jul"; break;
            case 8: thisMonth = "Aug"; break;
            case 9: thisMonth = "Sep"; break;
            case 10: thisMonth = "Oct"; break;
            case 11: thisMonth = "Nov"; break;
            case 12: thisMonth = "Dec"; break;
        }
        return thisMonth;
    }
}
