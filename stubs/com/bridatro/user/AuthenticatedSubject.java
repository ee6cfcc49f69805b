/*
 * Stand-in for the user module's AuthenticatedSubject, which is not part of this
 * repository: a plain subject that carries its name.
 */
package com.bridatro.user;

/**
 * The subject for which an authorization is asked.
 */
public class AuthenticatedSubject
{
  private final String name;


  /**
   * Create a subject.
   * @param   name    subject name
   */
  public AuthenticatedSubject ( String name )
  {
    this.name = name;
  }

  /**
   * @return  The subject name.
   */
  public String getName ()
  {
    return(name);
  }

  /**
   * @return  The subject name, for log lines.
   */
  @Override
  public String toString ()
  {
    return(name);
  }
}
