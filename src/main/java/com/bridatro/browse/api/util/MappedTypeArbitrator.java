/*
 * Maps content types to arbitrated types through a configured URI-to-URI table, and types with no
 * entry are ignored.
 */
package com.bridatro.browse.api.util;

import com.bridatro.browse.api.TypeArbitratorService;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class MappedTypeArbitrator implements TypeArbitratorService
{
  private static final Logger LOG = Logger.getLogger(MappedTypeArbitrator.class);

  private Map<URI,URI> map = new HashMap<URI,URI>();


  public void setTypeMapping ( Map<URI,URI> map )
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("setTypeMapping(%s)",map));
    }
    this.map = map;
  }
  
  
  public URI getPrimaryType ( Collection<URI> types )
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("getPrimaryType(%s)",types));
    }
    URI type = null;
    // The first type in iteration order that has a mapping wins. An empty collection, or one with
    // no mapped type, throws IllegalArgumentException. Example: mapping {A=X, C=Y} and types [B,
    // C, A] give Y.
    for(URI u : types) {
      type = map.get(u);
      if(type != null) {
        break;
      }
    }
    if(type == null) {
      throw new IllegalArgumentException(
        String.format("no mapping for any of the types %s",types));
    }
    return(type);
  }
  
  
  public Collection<URI> getConsolidatedTypes ( Collection<URI> types )
  {
    if(LOG.isDebugEnabled()) {
      LOG.log(Level.DEBUG,String.format("getConsolidatedTypes(%s)",types));
    }
    // The linked set drops duplicate targets and keeps them in first-seen order, so the same
    // example gives [Y, X].
    Set<URI> consolidated = new LinkedHashSet<URI>();
    for(URI u : types) {
      URI type = map.get(u);
      if(type != null) {
        consolidated.add(type);
      }
    }
    return(Collections.<URI>unmodifiableSet(consolidated));
  }

}
