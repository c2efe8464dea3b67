package br.telnerio.commons.domain.pojo.enuns;

import br.telnerio.commons.core.util.BeanUtil;

/**
 * Busca de constantes de enum pelo atributo id.
 */
public final class EnumUtils {

    private EnumUtils() {
    }

    /**
     * A constante cujo id, como texto, é igual ao informado; null se nenhuma.
     */
    public static <E extends Enum<E>> E getPorId(Class<E> classe, Object id) {
        for (E constante : classe.getEnumConstants()) {
            // Compares text forms, so an Integer 7 matches a String "7"; a null id becomes the
            // text "null".
            if (String.valueOf(BeanUtil.get(constante, "id")).equals(String.valueOf(id))) {
                return constante;
            }
        }
        return null;
    }
}
