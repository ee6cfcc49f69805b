/*
 * Covers the guarding view service and the pending-content controller it uses. Every fixture item
 * has id urn:a and differs only by web id, so assertSame shows which delegate answered. An
 * authorized subject gets the allowed delegate while the store is pending. Refusal, an
 * AccessControlException or no authorization service gives the denied delegate. Without a pending
 * store, the default delegate answers if it is set, and the denied delegate otherwise. The last
 * test checks that concurrent decisions do not mix subjects.
 */
package com.bridatro.browse.api.util;

import static com.bridatro.browse.api.util.FixedViewService.item;
import static org.junit.Assert.*;

import com.bridatro.rdf.cci.facet.ContentItem;
import com.bridatro.user.AuthenticatedSubject;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class GuardingContentViewServiceTest
{
  private final ContentItem allowed = item("a","allowed");
  private final ContentItem denied = item("a","denied");
  private final ContentItem def = item("a","default");
  private final AuthenticatedSubject editor = new AuthenticatedSubject("editor");

  /**
   * Every guard starts with the editor as subject and the pending store on, so each test changes
   * only what it is about.
   */
  private GuardingContentViewService guard ( RecordingAuthorizationService authz )
  {
    GuardingContentViewService srv = new GuardingContentViewService();
    srv.setAuthorizationService(authz);
    srv.setAllowedDelegate(new FixedViewService(allowed));
    srv.setDeniedDelegate(new FixedViewService(denied));
    srv.setSubject(editor);
    srv.setPendingStore(true);
    return(srv);
  }

  private static ContentItem view ( GuardingContentViewService srv ) throws Exception
  {
    return(srv.getView(URI.create("urn:a"),"full"));
  }

  @Test
  public void authorizedSubjectGetsTheAllowedDelegateWhilePending () throws Exception
  {
    RecordingAuthorizationService authz = new RecordingAuthorizationService(true);
    GuardingContentViewService srv = guard(authz);
    assertSame(allowed,view(srv));
    // The guard handed its subject to the authorization service before asking.
    assertSame(editor,authz.subject);
    assertEquals(Collections.singleton(allowed),
      srv.getViews(Collections.singleton(URI.create("urn:a")),"full",null));
  }

  @Test
  public void refusalFailureOrNoServiceGivesTheDeniedDelegate () throws Exception
  {
    assertSame(denied,view(guard(new RecordingAuthorizationService(false))));
    // A null answer throws AccessControlException, which is expected to fall back to the denied
    // delegate rather than propagate.
    assertSame(denied,view(guard(new RecordingAuthorizationService(null))));
    assertSame(denied,view(guard(null)));
  }

  @Test
  public void noPendingStoreGivesTheDefaultElseTheDeniedDelegate () throws Exception
  {
    GuardingContentViewService srv = guard(new RecordingAuthorizationService(true));
    srv.setPendingStore(false);
    // Even an authorized subject gets the denied delegate once the pending store is off and no
    // default is set.
    assertSame(denied,view(srv));
    srv.setDefaultDelegate(new FixedViewService(def));
    assertSame(def,srv.getView(URI.create("urn:a"),"full",null));
  }

  @Test
  public void getDelegateHandsSubjectOperationAndOperandToTheService ()
  {
    RecordingAuthorizationService authz = new RecordingAuthorizationService(true);
    // The controller is generic in its delegate type, so plain strings stand for the delegates.
    PendingContentAuthorizationController<String> c =
      new PendingContentAuthorizationController<String>();
    c.setAuthorizationService(authz);
    c.setAllowedDelegate("allowed");
    c.setDeniedDelegate("denied");
    Map<String,String> operation = Collections.singletonMap("action","publish");
    Map<String,String> operand = Collections.singletonMap("item","urn:a");
    assertEquals("allowed",c.getDelegate(editor,operation,operand));
    assertSame(editor,authz.subject);
    // The same map instances are expected at the service, not copies.
    assertSame(operation,authz.operation);
    assertSame(operand,authz.operand);
    // Flipping the answer on the same service switches the controller to the denied delegate.
    authz.answer = false;
    assertEquals("denied",c.getDelegate(editor,operation,operand));
  }

  /**
   * The editor's isAuthorized opens asking and waits up to 500 ms. The visitor then calls
   * getDelegate, and its setSubject opens overwritten. If that setSubject could land between the
   * editor's setSubject and isAuthorized, the editor would see the visitor and get "denied". The
   * test passes only if each decision is made on its own subject.
   */
  @Test
  public void concurrentCallsEachGetTheDecisionOnTheirOwnSubject () throws Exception
  {
    final CountDownLatch asking = new CountDownLatch(1);
    final CountDownLatch overwritten = new CountDownLatch(1);
    RecordingAuthorizationService authz = new RecordingAuthorizationService(null) {
      public void setSubject ( AuthenticatedSubject subject )
      {
        this.subject = subject;
        if(asking.getCount() == 0) {
          overwritten.countDown();
        }
      }

      public boolean isAuthorized ()
      {
        asking.countDown();
        try {
          overwritten.await(500,TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {}
        return(subject == editor);
      }
    };
    final PendingContentAuthorizationController<String> c =
      new PendingContentAuthorizationController<String>();
    c.setAuthorizationService(authz);
    c.setAllowedDelegate("allowed");
    c.setDeniedDelegate("denied");
    // An array lets the anonymous thread hand its result back.
    final String[] visitors = new String[1];
    Thread visitor = new Thread() {
      public void run ()
      {
        try {
          asking.await();
        } catch (InterruptedException e) {}
        visitors[0] = c.getDelegate(new AuthenticatedSubject("visitor"));
      }
    };
    visitor.start();
    assertEquals("allowed",c.getDelegate(editor));
    // join makes the visitor's result written and visible before it is checked.
    visitor.join();
    assertEquals("denied",visitors[0]);
  }
}
