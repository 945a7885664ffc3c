/*
 * Checks how ViewDataClass moves its static day and month to the next allowed watering day at a
 * month end. Each case sets today by hand and calls one rule with a flag for whether the 31st may
 * be used and a parity. It then compares the resulting day and month.
 */
package au.com.cybeza.holman_water;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The odd and even rules at month ends, through ViewDataClass's day, month and year. */
@RunWith(RobolectricTestRunner.class)
public class NextWateringDayTest {

    /**
     * Parity passed to the rules: 1 for odd days, 0 for even days.
     */
    private static final int ODD = 1;
    private static final int EVEN = 0;
    private ViewDataClass viewData;

    @Before
    public void setUp() {
        Phone.setUp();
        viewData = ViewDataClass.shareViewDataClass(RuntimeEnvironment.getApplication());
    }

    private static void today(int day, int month) {
        ViewDataClass.day = day;
        ViewDataClass.month = month;
    }

    private static void expect(int day, int month) {
        // Compared as one string so that a failure shows the day and month together.
        assertEquals(day + "/" + month, ViewDataClass.day + "/" + ViewDataClass.month);
    }

    @Test
    public void onA31stEvenMovesToTheSecondAndOddWithout31stToTheFirst() {
        // On 31 January, even skips to 2 February. Odd stays put when the 31st is allowed and goes
        // to 1 February when it is not.
        today(31, 1);
        viewData.actionIn31st(true, EVEN);
        expect(2, 2);

        today(31, 1);
        viewData.actionIn31st(true, ODD);
        expect(31, 1);

        today(31, 1);
        viewData.actionIn31st(false, ODD);
        expect(1, 2);
    }

    @Test
    public void onA30thOddMovesToThe31stUnlessThe31stIsLeftOut() {
        // On 30 March, odd moves to the 31st if allowed and to 1 April if not; even stays on the
        // 30th.
        today(30, 3);
        viewData.actionIn30th(true, ODD);
        expect(31, 3);

        today(30, 3);
        viewData.actionIn30th(false, ODD);
        expect(1, 4);

        today(30, 3);
        viewData.actionIn30th(true, EVEN);
        expect(30, 3);
    }

    @Test
    public void onTheLastDayOfAShortMonthOddMovesToTheFirst() {
        // On 30 April and 28 February as last days, odd moves to the 1st of the next month and
        // even stays put.
        today(30, 4);
        viewData.lastDayNon31st(ODD, 30);
        expect(1, 5);

        today(28, 2);
        viewData.lastDayNon31st(EVEN, 28);
        expect(28, 2);
    }
}
