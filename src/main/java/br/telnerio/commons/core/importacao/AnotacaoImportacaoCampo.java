package br.telnerio.commons.core.importacao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca um atributo de layout de importação como campo do layout. Sem nomeColuna, a coluna tem o
 * nome do atributo; com chavesEstrangeiras (separadas por vírgula), a coluna é da tabela a que as
 * chaves levam. Um campo isTransient não é coluna (listas e objetos aninhados).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnotacaoImportacaoCampo {

    /**
     * Read by reflection at run time. descricao has no default, so every annotated field must give
     * one, and every flag defaults to false.
     */
    String descricao();

    String observacao() default "";

    int tamanho() default 0;

    int decimais() default 0;

    boolean obrigatorio() default false;

    String nomeColuna() default "";

    String chavesEstrangeiras() default "";

    boolean isTransient() default false;

    boolean retornadoNaLeitura() default false;

    boolean aceitoNaEscrita() default false;
}
