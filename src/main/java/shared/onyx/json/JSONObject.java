/*
 * Subclasses the onyx JSON object without adding anything, passing both constructors straight
 * through.
 */
package shared.onyx.json;

/**
 * onyx.json.JSONObject under the name the shared map objects import.
 */
public class JSONObject extends onyx.json.JSONObject
{
    public JSONObject()
    {
        super();
    }

    public JSONObject(String source)
    {
        super(source);
    }
}
