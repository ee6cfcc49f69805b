/*
 * Stand-in for the RDF store client module's ContentItem, which is not part of this
 * repository: only the members that this library calls.
 */
package com.bridatro.rdf.cci.facet;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;

/**
 * A content item value: its id, its web id and its properties.
 */
public class ContentItem implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final URI id;
  private final String webId;
  private final Map<String,Object> properties;


  /**
   * Create a content item.
   * @param   id          item id
   * @param   webId       web id (may be null)
   * @param   properties  item properties
   */
  public ContentItem ( URI id, String webId, Map<String,Object> properties )
  {
    this.id = id;
    this.webId = webId;
    this.properties = properties;
  }

  /**
   * @return  The item id.
   */
  public URI getId ()
  {
    return(id);
  }

  /**
   * @return  The web id (may be null).
   */
  public String getWebId ()
  {
    return(webId);
  }

  /**
   * @return  The item properties.
   */
  public Map<String,Object> getProperties ()
  {
    return(properties);
  }
}
