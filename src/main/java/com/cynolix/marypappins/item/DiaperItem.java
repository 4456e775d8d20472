/*
 * Adds a display name to a diaper record, and reset clears it to "" along with the parent's
 * fields.
 */
package com.cynolix.marypappins.item;

import com.cynolix.marypappins.db.model.DiapersDataModel;

public class DiaperItem extends DiapersDataModel 
{
	public String diaperName;

	public DiaperItem(DiapersDataModel dm) {
		super(dm);
	}
	@Override
	public void reset()
	{
		super.reset();
		diaperName = "";
	}
}
