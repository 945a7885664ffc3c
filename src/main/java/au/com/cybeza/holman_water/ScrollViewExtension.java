package au.com.cybeza.holman_water;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Vertical wheel of digit images repeated totalNumberViewArrayAmount times. After a fling it snaps
 * to a whole row and reports the row's digit in selectedNumber.
 */
public class ScrollViewExtension extends ScrollView {

    // TAG
    private final String TAG = this.getClass().getSimpleName();

    // views
    private LinearLayout linearLayout;
    private ImageView imageViews []; // number images, the digits repeated totalNumberViewArrayAmount times
    /**
     * Copies of the digit sequence. With maxNumber 10 this gives 200 image views, so the view can
     * be recentred before either end is reached.
     */
    private final int totalNumberViewArrayAmount = 20; // it is a multiplier for the maxNumber;

    // properties
    public int maxNumber;
    public int selectedNumber;
    public ImageView lastImageView;
    /**
     * Static, so every instance shares the height computed most recently.
     */
    private static int numberViewHeight; // the height of one number image
    private static boolean isFirstStart;

    // Preventing ScrollViewExtension from being scrolled.
    private boolean enableScrolling = true;

    // variable for scroll stop
    private int initialPosition;

    /**
     * Milliseconds between scroll-position polls used to detect that scrolling has stopped.
     */
    private int stopCheckInterval = 100;

    // Constructor

    public ScrollViewExtension(Context context) {
        super(context);

        setUpScrollViewContent(context);
    }

    public ScrollViewExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxNumberInXml(attrs);
        setUpScrollViewContent(context);

        // Polls every stopCheckInterval ms. When scrollY is the same on two polls the scroll counts
        // as stopped, and the view snaps to the nearer row boundary.
        scrollerTask = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                if (initialPosition - newPosition == 0) {//has stopped
                    float scrollY = getScrollY();
                    // getting the snap position for scrollY
                    float calculateIndexY =  scrollY - (scrollY % numberViewHeight);
                    float mustReachHere = calculateIndexY + (numberViewHeight / 2);
                    if (scrollY >= mustReachHere) {
                        scrollToYIndex((int) (calculateIndexY + numberViewHeight));
                    } else if (scrollY < mustReachHere ) {
                        scrollToYIndex((int) calculateIndexY);
                    }


                } else {
                    // Still moving, so record this position and check again later.
                    initialPosition = getScrollY();
                    postDelayed(scrollerTask, stopCheckInterval);
                }
            }
        };




    }


    public ScrollViewExtension(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMaxNumberInXml(attrs);
        setUpScrollViewContent(context);

    }


    // init method
    public void setUpScrollViewContent(Context context) {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A ScrollView hosts a single direct child, so all digit images go inside this
        // LinearLayout.
        this.addView(linearLayout);
        addNumberImageToView(context);

    }

    // check xml attribute
    private void setMaxNumberInXml(AttributeSet attrs) {
        // When the attribute is absent, maxNumber is 0 and no digit images are created.
        // First attr is namespace, this also works for Default namespace
        maxNumber = attrs.getAttributeIntValue(null, "maxNumber", 0);
    }

    // add image to to the imageViews
    public void addNumberImageToView(Context context) {
        this.setBackgroundResource(R.drawable.clockbackground);
        // Only ten drawables exist, so numberArray[i % maxNumber] needs maxNumber between 1 and
        // 10.
        int [] numberArray = {R.drawable.black0, R.drawable.black1, R.drawable.black2, R.drawable.black3,
                R.drawable.black4, R.drawable.black5, R.drawable.black6, R.drawable.black7, R.drawable.black8,
                R.drawable.black9};
        // Clears earlier images so a rebuild after maxNumber changes does not append to the old
        // ones.
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }
        // Example: maxNumber 4 gives 80 views showing 0-3 twenty times.
        imageViews = new ImageView[maxNumber * totalNumberViewArrayAmount];

        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = setUpNumberImageView(context, numberArray[i % maxNumber]);


            // goToMiddleView registers its layout listener on the last image.
            if(i == ((maxNumber * totalNumberViewArrayAmount) - 1)) { // locate to the last number image that is for scroll testing
                lastImageView = imageViews[i];
                linearLayout.addView(imageViews[i]);
                // A four-digit rebuild resets the scroll to the top.
                if(maxNumber == 4) {
                    this.scrollTo(0, 0);
                }
            } else {
                linearLayout.addView(imageViews[i]);

            }

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();


            // getRealSize includes the system bars.
            display.getRealSize(point);
            // Example: a real height of 1920 px gives (int)(1920 / 13.1506) = 146 px per digit.
            numberViewHeight = (int)((point.y) / 13.1506);



            // addView has already given the image LayoutParams, so this must stay after addView.
            ViewGroup.LayoutParams lp = imageViews[i].getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = numberViewHeight;
            imageViews[i].setLayoutParams(lp);

        }


    }

    /**
     * Posted so the height is reapplied to every image after the current layout pass.
     */
    public void setUpNumberImageSize() {

        this.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageViews.length; i++) {
                    ViewGroup.LayoutParams lp = imageViews[i].getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = numberViewHeight;
                    imageViews[i].setLayoutParams(lp);
                }
            }
        });

    }

    /**
     * Replaces the digits with one "off" image and the off background.
     */
    public void setDisableImage(Context context) {
        this.setBackgroundResource(R.drawable.clockofff);
        if (linearLayout.getChildCount() != 0) // always add one imageView
        {
            linearLayout.removeAllViews();
        }

        linearLayout.addView(setUpNumberImageView(context, R.drawable.clockoffo));
    }


    // add each imageView instance to for loop in addNumberImageToView()
    public ImageView setUpNumberImageView(Context context, int drawableImage) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        return imageView;

    }


    // on scroll listener for when the scollView has moving been.
    private OnScrollViewListener mOnScrollViewListener;

    public void setOnScrollViewListener(OnScrollViewListener l) {
        mOnScrollViewListener = l;
    }

    /**
     * Reaching the top row or the last row jumps back to its digit (0 or maxNumber - 1) in the
     * middle copy so the wheel never hits an end.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {


        if(t <=0) {
            goToMiddleView(0);
        } else if (t >= ((numberViewHeight * maxNumber * totalNumberViewArrayAmount) - numberViewHeight)) {
            goToMiddleView(maxNumber - 1);

        }



        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }

        // The superclass runs after the wheel has been repositioned and the listener notified.
        super.onScrollChanged(l, t, oldl, oldt); // dont forget to call
    }

    public interface OnScrollViewListener {
        void onScrollChanged(ScrollViewExtension scrollViewExtension, int l, int t, int oldl, int oldt);
    }


    // on scroll stop listener
    private Runnable scrollerTask;
    private OnScrollStoppedListener onScrollStoppedListener;

    public interface OnScrollStoppedListener{
        void onScrollStopped();
    }

    public void setOnScrollStoppedListener(ScrollViewExtension.OnScrollStoppedListener listener){
        onScrollStoppedListener = listener;
    }

    /**
     * Samples the position now and compares it after stopCheckInterval ms.
     */
    public void startScrollerTask(){

        initialPosition = getScrollY();
        postDelayed(scrollerTask, stopCheckInterval);
    }


    public boolean isEnableScrolling()
    {
        return enableScrolling;
    }

    /**
     * Whether the scroll view is enabled to scroll.
     */
    public void setEnableScrolling(boolean enable)
    {
        enableScrolling = enable;
    }

    /**
     * When scrolling is disabled, touches are never intercepted and pass to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        boolean result = false;

        if(isEnableScrolling())
        {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }

    /**
     * When disabled the event is not consumed, so no scrolling happens. Lifting the finger starts
     * stop detection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;

        if(isEnableScrolling())
        {
            if(ev.getAction() == MotionEvent.ACTION_UP) {
                startScrollerTask();
            }
            result = super.onTouchEvent(ev);
        }

        return result;
    }


    // go to particular view
    public void goToMiddleView(final int number) {
        // Offset of the middle copy plus the digit. Example with height 146, maxNumber 10 and
        // number 3: 146 * 20 / 2 * 10 + 438 = 15038.
        final float selectedNumberTotalHeight = (numberViewHeight * totalNumberViewArrayAmount / 2) * maxNumber + (numberViewHeight * number);

        ViewTreeObserver vto = lastImageView.getViewTreeObserver();

        // The scroll is applied on a layout pass so the image heights are in place first. The
        // listener then removes itself, so later layout passes leave the wheel where it is.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectedNumber = number;
                scrollTo(0, (int) selectedNumberTotalHeight);

            }
        });
    }
    

    /**
     * index is a target scrollY in pixels, reached over 250 ms.
     */
    public void scrollToYIndex(int index) {
        // animator timer
        ObjectAnimator animationSlowX = ObjectAnimator.ofInt(this, "scrollX", 0);
        ObjectAnimator animationSlowY = ObjectAnimator.ofInt(this, "scrollY", index);

        AnimatorSet animatorSetSlow = new AnimatorSet();
        animatorSetSlow.setDuration(250);

        animatorSetSlow.playTogether(animationSlowX, animationSlowY );

        animatorSetSlow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                float scrollY = getScrollY();
                float maxY = maxNumber * numberViewHeight;
                Log.i("scrollViewHeight()", String.valueOf(numberViewHeight));
                Log.i("scrollY: ", String.valueOf(scrollY));
                Log.i("maxY: ", String.valueOf(maxY));
                Log.i("maxNumber: ", String.valueOf(maxNumber));
                Log.i("numberViewHeight 1: ", String.valueOf(numberViewHeight));
                // Position within one full cycle of digits. Example: 15038 % 1460 = 438, and 438 /
                // 146 gives digit 3.
                selectedNumber = (int)((scrollY % maxY) / numberViewHeight);
                Log.i("selectedNumber: ", String.valueOf(selectedNumber));

                // The listener sees the updated selectedNumber before the wheel is recentred on
                // it.
                if(onScrollStoppedListener != null){
                    onScrollStoppedListener.onScrollStopped();
                }
                goToMiddleView(selectedNumber);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSetSlow.start();


    }



}
