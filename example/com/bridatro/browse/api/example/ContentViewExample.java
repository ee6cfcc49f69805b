/*
 * Builds a small in-memory browse setup and runs it once. Two in-memory view services hold a
 * published item and a pending draft of it, a compound service layers the draft over the published
 * item, and a guarding service picks that compound for authorized subjects and the published
 * service for everyone else. Views are fetched through dynamic-proxy home and remote objects that
 * forward to the guard. The guard's subject is shared mutable state, so it must be set before each
 * view call. The item's types are then reduced by a most-specific-type arbitrator over an RDF
 * store loaded with subclass statements, which also gives a path component.
 */
package com.bridatro.browse.api.example;

import com.bridatro.accesscontrol.api.AuthorizationService;
import com.bridatro.browse.api.ContentViewService;
import com.bridatro.browse.api.ejb.ContentViewHome;
import com.bridatro.browse.api.ejb.ContentViewRemote;
import com.bridatro.browse.api.util.CompoundContentViewService;
import com.bridatro.browse.api.util.GuardingContentViewService;
import com.bridatro.browse.api.util.PathComponentHelper;
import com.bridatro.browse.api.util.rdf.MostSpecificTypeArbitrator;
import com.bridatro.rdf.cci.RdfStoreConnectionFactory;
import com.bridatro.rdf.cci.facet.ContentItem;
import com.bridatro.user.AuthenticatedSubject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Wires the library as a caller would. The in-memory content view services and the
 * authorization service are the caller's own; {@link #home} plays the EJB container.
 */
public class ContentViewExample
{
  /**
   * The metastore is built to serve this lens id and the arbitrator is told to query it; the store
   * refuses any other id with a ResourceException.
   */
  private static final URI SUBTYPES_LENS = URI.create("urn:example:lens:subtypes");
  private static final URI RESOURCE = URI.create("http://example.org/types/Resource");
  private static final URI DOCUMENT = URI.create("http://example.org/types/Document");
  private static final URI ARTICLE = URI.create("http://example.org/types/Article");

  /*
   * The caller's content view service: the items of one store, in memory.
   */
  private static class MemoryViewService implements ContentViewService
  {
    /**
     * Keyed by item id, so a later item with the same id replaces an earlier one.
     */
    private final Map<URI,ContentItem> items = new HashMap<URI,ContentItem>();

    MemoryViewService ( ContentItem... items ) {
      for(ContentItem i : items) {
        this.items.put(i.getId(),i);
      }
    }

    /**
     * The view name is ignored: every view gives the same item, or null for an unknown id.
     */
    public ContentItem getView ( URI itemId, String viewName ) {
      return(items.get(itemId));
    }

    public ContentItem getView ( URI itemId, String viewName, Map<String,Object> p ) {
      return(items.get(itemId));
    }

    /**
     * Keeps the order of itemIds and skips unknown ids; a repeated id adds the same item again,
     * which the set keeps once.
     */
    public Set<ContentItem> getViews ( Collection<URI> itemIds, String viewName,
      Map<String,Object> p ) {
      Set<ContentItem> s = new LinkedHashSet<ContentItem>();
      for(URI id : itemIds) {
        if(items.containsKey(id)) {
          s.add(items.get(id));
        }
      }
      return(s);
    }
  }

  /*
   * The caller's authorization service: allows the subjects that it names.
   */
  private static class NamedSubjectsAuthorization implements AuthorizationService
  {
    private final List<String> allowed;
    /**
     * Null until setSubject is called, and isAuthorized denies while it is null.
     */
    private AuthenticatedSubject subject = null;

    NamedSubjectsAuthorization ( String... allowed ) {
      this.allowed = Arrays.asList(allowed);
    }

    public void setSubject ( AuthenticatedSubject subject ) {
      this.subject = subject;
    }

    /**
     * Operation and operand are ignored, so the decision rests on the subject's name alone.
     */
    public void setOperation ( Map<String,String> operation ) {
    }

    public void setOperand ( Map<String,String> operand ) {
    }

    /**
     * With "editor" allowed, a subject named "editor" gets true and "visitor" gets false.
     */
    public boolean isAuthorized () {
      return((subject != null) && allowed.contains(subject.getName()));
    }
  }

  /**
   * keysAndValues alternates String keys and values; an odd count runs past the end at
   * keysAndValues[i+1], and a non-String key fails the cast.
   */
  private static ContentItem item ( URI id, String webId, Object... keysAndValues )
  {
    Map<String,Object> p = new HashMap<String,Object>();
    for(int i = 0; i < keysAndValues.length; i += 2) {
      p.put((String) keysAndValues[i],keysAndValues[i+1]);
    }
    return(new ContentItem(id,webId,p));
  }

  /*
   * The container's part: a home whose create() gives a remote view that forwards to the
   * wired service.
   */
  private static ContentViewHome home ( final ContentViewService srv )
  {
    final ClassLoader cl = ContentViewExample.class.getClassLoader();
    // Only methods declared by ContentViewService are forwarded to srv; any other method of the
    // remote interface throws UnsupportedOperationException.
    final ContentViewRemote remote = (ContentViewRemote) Proxy.newProxyInstance(cl,
      new Class<?>[] { ContentViewRemote.class },new InvocationHandler() {
        public Object invoke ( Object proxy, Method m, Object[] args ) throws Throwable {
          if(m.getDeclaringClass() != ContentViewService.class) {
            throw new UnsupportedOperationException(m.getName());
          }
          try {
            return(m.invoke(srv,args));
          } catch (InvocationTargetException e) {
            // Reflection wraps whatever srv throws in InvocationTargetException; rethrowing the
            // cause lets the caller see the service's own exception.
            throw e.getCause();
          }
        }
      });
    // The home answers only methods named create, and each create returns the same remote
    // instance.
    return((ContentViewHome) Proxy.newProxyInstance(cl,
      new Class<?>[] { ContentViewHome.class },new InvocationHandler() {
        public Object invoke ( Object proxy, Method m, Object[] args ) {
          if(!m.getName().equals("create")) {
            throw new UnsupportedOperationException(m.getName());
          }
          return(remote);
        }
      }));
  }

  /**
   * Run the example.
   * @param   args    not used
   * @throws  Exception   on any failure
   */
  @SuppressWarnings("unchecked")
  public static void main ( String[] args ) throws Exception
  {
    // Sends log4j output to the console with the root level at WARN, so only warnings and errors
    // print.
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.WARN);

    // Published content, and a pending draft of the same item that only editors may see.
    URI id = URI.create("urn:example:item:1");
    ContentViewService published = new MemoryViewService(item(id,"article-1",
      "title","Published title","types",Arrays.asList(RESOURCE,ARTICLE,DOCUMENT)));
    // The draft has a null web id and a note but no types, so those come from the published item
    // in the merged view.
    ContentViewService pending = new MemoryViewService(item(id,null,
      "title","Draft title","note","awaiting review"));
    CompoundContentViewService withPending = new CompoundContentViewService();
    // Pending is listed first so its properties win. CompoundContentViewServiceTest expects the
    // editor's merged item to have title "Draft title", note "awaiting review", and web id
    // "article-1" from the published item.
    withPending.setDelegates(Arrays.<ContentViewService>asList(pending,published));

    GuardingContentViewService guard = new GuardingContentViewService();
    guard.setAuthorizationService(new NamedSubjectsAuthorization("editor"));
    guard.setAllowedDelegate(withPending);
    guard.setDeniedDelegate(published);
    // Without a pending store and with no default delegate, GuardingContentViewServiceTest expects
    // the denied delegate, so the editor would see only published content.
    guard.setPendingStore(true);

    ContentViewRemote remote = home(guard).create();
    // After the loop this holds the visitor's view, the published item, whose "types" property
    // feeds the type reduction below.
    ContentItem seen = null;
    for(String name : new String[] { "editor","visitor" }) {
      // The subject lives on the guard, not on the call, so it is set before each getView.
      guard.setSubject(new AuthenticatedSubject(name));
      seen = remote.getView(id,"full");
      System.out.println(String.format("%s sees %s (web id %s): title=%s, note=%s",
        name,seen.getId(),seen.getWebId(),seen.getProperties().get("title"),
        seen.getProperties().get("note")));
    }

    // The item's types, reduced to the most specific by the metastore's subtypes lens.
    RdfStoreConnectionFactory metastore = new RdfStoreConnectionFactory(SUBTYPES_LENS);
    // Builds the chain Article under Document under Resource; lookups follow chains, so Resource's
    // subtypes are Document and Article.
    metastore.addSubClassOf(DOCUMENT,RESOURCE);
    metastore.addSubClassOf(ARTICLE,DOCUMENT);
    MostSpecificTypeArbitrator arbitrator = new MostSpecificTypeArbitrator();
    // The arbitrator needs both the connection factory and the lens id before use.
    arbitrator.setMetastoreConnectionFactory(metastore);
    arbitrator.setLensId(SUBTYPES_LENS);
    // The stored list is [Resource, Article, Document]; the cast is unchecked, hence the
    // suppression on main.
    Collection<URI> types = (Collection<URI>) seen.getProperties().get("types");
    System.out.println("types: " + types);
    // Resource and Document each have a subtype in the list, so only Article remains.
    System.out.println("most specific types: " + arbitrator.getConsolidatedTypes(types));
    // The primary type is Article, whose lower-cased last path segment gives "article".
    System.out.println("path component: " + PathComponentHelper.getPathComponent(types,arbitrator));
  }
}
