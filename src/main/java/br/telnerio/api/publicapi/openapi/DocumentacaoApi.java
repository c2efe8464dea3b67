package br.telnerio.api.publicapi.openapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Texto da documentação de um controller da API pública (título, verbos de escrita) ou de um
 * método (resumo, descrição, parâmetros, resposta).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface DocumentacaoApi {

    // Kept at run time and read by reflection. titulo and verbosEscrita apply to a controller, the
    // rest to a method.
    String titulo() default "";

    String resumo() default "";

    String descricao() default "";

    String[] descricaoParams() default {};

    String[] verbosEscrita() default {};

    // Void.class means no response class was given.
    Class<?> classeResposta() default Void.class;

    boolean respostaEmLista() default false;

    boolean leituraPorCodigo() default true;

    boolean deprecado() default false;

    boolean ignorar() default false;
}
