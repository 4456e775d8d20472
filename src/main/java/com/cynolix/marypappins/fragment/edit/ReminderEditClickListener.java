/*
 * Keeps the fragment given at construction, and ignores the clicked view, so one instance can
 * serve several views.
 */
package com.cynolix.marypappins.fragment.edit;

import android.view.View;

/**
 * Forwards each click to the owning fragment's showIntervalPicker.
 */
class ReminderEditClickListener implements View.OnClickListener {
    final ReminderEditFragment owner;
	
	 ReminderEditClickListener(ReminderEditFragment owner)
     {
         this.owner = owner;
     }
     @Override
     public void onClick(View v)
     {
    	 this.owner.showIntervalPicker();
     }
}
