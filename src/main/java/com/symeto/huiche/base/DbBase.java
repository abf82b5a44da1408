/*
 * Base for data-access classes: it makes the app initialise its FinalDb on first use and keeps
 * that instance and the app.
 */
package com.symeto.huiche.base;

import com.symeto.huiche.util.MyApp;

import net.tsz.afinal.FinalDb;

public abstract class DbBase
{

	protected FinalDb db;
	
	protected MyApp app;

	public DbBase(MyApp app)
	{

		if (app.getDatabase() == null)
		{
			app.initDatabase();
		}
		db = app.getDatabase();
		this.app = app;
	}

}
