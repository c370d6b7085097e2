package valdetor.cd.ds;

import java.sql.Connection;

import valdetor.cd.ICDContext;

/**
 * This interface adds some Jdbc-specific methods to the ICDContext.
 *
 * @see valdetor.cd.ICDContext
 */
public interface ICDJdbcContext extends ICDContext
{

  /**
    * This method should always return a connection handle
    */
  public Connection getConnection() throws Exception;

}
