/*
 * Handles touches on the service's floating view. Each event converts raw coordinates to values
 * relative to the visible frame, and a press records its start point. On release, movement under
 * touchSlop on both axes counts as a tap that sends a click request, any larger movement ends a
 * drag, and moves update the view's position.
 */
package com.xw.wallpaper.free;

import android.view.MotionEvent;
import android.view.View;

import com.xw.datadroid.RequestFactory;

class ServiceTouchListener
    implements View.OnTouchListener {
	final ElephantService service;
	
    ServiceTouchListener(ElephantService service) {
		this.service = service;
	}
    
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
    	// Subtracting the visible frame's top keeps the coordinates in the app area, for example
    	// top 72 and raw y 500 give 428.
    	service.floatView.getWindowVisibleDisplayFrame(service.visibleFrame);
    	int frameTop = service.visibleFrame.top;
        
    	service.rawX = motionevent.getRawX();
    	service.rawY = motionevent.getRawY() - frameTop;
        switch(motionevent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	service.touchX = motionevent.getX();
        	service.touchY = motionevent.getY();
        	service.downRawX = service.rawX;
        	service.downRawY = service.rawY;
            break;

        case MotionEvent.ACTION_UP:
        	// A release close to the press point counts as a tap
            if ((Math.abs(service.rawX - service.downRawX) < service.touchSlop) && (Math.abs(service.rawY - service.downRawY) < service.touchSlop)) {
            	service.sendRequest(RequestFactory.createClickRequest());
            	service.onViewClicked();
            } else {
            	service.onDragEnd();
            }
        	// Clearing the in-view press offset marks that no gesture is in progress.
        	service.touchX = service.touchY = 0.0F;
            break;

        case MotionEvent.ACTION_MOVE:
        	service.updateViewPosition();
            break;
            
        default:
        	break;
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
