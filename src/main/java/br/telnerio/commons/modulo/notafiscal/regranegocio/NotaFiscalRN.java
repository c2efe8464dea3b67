package br.telnerio.commons.modulo.notafiscal.regranegocio;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sql.Sql;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.sql.usql.Ordem;
import br.telnerio.commons.core.sql.usql.USelect;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalItem;
import br.telnerio.commons.domain.regranegocio.AbstractRegraNegocio;
import br.telnerio.commons.modulo.notafiscal.nfe.NfeWebService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Notas fiscais: a NFC-e (modelo 65) de um PDV da filial.
 */
public class NotaFiscalRN extends AbstractRegraNegocio<NotaFiscal> {

    private static final NotaFiscalRN INSTANCE = new NotaFiscalRN();
    private static final AbstractRegraNegocio<NotaFiscalItem> ITENS = new AbstractRegraNegocio<>(NotaFiscalItem.class) {
    };

    private NotaFiscalRN() {
        super(NotaFiscal.class);
    }

    public static NotaFiscalRN getInstance() {
        return INSTANCE;
    }

    /**
     * Dá à NFC-e o próximo número do PDV na filial e a chave, a manda autorizar e, autorizada,
     * a grava com os itens; recusada, UMUE e nada gravado.
     */
    public void emitirNfce(NotaFiscal nota, List<NotaFiscalItem> itens, BigDecimal valorPago) throws UnicoMensagemUsuarioException {
        nota.setModelo("65");
        nota.setDataHoraEmissao(LocalDateTime.now());
        long numero = Sql.somar("SELECT MAX(CAST(documento AS BIGINT)) FROM notafiscal WHERE idfilial = ? AND modelo = '65' AND pdv = ?",
                nota.getIdFilial(), nota.getPdv()).longValue() + 1;
        nota.setDocumento(String.valueOf(numero));
        // UF e CNPJ do emitente em zeros: a filial não os tem
        String chave = String.format("00%s%014d65%03d%09d1%08d", DateTimeFormatter.ofPattern("yyMM").format(LocalDateTime.now()), 0,
                Util.isInteger(nota.getPdv()) ? Integer.parseInt(nota.getPdv()) % 1000 : 0, numero, ThreadLocalRandom.current().nextInt(100_000_000));
        nota.setChaveAcesso(chave + digitoModulo11(chave));
        StringBuilder xml = new StringBuilder("<NFe><infNFe Id=\"NFe" + nota.getChaveNfe() + "\">");
        for (NotaFiscalItem item : itens) {
            xml.append("<det><prod><vProd>").append(item.getTotal()).append("</vProd></prod></det>");
        }
        xml.append("<total><ICMSTot><vNF>").append(nota.getValorTotal()).append("</vNF></ICMSTot></total><pag><detPag><vPag>").append(valorPago)
                .append("</vPag></detPag></pag></infNFe></NFe>");
        nota.setProtocolo(NfeWebService.autorizarNfce(xml.toString()));
        inserir(nota);
        for (NotaFiscalItem item : itens) {
            item.setIdNotaFiscal(nota.getId());
            ITENS.inserir(item);
        }
    }

    /**
     * Dígito módulo 11 (pesos 2 a 9 da direita; resto 0 ou 1 dá 0), o da chave de acesso.
     */
    public static int digitoModulo11(String numero) {
        int soma = 0;
        for (int i = numero.length() - 1, peso = 2; i >= 0; i--, peso = peso == 9 ? 2 : peso + 1) {
            soma += (numero.charAt(i) - '0') * peso;
        }
        return soma % 11 < 2 ? 0 : 11 - soma % 11;
    }

    /**
     * A última NFC-e do PDV na filial; null se ele não emitiu nenhuma.
     */
    public NotaFiscal buscarUltimaNfce(Long idFilial, String pdv) {
        USelect select = newSelect();
        select.add(new Condicao("idFilial", Operador.IGUAL, idFilial));
        select.add(new Condicao("modelo", Operador.IGUAL, "65"));
        select.add(new Condicao("pdv", Operador.IGUAL, pdv));
        select.add(new Ordem("id"));
        List<NotaFiscal> notas = buscarLista(select);
        return notas.isEmpty() ? null : notas.get(notas.size() - 1);
    }

    public List<NotaFiscalItem> buscarItens(Long idNotaFiscal) {
        return ITENS.buscarListaPor("idNotaFiscal", idNotaFiscal);
    }
}
