package valdetor.cd;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;

/**
 * Interface for reading and writing ICDObject classes as XML.
 *
 */
public interface ICDXML {
	
	/**
	 * Writes the object's columns as xml tags. For example, writing
	 * a company_stock object having the columns company_id and name
	 * would write: 
	 * 
	 * <PRE>
	 * &lt;company_stock&gt;
	 * 	&lt;company_id&gt;5&lt;/company_id&gt;
	 * 	&lt;name&gt;ACME&lt;/name&gt;
	 * &lt;/company_stock&gt;
	 * </PRE>
	 * @param out
	 * @param cdobject
	 */
	void write(BufferedWriter out,ICDObject cdobject) throws Exception;
		
	/**
	 * Counterpart of write(). Reads one object's column tags; the store and context are passed in
	 * for the object it returns.
	 */
	ICDObject read(BufferedReader in, ICDDataStore store, ICDContext context) throws Exception;

	/**
	 * Reads the objects found in the input.
	 */
	ArrayList<ICDObject> readObjects(BufferedReader in, ICDDataStore store, ICDContext context) throws Exception;

}
