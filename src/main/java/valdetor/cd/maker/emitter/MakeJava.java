package valdetor.cd.maker.emitter;

import valdetor.cd.maker.CLI;
import valdetor.cd.maker.ParserHandler;
import valdetor.sql.parser.definition.TableDefinition;

/**
 * Maker.MakeJava - creates all the classes for java
 * 
 * 
 */
public class MakeJava
implements IMake
{
  CLI cli;

  BaseClass clBase;
  FactoryClass clFactory;
  CDClass clCD;

  /**
   * Init the files
   * @param cli
   * @param handler 
   */
  public MakeJava(CLI cli, ParserHandler handler)
  {
    // Remember the object
    this.cli = cli;
    // Create all the files
    clBase = new BaseClass(cli);
    clFactory = new FactoryClass(cli);
    // The version must be set before writeFiles; otherwise getVersionRelease returns the default
    // tag.
    clFactory.setVersion(handler.getVersion());
    clCD = new CDClass(cli);
  }


  /**
   * Write all the files for this table
   * @param table
   * @throws Exception 
   */
  @Override
  public void writeFiles(TableDefinition table)
  throws Exception
  {
    // Write all files    
    clBase.saveBaseFile(table);
    clBase.saveUserFile(table);
    clFactory.saveBaseFile(table);
    clFactory.saveUserFile(table);
    
    // Check if we do cd as well
    if (cli.hasCDSwitch())
    {
      // Only here is TABLE_CD produced, which the generated getDataStore loads by name at runtime.
      clCD.saveBaseFile(table);
      clCD.saveUserFile(table);
    }
  }

}
