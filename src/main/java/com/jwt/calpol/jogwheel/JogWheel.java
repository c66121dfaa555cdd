package com.jwt.calpol.jogwheel;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The JogWheel view. Handles spinning mechanics.
 * 
 */
public final class JogWheel extends WheelView
{
    
    /**
     * The Interface OnSettledListener.
     */
    public interface OnSettledListener
    {
        
        /**
         * On settled.
         */
        public void onSettled();
    }
    
    /**
     * Handles fling and single tap gestures on the wheel.
     */
    final class FlingGestureListener
            extends
                android.view.GestureDetector.SimpleOnGestureListener
    {
        
        /** The wheel. */
        private JogWheel wheel = JogWheel.this;
        
        /*
         * (non-Javadoc)
         * @see
         * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent,
         * android.view.MotionEvent, float, float)
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if ((e1 == null) || (e2 == null))
            {
                return false;
            }
            // Screen y grows downward, so it is flipped to make the centre the origin with y
            // pointing up before the quadrant is taken.
            int q1 = JogWheel.quadrantOf(e1.getX() - (wheel.getWidth() / 2), wheel.getHeight()
                    - e1.getY() - (wheel.getHeight() / 2));
            int q2 = JogWheel.quadrantOf(e2.getX() - (wheel.getWidth() / 2), wheel.getHeight()
                    - e2.getY() - (wheel.getHeight() / 2));
            // flings through these quadrant pairs spin the wheel the other way
            if ((((q1 == 2) && (q2 == 2) && (Math.abs(velocityX) < Math.abs(velocityY)))
                    || ((q1 == 3) && (q2 == 3))
                    || ((q1 == 1) && (q2 == 3))
                    || ((q1 == 4) && (q2 == 4) && (Math.abs(velocityX) > Math.abs(velocityY)))
                    || ((q1 == 2) && (q2 == 3))
                    || ((q1 == 3) && (q2 == 2))
                    || ((q1 == 3) && (q2 == 4))
                    || ((q1 == 4) && (q2 == 3))
                    || ((q1 == 2) && (q2 == 4) && wheel.sectorTouched[3]) || ((q1 == 4)
                    && (q2 == 2) && wheel.sectorTouched[3])))
            {
                // The speed is scaled by SPEED_FACTOR, and SpinRunnable clamps it to the range
                // -100 to 100.
                wheel.post(wheel.new SpinRunnable(-1.0f * (velocityX + velocityY)
                        * JogWheel.SPEED_FACTOR, false));
            }
            else
            {
                wheel.post(wheel.new SpinRunnable((velocityX + velocityY)
                        * JogWheel.SPEED_FACTOR, false));
            }
            
            return true;
        }
        
        /**
         * Instantiates a new fling gesture listener.
         */
        public FlingGestureListener()
        {
            super();
        }
        
        /*
         * (non-Javadoc)
         * @see
         * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapConfirmed(android.view.
         * MotionEvent)
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // The tapped sector index is turned into a rotation by selectItem.
            final int item = sectorOf(wheel, e);
            wheel.selectItem(item);
            return true;
        }
    }
    
    /**
     * The Class SpinRunnable.
     */
    final class SpinRunnable implements Runnable
    {
        
        /** The velocity. */
        private float velocity;
        
        /** The wheel. */
        private JogWheel wheel = JogWheel.this;
        
        /**
         * Instantiates a new spin runnable.
         * 
         * @param velocity
         *            the velocity
         * @param animated
         *            the animated
         */
        public SpinRunnable(float velocity, boolean animated)
        {
            if (velocity > 100)
            {
                velocity = 100;
            }
            if (velocity < -100)
            {
                velocity = -100;
            }
            this.velocity = velocity;
            // animated true means a run toward targetAngle; false means an inertial spin
            // that ends with a snap.
            wheel.animating = animated;
            wheel.setSuppressCallback(wheel.animating);
        }
        
        /**
         * Finish spin.
         */
        private void finishSpin()
        {
            wheel.animating = false;
            // The runnable is posted once more with animating now false, so the snap branch aligns
            // the wheel to the nearest slot.
            wheel.post(this);
            if (wheel.settledListener != null)
            {
                wheel.settledListener.onSettled();
            }
            if ((wheel.getListener() != null))
            {
                wheel.getListener().onPositionChanged(wheel.getSelectedId());
            }
        }
        
        public void run()
        {
            if (wheel.animating)
            {
                if (Math.round(wheel.targetAngle) < Math.round(wheel.getAngle()))
                {
                    // Each frame turns by one third of a slot: 360/7 / 3 = 17.142857 degrees.
                    wheel.rotateBy(-17.142857f);
                    if (wheel.targetAngle < wheel.getAngle())
                    {
                        wheel.post(this);
                    }
                    else
                    {
                        finishSpin();
                    }
                }
                else
                {
                    if (Math.round(wheel.targetAngle) > Math.round(wheel.getAngle()))
                    {
                        wheel.rotateBy(17.142857f);
                        if (wheel.targetAngle > wheel.getAngle())
                        {
                            wheel.post(this);
                        }
                        else
                        {
                            finishSpin();
                        }
                    }
                    else
                    {
                        finishSpin();
                    }
                }
            }
            else
            {
                // The large positive constant, a multiple of 360/7, keeps the angle positive
                // before the modulo, which gives the position inside the current 51.43-degree
                // slot.
                final float angle = (wheel.getAngle() + 514285.7f) % (360f / 7f);
                
                // While more than 1 degree away from the slot centre, the velocity is pulled
                // toward the centre and damped by 1.2 each frame.
                if ((Math.abs(JogWheel.correctionFor(angle)) > 1) && wheel.autoSnap)
                {
                    wheel.rotateBy(velocity / 75f);
                    velocity -= JogWheel.correctionFor(angle);
                    velocity /= 1.2f;
                    wheel.post(this);
                }
                else
                {
                    // Snap to the nearest multiple of 360/7. Example: 60 degrees / 51.43 rounds to
                    // 1, giving 51.43.
                    wheel.targetAngle = Math.round(wheel.getAngle() / (360f / 7f)) * (360f / 7f);
                    wheel.setAngle(wheel.targetAngle);
                    wheel.autoSnap = false;
                }
            }
        }
    }
    
    /**
     * The Class TouchListener.
     */
    final class TouchListener implements android.view.View.OnTouchListener
    {
        
        /** The last angle f. */
        private double lastAngleF;
        
        /** The wheel. */
        private JogWheel wheel = JogWheel.this;
        
        /*
         * (non-Javadoc)
         * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
         */
        public boolean onTouch(final View view, final MotionEvent event)
        {
            // Touches are ignored during an animated spin, so the animation finishes
            // uninterrupted.
            if (wheel.animating)
            {
                return false;
            }
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    if (JogWheel.isInRing(wheel, event))
                    {
                        for (int i = 0; i < wheel.sectorTouched.length; i++)
                        {
                            wheel.sectorTouched[i] = false;
                        }
                        wheel.autoSnap = false;
                        lastAngleF = JogWheel.angleOf(wheel, event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (JogWheel.isInRing(wheel, event))
                    {
                        final double angle = JogWheel.angleOf(wheel, event.getX(), event.getY());
                        wheel.setSuppressCallback(false);
                        
                        // The wheel turns by the change in finger angle since the last event, so
                        // it follows the finger.
                        wheel.rotateBy((float) (lastAngleF - angle));
                        
                        lastAngleF = angle;
                        final float constrainedAngle = (wheel.getAngle() + 514285.7f)
                                % (360f / 7f);
                        final float correction = JogWheel.correctionFor(constrainedAngle);
                    }
                    else
                    {
                        // A drag that leaves the ring releases the wheel and lets it snap, as on
                        // ACTION_UP; later moves outside the ring leave that one snap running.
                        if (!wheel.autoSnap)
                        {
                            wheel.autoSnap = true;
                            wheel.post(wheel.new SpinRunnable(0, false));
                        }
                    }
                    break;
                
                case MotionEvent.ACTION_UP:
                    wheel.autoSnap = true;
                    wheel.post(wheel.new SpinRunnable(0, false));
                    break;
            }
            // quadrantOf returns 1 to 4, so sectorTouched needs five entries, and index 0 is never
            // set here.
            int q = JogWheel.quadrantOf(event.getX() - (wheel.getWidth() / 2), wheel.getHeight()
                    - event.getY() - (wheel.getHeight() / 2));
            wheel.sectorTouched[q] = true;
            // Only touches inside the ring reach the fling and tap detector.
            if (JogWheel.isInRing(wheel, event))
            {
                wheel.gestureDetector.onTouchEvent(event);
            }
            return true;
        }
    }
    
    /** The Constant SPEED_FACTOR. */
    private static final float SPEED_FACTOR = 1.4f;
    
    /** The outer radius. */
    private static float outerRadius = 80;
    
    /** The inner radius. */
    private static float innerRadius = 28;

    /** The max angle. */
    private static int maxAngle = 116;
    
    /** The animating. */
    private boolean animating = false;
    
    /** The auto snap. */
    private boolean autoSnap;
    
    /** The gesture detector. */
    private GestureDetector gestureDetector;
    
    /** Told once the wheel settles. */
    private OnSettledListener settledListener = null;
    
    /** The angle an animated run turns toward. */
    private float targetAngle;
    
    /** The sector touched. */
    private boolean[] sectorTouched;

    /**
     * Instantiates a new jog wheel.
     * 
     * @param context
     *            the context
     * @param attr
     *            the attr
     */
    public JogWheel(Context context, int attr)
    {
        super(context, attr);
        this.animating = false;
        this.settledListener = null;
        this.gestureDetector = new GestureDetector(getContext(),
                new FlingGestureListener());
        // There are five flags so they can be indexed directly by quadrant 1 to 4.
        this.sectorTouched = new boolean[]
        {
                false, false, false, false, false
        };
        this.autoSnap = true;
        // Touches are dropped while another window covers the wheel.
        this.setFilterTouchesWhenObscured(true);
        setOnTouchListener(new TouchListener());
    }
    
    /**
     * Angle of.
     * 
     * @param wheel
     *            the wheel
     * @param eventX
     *            the event x
     * @param eventY
     *            the event y
     * @return the double
     */
    private static double angleOf(JogWheel wheel, final double eventX, final double eventY)
    {
        final double x = eventX - (wheel.getWidth() / 2d);
        final double y = wheel.getHeight() - eventY - (wheel.getHeight() / 2d);
        // The angle is measured in degrees from straight up, turning positive anticlockwise, with
        // the view centre as origin.
        return -(Math.atan2(x, y) * 180 / Math.PI);
    }
    
    /**
     * Correction for.
     * 
     * @param offset
     *            the offset
     * @return the float
     */
    private static float correctionFor(final float offset)
    {
        // This maps a position inside a slot to a signed pull toward the slot centre; it is near 0
        // at the centre and grows toward the edges.
        float a = 0.97222227f * offset - 25;
        if ((a) < 0)
        {
            a = -(-a - 25);
            a = Math.abs(a);
        }
        else
        {
            a = -(25 - Math.abs(-a));
        }
        return a;
    }
    
    /**
     * Checks if is in ring.
     * 
     * @param wheel
     *            the wheel
     * @param event
     *            the event
     * @return true, if is in ring
     */
    private static boolean isInRing(JogWheel wheel, final MotionEvent event)
    {
        // The ring centre sits at 0.6 of the view height. Example: height 500 gives r = 300, and
        // the ring lies from 84 to 240 px from that centre.
        final int r = Math.round(wheel.getHeight() * 0.3f * 2);
        final float y = event.getY();
        if (y < r)
        {
            final int p = wheel.getWidth() / 2;
            final float x = event.getX();
            final float angle = (float) Math.toDegrees(Math.atan2(p - x, r - y));
            final float dist = (float) Math.sqrt(((r - y) * (r - y)) + ((p - x) * (p - x)));
            final int innerRing = Math.round(r * (innerRadius / 100));
            final int outerRing = Math.round(r * (outerRadius / 100));
            // Touches outside the +/-116 degree arc or the radial band are rejected.
            if ((Math.abs(angle) > maxAngle) || (dist < innerRing) || (dist > outerRing))
            {
                return false;
            }
        }
        else
        {
            return false;
        }
        return true;
    }
    
    /**
     * Quadrant of.
     * 
     * @param x
     *            the x
     * @param y
     *            the y
     * @return the int
     */
    private static int quadrantOf(final double x, final double y)
    {
        // Points on an axis belong to the quadrant on the positive side, so quadrant 1 includes
        // the origin.
        if (x >= 0)
        {
            if (y >= 0)
            {
                return 1;
            }
            else
            {
                return 4;
            }
        }
        else
        {
            if (y >= 0)
            {
                return 2;
            }
            else
            {
                return 3;
            }
        }
    }
    
    /**
     * Select item.
     * 
     * @param pos
     *            the pos
     */
    public void selectItem(final int pos)
    {
        // A slot is 360/7 degrees. Example: pos 2 gives round(102.86) = 103 degrees.
        final float item = Math.round(pos * (360f / 7f));
        this.targetAngle = Math.round(item + this.getAngle());
        post(new SpinRunnable(0, true));
    }
    
    /**
     * Spins the wheel to the given position along the shorter way.
     * 
     * @param position
     *            the position
     */
    public void slotFor(final int position)
    {
        int steps = this.getSelectedId() - position;
        // Only the shorter of steps and steps + 9 is taken, so the wheel turns the shorter way round.
        if (Math.abs(steps + 9) >= Math.abs(steps))
        {
            selectItem(steps);
        }
        else
        {
            selectItem(steps + 9);
        }
    }
    
    /**
     * Sets the listener.
     * 
     * @param listener
     *            the new listener
     */
    public void setListener(OnSettledListener listener)
    {
        this.settledListener = listener;
    }
    
    /**
     * Sector of.
     * 
     * @param wheel
     *            the wheel
     * @param event
     *            the event
     * @return the int
     */
    private static int sectorOf(JogWheel wheel, final MotionEvent event)
    {
        final int p = wheel.getHeight() / 2;
        final float y = event.getY();
        final float angle = (float) Math.toDegrees(Math.atan2(wheel.getWidth() / 2
                - event.getX(), p - y));
        // Taps within half a slot (25.7 degrees) of straight up select sector 0.
        if ((angle > (360f / 14f)) || (angle < -(360f / 14f)))
        {
            return Math.round(angle / (360f / 7f));
        }
        else
        {
            return 0;
        }
    }
}
