package jd.engine.compiler.loader;

import java.util.logging.Logger;

import jd.util.JDWinDataInputStream;

/**
 * IWF File Header
 *
 * This class loads the meta informations of an IWF file.
 * Meta information in this context is a identifier, a file version
 * and a dummy variable.
 */
public class JDIWFFileHeader {

  private static final Logger LOG = Logger.getLogger(JDIWFFileHeader.class.getName());

  protected String identifier;
  protected float version;
  protected int dummy;
  
  public void loadIWFFileHeader(JDWinDataInputStream winDataInputStream) {
    
    try {
    //Load Header Information
    identifier = winDataInputStream.readString(4);
    version = winDataInputStream.readWinFloat();
    dummy = winDataInputStream.readWinInt();
    } catch(Exception e) {
      LOG.severe(e.getMessage());
    }
  }

  public void printIWFFileHeader() {
    
    System.out.println("***** IWF File Header *****");
    System.out.println("Identifier: " + identifier);
    System.out.println("Version: " + version);
    System.out.println("Dummy: " + dummy);
    System.out.println();
  }
}
