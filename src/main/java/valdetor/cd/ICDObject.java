package valdetor.cd;

public interface ICDObject {
	
	/**
	 * Codes returned by getFieldType().
	 */
	int TYPE_UNKNOWN = -1;
	int TYPE_INTEGER = 1;
	int TYPE_STRING = 2;
	int TYPE_BIG_DECIMAL = 3;
	int TYPE_BYTE = 4;
	int TYPE_DATE = 5;
	
	/**
	 * Both are negative, so any non-negative getFieldLength() result is a real length.
	 */
	int LENGTH_UNDEFINED = -1;
	int LENGTH_UNLIMITED = -2;

	String getTableName();
		
	String[] getColumns();
	
	String[] getKeys();
	
	ICDDataStore getCDDataStore();
	
	ICDContext getCDContext();
	
	void insert()throws Exception;
	/**
	 * Default save(), will use the isNew() for insert() or update(). 
	 * <PRE>	Example: class IDemo extends ICDObject{ )
	 *          IDemo i = new IDemo(...);					
	 *			cdobject.save();							// insert() since the object is new
	 *			cdobject.save();							// update() since the object is no longer new! 
 	 * </PRE>
	 */
	void save() throws Exception;
	
	void delete() throws Exception;
	/**
	 * Update the object regardless if it is new or old. 
	 */
	void update() throws Exception;
	
	/**
	 * Drives save(): true inserts, false updates. The store's insert() should set it false.
	 */
	boolean isNew();
	void setNew(boolean isNew);
	
	/**
	 * Object-level flag, separate from the per-value flag in CDValue.
	 */
	void setDirty(boolean dirty);
	boolean isDirty();

	/**
	 * Returns the table column name corresponding to the index.
	 */
	String getNameByIndex(int nIndex);
	
	/**
	 * Returns the object column position at this name. Return -1 if the column doesn't exist.
	 */
	int getIndexByName(String strName);
	
	/**
	 * Returns the field value for the column name.
	 */
	Object getByName(String name) throws Exception;

	/**
	 * This is analog to getByName() but will return the variable length fields
	 * as POJO.
	 */
	Object getByName_P(String name) throws Exception;
	
	/**
	 * Set an object using the column name.
	 */
	void setByName(String name, Object o) throws Exception;
	
	/**
	 * Similar interface to setByName, but will use the underlying 
	 * POJO type.
	 */
	void setByName_P(String name, Object o) throws Exception;
	
	/**
	 * Index of the name in column
	 */
	Object getByIndex(int i) throws Exception;

	/**
	 * The name-based methods in CDObject pass getIndexByName() straight through, so an unknown
	 * name arrives here as -1.
	 */
	void setByIndex(int i, Object o) throws Exception;
	
	/**
	 * The field can be STRING or BLOB. 
	 */
	int getFieldLength(int i);
	/**
	 * An unknown name reaches getFieldLength(int) as -1.
	 */
	int getFieldLength(String string);
	
	int getFieldType(int i);
	int getFieldType(String string);


}
