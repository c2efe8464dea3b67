/*
 * Builds TNT freight quote requests for a shop order. It sums item totals, packaging prices and
 * package weights, then fills one TntCotacao with the postcodes, the sender and recipient
 * identification and the tax situation codes. That request is paired with a road and/or air
 * TntConfiguracao, chosen by the shop's TNT transport mode. An empty list is returned when there
 * are no packages or when the mode matches none of AMBOS, RODOVIARIO or AEREO.
 */
package br.telnerio.api.b2c.service;

import br.telnerio.api.b2c.delivery.base.Cotacao;
import br.telnerio.api.b2c.delivery.base.FreteShop;
import br.telnerio.api.b2c.delivery.tnt.TntConfiguracao;
import br.telnerio.api.b2c.delivery.tnt.TntCotacao;
import br.telnerio.commons.core.util.CPFCNPJ;
import br.telnerio.commons.core.util.Util;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.Filial;
import br.telnerio.commons.domain.pojo.b2c.ConfiguracaoShop;
import br.telnerio.commons.domain.pojo.b2c.ItemFrete;
import br.telnerio.commons.domain.pojo.b2c.ItemFreteEmbalagem;
import br.telnerio.commons.domain.pojo.enuns.TipoEnquadramentoFilial;
import br.telnerio.commons.domain.pojo.enuns.b2c.ModoTransporte;
import br.telnerio.commons.domain.pojo.enuns.b2c.TipoEntrega;
import br.telnerio.commons.domain.pojo.enuns.nfe.TipoContribuinte;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TntShopService extends FreteShop {

    public TntShopService() {
        super(TipoEntrega.TNT);
    }

    /**
     * Unlike the Braspress service, filial comes before the recipient entidade here. The recipient
     * may be null, and then all recipient fields stay unset.
     */
    public List<Cotacao<TntCotacao, TntConfiguracao>> getDadosCotacao(ConfiguracaoShop configuracaoShop, Filial filial, Entidade entidade, List<ItemFrete> itens, String cepDestino) {
        BigDecimal valorPedido = itens.stream().map(ItemFrete::getTotal).reduce(BigDecimal.ZERO, BigDecimal::add);

        List<ItemFreteEmbalagem> embalagens = super.getEmbalagens(itens);
        if (Util.listNullOrEmpty(embalagens)) {
            return Collections.emptyList();
        }

        // One pass accumulates both packaging price and real weight: packages of weight 2 priced 5
        // and weight 3 priced 3 give a weight of 5 and an additional value of 8.
        BigDecimal valorAdicional = BigDecimal.ZERO;
        BigDecimal peso = BigDecimal.ZERO;
        for (ItemFreteEmbalagem itemEmbalagem : embalagens) {
            valorAdicional = valorAdicional.add(itemEmbalagem.getPrecoEmbalagem());
            peso = peso.add(itemEmbalagem.getPeso());
        }

        // The configured origin postcode wins. The branch postcode is used only when the
        // configured one is null or empty after Util.apenasNumeros.
        String cepOrigem = Util.stringNullOrEmpty(Util.apenasNumeros(configuracaoShop.getCepOrigem())) ? Util.apenasNumeros(filial.getCep()) : Util.apenasNumeros(configuracaoShop.getCepOrigem());
        TntCotacao cotacao = new TntCotacao();
        cotacao.setCepDestino(Util.apenasNumeros(cepDestino));
        cotacao.setCepOrigem(cepOrigem);
        cotacao.setPsReal(peso);
        cotacao.setVlMercadoria(valorPedido);
        cotacao.setValorAdicional(valorAdicional);

        cotacao.setNrIdentifClienteRem(filial.getCnpj());
        cotacao.setNrInscricaoEstadualRemetente(Util.apenasNumeros(filial.getInscricaoEstadual()));
        cotacao.setTpPessoaRemetente(filial.getTipoPessoa().getTipoString());
        // The sender's tax situation code starts as "CO". A CPF document sets "PN", checked first.
        // Only a non-CPF branch under Simples Nacional gets "ME", so a CPF branch on Simples
        // Nacional still ends as "PN".
        String situacaoTributariaRemetente = "CO";
        if (CPFCNPJ.isCPF(filial.getCnpj())) {
            situacaoTributariaRemetente = "PN";
        } else if (TipoEnquadramentoFilial.SIMPLESNACIONAL.equals(filial.getTipoEnquadramento())) {
            situacaoTributariaRemetente = "ME";
        }
        cotacao.setTpSituacaoTributariaRemetente(situacaoTributariaRemetente);

        if (entidade != null) {
            cotacao.setNrIdentifClienteDest(entidade.getCnpjCpf());
            cotacao.setTpPessoaDestinatario(entidade.getTipoPessoa().getTipoString());

            // The state registration is sent only for ICMS contributors, which get "CO". Every
            // other contributor type, including null, gets "NC".
            if (TipoContribuinte.CONTRIBUINTE_ICMS.equals(entidade.getTipoContribuinte())) {
                cotacao.setNrInscricaoEstadualDestinatario(Util.apenasNumeros(entidade.getInscricaoEstadual()));
                cotacao.setTpSituacaoTributariaDestinatario("CO");
            } else {
                cotacao.setTpSituacaoTributariaDestinatario("NC");
            }
        }

        // The road and air configurations differ only in the service code, "RNC" versus "ANC".
        // Login, client division, freight type "C" and extra lead time are copied from the shop
        // settings into both.
        TntConfiguracao confRodoviario = new TntConfiguracao();
        confRodoviario.setLogin(configuracaoShop.getEmailTnt());
        confRodoviario.setCdDivisaoCliente(configuracaoShop.getDivisaoClienteTnt());
        confRodoviario.setTpServico("RNC");
        confRodoviario.setTpFrete("C");
        confRodoviario.setPrazoAdicional(configuracaoShop.getPrazoAdicionalTnt());

        TntConfiguracao confAereo = new TntConfiguracao();
        confAereo.setLogin(configuracaoShop.getEmailTnt());
        confAereo.setCdDivisaoCliente(configuracaoShop.getDivisaoClienteTnt());
        confAereo.setTpServico("ANC");
        confAereo.setTpFrete("C");
        confAereo.setPrazoAdicional(configuracaoShop.getPrazoAdicionalTnt());

        List<Cotacao<TntCotacao, TntConfiguracao>> cotacoes = new ArrayList<>();
        // Both entries share the same TntCotacao instance, and with AMBOS the road entry comes
        // first.
        if (configuracaoShop.getModoTransporteTnt().equals(ModoTransporte.AMBOS)) {
            cotacoes.add(new Cotacao<>(cotacao, confRodoviario));
            cotacoes.add(new Cotacao<>(cotacao, confAereo));
        } else if (configuracaoShop.getModoTransporteTnt().equals(ModoTransporte.RODOVIARIO)) {
            cotacoes.add(new Cotacao<>(cotacao, confRodoviario));
        } else if (configuracaoShop.getModoTransporteTnt().equals(ModoTransporte.AEREO)) {
            cotacoes.add(new Cotacao<>(cotacao, confAereo));
        }

        return cotacoes;
    }
}
