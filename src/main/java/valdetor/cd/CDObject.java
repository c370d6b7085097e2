/*
 * Base for record objects that keep a data store and a context, and pass themselves to that store
 * for insert, save, delete and update. Name-based get, set, length and type calls look up the
 * column index with getIndexByName, then call index-based methods that subclasses supply. The
 * _data_clean overloads tidy stored values. The _data_conv overloads turn a loosely typed value
 * into a target type and fall back to a given default. bNew starts true, so a store that checks
 * isNew, as CDRelational does, inserts first.
 */
package valdetor.cd;

import java.math.BigDecimal;
import java.util.Date;

import valdetor.math.BDMath;

public abstract class CDObject implements ICDObject {
		
	ICDDataStore cdds;
	ICDContext cdcontext;
	/**
	 * Starts true, so a new object counts as unsaved until setNew(false) is called.
	 */
	protected boolean bNew = true;
	
	// When creating from DataStore (table):
	public CDObject(ICDDataStore ds,ICDContext cdcontext){
		this.cdds = ds;
		this.cdcontext = cdcontext;
	}
	
	public ICDDataStore getCDDataStore(){ return this.cdds; }
	public ICDContext getCDContext(){ return this.cdcontext; }	
	public boolean isNew() { return bNew; }
	public void setNew(boolean b) { bNew=b; }
	
	// Translate the underlying data format to an object data format.
	protected int _data_clean(int value){ return value; }	
	protected byte[] _data_clean(byte[] bytes){ return bytes; }
	protected BigDecimal _data_clean(BigDecimal bd){ return bd; }
	protected String _data_clean(String str){ 
		if (str == null) return str;
		// Null is returned as is; any other string loses its leading and trailing whitespace, e.g.
		// " ab " becomes "ab".
		return str.trim(); 
	}
	protected Date _data_clean(Date date){ return date; }
	
	/**
	 * The second argument is the fallback, returned for null, other types or an unparsable string:
	 * _data_conv("x", 7) gives 7, _data_conv("12", 7) gives 12. intValue truncates a BigDecimal,
	 * so 3.9 gives 3.
	 */
	protected int _data_conv(Object value,int i){
		if(value instanceof Integer) i = ((Integer)value).intValue();
		else if(value instanceof BigDecimal) i = ((BigDecimal)value).intValue();		
		else if(value instanceof String) {
			try {
				i = Integer.parseInt((String)value);
			} catch (Exception e) {
				// ignore;
			}
		}
		return i;
	}
	/**
	 * Same fallback rule: an Integer becomes an exact BigDecimal, a BigDecimal is returned
	 * unchanged, and a string goes through BDMath.convert, where any exception keeps the fallback.
	 */
	protected BigDecimal _data_conv(Object value,BigDecimal bd){
		if(value instanceof Integer) bd = new BigDecimal(((Integer)value).intValue());
		else if(value instanceof BigDecimal) bd = (BigDecimal)value;
		else if(value instanceof String)
			try {
				bd = BDMath.convert((String)value);
			} catch (Exception e) { }
		return bd; 
	}
	protected byte[] _data_conv(Object value,byte[] bytes){
		byte[] ba = bytes;
		if(value instanceof byte[]) ba = (byte[])value;
		return ba;
	}
	/**
	 * Only a Date instance replaces the fallback.
	 */
	protected Date _data_conv(Object value,Date date){
		Date d = date;
		if(value instanceof Date) d = (Date)value;
		else if(value instanceof String){
			
		}
		return d;
	}
	/**
	 * The second argument only selects this overload: null gives null and a non-string gives its
	 * toString().
	 */
	protected String _data_conv(Object value,String str){
		String s = null;
		if(value instanceof String) s = (String)value;
		else if(value != null) s = value.toString();
		return s;
	}	
	
	/**
	 * Dynamic get and set for field values.
	 */
	public Object getByName(String name) throws Exception { return getByIndex(getIndexByName(name)); }
	
	/**
	 * Get the field as the underlying data format. 
	 */
	abstract protected Object getByIndex_P(int i);	
	
	/**
	 * See getByIndex_P().
	 */
	public Object getByName_P(String name) throws Exception { return getByIndex_P(getIndexByName(name)); }
	
	/**
	 * A name unknown to getIndexByName yields -1, which is passed on unchecked.
	 */
	public int getFieldLength(String name) { return getFieldLength(getIndexByName(name)); }
	public int getFieldType(String name) { return getFieldType(getIndexByName(name)); }
	
	public void setByName(String name, Object value) throws Exception { setByIndex(getIndexByName(name),value); }
	
	/**
	 * Set the field using the underlying data format. See getByIndex_P().
	 */
	abstract protected void setByIndex_P(int i,Object value);
	
	/**
	 * See setByIndex_P().
	 */
	public void setByName_P(String name, Object value) throws Exception { setByIndex_P(getIndexByName(name),value); }
	
	/**
	 * Each call gives this object and its context to the store, which decides insert or update and
	 * whether listeners are called.
	 */
	public void insert()throws Exception { cdds.insert(cdcontext, this); }
	public void save() throws Exception { cdds.save(cdcontext,this); }
	public void delete() throws Exception { cdds.delete(cdcontext,this); }
	public void update() throws Exception { cdds.update(cdcontext, this); }
	
}
