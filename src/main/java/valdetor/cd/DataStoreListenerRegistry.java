/*
 * Process-wide singleton that sends before and after notices for insert, update and delete to each
 * registered IDataStoreListener. Stores call the pre method before an operation and the did method
 * after it.
 */
package valdetor.cd;

import java.util.ArrayList;

public class DataStoreListenerRegistry
{
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static DataStoreListenerRegistry instance;
	public static DataStoreListenerRegistry getInstance() {
		if(instance == null) instance = new DataStoreListenerRegistry();
		return instance;
	}
		
	/**
	 * Duplicates are allowed: a listener added twice is notified twice, and removeListener drops
	 * only its first occurrence.
	 */
	ArrayList<IDataStoreListener> listeners = new ArrayList<IDataStoreListener>();
	
	public void addListener(IDataStoreListener listener){
		listeners.add(listener);
	}
	
	public void removeListener(IDataStoreListener listener) {
		listeners.remove(listener);
	}
	
	//Post methods:
	public void didInsert(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		// Listeners run in the order they were added; an exception from one skips the rest and
		// reaches the caller.
		for(IDataStoreListener l : listeners) l.didInsert(cdcontext,cddatastore,cdobject);
	}
	public void didUpdate(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		for(IDataStoreListener l : listeners) l.didUpdate(cdcontext,cddatastore,cdobject);
	}
	public void didDelete(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		for(IDataStoreListener l : listeners) l.didDelete(cdcontext,cddatastore,cdobject);
	}
	
	//Pre methods:
	public void preInsert(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		for(IDataStoreListener l : listeners) l.preInsert(cdcontext,cddatastore,cdobject);
	}
	public void preUpdate(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		for(IDataStoreListener l : listeners) l.preUpdate(cdcontext,cddatastore,cdobject);
	}
	public void preDelete(ICDContext cdcontext,Object cddatastore, ICDObject cdobject){
		for(IDataStoreListener l : listeners) l.preDelete(cdcontext,cddatastore,cdobject);
	}
}
