package fendelor.apps.common;

/**
 * The application's NMS (navigation message) manager; see fendelor.nms.NmsManager.
 */
public interface INms
{
}
