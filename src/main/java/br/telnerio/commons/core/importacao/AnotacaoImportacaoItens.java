package br.telnerio.commons.core.importacao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca uma lista de itens (1-N) de um layout: classe é o layout do item e nomeColuna, a coluna do
 * item que guarda o id do registro pai.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnotacaoImportacaoItens {

    /**
     * Neither element has a default, so both must always be given.
     */
    Class<?> classe();

    String nomeColuna();
}
