/*
 * Stand-in for the RDF metastore connector's JcaResourceHelper, which is not part of this
 * repository: closes the resources of one interaction.
 */
package com.bridatro.rdf.cci;

import java.sql.SQLException;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.Interaction;
import javax.resource.cci.ResultSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helpers for JCA Common Client Interface resources.
 */
public class JcaResourceHelper
{
  private static final Logger LOG = Logger.getLogger(JcaResourceHelper.class);


  /**
   * Close each resource that is not null; a failure to close one is logged and the
   * others are still closed.
   * @param   rs      result set (may be null)
   * @param   ix      interaction (may be null)
   * @param   conn    connection (may be null)
   */
  public static void close ( ResultSet rs, Interaction ix, Connection conn )
  {
    try {
      if(rs != null) {
        rs.close();
      }
    } catch (SQLException e) {
      LOG.log(Level.WARN,"unable to close result set",e);
    }
    try {
      if(ix != null) {
        ix.close();
      }
    } catch (ResourceException e) {
      LOG.log(Level.WARN,"unable to close interaction",e);
    }
    try {
      if(conn != null) {
        conn.close();
      }
    } catch (ResourceException e) {
      LOG.log(Level.WARN,"unable to close connection",e);
    }
  }
}
