/*
 * Builds the text lines of a receipt for the last NFC-e issued at the session's branch and PDV,
 * for the app to print on the device. It resolves the session through UniplusPosFacade.sessao,
 * then reads the note, its items and each item's product, and wraps the lines in one PrintRequest.
 */
package unipaf.servidor;

import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscal;
import br.telnerio.commons.domain.pojo.notafiscal.NotaFiscalItem;
import br.telnerio.commons.modulo.notafiscal.regranegocio.NotaFiscalRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.spoolerimpressao.spooler.PrintRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unichef.unipluspos.RequestContaPos;

import unipaf.servidor.facade.UniplusPosFacade;

/**
 * Documentos que o app imprime no próprio aparelho.
 */
public class ImpressaoDocumentoMobile {

    /**
     * O DANFE da última NFC-e do PDV da sessão, linha a linha; sem nenhuma, sem linhas.
     */
    public PrintRequest getUltimaImpressao(RequestContaPos request) throws UnicoMensagemUsuarioException {
        // Uses the same static device-session lookup as the facade, so a device without an open
        // COMANDA session fails here, before any query runs.
        Sessao sessao = UniplusPosFacade.sessao(request.getSessao());
        // The PDV number goes in as text, and as an empty string when the session has none. This
        // is the same form transmitirNfceSat writes with nota.setPdv, so the lookup finds notes
        // issued through that path.
        NotaFiscal nota = NotaFiscalRN.getInstance().buscarUltimaNfce(sessao.getIdFilial(), Objects.toString(request.getSessao().getNumeroPdv(), ""));
        List<String> linhas = new ArrayList<>();
        if (nota != null) {
            linhas.add("DANFE NFC-e " + nota.getDocumento());
            for (NotaFiscalItem item : NotaFiscalRN.getInstance().buscarItens(nota.getId())) {
                Produto produto = ProdutoRN.getInstance().buscarPorId(item.getIdProduto());
                // stripTrailingZeros with toPlainString prints a quantity of 2.000 as 2 and 1.50
                // as 1.5, and prints 10 as 10 rather than 1E+1. The code and name come from the
                // product record, not from the note item.
                linhas.add(item.getQuantidade().stripTrailingZeros().toPlainString() + " x " + produto.getCodigo() + " " + produto.getNome() + " "
                        + Util.formataNumero(item.getTotal(), "#,##0.00"));
            }
            // The total line takes the note's own stored value instead of summing the item lines,
            // so the two can only differ if the stored note differs.
            linhas.add("TOTAL " + Util.formataNumero(nota.getValorTotal(), "#,##0.00"));
            linhas.add("Chave " + nota.getChaveNfe());
            linhas.add("Protocolo " + nota.getProtocolo());
        }
        return new PrintRequest(linhas);
    }
}
