package valdetor.cd;

/**
 *  A DataStoreListener receives calls before and after insert, update and delete
 *  operations on objects.
 */
public interface IDataStoreListener
{
	/**
	 * dds is the data store making the call, typed as Object, so listeners must cast it
	 * themselves.
	 */
	void preInsert(ICDContext cdcontext, Object dds, ICDObject cdobject);
	void preUpdate(ICDContext cdcontext, Object dds, ICDObject cdobject);
	void preDelete(ICDContext cdcontext, Object dds, ICDObject cdobject);
	
	void didInsert(ICDContext cdcontext, Object dds, ICDObject cdobject);
	void didUpdate(ICDContext cdcontext,Object dds, ICDObject cdobject);
	void didDelete(ICDContext cdcontext,Object dds, ICDObject cdobject);
}
