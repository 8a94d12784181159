/*
 * Contract for loading demo data from a file into a caller's list and saving the current data
 * back.
 */
package com.solmeno.shcp.libs.demo;

import com.solmeno.shcp.libs.app.ShService;

import java.util.ArrayList;

public interface DemoDataParser {

	public void parse(ShService mService,ArrayList<?> dataList) throws Exception ;

	public void serialize(ShService mService);

}
