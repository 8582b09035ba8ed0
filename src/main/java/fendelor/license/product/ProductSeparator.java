/*
 * Product with only a name and description, used as list header.
 */
package fendelor.license.product;

public class ProductSeparator extends Product{
    public ProductSeparator(String name, String desc) {
        super(null, null, name, desc, "", null, null);
    }    
}
