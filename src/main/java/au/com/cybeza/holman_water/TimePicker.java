/*
 * Binds four digit wheels (hour tens, hour units, minute tens, minute units) to the zone being
 * edited and writes their combined time into the shared DBHelper record whenever a wheel stops.
 * setUpFourTimePicker looks up the wheels and then registers the stop listeners; each listener
 * calls saveToDBHelperClass, and position picks which stored field receives the value. pickerOn
 * holds rows whose visibility enablePicker switches through layout weight.
 */
package au.com.cybeza.holman_water;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import au.com.cybeza.holman_water.Database.DBHelper;

public class TimePicker {

    // TAG
    private final String TAG = this.getClass().getSimpleName();

    // Views
    public LinearLayout[] pickerOn;

    // Database instance
    private DBHelper dataBase;

    // Property
    public static TimePicker timePicker = null;

    // Singleton
    public static TimePicker shareTimePicker(Context context)
    {
        // The context from the first call is kept, and later callers get the same instance
        // whatever context they pass.
        if (timePicker == null)
        {
            timePicker = new TimePicker(context);
        }

        return timePicker;
    }

    public TimePicker(Context context)
    {
        // The three slots start empty; callers must fill them before enablePicker uses an index.
        pickerOn = new LinearLayout[3];

        dataBase = DBHelper.shareDBHelper(context);
    }

    public void saveToDBHelperClass(ScrollViewExtension[] picker, int position)
    {
        // editingZone counts from 1, so one is subtracted to get the array index.
        int editingZone = dataBase.editingZone - 1;

        switch (position)
        {
            case 0:
                // The digits become minutes since midnight; for example wheels 1,3,4,5 give
                // 600+180+40+5 = 825, which is 13:45. A position outside 0 to 4 stores nothing.
                dataBase.holmanWater[editingZone].runTime = (picker[0].selectedNumber * 10 * 60) + (picker[1].selectedNumber * 60) + (picker[2].selectedNumber * 10) + (picker[3].selectedNumber);
                break;
            case 1:
                dataBase.holmanWater[editingZone].startOne = (picker[0].selectedNumber * 10 * 60) + (picker[1].selectedNumber * 60) + (picker[2].selectedNumber * 10) + (picker[3].selectedNumber);
                break;
            case 2:
                dataBase.holmanWater[editingZone].startTwo = (picker[0].selectedNumber * 10 * 60) + (picker[1].selectedNumber * 60) + (picker[2].selectedNumber * 10) + (picker[3].selectedNumber);
                break;
            case 3:
                dataBase.holmanWater[editingZone].startThree = (picker[0].selectedNumber * 10 * 60) + (picker[1].selectedNumber * 60) + (picker[2].selectedNumber * 10) + (picker[3].selectedNumber);
                break;
            case 4:
                dataBase.holmanWater[editingZone].manualRunTime = (picker[0].selectedNumber * 10 * 60) + (picker[1].selectedNumber * 60) + (picker[2].selectedNumber * 10) + (picker[3].selectedNumber);
                break;
        }
    }

    // SetUP
    public void setUpFourTimePicker(ScrollViewExtension[] picker, View view, final int position)
    {
        // These lookups must come before setStopListener, which reads every entry of the array.
        picker[0] = view.findViewById(R.id.pickerHourTen);
        picker[1] = view.findViewById(R.id.pickerHourDigi);
        picker[2] = view.findViewById(R.id.pickerMinTen);
        picker[3] = view.findViewById(R.id.pickerMinDigi);

        setStopListener(picker, position);

    }

    public void setDefaultMin(ScrollViewExtension[] picker)
    {
        // The minute-units wheel starts on 1, and goToMiddleView scrolls it there on the next
        // layout pass.
        picker[3].selectedNumber = 1;
        picker[3].goToMiddleView(picker[3].selectedNumber);
    }

    public void enablePicker(int index, Boolean condition)
    {
        // Height 0 plus weight 1 lets the row share the parent's space, while weight 0 collapses
        // it to zero height.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        if (condition)
        {
            parm.weight = 1;
        }
        else
        {
            parm.weight = 0;
        }
            pickerOn[index].setLayoutParams(parm);
    }

    public void setStopListener(final ScrollViewExtension[] picker, final int position)
    {
        picker[0].setOnScrollStoppedListener(new ScrollViewExtension.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                // An hour tens digit of 2 allows only 20 to 23, so the units wheel is rebuilt with
                // the digits 0 to 3 and reset to 0. Any other tens digit gets all ten digits back.
                if (picker[0].selectedNumber == 2)
                {
                    picker[1].selectedNumber = 0;
                    picker[1].maxNumber = 4;
                    picker[1].addNumberImageToView(picker[0].getContext());
                }
                else
                {
                    picker[1].maxNumber = 10;
                    picker[1].addNumberImageToView(picker[0].getContext());
                }
                // Saving after the rebuild means a tens digit of 2 is stored with units 0; for
                // example 2 then 20 minutes gives 1220.
                saveToDBHelperClass(picker, position);
            }
        });

        picker[1].setOnScrollStoppedListener(new ScrollViewExtension.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                // The other wheels impose no limits and just save the whole time again.
                saveToDBHelperClass(picker, position);
            }
        });

        picker[2].setOnScrollStoppedListener(new ScrollViewExtension.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                saveToDBHelperClass(picker, position);
            }
        });

        picker[3].setOnScrollStoppedListener(new ScrollViewExtension.OnScrollStoppedListener() {
            @Override
            public void onScrollStopped() {

                saveToDBHelperClass(picker, position);
            }
        });
    }
}
