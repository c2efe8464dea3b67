/*
 * Serves product lookups and edits for a mobile client under a public REST path, always resolving
 * the caller's branch and user from the current session. The two read endpoints load a Produto,
 * copy its fields into a ProdutoDTO and then add packages, unit of measure, stock balances,
 * variations and a per-price-list breakdown. read first enriches the entity in beforeRead, while
 * consultaProdutos builds its DTO in montaProdutoDTO. Both finish in montaPautasProdutoDTO, which
 * reads prices already placed on the DTO, so it must run last. The POST endpoints take loosely
 * typed JSON maps and hand the values to the business-rule singletons.
 */
package br.telnerio.api.publicapi.mobile.consultaProduto;

import br.telnerio.api.publicapi.importacao.produto.variacao.VariacaoApiController;
import br.telnerio.api.publicapi.mobile.ApiUtil;
import br.telnerio.api.publicapi.mobile.dto.ProdutoDTO;
import br.telnerio.commons.bridge.SessaoUtil;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.licenca.Funcionalidade;
import br.telnerio.commons.core.licenca.FuncionalidadeManager;
import br.telnerio.commons.core.sistema.Contexto;
import br.telnerio.commons.core.sistema.PropriedadeRN;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.core.util.DataHoraFactory;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.ComplementoProdutoFilial;
import br.telnerio.commons.domain.pojo.ConsultaPrecoProduto;
import br.telnerio.commons.domain.pojo.CustoInterface;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Hierarquia;
import br.telnerio.commons.domain.pojo.Produto;
import br.telnerio.commons.domain.pojo.ProdutoConsulta;
import br.telnerio.commons.domain.pojo.ProdutoEmpresa;
import br.telnerio.commons.domain.pojo.ProdutoImagem;
import br.telnerio.commons.domain.pojo.ProdutoPautaPreco;
import br.telnerio.commons.domain.pojo.ProdutoPreco;
import br.telnerio.commons.domain.pojo.SimpleController;
import br.telnerio.commons.domain.pojo.enuns.EnumUtils;
import br.telnerio.commons.domain.pojo.enuns.TipoEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoProdutoImagem;
import br.telnerio.commons.domain.pojo.enuns.TributacaoProduto;
import br.telnerio.commons.domain.regranegocio.PautaPreco;
import br.telnerio.commons.domain.regranegocio.b2c.ProdutoTagRN;
import br.telnerio.commons.domain.regranegocio.b2c.TagRN;
import br.telnerio.commons.modulo.custo.regranegocio.CustoFactory;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.produto.regranegocio.ComplementoProdutoFilialRN;
import br.telnerio.commons.modulo.produto.regranegocio.EmbalagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.HierarquiaGrupoProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoConsultaRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoEmpresaRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoImagemRN;
import br.telnerio.commons.modulo.produto.regranegocio.ProdutoRN;
import br.telnerio.commons.modulo.produto.regranegocio.UnidademedidaRN;
import br.telnerio.commons.modulo.r2d2rest.controller.PautaController;
import br.telnerio.core.aop.DBAutoCommit;
import br.telnerio.core.aop.DBTransaction;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/public-api/v1/consulta-produto")
public class ConsultaProdutoApiController extends SimpleController {
    /**
     * Built once with new and shared by every request this controller serves; only
     * montaPautasProdutoDTO uses it, to list the price lists that are available to the session's
     * branch.
     */
    private PautaController pautaController = new PautaController();
    @RequestMapping(value = "/produtos/{codigo}", method = RequestMethod.GET)
    @DBTransaction
    public ProdutoDTO read(@PathVariable String codigo, @RequestParam(required = false , defaultValue = "0") int modo) throws UnicoMensagemUsuarioException {
        // The product is resolved by code for the session's branch before anything else, because
        // every later step keys on produto.getId().
        Produto produto = ApiUtil.getProdutoUniplusMobile(codigo, SessaoUtil.getSessao().getFilial());
        ProdutoDTO dto = new ProdutoDTO();
        Sessao sessao = SessaoUtil.getSessao();
        // Enrichment has to happen before the bean copy, since copiarValores can only carry values
        // already set on the entity, such as price, costs, tags, supplier name and images.
        beforeRead(produto, modo, sessao);
        BeanUtil.copiarValores(produto, dto, false, true, null);
        dto.setPossuivariacao(produto.isPossuiVariacao());
        // Passing null as the unit and every TipoEmbalagem value asks for all package kinds,
        // unlike montaProdutoDTO, which passes the product's unit and the caller's chosen kinds.
        dto.setEmbalagens(EmbalagemRN.getInstance().montarEmbalagensProdutoUniplusMobile(produto.getId(), null, Arrays.asList(TipoEmbalagem.values())));
        dto.setObjUnidadeMedida(UnidademedidaRN.getInstance().buscarPorId(produto.getIdUnidadeMedida()));
        // A user with no work stock location (null or zero) yields null here instead of a
        // one-element list, so the balance query gets no single location to restrict to.
        List<Long> locaisEstocagem = !Util.longNullOuZero(sessao.getUsuario().getIdLocalEstoqueTrabalho()) ? Collections.singletonList(sessao.getUsuario().getIdLocalEstoqueTrabalho()) : null;
        Map<Long, BigDecimal> saldoEstoqueProdutos = ProdutoRN.getInstance().getSaldoEstoqueMobile(Collections.singletonList(sessao.getIdFilial()), locaisEstocagem, 0, produto.getId());
        Map<Long, BigDecimal> saldoEstoquePrevistoProdutos =  ProdutoRN.getInstance().getSaldoPrevistoEstoqueMobile(sessao.getUsuario().getIdLocalEstoqueTrabalho(), sessao, sessao.getIdFilial(), produto.getId());
        // Both balance maps are keyed by product id; when the product has no entry, the DTO gets
        // BigDecimal.ZERO instead of null.
        dto.setSaldo(saldoEstoqueProdutos.getOrDefault(produto.getId(), BigDecimal.ZERO));
        dto.setSaldoPrevisto(saldoEstoquePrevistoProdutos.getOrDefault(produto.getId(), BigDecimal.ZERO));
        if (produto.isPossuiVariacao()) {
            // Variation stock is read for the user's work location only, even when that location
            // is null.
            dto.setVariacaoDTO(new VariacaoApiController().buscaVariacaoComSaldo(produto.getCodigo(), sessao.getUsuario().getIdLocalEstoqueTrabalho()));
        }
        // All four tax fields are cleared after the bean copy so that only the pair matching the
        // branch's tax regime is sent back, as ids rather than objects.
        dto.setTributacaoEspecialNfceSat(null);
        dto.setSituacaoTributariaEntrada(null);
        dto.setTributacaoSN(null);
        dto.setSituacaoTributariaSNEntrada(null);

        // Simples Nacional branches get the SN tribution and SN entry situation; any other branch
        // gets the NFC-e/SAT special tribution and the regular entry situation. In each case an
        // unset field stays null.
        if (Contexto.getInstance().getFilial().isSimplesNacional()){
            dto.setTributacaoSN(produto.getTributacaoSN() != null ? produto.getTributacaoSN().getId() : null);
            dto.setSituacaoTributariaSNEntrada(produto.getSituacaoTributariaSNEntrada() != null ? produto.getSituacaoTributariaSNEntrada().getId() : null);
        }else {
            dto.setTributacaoEspecialNfceSat(produto.getTributacaoEspecialNfceSat() != null ? produto.getTributacaoEspecialNfceSat().getId() : null);
            dto.setSituacaoTributariaEntrada(produto.getSituacaoTributariaEntrada() != null ? produto.getSituacaoTributariaEntrada().getId() : null);
        }

        // Runs after the bean copy, so price list 0 takes the base price that beforeRead placed on
        // the product.
        montaPautasProdutoDTO(dto, sessao);
        return dto;
    }

    /**
     * Fills transient display fields on the entity in place and returns nothing; read relies on
     * these side effects before copying to the DTO.
     */
    protected void beforeRead(Produto produto, int modo, Sessao sessao) throws UnicoMensagemUsuarioException {
        List<Long> idsTags = ProdutoTagRN.getInstance().getTagsId(produto.getId());
        // Tags are fetched only when the product has tag ids; otherwise the entity's tags are left
        // as loaded.
        if (!Util.listNullOrEmpty(idsTags)) {
            produto.setTags(TagRN.getInstance().buscarListaPorIds(idsTags));
        }
        produto.setPreco(ProdutoRN.getInstance().getPrecoBaseCadastroProduto(SessaoUtil.getSessao(), produto));
        // One cost snapshot feeds five fields (cost, acquisition cost, cost date, average cost,
        // last purchase price), so they all come from the same CustoFactory result.
        CustoInterface custo = CustoFactory.getCusto(produto.getId(), SessaoUtil.getSessao().getFilial());
        produto.setPrecoCusto(custo.getCusto());
        produto.setCustoAquisicao(custo.getCustoAquisicao());
        produto.setDataPrecoCusto(custo.getData());
        produto.setCustoMedio(custo.getCustoMedio());
        produto.setPrecoUltimaCompra(custo.getPrecoCompra());
        // Linked company ids are filled only while the PRODUTO_EMPRESA feature is active;
        // otherwise idsEmpresa is left as loaded.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.PRODUTO_EMPRESA)) {
            List<ProdutoEmpresa> produtoEmpresas = ProdutoEmpresaRN.getInstance().buscaIdsEmpresa(produto.getId());
            produto.setIdsEmpresa(produtoEmpresas.stream().map(ProdutoEmpresa::getIdEmpresa).collect(Collectors.toList()));
        }

        // tributacao holds an id; it is rewritten to the enum constant's name when the id matches
        // a TributacaoProduto, and left unchanged when it does not.
        if (!Util.stringNullOrEmpty(produto.getTributacao())) {
            TributacaoProduto tributacaoProduto = EnumUtils.getPorId(TributacaoProduto.class, produto.getTributacao());
            if (tributacaoProduto != null) {
                produto.setTributacao(tributacaoProduto.name());
            }
        }
        // Supplier and hierarchy ids are turned into display names; a missing record leaves the
        // name field as it was.
        if (produto.getIdFornecedor() != null) {
            Entidade fornecedor = EntidadeRN.getInstance().buscarPorId(produto.getIdFornecedor());
            if (fornecedor != null) {
                produto.setFornecedor(fornecedor.getNome());
            }
        }
        if (produto.getIdHierarquia() != null) {
            Hierarquia hierarquia = HierarquiaGrupoProdutoRN.getInstance().buscarPorId(produto.getIdHierarquia());
            if (hierarquia != null) {
                produto.setHierarquia(hierarquia.getNome());
            }
        }

        List<ProdutoImagem> imagens = ProdutoImagemRN.getInstance().buscarListaPorIdProduto(produto.getId());
        // The product's own image path and icon path are added to the stored images as PADRAO and
        // ICONE entries, so all three sources go through the same filter below.
        if (!Util.stringNullOrEmpty(produto.getCaminhoImagem())) {
            ProdutoImagem produtoImagem = new ProdutoImagem();
            produtoImagem.setTipoImagem(TipoProdutoImagem.PADRAO);
            produtoImagem.setCaminhoImagem(produto.getCaminhoImagem());
            imagens.add(produtoImagem);
        }

        if (!Util.stringNullOrEmpty(produto.getCaminhoIcone())) {
            ProdutoImagem produtoImagem = new ProdutoImagem();
            produtoImagem.setTipoImagem(TipoProdutoImagem.ICONE);
            produtoImagem.setCaminhoImagem(produto.getCaminhoIcone());
            imagens.add(produtoImagem);
        }

        // Keeps only entries that have a path and whose type reports isWeb. The path check runs
        // first, so blank entries are dropped before getTipoImagem is called; any entry without a
        // type must already have been dropped by that check.
        imagens = imagens
                .stream()
                .filter(x -> !Util.stringNullOrEmpty(x.getCaminhoImagem()) && x.getTipoImagem().isWeb())
                .collect(Collectors.toList());

        produto.setImagensProduto(imagens);

    }

    /**
     * Records that the session user looked up a product, together with the scanned EAN. A body
     * value that is not a String makes the cast throw ClassCastException.
     */
    @PostMapping("/create")
    @DBAutoCommit
    public Boolean createConsultaProduto(@RequestBody Map<String, Object> queryMap) throws UnicoMensagemUsuarioException {
        Sessao sessao = SessaoUtil.getSessao();
        // The product is found by its code within the session, and its id, not the code, is what
        // gets stored with the lookup record.
        Produto produto = ProdutoRN.getInstance().buscarProduto((String) queryMap.get("codigoProduto"), sessao);
        ProdutoConsultaRN.getInstance().incluirConsulta(sessao, produto.getId(), sessao.getIdUsuario(), (String) queryMap.get("eanProduto"));
        return true;
    }

    @PostMapping("/altera-preco")
    @DBAutoCommit
    public Boolean alterarPrecoProduto(@RequestBody Map<String, Object> queryMap) throws UnicoMensagemUsuarioException {
        Sessao sessao = SessaoUtil.getSessao();
        String codigoProduto = (String) queryMap.get("codigoProduto");
        // Going through toString accepts both a JSON number and a numeric string. For example 12.5
        // or "12.5" both become BigDecimal 12.5. A missing key throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        BigDecimal precoProduto = new BigDecimal(queryMap.get("precoProduto").toString());
        ProdutoRN.getInstance().alterarPrecoMobile(sessao, codigoProduto, precoProduto);
        return true;
    }

    @PostMapping("/altera-endereco")
    @DBAutoCommit
    public Boolean alterarEnderecoProduto(@RequestBody Map<String, Object> queryMap) throws UnicoMensagemUsuarioException {
        String codigoProduto = (String) queryMap.get("codigoProduto");
        String enderecoProduto = (String) queryMap.get("enderecoProduto");
        // Address changes are applied by product code for the session; this method does no
        // validation of its own.
        ProdutoRN.getInstance().alterarEnderecoProdutoMobile(SessaoUtil.getSessao(), codigoProduto, enderecoProduto);
        return true;
    }

    @RequestMapping("/consulta-etiquetas-solicitadas")
    @DBAutoCommit
    public List<ProdutoConsulta> buscaEtiquetasSolicitadas() {
        Sessao sessao = SessaoUtil.getSessao();
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so running on day 3 of a month
        // gives a start date in the previous month. The time part is dropped when converting to
        // LocalDate.
        calendar.add(Calendar.DATE, -7);

        return ProdutoConsultaRN.getInstance().buscarEtiquetasSolicitadasMobile(sessao.getIdFilial(), DataHoraFactory.date2LocalDate(calendar.getTime()));
    }

    @RequestMapping("/produto-completo")
    @DBAutoCommit
    public ProdutoDTO consultaProdutos(@RequestParam("codigoProduto") String codProduto, @RequestParam("tipos") List<TipoEmbalagem> tiposEmbalagem, @RequestParam(value = "idLocalEstoque", required = false) Long idLocalEstoque, @RequestParam(value = "carregaSaldoEstoque", required = false, defaultValue = "false") boolean carregaSaldoEstoque) throws UnicoMensagemUsuarioException {
        Sessao sessao = SessaoUtil.getSessao();
        // An explicit idLocalEstoque wins; when it is absent the user's work stock location is
        // used. That location drives both the variation stock and the balances below.
        Long idLocalEstocagem = idLocalEstoque == null ? sessao.getUsuario().getIdLocalEstoqueTrabalho() : idLocalEstoque;
        Produto produto = ApiUtil.getProdutoUniplusMobile(codProduto, sessao.getFilial());

        // Balances are filled only when carregaSaldoEstoque is true (the default is false);
        // otherwise the saldo fields keep whatever the bean copy left.
        return montaProdutoDTO(produto, sessao, idLocalEstocagem, tiposEmbalagem, carregaSaldoEstoque);
    }

    @RequestMapping("/produto-gravar-local")
    @DBAutoCommit
    public String buscaProdutosParaGravarLocal() throws UnicoMensagemUsuarioException {
        // Reads boolean branch property 91 and passes it to the filtered product dump, which
        // returns the payload already serialized as a String.
        boolean permiteProdutoInativo = PropriedadeRN.getInstance().getPropriedadeBoolean(Contexto.getInstance().getFilial(), 91);
        return ProdutoRN.getInstance().buscaProdutosFiltradosUniplusMobile(permiteProdutoInativo);
    }

    private ProdutoDTO montaProdutoDTO(Produto produto, Sessao sessao, Long idLocalEstocagem, List<TipoEmbalagem> tiposEmbalagem, boolean carregaSaldoEstoque) throws UnicoMensagemUsuarioException {
        ProdutoDTO produtoDTO = new ProdutoDTO();
        BeanUtil.copiarValores(produto, produtoDTO, false, true, null);
        // The inactive flag is sent as an integer: true becomes 1, false becomes 0.
        produtoDTO.setInativo(produto.isInativo() ? 1 : 0);
        produtoDTO.setPossuivariacao(produto.isPossuiVariacao());
        if (produto.isPossuiVariacao()) {
            produtoDTO.setVariacaoDTO(new VariacaoApiController().buscaVariacaoComSaldo(produto.getCodigo(), idLocalEstocagem));
        }
        // Unlike read, only the caller's requested package kinds are built, and the product's unit
        // of measure is passed along.
        produtoDTO.setEmbalagens(EmbalagemRN.getInstance().montarEmbalagensProdutoUniplusMobile(produto.getId(), produto.getIdUnidadeMedida(), tiposEmbalagem));
        produtoDTO.setObjUnidadeMedida(UnidademedidaRN.getInstance().buscarPorId(produto.getIdUnidadeMedida()));
        // The supplier name is looked up only for a non-null, non-zero supplier id, fetching just
        // the "nome" column.
        if (!Util.longNullOuZero(produto.getIdFornecedor())) {
            produtoDTO.setNomeFornecedor(EntidadeRN.getInstance().buscarValorPorID(produto.getIdFornecedor(), "nome"));
        }
        if (carregaSaldoEstoque) {
            produtoDTO.setSaldo(ProdutoRN.getInstance().getSaldoEstoque(sessao.getIdFilial(), idLocalEstocagem, 0, produto.getId()));
            produtoDTO.setSaldoPrevisto(ProdutoRN.getInstance().getSaldoPrevistoEstoque(sessao.getIdFilial(), idLocalEstocagem, produto.getId(), 0, null, 0L, null));
        }
        produtoDTO.setEndereco(produto.getEndereco());
        // When per-branch stock is active, the branch complement's address replaces the product
        // address, including when it is blank. The complement lookup must return a record for this
        // branch and product.
        if (FuncionalidadeManager.getInstance().isAtiva(Funcionalidade.ESTOQUE_PRODUTO_FILIAL)) {
            // o endereço apresentado passa a ser o do produto-filial
            ComplementoProdutoFilial complementoProdutoFilial = ComplementoProdutoFilialRN.getInstance().buscarConfiguracaoEstoque(sessao.getIdFilial(), produto.getId());
            produtoDTO.setEndereco(complementoProdutoFilial.getEndereco());
        }
        // The price query is built for the session's branch and the loaded product. Its price,
        // promotion and original price overwrite the values the bean copy set, before the price
        // lists below read getPreco.
        ConsultaPrecoProduto consultaPrecoProduto = new ConsultaPrecoProduto(sessao.getFilial(), produto.getId(), null);
        consultaPrecoProduto.setProduto(produto);
        ProdutoPreco produtoPreco = ProdutoRN.getInstance().getPreco(consultaPrecoProduto);
        produtoDTO.setPrecoPromocao(produtoPreco.getPrecoPromocao());
        produtoDTO.setPreco(produtoPreco.getPreco());
        produtoDTO.setPrecoOriginal(produtoPreco.getPrecoProdutoOriginal());
        montaPautasProdutoDTO(produtoDTO, sessao);
        return produtoDTO;
    }

    /**
     * Appends one ProdutoPautaPreco per price list available to the branch onto the DTO's existing
     * list, which must already be non-null. A null or empty result adds nothing.
     */
    private void montaPautasProdutoDTO(ProdutoDTO produtoDTO, Sessao sessao){
        List<PautaPreco> pautaPrecoList = pautaController.getPautaPrecoMobileWebList(sessao, sessao.getFilial());
        if (!Util.listNullOrEmpty(pautaPrecoList)) {
            for (PautaPreco pautaPreco : pautaPrecoList) {
                ProdutoPautaPreco produtoPautaPreco = new ProdutoPautaPreco();
                produtoPautaPreco.setIdPauta(pautaPreco.getId());
                produtoPautaPreco.setNomePauta(pautaPreco.getNome());
                // Ids 0 to 4 are mapped by hand: 0 takes the DTO's main price, and 1 to 4 take
                // precoPauta1 to precoPauta4. For example, lists with ids 0 and 2 yield two
                // entries priced with getPreco and getPrecoPauta2. Any other id still gets an
                // entry with its id and name, but no price is set.
                if (pautaPreco.getId().equals(0L)) {
                    produtoPautaPreco.setPreco(produtoDTO.getPreco());
                } else if (pautaPreco.getId().equals(1L)) {
                    produtoPautaPreco.setPreco(produtoDTO.getPrecoPauta1());
                } else if (pautaPreco.getId().equals(2L)) {
                    produtoPautaPreco.setPreco(produtoDTO.getPrecoPauta2());
                } else if (pautaPreco.getId().equals(3L)) {
                    produtoPautaPreco.setPreco(produtoDTO.getPrecoPauta3());
                } else if (pautaPreco.getId().equals(4L)) {
                    produtoPautaPreco.setPreco(produtoDTO.getPrecoPauta4());
                }
                produtoDTO.getProdutoPautaPrecoList().add(produtoPautaPreco);
            }
        }
    }
}
