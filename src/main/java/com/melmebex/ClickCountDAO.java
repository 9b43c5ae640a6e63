package com.melmebex;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Clicks kept in tb_clickCounts until the next sync sends them.
 */
public interface ClickCountDAO {

	/**
	 * Records one click with its code, the item clicked (0 for none) and a label.
	 */
	public void insertClickCount(int clickCode, int itemId, String label) throws SQLException;

	public ArrayList<GetClickCount> getClickCountsData();
}
