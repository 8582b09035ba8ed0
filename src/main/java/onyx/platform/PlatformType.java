/*
 * Platforms that PlatformBase can report, tested by its isIphone, isAndroid, isWeb and isPc
 * helpers.
 */
package onyx.platform;

public enum PlatformType 
{
    Android,
    iPhone,
    Web,
    Pc
}
