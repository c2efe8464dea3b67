package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoException;

import java.lang.reflect.Field;

/**
 * Lê e grava atributos de um objeto pelo nome, procurando o campo também nas superclasses.
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    public static Object get(Object objeto, String atributo) {
        try {
            return getField(objeto.getClass(), atributo).get(objeto);
        } catch (IllegalAccessException e) {
            throw new UnicoException("BEAN01", "Não foi possível ler o atributo " + atributo, e);
        }
    }

    public static void set(Object objeto, String atributo, Object valor) {
        try {
            getField(objeto.getClass(), atributo).set(objeto, valor);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new UnicoException("BEAN02", "Não foi possível gravar o atributo " + atributo, e);
        }
    }

    public static Field getField(Class<?> classe, String atributo) {
        for (Class<?> atual = classe; atual != null; atual = atual.getSuperclass()) {
            try {
                Field field = atual.getDeclaredField(atributo);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            }
        }
        throw new UnicoException("BEAN03", "Atributo " + atributo + " não existe em " + classe.getSimpleName());
    }
}
