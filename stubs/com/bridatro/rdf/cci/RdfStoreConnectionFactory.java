/*
 * Stand-in for the RDF metastore connector's RdfStoreConnectionFactory, which is not part of
 * this repository, nor is the metastore server behind it. This is a small in-memory store:
 * it holds subclass statements and answers one lens, the subtypes view, over the JCA Common
 * Client Interface.
 */
package com.bridatro.rdf.cci;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.Interaction;
import javax.resource.cci.InteractionSpec;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.Record;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceWarning;
import javax.resource.cci.ResultSet;
import javax.resource.cci.ResultSetInfo;

/**
 * In-memory metastore serving the subtypes lens. Executing an
 * {@link RdfStoreLensInteractionSpec} for that lens with a mapped record that holds a type
 * URI under <code>"type"</code> gives a result set with one row per subtype of that type,
 * the subtype URI in column 1.
 */
public class RdfStoreConnectionFactory
{
  private final URI subTypesLensId;
  /* type -> its direct subtypes */
  private final Map<URI,Set<URI>> subTypes = new HashMap<URI,Set<URI>>();


  /**
   * Create an empty store.
   * @param   subTypesLensId    id under which the subtypes lens is served
   */
  public RdfStoreConnectionFactory ( URI subTypesLensId )
  {
    this.subTypesLensId = subTypesLensId;
  }

  /**
   * Add the statement that one type is a subclass of another.
   * @param   subType     subclass
   * @param   superType   superclass
   */
  public synchronized void addSubClassOf ( URI subType, URI superType )
  {
    Set<URI> s = subTypes.get(superType);
    if(s == null) {
      s = new LinkedHashSet<URI>();
      subTypes.put(superType,s);
    }
    s.add(subType);
  }

  /**
   * @return  A record factory for the records that an interaction takes.
   */
  public RecordFactory getRecordFactory ()
  {
    return(new RecordFactory() {
      public MappedRecord createMappedRecord ( String name ) {
        MappedRecord r = new LensRecord();
        r.setRecordName(name);
        return(r);
      }

      public IndexedRecord createIndexedRecord ( String name ) throws ResourceException {
        throw new NotSupportedException("indexed records are not supported");
      }
    });
  }

  /**
   * @return  A connection to the store.
   */
  public Connection getConnection ()
  {
    return(new LensConnection());
  }


  /*
   * All subtypes of a type, following chains of subclass statements; never the type itself.
   */
  private synchronized List<URI> findSubTypes ( URI type )
  {
    Set<URI> found = new LinkedHashSet<URI>();
    Deque<URI> todo = new ArrayDeque<URI>();
    todo.add(type);
    while(!todo.isEmpty()) {
      Set<URI> direct = subTypes.get(todo.remove());
      if(direct != null) {
        for(URI u : direct) {
          if(!u.equals(type) && found.add(u)) {
            todo.add(u);
          }
        }
      }
    }
    return(new ArrayList<URI>(found));
  }


  /*
   * A result set of one column, served by a proxy: next(), getObject(int) and close() alone.
   */
  private static ResultSet rows ( final List<URI> rows )
  {
    InvocationHandler h = new InvocationHandler() {
      private int row = -1;

      public Object invoke ( Object proxy, Method m, Object[] args ) throws SQLException {
        String name = m.getName();
        if(name.equals("next")) {
          row = Math.min(row+1,rows.size());
          return(row < rows.size());
        }
        if(name.equals("getObject") && (args.length == 1) && (args[0] instanceof Integer)) {
          if((row < 0) || (row >= rows.size()) || ((Integer) args[0] != 1)) {
            throw new SQLException(String.format("no value at row %d, column %s",row+1,args[0]));
          }
          return(rows.get(row));
        }
        if(name.equals("close")) {
          return(null);
        }
        throw new UnsupportedOperationException(name);
      }
    };
    return((ResultSet) Proxy.newProxyInstance(RdfStoreConnectionFactory.class.getClassLoader(),
      new Class<?>[] { ResultSet.class },h));
  }


  /*
   * The record an interaction takes: a map with a name.
   */
  @SuppressWarnings({"rawtypes","serial"})
  private static class LensRecord extends HashMap implements MappedRecord
  {
    private String name = null;
    private String description = null;

    public String getRecordName () {
      return(name);
    }

    public void setRecordName ( String name ) {
      this.name = name;
    }

    public String getRecordShortDescription () {
      return(description);
    }

    public void setRecordShortDescription ( String description ) {
      this.description = description;
    }
  }


  /*
   * A connection to the store, which is also its only kind of interaction.
   */
  private class LensConnection implements Connection, Interaction
  {
    public Interaction createInteraction () {
      return(this);
    }

    public Connection getConnection () {
      return(this);
    }

    public Record execute ( InteractionSpec spec, Record input ) throws ResourceException {
      URI lensId = (spec instanceof RdfStoreLensInteractionSpec)
        ? ((RdfStoreLensInteractionSpec) spec).getLensId() : null;
      if(!subTypesLensId.equals(lensId)) {
        throw new ResourceException(String.format("lens not served: %s",lensId));
      }
      if(!(input instanceof MappedRecord) || !(((MappedRecord) input).get("type") instanceof URI)) {
        throw new ResourceException("the subtypes lens takes a mapped record with a type URI");
      }
      return(rows(findSubTypes((URI) ((MappedRecord) input).get("type"))));
    }

    public boolean execute ( InteractionSpec spec, Record input, Record output )
      throws ResourceException {
      throw new NotSupportedException("output records are not supported");
    }

    public void close () {
    }

    public LocalTransaction getLocalTransaction () throws ResourceException {
      throw new NotSupportedException("transactions are not supported");
    }

    public ConnectionMetaData getMetaData () throws ResourceException {
      throw new NotSupportedException("metadata is not supported");
    }

    public ResultSetInfo getResultSetInfo () throws ResourceException {
      throw new NotSupportedException("result set info is not supported");
    }

    public ResourceWarning getWarnings () throws ResourceException {
      throw new NotSupportedException("warnings are not supported");
    }

    public void clearWarnings () throws ResourceException {
      throw new NotSupportedException("warnings are not supported");
    }
  }
}
