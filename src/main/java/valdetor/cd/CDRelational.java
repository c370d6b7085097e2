package valdetor.cd;

public abstract class CDRelational<TYPE extends ICDObject> implements ICDRelational<TYPE> {
	
	/**
	 * Calls insert() or update() depending on the <code>isNew()</code> state of the
	 * cdobject. 
	 * @return insert() or update() count. 
	 */
	public int save(ICDContext cdcontext, TYPE cdobject) throws Exception{
		int nCount = 0;
		// isNew() picks the path; the count is whatever insert() or update() reports.
		if(cdobject.isNew()) nCount = insert(cdcontext,cdobject);
		else nCount = update(cdcontext,cdobject);
		return nCount;
	}

}
