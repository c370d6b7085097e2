package valdetor.cd;

/**
 * save() depends on insert() clearing isNew(); if it stays true, every save() inserts the same
 * object again. CDObject holds this type without a type argument.
 */
public interface ICDDataStore<TYPE extends ICDObject> {

	void createTable(ICDContext cdcontext) throws Exception;
	void testUpgrade(ICDContext cdcontext, String currentVersion) throws Exception;
	void upgradeTable(ICDContext cdcontext, String currentVersion) throws Exception;

	/**
	 * Calls insert() or update() depending on the <code>isNew()</code> state of the
	 * cdobject. 
	 * @return insert() or update() returned value. 
	 */
	int save(ICDContext cdcontext, TYPE cdobject) throws Exception;

	/**
	 * Parameters should be ignored if not used. You cannot assume they are null.
	 * Call <code>cdobject.setNew(false);</code> after this call.<br>
	 * If this class implements IDataStoreListener, then call the listener methods
	 * of DataStoreListenerRegistry:
	 * <code>
	 * DataStoreListenerRegistry.getInstance().preInsert(cdcontext, this, cdobject);
	 * <code> 
	 * @return If applicable, return number of rows inserted.
	 */
	int insert(ICDContext cdcontext, TYPE cdobject) throws Exception;
	
	/**
	 * Parameters should be ignored if not used. You cannot assume they are null.
	 * @return If applicable, return number of rows updated.
	 */
	int update(ICDContext cdcontext, TYPE cdobject) throws Exception;
	
	/**
	 * Parameters should be ignored if not used. You cannot assume they are null
	 * @return If applicable, return number of rows deleted.
	 */
	int delete(ICDContext cdcontext, TYPE cdobject) throws Exception;
	
	/**
	 * Returns the value of a specific column. The format is based on 
	 * each ICDDataStore.
	 */
	CDValue getColumn(ICDContext cdcontext, ICDObject cdobject, int col) throws Exception;

}
