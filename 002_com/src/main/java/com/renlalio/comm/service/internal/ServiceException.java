/*
 * Checked exception with no members of its own, so throwers must declare it and callers must catch
 * it.
 */
package com.renlalio.comm.service.internal;

public class ServiceException extends Exception {
}
