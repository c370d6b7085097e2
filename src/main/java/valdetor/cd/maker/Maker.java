/*
 * Runs the code maker: arguments become a CLI, each SQL file is parsed into table definitions, and
 * each table goes to an emitter that writes its files, the C++ one when -cpp was given, otherwise
 * the Java one.
 */
package valdetor.cd.maker;

import java.io.File;

import valdetor.cd.maker.emitter.IMake;
import valdetor.cd.maker.emitter.MakeCPP;
import valdetor.cd.maker.emitter.MakeJava;
import valdetor.sql.parser.Parser;
import valdetor.sql.parser.definition.TableDefinition;
import valdetor.util.Debug;

/**
 * Build the system
 */
public class Maker
{
  public static void main(String[] args)
  {
    try
    {
      CLI cli = new CLI(args);
      for( File file: cli.getSQL() )
      {
        // A new handler per file keeps earlier files' tables from being written again.
        ParserHandler handler = new ParserHandler();
        Parser parser = new Parser(handler);
        System.out.println("Processing file: "+file);
        parser.parse(file);
        IMake maker;
        if ( cli.bCPP )
        {
          maker = new MakeCPP(cli, handler);
        }
        else
        {
          maker = new MakeJava(cli, handler);
        }
        for( TableDefinition table: handler.getTables() )
        {
          maker.writeFiles(table);
        }
      }
    }
    catch(Exception ex)
    {
      Debug.getInstance().log(ex);
      // Any failure exits with status 16.
      System.exit(16);
    }
    System.exit(0);
  }
}
