package br.telnerio.commons.domain.pojo.enuns;

/**
 * Tipo do DAV, pelo código da coluna tipodocumento: 7 e 8 são de faturamento; os outros, DAV.
 */
public enum TipoDocumentoDAV {
    DAV(0),
    ORCAMENTO_FATURAMENTO(7),
    PEDIDO_FATURAMENTO(8);

    private final int id;

    TipoDocumentoDAV(int id) {
        this.id = id;
    }

    public static TipoDocumentoDAV get(Integer id) {
        TipoDocumentoDAV tipo = EnumUtils.getPorId(TipoDocumentoDAV.class, id);
        // Unknown codes, such as 3, and null both fall back to DAV, so this never returns null.
        return tipo != null ? tipo : DAV;
    }
}
