/*
 * Animates a map marker along the points of a tracking path by alternating two timed phases. A
 * move phase slides the marker in a straight line from one point to the next. A turn phase then
 * runs for TURN_ANIMATION_DURATION before the next move starts. The chain stops once the path's
 * currentPosition reaches its last index. Each phase is driven by a Handler that re-posts its
 * Runnable every 16 ms, and each one starts only while the path's isAnimated flag is false.
 * MOVE_ANIMATION_DURATION is static and overwritten on every move call, so all paths share one
 * move duration.
 */
package pe.com.renlerel.util;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import pe.com.renlerel.bean.BeanTracking;

public class UtilMapAnim {

    //ANIMATION TYPE CAR
    private static long MOVE_ANIMATION_DURATION = 10000; //TIEMPO QUE ANIMA EL CARRO EN MOVER EL MARKER

    /**
     * Only read, by nextTurnAnimation, and never reassigned, unlike MOVE_ANIMATION_DURATION.
     */
    private static long TURN_ANIMATION_DURATION = 1000; //TIEMPO QUE ANIMA EL GIRO

    /**
     * Move variant that also sets the marker's rotation to the leg's bearing, and passes
     * rotar=true down the whole chain.
     */
    public static void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, long duration, final CustomArrayList<BeanTracking> mPath) {
        UtilMapAnim.animateCarMove(marker, beginLatLng, endLatLng, duration, mPath, true);
    }
    /**
     * Same chain with rotar=false, so the marker keeps whatever rotation it already has on every
     * leg.
     */
    public static void animateTimeRestante(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, long duration, final CustomArrayList<BeanTracking> mPath) {
        UtilMapAnim.animateCarMove(marker, beginLatLng, endLatLng, duration, mPath, false);
    }

    public static void animateCarMove(final Marker marker, final LatLng beginLatLng, final LatLng endLatLng, final long duration, final CustomArrayList<BeanTracking> mPath, final boolean rotar) {
        // The duration is stored before the isAnimated check, and each running frame reads the
        // static field. So even a call that is ignored changes the pace of a leg already in
        // progress.
        MOVE_ANIMATION_DURATION = duration;
        // A call made while a phase is running is dropped, not queued.
        if (!mPath.isAnimated) {
            // A Handler built with no Looper argument posts to the calling thread's Looper, so
            // this must run on a thread that has one.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final Interpolator interpolator = new LinearInterpolator();

            // getAngle returns radians, and this converts them to degrees for setRotation; a leg
            // due east gives 90.
            final float bearing = (float) (getAngle(beginLatLng, endLatLng) * 180 / Math.PI);

            if(rotar) {
                marker.setRotation(bearing);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is set again on every frame and stays true until the leg's final
                    // frame clears it.
                    mPath.isAnimated = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input unchanged, so t is elapsed time over
                    // duration; 5000 ms into a 10000 ms leg gives t = 0.5.
                    float t = interpolator.getInterpolation((float)elapsed / MOVE_ANIMATION_DURATION);
                    double lat = (endLatLng.latitude - beginLatLng.latitude) * t + beginLatLng.latitude;

                    // toma el camino mas corto al cruzar el antimeridiano
                    double lngDelta = endLatLng.longitude - beginLatLng.longitude;
                    // Worked example: begin longitude 170 and end -170 give a delta of -340, which
                    // becomes +20. The marker then moves 20 degrees east instead of 340 degrees
                    // west.
                    if(Math.abs(lngDelta) > 180){
                        lngDelta = lngDelta - (Math.signum(lngDelta) * 360);
                    }
                    double lng = lngDelta * t + beginLatLng.longitude;

                    marker.setPosition(new LatLng(lat, lng));

                    // A 16 ms delay gives roughly 60 frames per second.
                    if(t < 1.0f)
                        handler.postDelayed(this, 16);
                    else {
                        // The flag must be cleared first, because animateCarTurn returns
                        // immediately while isAnimated is true.
                        mPath.isAnimated = false;
                        nextTurnAnimation(mPath,rotar);
                    }

                }
            });
        }
    }

    /**
     * Runs for turn_animation_duration and then starts the next move leg through
     * nextMoveAnimation. On each frame, when rotar is true, the angle startRotation +
     * deltaRotation*t is applied to a Matrix created for that frame.
     */
    private static void animateCarTurn(final Marker marker, final float startRotation, final float toRotation, long turn_animation_duration, final CustomArrayList<BeanTracking> mPath, final boolean rotar){

        if(!mPath.isAnimated){
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            // Example: turning from 80 to 120 degrees gives a delta of 40, so at t = 0.5 the angle
            // is 100.
            float deltaRotation = toRotation - startRotation;
            final Interpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    mPath.isAnimated = true;

                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float)elapsed / turn_animation_duration);

                    Matrix matrix = new Matrix();

                    if(rotar) {
                        matrix.postRotate(startRotation + deltaRotation * t);
                    }

                    if(t < 1.0f)
                        handler.postDelayed(this, 16);
                    else {
                        // Cleared before nextMoveAnimation for the same reason as after a move:
                        // animateCarMove ignores calls while the flag is set.
                        mPath.isAnimated = false;
                        nextMoveAnimation(mPath, rotar);
                    }

                }
            });
        }
    }

    /**
     * Computes the initial great-circle bearing from begin to end in radians, in the range -π to
     * π, with 0 meaning north and positive values clockwise. For (0,0) to (0,1), f1 = f2 = 0, so
     * atan2(sin dl, 0) gives π/2, which is east.
     */
    private static double getAngle(LatLng beginLatLng, LatLng endLatLng) {
        double f1 = Math.PI * beginLatLng.latitude / 180;
        double f2 = Math.PI * endLatLng.latitude / 180;
        double dl = Math.PI * (endLatLng.longitude - beginLatLng.longitude) / 180;
        return Math.atan2(Math.sin(dl) * Math.cos(f2) , Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl));
    }

    /**
     * The index is not advanced here; nextTurnAnimation already did that, so the leg runs from
     * getCurr to getNext.
     */
    private static void nextMoveAnimation(CustomArrayList<BeanTracking> mPath, boolean rotar){
        if(mPath.currentPosition < mPath.size() - 1) {
            animateCarMove(mPath.driverMarker, new LatLng(mPath.getCurr().getLatitud(), mPath.getCurr().getLongitud()), new LatLng(mPath.getNext().getLatitud(), mPath.getNext().getLongitud()), MOVE_ANIMATION_DURATION, mPath, rotar);
        }
    }

    /**
     * The index is advanced first, so the end of the finished leg becomes the current point. With
     * 3 points, after leg 0→1 the index is 1 (less than 2), so a turn and leg 1→2 follow. After
     * that the index is 2 and the chain ends.
     */
    private static void nextTurnAnimation(CustomArrayList<BeanTracking> mPath, boolean rotar){
        mPath.currentPosition++;
        if(mPath.currentPosition < mPath.size() - 1) {
            LatLng prevLatLng = new LatLng(mPath.getPrev().getLatitud(), mPath.getPrev().getLongitud());
            LatLng currLatLng = new LatLng(mPath.getCurr().getLatitud(), mPath.getCurr().getLongitud());
            final LatLng nextLatLng = new LatLng(mPath.getNext().getLatitud(), mPath.getNext().getLongitud());

            // beginAngle is the heading of the finished leg and endAngle the heading of the next
            // one.
            float beginAngle = (float) (getAngle(prevLatLng, currLatLng) * 180 / Math.PI);
            float endAngle = (float) (getAngle(currLatLng, nextLatLng) * 180 / Math.PI);

            animateCarTurn(mPath.driverMarker, beginAngle, endAngle, TURN_ANIMATION_DURATION, mPath, rotar);
        }
    }



}
