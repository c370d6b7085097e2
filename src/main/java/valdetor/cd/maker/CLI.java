/*
 * Turns the command-line arguments into the settings the code maker reads through its getters. The
 * constructor walks the arguments once as a small state machine: -s, -p, -f and -cpp each make the
 * next argument their value, while -C and -J only set flags. Order matters, since the package
 * directory is built under the -s directory and each -f file is looked up inside the package
 * directory, so -s must come before -p and -p before -f. Unless -cpp was given, the constructor
 * ends by requiring both -s and -p.
 */
package valdetor.cd.maker;

import java.io.File;
import java.util.ArrayList;

import valdetor.util.NString;

/**
 * The command line interface for the code maker
 */
public class CLI
{
  /**
   * Taken from the user.name system property when the object is built; returned by getUser.
   */
  String strUser = System.getProperty("user.name");
  String strPackage;
  File fileBaseDirectory;
  File filePackageDirectory;
  /**
   * One entry per -f argument, in command-line order; -f may be repeated.
   */
  ArrayList<File> alSQL = new ArrayList<>();
  boolean bCPP = false;
  String strCPPNameSpace;
  boolean bJdbc = false;
  boolean bCD = false;
  
  public CLI(String[] args)
  throws Exception
  {
    /*
     * check the minimum command line arguments
     */
    if ( args.length < 3 )
    {
      System.out.println("CLI error:");
      System.out.println("  SYNTAX:  java valdetor.cd.maker.Maker -C (CD) -J (Jdbc) -s base_dir -p base_package -f sql_file");
      System.out.println("  Example: java valdetor.cd.maker.Maker -C -A -J -s example -p valdetor.cd.example -f Contacts.sql");
      throw new Exception("Bad command line");
    }
    // 0 means the next argument is read as a switch; 100, 200, 300 and 400 mean it is the value
    // for -s, -p, -f and -cpp. An unknown argument in state 0 is ignored.
    int nState = 0;
    for( String strArg: args )
    {
      switch( nState )
      {
        case 0:
        {
          if ( strArg.equals("-s") )
          {
            nState = 100;
          }
          if ( strArg.equals("-p") )
          {
            nState = 200;
          }
          if ( strArg.equals("-f") )
          {
            nState = 300;
          }
          if ( strArg.equals("-C") )
          {
            bCD = true;
          }
          if ( strArg.equals("-J") )
          {
            bJdbc = true;
          }
          if ( strArg.equals("-cpp") )
          {
            bCPP = true;
            nState = 400;
          }
          break;
        }
        case 100:
        {
          fileBaseDirectory = new File(strArg);
          nState = 0;
          break;
        }
        case 200:
        {
          strPackage = strArg;
          /*
           * a package needs to exist as a subdirectory of the source directory
           */
          String[] strDirs = NString.tokenize(strPackage, ".");
          // first we need our source code directory
          if ( fileBaseDirectory == null )
          {
            throw new Exception("Please specify the source directory (-s) first");
          }
          // For example, -s example -p valdetor.cd.example gives example/valdetor/cd/example.
          filePackageDirectory = fileBaseDirectory;
          for( String str: strDirs )
          {
            filePackageDirectory = new File(filePackageDirectory, str);
          }
          // check if exists
          if ( !filePackageDirectory.exists() )
          {
            throw new Exception("Package directory does not exist: "+filePackageDirectory);
          }
          nState = 0;
          break;
        }
        case 300:
        {
          /*
           * check if this sql file exists
           */
          File file = new File(filePackageDirectory, strArg);
          if ( !file.exists() )
          {
            throw new Exception("SQL file does not exist: "+file);
          }
          alSQL.add(file);
          nState = 0;
          break;
        }
        case 400:
        {
          strCPPNameSpace = strArg;
          nState = 0;
          break;
        }
      }
    }
    // In C++ mode -s and -p are optional, so the directory and package getters may return null.
    if ( !bCPP )
    {
      /*
       * required arguments
       */
      if ( fileBaseDirectory == null )
      {
        throw new Exception("Missing source code directory: -s base_dir");
      }
      if ( NString.blank(strPackage) )
      {
        throw new Exception("Missing base package: -p base_package");
      }
    }
  }
  
  public boolean hasJdbcSwitch()
  {
    return bJdbc;
  }
  
  public boolean hasCDSwitch()
  {
    return bCD;
  }
  
  public File getBaseDirectory()
  {
    return fileBaseDirectory;
  }
  
  public File getPackageDirectory()
  {
    return filePackageDirectory;
  }
  
  public ArrayList<File> getSQL()
  {
    return alSQL;
  }
  
  public String getPackage()
  {
    return strPackage;
  }
  
  public String getUser()
  {
    return strUser;
  }
  
  public String getCPPNameSpace()
  {
    return strCPPNameSpace;
  }

  /**
   * Splits the -cpp value with NString.tokenize on the ':' separator.
   */
  public String[] getCPPNameSpaceList()
  {
    return NString.tokenize(strCPPNameSpace, ":");
  }

}
