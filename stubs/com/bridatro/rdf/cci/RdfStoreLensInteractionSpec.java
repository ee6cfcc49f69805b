/*
 * Stand-in for the RDF metastore connector's RdfStoreLensInteractionSpec, which is not part
 * of this repository: an interaction spec that names the lens to ask.
 */
package com.bridatro.rdf.cci;

import java.net.URI;

import javax.resource.cci.InteractionSpec;

/**
 * Interaction spec for a query through a metastore lens.
 */
public class RdfStoreLensInteractionSpec implements InteractionSpec
{
  private static final long serialVersionUID = 1L;

  private URI lensId = null;


  /**
   * Set the lens to ask.
   * @param   lensId    lens id
   */
  public void setLensId ( URI lensId )
  {
    this.lensId = lensId;
  }

  /**
   * @return  The lens to ask.
   */
  public URI getLensId ()
  {
    return(lensId);
  }
}
