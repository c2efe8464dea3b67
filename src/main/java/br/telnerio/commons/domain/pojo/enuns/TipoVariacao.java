package br.telnerio.commons.domain.pojo.enuns;

/**
 * Tipos de variação de um produto: as linhas e as colunas da grade e as variações em si, cuja
 * ordem é a posição na grade.
 */
public enum TipoVariacao {
    TIPO_LINHA(1),
    TIPO_COLUNA(2),
    TIPO_VARIACAO(3);

    private final Integer id;

    TipoVariacao(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public static TipoVariacao getPorId(Integer id) {
        for (TipoVariacao tipo : values()) {
            // A null id matches nothing and returns null; tipo.id is never null, so equals cannot
            // throw.
            if (tipo.id.equals(id)) {
                return tipo;
            }
        }
        return null;
    }
}
