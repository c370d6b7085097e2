package valdetor.cd;

/**
 * The ICDRelational data store uses string based definitions of columns.
 */
public interface ICDRelational<TYPE extends ICDObject> extends ICDDataStore<TYPE> {
	
	/**
	 * Returns the columns as a select list, separated with ','.
	 */
	String getSelectList();
	
	/**
	 * Column and key names as strings; the select list joins the columns with ','.
	 */
	String[] getColumns();
	
	String[] getKeys();
	
}
