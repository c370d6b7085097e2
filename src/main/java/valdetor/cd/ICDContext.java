/*
 * Database session used by stores: queries, DML, sequence numbers, commit and rollback, running
 * SQL scripts, and a per-context key-value map for user data.
 */
package valdetor.cd;

import java.io.InputStream;
import java.util.Date;

import valdetor.sql.query.DML;
import valdetor.sql.query.Result;
import valdetor.sql.query.Select;

public interface ICDContext {
	Date getDBTime();
	void commit() throws Exception;
	void rollback() throws Exception;
	Result execute(Select c) throws Exception;
	int getNextSequence(String seq_name,boolean bUseCached) throws Exception;
	void insert(DML d) throws Exception;
	int update(DML d) throws Exception;
	int delete(DML d) throws Exception;
	boolean runSQL(InputStream is) throws Exception;
	
	void setUserData(String key,Object o);
	Object getUserData(String key);
}
