package com.cynolix.marypappins.item;

import android.content.Context;

import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.CuresDataModel;
import com.cynolix.marypappins.enums.ItemStatus;
import com.cynolix.marypappins.util.Utility;

public class CureActiveItem extends CuresDataModel 
{

	public long remainingCount;
	public long elapsedTime;
	public long totalCount;
	public String statusName;
	public String cureName;
	
	/**
	 * Unlike the no-argument constructor, this one calls no reset itself.
	 */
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
		remainingCount = 0;
		statusName = "";
		cureName = "";
		totalCount = 0;
		elapsedTime = 0;
	}

	public void refreshStats(long period, Context context, String dayStart, String[] weeks) 
	{
		// The name is loaded first, so finished or unsaved cures still show it.
		loadCureName(context);
		// Unsaved, completed, interrupted or suspended cures get zero counts and show their status
		// name.
		if (idCure == -1 ||
			status == ItemStatus.COMPLETED ||
			status == ItemStatus.INTERRUPTED ||
			status == ItemStatus.SUSPENDED)
		{
			elapsedTime = 0;
			totalCount = 0;
			remainingCount = 0;
			statusName = weeks[status.getCode().intValue()];
		}
		else
		{	
			elapsedTime = Utility.daysSince(dateStart);
			totalCount = DatabaseManager.getInstance(context).getCureTotalCount(period, idCure, dayStart);
			// Negative elapsed days skip the remaining-count query and report 0.
			if (elapsedTime < 0)
				remainingCount = 0;
			else
				remainingCount = DatabaseManager.getInstance(context).getLastCureTime(period, idCure);
			// For INVALID and ACTIVE, statusName keeps whatever it held before.
			if (status != ItemStatus.INVALID && status != ItemStatus.ACTIVE)
				statusName = weeks[status.getCode().intValue()];	
			}
	}
	
	public void loadCureName(Context context) 
	{
		String actualCureName = DatabaseManager.getInstance(context).getMedicineName(idMedicine);	
		cureName = actualCureName;
	}
	
}
