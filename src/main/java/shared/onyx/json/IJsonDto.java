package shared.onyx.json;

/**
 * Marks a Data Transmission Object that can be serialized/deserialized
 * via JsonSerializer.
 */
public interface IJsonDto
{
}
