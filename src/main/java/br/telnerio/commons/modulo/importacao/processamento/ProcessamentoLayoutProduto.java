/*
 * Builds a Produto from one product layout line and places it in the import model under the
 * product code, without saving it. The product is first resolved, either required or optional
 * depending on the update flag. Scalar fields are then copied and the fiscal benefit codes are
 * turned into ids. Prices, pautas, costs, tags and attributes are appended as child entries, with
 * filial codes resolved along the way. Any code that can't be resolved aborts the line before the
 * model is touched.
 */
package br.telnerio.commons.modulo.importacao.processamento;

import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoAtributoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoCustoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoPauta;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoPrecoApi;
import br.telnerio.api.publicapi.importacao.produto.dto.ProdutoTagApi;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.BeneficioFiscal;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoAtributo;
import br.telnerio.commons.domain.pojo.ProdutoCusto;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.ProdutoTag;
import br.telnerio.commons.modulo.produto.regranegocio.BeneficioFiscalRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;

import java.util.Collections;
import java.util.List;

/**
 * Converte o layout de produto: a alteração exige um produto com o código; a inclusão de um código
 * que já existe sobrescreve esse produto. Os preços por filial (com as suas pautas), as pautas do
 * produto, os custos por filial, as tags e os atributos vão junto; filiais e benefícios fiscais
 * vêm pelo código.
 */
public class ProcessamentoLayoutProduto extends ProcessamentoLayoutItemProduto<ProdutoApi> {

    @Override
    public void processar(Sessao sessao, ProdutoApi layout, int linha, boolean update) throws UnicoImportacaoException {
        // On update, buscarProduto throws API07 for an empty or unknown code; on insert, a missing
        // product just means a new one is built below.
        Produto produto = update ? buscarProduto(layout.getCodigo()) : ProdutoRN.getInstance().buscarPorCodigo(layout.getCodigo());
        if (produto == null) {
            produto = new Produto();
        }
        // The generic copy excludes currentTimeMillis, so an existing product keeps its own value
        // rather than the layout's.
        BeanUtil.copiarValores(layout, produto, false, true, new String[]{"currentTimeMillis"});
        // These two are set by hand because the layout getters carry a PDV suffix that the entity
        // setters lack.
        produto.setMotivoDesoneracaoIcms(layout.getMotivoDesoneracaoIcmsPDV());
        produto.setAliquotaIcmsPresu(layout.getAliquotaIcmsPresumidoPDV());
        // An empty code gives a null id, so an existing product loses any benefit it had for that
        // slot.
        produto.setIdBeneficioFiscalPdv(buscarBeneficioFiscal(layout.getCodigoBeneficioFiscalPDV()));
        produto.setIdBeneficioFiscalNf(buscarBeneficioFiscal(layout.getCodigoBeneficioFiscalNF()));
        produto.setIdBeneficioFiscalPresumidoPdv(buscarBeneficioFiscal(layout.getCodigoBeneficioFiscalPresumidoPDV()));
        // Entries are appended to whatever the list already holds. For example, a price for filial
        // "01" with pautas A and B adds three ProdutoPreco rows, all with that filial's id: pauta
        // "", then A, then B.
        for (ProdutoPrecoApi precoApi : layout.getPrecos()) {
            Long idFilial = buscarFilial(precoApi.getFilial()).getId();
            produto.getListaPrecos().add(novoPreco(precoApi, idFilial, ""));
            for (ProdutoPauta pauta : lista(precoApi.getPautasPreco())) {
                produto.getListaPrecos().add(novoPreco(pauta, idFilial, pauta.getPauta()));
            }
        }
        // Product-level pautas get a null filial id, so they are tied to no filial.
        for (ProdutoPauta pauta : lista(layout.getPautasPreco())) {
            produto.getListaPrecos().add(novoPreco(pauta, null, pauta.getPauta()));
        }
        // An unknown filial code throws API07 here, so none of this line reaches the model.
        for (ProdutoCustoApi custoApi : lista(layout.getCustos())) {
            ProdutoCusto custo = copiar(custoApi, new ProdutoCusto());
            custo.setIdFilial(buscarFilial(custoApi.getCodigoFilial()).getId());
            produto.getListaCustos().add(custo);
        }
        for (ProdutoTagApi tag : layout.getTags()) {
            produto.getListaTags().add(copiar(tag, new ProdutoTag()));
        }
        for (ProdutoAtributoApi atributo : layout.getAtributos()) {
            produto.getListaAtributos().add(copiar(atributo, new ProdutoAtributo()));
        }
        // Keyed by the layout code, so a later line with the same code lands on the same key.
        getLeitorArquivo().getModel().getProdutos().put(layout.getCodigo(), produto);
    }

    /**
     * A null or empty code means "no benefit" and returns null; only a non-empty code that doesn't
     * exist is an error.
     */
    private Long buscarBeneficioFiscal(String codigo) throws UnicoImportacaoException {
        if (Util.stringNullOrEmpty(codigo)) {
            return null;
        }
        BeneficioFiscal beneficioFiscal = BeneficioFiscalRN.getInstance().buscarPorCodigo(codigo);
        if (beneficioFiscal == null) {
            throw naoEncontrado("BENEFICIO FISCAL com codigo '" + codigo + "'");
        }
        return beneficioFiscal.getId();
    }

    /**
     * Accepts either a ProdutoPrecoApi or a ProdutoPauta. The filial and pauta are set after the
     * copy, so whatever the copy put there is replaced.
     */
    private static ProdutoPreco novoPreco(Object origem, Long idFilial, String pauta) {
        ProdutoPreco preco = copiar(origem, new ProdutoPreco());
        preco.setIdFilial(idFilial);
        preco.setPauta(pauta);
        return preco;
    }

    private static <T> T copiar(Object origem, T destino) {
        BeanUtil.copiarValores(origem, destino, false, true, null);
        return destino;
    }

    /**
     * A null list becomes an empty one, so the loops simply skip it; the result is only read.
     */
    private static <T> List<T> lista(List<T> lista) {
        return lista != null ? lista : Collections.emptyList();
    }
}
