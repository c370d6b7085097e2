package valdetor.cd.maker.emitter;

import valdetor.cd.maker.CLI;
import valdetor.cd.maker.ParserHandler;
import valdetor.sql.parser.definition.TableDefinition;

/**
 * Maker.MakeCPP - creates all the classes for cpp
 * 
 *
 */
public class MakeCPP
implements IMake
{
  CLI cli;
  
  CPPBaseClass clBase;
  CPPFactoryClass clFactory;
  CPPCDClass clCD;

  public MakeCPP(CLI cli, ParserHandler handler)
  {
    this.cli = cli;
    clBase = new CPPBaseClass(cli);
    clFactory = new CPPFactoryClass(cli);
    // The version must be set before writeFiles, because saveBaseFile pastes it into
    // getVersionRelease.
    clFactory.setVersion(handler.getVersion());
    clCD = new CPPCDClass(cli);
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
    // Unlike MakeJava, the CD files are always written for C++.
    clCD.saveBaseFile(table);
    clCD.saveUserFile(table);
  }
  
}
