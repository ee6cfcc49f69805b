package com.bridatro.browse.api.util;

import com.bridatro.browse.api.TypeArbitratorService;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.Collection;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Generate servlet path components.
 */

public class PathComponentHelper
{
  private static final Logger LOG = Logger.getLogger(PathComponentHelper.class);
  
 
  /**
   * Generate a (primary type) path component: the lower-cased last path segment
   * of the primary type URI.
   * 
   * @param   types     collection of types
   * @param   srv       type arbitrator
   * @return  A path component string
   */
  public static String getPathComponent ( Collection<URI> types,
    TypeArbitratorService srv )
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,
              String.format("getPathComponent(%s,%s)",types,srv));
    }
    String type = null;
    try {
      type = srv.getPrimaryType(types).toString();
      // Keeps the text after the last slash, e.g. a type ending in /Book gives "book". With no
      // slash, lastIndexOf is -1 and the whole string is kept.
      int i = type.lastIndexOf("/");
      type = type.substring(i+1).toLowerCase();
    } catch (RemoteException e) {
      LOG.log(Level.ERROR,"unable to obtain primary type",e);
      // Remote failures become unchecked so callers need no throws clause. A null primary type
      // surfaces as NullPointerException instead.
      throw new IllegalArgumentException("unable to obtain primary type",e);
    }
    return(type);
  }

 
}
