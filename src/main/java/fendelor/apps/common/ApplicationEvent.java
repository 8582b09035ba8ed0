/*
 * Event type with no fields, passed with a context to application listeners.
 */
package fendelor.apps.common;

public class ApplicationEvent {
}
