package br.telnerio.commons.core.util;

import br.telnerio.commons.core.execoes.UnicoException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lê e grava atributos de um objeto pelo nome, procurando o campo também nas superclasses.
 */
public final class BeanUtil {

    private BeanUtil() {
    }

    /**
     * The field is found in the class or its superclasses, private ones included. A missing field
     * throws BEAN03.
     */
    public static Object get(Object objeto, String atributo) {
        try {
            return getField(objeto.getClass(), atributo).get(objeto);
        } catch (IllegalAccessException e) {
            throw new UnicoException("BEAN01", "Não foi possível ler o atributo " + atributo, e);
        }
    }

    public static void set(Object objeto, String atributo, Object valor) {
        try {
            // IllegalArgumentException covers a value whose type the field cannot take.
            getField(objeto.getClass(), atributo).set(objeto, valor);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new UnicoException("BEAN02", "Não foi possível gravar o atributo " + atributo, e);
        }
    }

    /**
     * Copia para o destino cada atributo que a origem também tem, com o mesmo nome (e o mesmo tipo,
     * com mesmoTipo). Sem copiarNulos, um valor nulo da origem não apaga o do destino; os
     * atributos em ignorar ficam como estão.
     */
    public static void copiarValores(Object origem, Object destino, boolean copiarNulos, boolean mesmoTipo, String[] ignorar) {
        List<String> ignorados = ignorar != null ? Arrays.asList(ignorar) : Collections.emptyList();
        // Walks the destination's hierarchy, so inherited fields are copied too. The write goes to
        // the first field with that name, starting from the concrete class.
        for (Class<?> atual = destino.getClass(); atual != null; atual = atual.getSuperclass()) {
            for (Field field : atual.getDeclaredFields()) {
                Field campoOrigem = getFieldOuNull(origem.getClass(), field.getName());
                // Static and final fields are skipped. Without mesmoTipo there is no type check,
                // so an incompatible value fails in set with BEAN02.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || campoOrigem == null
                        || ignorados.contains(field.getName()) || (mesmoTipo && campoOrigem.getType() != field.getType())) {
                    continue;
                }
                Object valor = get(origem, field.getName());
                // With copiarNulos false, a null in the source leaves the destination value as it
                // was.
                if (valor != null || copiarNulos) {
                    set(destino, field.getName(), valor);
                }
            }
        }
    }

    private static Field getField(Class<?> classe, String atributo) {
        Field field = getFieldOuNull(classe, atributo);
        if (field == null) {
            throw new UnicoException("BEAN03", "Atributo " + atributo + " não existe em " + classe.getSimpleName());
        }
        return field;
    }

    private static Field getFieldOuNull(Class<?> classe, String atributo) {
        for (Class<?> atual = classe; atual != null; atual = atual.getSuperclass()) {
            try {
                Field field = atual.getDeclaredField(atributo);
                // Needed to read and write private fields.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            }
        }
        return null;
    }
}
