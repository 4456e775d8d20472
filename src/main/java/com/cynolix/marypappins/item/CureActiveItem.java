/*
 * Extends a cure record with display stats. refreshStats loads the medicine name first. For a
 * missing or finished cure it then zeroes the numbers, and otherwise it queries the database for
 * days elapsed, total intakes and last intake time. The status label is picked from the caller's
 * names array by status code.
 */
package com.cynolix.marypappins.item;

import android.content.Context;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.util.Utility;

public class CureActiveItem extends CuresDataModel 
{

	public long lastCureTime;
	public long elapsedDays;
	public long totalCount;
	public String statusName;
	public String cureName;
	
	public CureActiveItem(CuresDataModel cureItem)
	{
		super(cureItem);
	}
	
	public CureActiveItem() 
	{
		super();
		reset();
	}
	
	@Override
	public void reset()
	{
		super.reset();
		lastCureTime = 0;
		statusName = "";
		cureName = "";
		totalCount = 0;
		elapsedDays = 0;
	}

	public void refreshStats(long sonId, Context context, String dayStart, String[] statusNames) 
	{
		loadCureName(context);
		// Example: a COMPLETED cure gets 0 for all three numbers and the COMPLETED name, with no
		// database query.
		if (idCure == -1 ||
			status == ItemStatus.COMPLETED ||
			status == ItemStatus.INTERRUPTED ||
			status == ItemStatus.SUSPENDED)
		{
			elapsedDays = 0;
			totalCount = 0;
			lastCureTime = 0;
			// statusNames is indexed by the status code, so it must be long enough for each of
			// these codes.
			statusName = statusNames[status.getCode().intValue()];
		}
		else
		{	
			elapsedDays = Utility.daysSince(dateStart);
			// dayStart goes only to the total-count query, and sonId scopes both queries.
			totalCount = DatabaseManager.getInstance(context).getCureTotalCount(sonId, idCure, dayStart);
			// Negative elapsed days skip the last-intake query and report 0.
			if (elapsedDays < 0)
				lastCureTime = 0;
			else
				lastCureTime = DatabaseManager.getInstance(context).getLastCureTime(sonId, idCure);
			// ACTIVE and INVALID keep the earlier statusName, for example "" after reset.
			if (status != ItemStatus.INVALID && status != ItemStatus.ACTIVE)
				statusName = statusNames[status.getCode().intValue()];	
			}
	}
	
	public void loadCureName(Context context) 
	{
		cureName = DatabaseManager.getInstance(context).getMedicineName(idMedicine);
	}
	
}
