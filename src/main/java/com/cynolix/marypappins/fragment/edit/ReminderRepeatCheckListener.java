/*
 * Switches a reminder editor to interval scheduling when its box is checked, then refreshes the
 * type-dependent views and the next reminder time.
 */
package com.cynolix.marypappins.fragment.edit;

import android.widget.CompoundButton;

import com.cynolix.marypappins.enums.ScheduleType;

class ReminderRepeatCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final ReminderEditFragment owner;
	
	ReminderRepeatCheckListener(ReminderEditFragment owner)
	{
		this.owner = owner;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Unchecking does nothing, and checking while already INTERVAL skips the refresh.
		if (isChecked && owner.reminderType != ScheduleType.INTERVAL)
		{
			owner.reminderType = ScheduleType.INTERVAL;
			owner.updateViewsForType();
			owner.updateNextRemindAt();
		}
	}

	 
}
