/*
 * Eager singleton whose finishAll() finishes each listed activity and then ends the process with
 * System.exit(0), as CrashHandler's final step.
 */
package com.symeto.huiche.crash;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityStack {


	private ActivityStack(){}
	
	private static ActivityStack instance = new ActivityStack();
	
	public static ActivityStack getInstance(){
		return instance;
	}
	
	private List<Activity> activities = new LinkedList<Activity>();
	
	public void finishAll(){
		
		for(Activity act : activities){
			act.finish();
		}
		System.exit(0);
	}
	
}
