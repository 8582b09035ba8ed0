/*
 * Collects plot elements in insertion order. add returns this for chaining, and getGraphElements
 * returns the live list itself.
 */
package shared.onyx.plot2d.data;

import shared.onyx.util.VectorNS;

public class Plot2dDefinition {

	private VectorNS<Plot2dElementDefinition> graphElements = new VectorNS<Plot2dElementDefinition>();
	
	public Plot2dDefinition () {}

	public Plot2dDefinition add(Plot2dElementDefinition plotElement) {
		this.graphElements.add(plotElement);
		return this;
	}

	public VectorNS<Plot2dElementDefinition> getGraphElements() {
		return this.graphElements;
	}
	
}
