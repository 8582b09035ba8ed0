/*
 * Lists four platform kinds: Android, iPhone, Web and PC.
 */
package shared.onyx.platform;

public enum PlatformType {
    Android, iPhone, Web, Pc
}
