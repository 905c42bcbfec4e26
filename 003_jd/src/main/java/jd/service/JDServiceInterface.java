/*
 * Base type for services; subinterfaces shadow SERVICE_NAME with their own constant.
 */
package jd.service;

public interface JDServiceInterface {
	public static final String SERVICE_NAME = null;
}
