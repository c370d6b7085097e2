package valdetor.cd;

/**
 * The CDValue class should always be extended.
 * 
 * Note, this class contains the <code>bDirty</code> flag, which can be used to decide if the column
 * value should be rewritten.
 */
public abstract class CDValue {
	
	/**
	 * Starts true, so a new value counts as changed until setDirty(false) is called.
	 */
	protected boolean bDirty = true;	// This value was set or is dirty.
	
	public void setDirty(boolean b) { bDirty=b; }
	public boolean isDirty() { return bDirty; }
	
	/**
	 * Return the NULL state of the CDValue object.
	 * 
	 * @return True if NULL, otherwise it has a legal value.
	 */
	abstract public boolean isNULL();
	

}
