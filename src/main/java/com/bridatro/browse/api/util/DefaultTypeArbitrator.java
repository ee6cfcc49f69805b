/*
 * Minimal arbitrator: the primary type is the first type in the collection's iteration order, or
 * null for a null or empty collection, and consolidation returns the input unchanged.
 */
package com.bridatro.browse.api.util;

import com.bridatro.browse.api.TypeArbitratorService;

import java.net.URI;
import java.util.Collection;

public class DefaultTypeArbitrator implements TypeArbitratorService
{
  public URI getPrimaryType ( Collection<URI> types )
  {
    URI u = null;
    if((types != null) && !types.isEmpty()) {
      u = types.iterator().next();
    }
    return(u);
  }

  public Collection<URI> getConsolidatedTypes ( Collection<URI> types )
  {
    return(types);
  }

}
