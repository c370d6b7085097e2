package valdetor.cd.ds;

import java.sql.Connection;

import valdetor.cd.ICDContext;
import valdetor.cd.ICDObject;
import valdetor.cd.ICDRelational;

public abstract class CDJdbc<TYPE extends ICDObject> implements ICDRelational<TYPE> {
	/**
	 * This is a convenience function for getting a connection, unwrapping it from the
	 * ICDContext.
	 * @param cdcontext
	 * @return the connection of the context
	 * @throws Exception
	 */
	protected Connection getConnection(ICDContext cdcontext) throws Exception {
		// Throws ClassCastException unless the context implements ICDJdbcContext, so JDBC stores
		// need such a context.
		ICDJdbcContext jdbcContext = (ICDJdbcContext)cdcontext;
		return jdbcContext.getConnection();
	}
	
	/**
	 * Calls insert() or update() depending on the <code>isNew()</code> state of the
	 * cdobject. 
	 */
	public int save(ICDContext cdcontext, TYPE cdobject) throws Exception{
		// Same insert-or-update rule as CDRelational. This class does not extend it, so any change
		// must be made in both.
		int nCount = 0;
		if(cdobject.isNew()) nCount = insert(cdcontext,cdobject);
		else nCount = update(cdcontext,cdobject);
		return nCount;
	}
	
}
