/*
 * Carries one EAN; Jackson reads the private field directly.
 */
package unichef.unimobile.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoEanRP {

    private String ean;
}
