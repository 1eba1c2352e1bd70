/*
 * Passes each touch that lands on a child of the RecyclerView to a GestureDetector, and calls the
 * listener when the detector reports a finished single tap. The detector's listener overrides only
 * onSingleTapUp, so drags and flings never produce a call.
 */
package com.midevex.animalfacephotomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on an item of a RecyclerView with the item's view and adapter position.
 * The touch still reaches the item itself.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes onTouchEvent answer true for the lifting event
                // that ends a tap, and that is the moment the listener fires.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The child is checked first, so events over empty space never reach the detector and only
        // gestures over items are measured.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position comes from the child under the lifting finger at the moment of the tap.
            listener.onClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false keeps RecyclerView from taking over the stream, so onTouchEvent below is
        // never handed these events and can stay empty.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
