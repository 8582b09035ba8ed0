/*
 * Builds chains of extractors. toPath wraps one extractor, and each add returns a new Path that
 * runs the chain so far and then the next step.
 */
package shared.onyx.util;

import onyx.microedition.lcdui.ValueExtractor;

/**
 * Chains extractors: toPath(a).add(b) extracts b(a(x)); a null on the way gives null.
 */
public class ValueExtractorUtil
{
    public static class Path<InputType, ResultType> implements ValueExtractor<InputType, ResultType>
    {
        private final ValueExtractor<InputType, ResultType> extractor;

        private Path(ValueExtractor<InputType, ResultType> extractor_)
        {
            extractor = extractor_;
        }

        /**
         * The path add is called on stays unchanged, so one path can branch into several; next may
         * accept any supertype of the current result.
         */
        public <NextType> Path<InputType, NextType> add(final ValueExtractor<? super ResultType, NextType> next)
        {
            return new Path<InputType, NextType>(new ValueExtractor<InputType, NextType>()
            {
                public NextType extractValue(InputType from)
                {
                    ResultType value = extractor.extractValue(from);
                    // A null in the middle ends the chain with null before next is called.
                    return value == null ? null : next.extractValue(value);
                }
            });
        }

        public ResultType extractValue(InputType from)
        {
            return extractor.extractValue(from);
        }
    }

    public static <InputType, ResultType> Path<InputType, ResultType> toPath(ValueExtractor<InputType, ResultType> extractor)
    {
        return new Path<InputType, ResultType>(extractor);
    }
}
