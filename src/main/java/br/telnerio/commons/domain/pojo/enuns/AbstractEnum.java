/*
 * Adds in(), which is true when this constant equals any of the given arguments.
 */
package br.telnerio.commons.domain.pojo.enuns;

import java.util.Arrays;

public interface AbstractEnum {

    default boolean in(AbstractEnum... valores) {
        return Arrays.asList(valores).contains(this);
    }
}
