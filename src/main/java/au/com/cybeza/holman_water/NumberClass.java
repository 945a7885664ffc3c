/*
 * Maps a digit from 0 to 9 to its number-image drawable. Callers call initWithNumber and then read
 * the result from the static drawableResource, so every caller shares one value and the last call
 * wins. The ZERO to NINE constants are the switch labels.
 */
package au.com.cybeza.holman_water;

public class NumberClass {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Each constant is the previous plus one, so ZERO through NINE equal 0 through 9, the same
     * values a caller passes to initWithNumber.
     */
    public static final int ZERO = 0;
    public static final  int ONE = ZERO + 1;
    public static final int TWO = ONE + 1;
    public static final int THREE = TWO + 1;
    public static final int FOUR = THREE + 1;
    public static final int FIVE = FOUR + 1;
    public static final int SIX = FIVE + 1;
    public static final int SEVEN = SIX + 1;
    public static final int EIGHT = SEVEN + 1;
    public static final int NINE = EIGHT + 1;

    /**
     * Static and shared by all callers; it holds whatever the most recent valid initWithNumber
     * call stored.
     */
    public static int drawableResource;
    public static int selectedNumber;

    /**
     * Stores the result in drawableResource. A number outside 0 to 9 leaves the previous value
     * unchanged.
     */
    public static void initWithNumber(int number) {
        switch (number) {
            case ZERO:
                drawableResource = R.drawable.number_zero;
                break;
            case ONE:
                drawableResource = R.drawable.number_one;
                break;
            case TWO:
                drawableResource = R.drawable.number_two;
                break;
            case THREE:
                drawableResource = R.drawable.number_three;
                break;
            case FOUR:
                drawableResource = R.drawable.number_four;
                break;
            case FIVE:
                drawableResource = R.drawable.number_five;
                break;
            case SIX:
                drawableResource = R.drawable.number_six;
                break;
            case SEVEN:
                drawableResource = R.drawable.number_seven;
                break;
            case EIGHT:
                drawableResource = R.drawable.number_eight;
                break;
            case NINE:
                drawableResource = R.drawable.number_nine;
                break;
            default:
                break;
        }
    }
}
