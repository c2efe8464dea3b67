package unico.importacao;

/**
 * Item de DAV no layout da API.
 */
public class DavItemApi extends TabelaDavItem {
}
