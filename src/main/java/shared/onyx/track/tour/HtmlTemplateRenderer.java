/*
 * Fills a template string with tour values. render wraps the given resolver in a StringHelper
 * whose getVariable answers each placeholder, then substitutes over the template.
 */
package shared.onyx.track.tour;

import shared.onyx.track.tour.variableresolver.ITourVariableResolver;
import fendelor.util.StringHelper;

public class HtmlTemplateRenderer
{
  private String templateData;
  public HtmlTemplateRenderer(String aTemplateData)
  {
    templateData=aTemplateData;
  }
  public String render(final ITourVariableResolver aResolver)
  {
    StringHelper vb =  new StringHelper()
     {
      public String getVariable(String aKey)
      {
        String val = aResolver.getVariable(aKey);
        // Keys the resolver does not know give an empty string instead of null.
        return val!=null ? val : "";
      }   
    };
    // Substitutes '@'-marked variables first, then runs a second pass with '$' markers over that
    // result.
    return vb.replaceVariables(vb.replaceVariables(templateData,'@','@'),'$','$');
  }
}
