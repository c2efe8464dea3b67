/*
 * Free-text note on an item, saved with the item's id and printed as an OBS line.
 */
package unichef.pojo;

import br.telnerio.commons.domain.pojo.AbstractPojo;

public class ContaClienteItemObs extends AbstractPojo {

    private Long idContaClienteItem;
    private String obs;

    public ContaClienteItemObs() {
    }

    public ContaClienteItemObs(String obs) {
        this.obs = obs;
    }

    public String getObs() {
        return obs;
    }
}
