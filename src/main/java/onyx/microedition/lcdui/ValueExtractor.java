package onyx.microedition.lcdui;

/**
 * An extractor is needed to extract values in a common way.
 */
public interface ValueExtractor<InputType, ResultType> {

    /**
     * Extracts a value from a given input.
     * 
     * @param from
     *            Identifies the source.
     * @return Returns the extracted value.
     */
    ResultType extractValue(InputType from);
}
