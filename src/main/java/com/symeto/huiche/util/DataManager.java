/*
 * Forwards delete-all, save and find-all calls for an entity class unchanged to the db object
 * inherited from DbBase.
 */
package com.symeto.huiche.util;

import com.symeto.huiche.base.DbBase;

import java.util.List;

public class DataManager extends DbBase{

	public DataManager(MyApp app) {
		super(app);
		
	}

	public void deleteAll(Class<?> entityType){
		db.deleteAll(entityType);
	}

	public void save(Object entity) {
		db.save(entity);
	}
	
	public <T> List<T> findAll(Class<T> entityType){
		return db.findAll(entityType);
	}

}
