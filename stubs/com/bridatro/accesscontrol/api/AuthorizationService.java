/*
 * Stand-in for the access control module's AuthorizationService interface, which is not
 * part of this repository. The library's caller hands in the implementation.
 */
package com.bridatro.accesscontrol.api;

import com.bridatro.user.AuthenticatedSubject;

import java.security.AccessControlException;
import java.util.Map;

/**
 * Decides whether a subject may perform an operation on an operand.
 */
public interface AuthorizationService
{
  /**
   * Set the subject to authorize.
   * @param   subject     subject (may be null)
   */
  void setSubject ( AuthenticatedSubject subject );

  /**
   * Set the operation to authorize.
   * @param   operation   operation (may be null)
   */
  void setOperation ( Map<String,String> operation );

  /**
   * Set the operand of the operation.
   * @param   operand     operand (may be null)
   */
  void setOperand ( Map<String,String> operand );

  /**
   * @return  <code>true</code> if the subject may perform the operation on the operand.
   * @throws  AccessControlException  if the decision cannot be made
   */
  boolean isAuthorized ()
    throws AccessControlException;
}
