/*
 * Marks a field, kept at runtime, that JsonSerializer.toJson leaves out when writing an object.
 */
package shared.onyx.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonIgnore
{
}
