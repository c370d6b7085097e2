package valdetor.cd;

public interface ICDFactory {
		
	/**
	 * Codes accepted by getDataStore(int store_type).
	 */
	public static final int STORE_TYPE_JAVA_SQL = 1;
	public static final int STORE_TYPE_CD = 3;

	public String getTableName();
	public String getVersionRelease();
	/**
	 * Returns the columns as a select list, separated with ','.
	 */
	public String getSelectList();
	
	public String[] getColumns();
	
	public String[] getKeys();
	/**
	 *@param store_type - see STORE_TYPE... 
	 */
	public ICDDataStore getDataStore(int store_type) throws Exception;
	
	/**
	 * @return The default datastore for this factory.
	 */
	public ICDDataStore getDataStore(ICDContext cdcontext) throws Exception;
	
}
