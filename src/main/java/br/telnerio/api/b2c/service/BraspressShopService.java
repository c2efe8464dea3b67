/*
 * Builds Braspress freight quote requests for a shop order. It sums item totals and packaging
 * prices and fills one BraspressCotacao with the postcodes, the parties and one CotacaoItem per
 * package. That request is then paired with a road and/or air BraspressConfiguracao, chosen by the
 * shop's Braspress modal. An empty list is returned when getEmbalagens yields no packages or when
 * the modal matches none of AMBOS, RODOVIARIO or AEREO.
 */
package br.telnerio.api.b2c.service;

import br.telnerio.api.b2c.delivery.base.Cotacao;
import br.telnerio.api.b2c.delivery.base.CotacaoItem;
import br.telnerio.api.b2c.delivery.base.FreteShop;
import br.telnerio.api.b2c.delivery.braspress.BraspressConfiguracao;
import br.telnerio.api.b2c.delivery.braspress.BraspressCotacao;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.ItemFrete;
import br.telnerio.commons.domain.pojo.b2c.ItemFreteEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoFrete;
import br.telnerio.commons.domain.pojo.enuns.b2c.ModoTransporte;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class BraspressShopService extends FreteShop {

    public BraspressShopService() {
        super(TipoEntrega.BRASPRESS);
    }

    /**
     * Returns zero, one or two Cotacao entries, and with AMBOS the road entry comes first.
     * destinatario may be null, in which case the recipient document stays unset.
     */
    public List<Cotacao<BraspressCotacao, BraspressConfiguracao>> getDadosCotacao(ConfiguracaoShop configuracaoShop, Entidade destinatario, Filial filial, List<ItemFrete> itens, String cepDestino) {
        // Order value: items totalling 100 and 50 give 150. It is computed before the package
        // check but only used when packages exist.
        BigDecimal valorPedido = itens.stream().map(ItemFrete::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);
        List<ItemFreteEmbalagem> embalagens = super.getEmbalagens(itens);
        if (Util.listNullOrEmpty(embalagens)) {
            return Collections.emptyList();
        }
        // Packaging prices are sent separately from the order value: packages priced 5 and 3 give
        // 8.
        BigDecimal valorAdicional = embalagens.stream().map(ItemFreteEmbalagem::getPrecoEmbalagem).reduce(BigDecimal.ZERO, BigDecimal::add);

        // The shop's configured origin postcode is used unless it is null or empty after
        // Util.apenasNumeros. In that case the branch's postcode is used.
        String cepOrigem = Util.stringNullOrEmpty(Util.apenasNumeros(configuracaoShop.getCepOrigem())) ? Util.apenasNumeros(filial.getCep()) : Util.apenasNumeros(configuracaoShop.getCepOrigem());
        BraspressCotacao braspressCotacao = new BraspressCotacao();
        braspressCotacao.setCnpjRemetente(filial.getCnpj());
        braspressCotacao.setCepDestino(Util.apenasNumeros(cepDestino));
        braspressCotacao.setCepOrigem(cepOrigem);
        if (destinatario != null) {
            braspressCotacao.setCnpjDestinatario(CPFCNPJ.limpaMascaraCpfCnpjAlfaNumerico(destinatario.getCnpjCpf()));
        }
        
        braspressCotacao.setValorTotal(valorPedido);
        braspressCotacao.setValorAdicional(valorAdicional);
        // Each package becomes one quote item, with the arguments in the order width, height,
        // length, weight.
        braspressCotacao.setItens(embalagens.stream().map(e -> new CotacaoItem(e.getLargura(), e.getAltura(), e.getComprimento(), e.getPeso())).collect(Collectors.toList()));

        List<Cotacao<BraspressCotacao, BraspressConfiguracao>> cotacoes = new ArrayList<>();

        // The road and air configurations share credentials, the homologation flag, the freight
        // type and the extra lead time. Only the transport mode code differs.
        BraspressConfiguracao configuracaoRodoviario = new BraspressConfiguracao();
        configuracaoRodoviario.setUsuario(configuracaoShop.getUserBraspress());
        configuracaoRodoviario.setSenha(configuracaoShop.getPasswBraspress());
        configuracaoRodoviario.setHomologacao(configuracaoShop.isHomologationBraspress());
        configuracaoRodoviario.setTipoFrete(TipoFrete.EMITENTE);
        configuracaoRodoviario.setModoTransporte("R");
        configuracaoRodoviario.setPrazoAdicional(configuracaoShop.getPrazoAdicionalBraspress());

        BraspressConfiguracao configuracaoAereo = new BraspressConfiguracao();
        configuracaoAereo.setUsuario(configuracaoShop.getUserBraspress());
        configuracaoAereo.setSenha(configuracaoShop.getPasswBraspress());
        configuracaoAereo.setHomologacao(configuracaoShop.isHomologationBraspress());
        configuracaoAereo.setTipoFrete(TipoFrete.EMITENTE);
        configuracaoAereo.setModoTransporte("A");
        configuracaoAereo.setPrazoAdicional(configuracaoShop.getPrazoAdicionalBraspress());

        // Both entries reference the same BraspressCotacao instance, so a change made to the
        // request through one entry is seen through the other.
        if (configuracaoShop.getModalBraspress().equals(ModoTransporte.AMBOS)) {
            cotacoes.add(new Cotacao<>(braspressCotacao, configuracaoRodoviario));
            cotacoes.add(new Cotacao<>(braspressCotacao, configuracaoAereo));
        } else if (configuracaoShop.getModalBraspress().equals(ModoTransporte.RODOVIARIO)) {
            cotacoes.add(new Cotacao<>(braspressCotacao, configuracaoRodoviario));
        } else if (configuracaoShop.getModalBraspress().equals(ModoTransporte.AEREO)) {
            cotacoes.add(new Cotacao<>(braspressCotacao, configuracaoAereo));
        }

        return cotacoes;
    }
}
