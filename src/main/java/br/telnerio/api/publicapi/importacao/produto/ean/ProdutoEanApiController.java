/*
 * Exposes barcodes (EAN) as a public REST resource on top of the shared import controller.
 * Creation checks that the multiple-barcodes feature is on, runs the request through
 * `ImportacaoBase` layout processing in create mode, and saves only when that processing reports
 * no errors. Deletion looks the code up as an EAN and removes it through `ProdutoEanRN`. Updates
 * are always refused.
 */
package br.telnerio.api.publicapi.importacao.produto.ean;

import br.telnerio.api.publicapi.importacao.base.AbstractImportacaoApiController;
import br.telnerio.api.publicapi.importacao.base.ResponseLayout;
import br.telnerio.api.publicapi.openapi.DocumentacaoApi;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.importacao.UnicoImportacaoException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ProdutoEan;
import br.telnerio.commons.modulo.importacao.ImportacaoBase;
import br.telnerio.commons.modulo.importacao.processamento.ProcessamentoLayoutProdutoEan;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEanRN;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import unico.importacao.TabelaProdutoEan;

@DocumentacaoApi(titulo = "Códigos de barras (EAN)", verbosEscrita = {"post", "put", "delete"})
@RestController
@RequestMapping("/public-api/v1/eans")
public class ProdutoEanApiController extends AbstractImportacaoApiController<TabelaProdutoEan, ProdutoEanRequest, ProcessamentoLayoutProdutoEan> {

    // Gives the parent the layout-processor factory and table class that it uses for the inherited
    // operations.
    public ProdutoEanApiController() {
        super(ProcessamentoLayoutProdutoEan::new, TabelaProdutoEan.class);
        // Registers "ean" as the base column with the parent controller; the `delete` below also
        // treats the incoming code as an EAN.
        setColunaBase("ean");
    }

    @Override
    public void delete(final Sessao sessao, final String codigo) throws UnicoMensagemUsuarioException {
        // The path code is matched as a barcode value, not as a product code.
        final ProdutoEan produtoEan = ProdutoEanRN.getInstance().buscarPorEan(codigo);
        // An unknown EAN fails with API08 before anything is written.
        if(produtoEan == null) {
            throw new UnicoMensagemUsuarioException("API08", "Código de barras não encontrado");
        }
        // Removal goes through the business-rule `gravar` call with the `EXCLUIR` operation and
        // the caller's session.
        ProdutoEanRN.getInstance().gravar(ProdutoEanRN.EXCLUIR, produtoEan, sessao);
    }

    @Override
    protected ResponseLayout create(final Sessao sessao, final TabelaProdutoEan tabelaProdutoEan, final ImportacaoBase importacaoBase, final ProcessamentoLayoutProdutoEan processamentoLayout) throws UnicoMensagemUsuarioException {
        // Checked before any parsing, so with the feature off nothing is processed or saved and
        // the caller gets API09.
        if (!FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.MULTIPLOS_CODIGOS_BARRAS)) {
            throw new UnicoMensagemUsuarioException("API09", "A funcionalidade de '" + Funcionalidade.MULTIPLOS_CODIGOS_BARRAS + "' está desabilitada. Verifique!");
        }

        // The last argument is the update flag, so false runs the layout in create mode, as the
        // packaging controller's shared method does for creation.
        importacaoBase.processarLayout(sessao, tabelaProdutoEan, processamentoLayout, 0, false);

        final ResponseLayout responseLayout = new ResponseLayout();
        List<UnicoImportacaoException> erros = importacaoBase.getModel().getErros();
        responseLayout.setErros(converterExcecoes(erros));
        // Any collected error stops here with errors and warnings in the response. For example,
        // one error means the barcode is not saved.
        if (!Util.listNullOrEmpty(erros)) {
            responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
            return responseLayout;
        }

        // Reached only when the error list is null or empty.
        importacaoBase.gravarProdutosEan(sessao);
        // Warnings are read after the save, so the response carries whatever the model holds at
        // that point.
        responseLayout.setAvisos(converterExcecoes(importacaoBase.getModel().getAvisos()));
        return responseLayout;
    }

    @Override
    protected ResponseLayout update(final Sessao sessao, final TabelaProdutoEan tabelaProdutoEan, final ImportacaoBase importacaoBase, final ProcessamentoLayoutProdutoEan processamentoLayout) throws UnicoMensagemUsuarioException {
        throw new UnicoMensagemUsuarioException("API10", "Operação não permitida para códigos de barras.");
    }
}
