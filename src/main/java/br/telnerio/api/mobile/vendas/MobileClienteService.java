/*
 * Looks up, pages, creates and updates client entities for the mobile apps. Each method first
 * requires a session on the device, of any type through getUsuarioLogin or of the given type
 * through getSessao. The work then goes through the EntidadeRN singleton, with
 * ConversorProdutoREST converting between Entidade and the REST or unipaf client types. Creation
 * and updates pass the session into EntidadeRN.gravar.
 */
package br.telnerio.api.mobile.vendas;

import br.telnerio.api.mobile.AbstractBaseService;
import br.telnerio.commons.core.execoes.UnicoMensagemUsuarioException;
import br.telnerio.commons.core.sistema.Sessao;
import br.telnerio.commons.core.sql.usql.Condicao;
import br.telnerio.commons.core.sql.usql.Operador;
import br.telnerio.commons.core.util.BeanUtil;
import br.telnerio.commons.domain.pojo.Entidade;
import br.telnerio.commons.domain.pojo.enuns.TipoEntidade;
import br.telnerio.commons.domain.pojo.enuns.TipoSessaoUnimobile;
import br.telnerio.commons.modulo.entidade.regranegocio.EntidadeRN;
import br.telnerio.commons.modulo.r2d2rest.conversor.ConversorProdutoREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.ClienteREST;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestEntidade;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.RequestHead;
import br.telnerio.commons.modulo.r2d2rest.pojo.dto.ResponseEntidade;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

import unipaf.pojo.Cliente;
import unipaf.pojo.ClienteResumido;

/**
 * Os clientes (entidades) dos apps.
 */
@Service
public class MobileClienteService extends AbstractBaseService {

    /**
     * O cliente cujo código ou CPF/CNPJ é a pesquisa; sem ele, MOB05.
     */
    public Cliente getBuscaCliente(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        // Called only for its exception: without an open session on the device MOB01 stops the
        // search, and the returned user is not used.
        getUsuarioLogin(requestHead.getDeviceID());
        // The search text is tried first as a code; only when nothing matches is it tried as the
        // CPF/CNPJ of an active client, so a value matching both resolves to the code.
        Entidade entidade = EntidadeRN.getInstance().buscarPorCodigo(requestHead.getPesquisa());
        if (entidade == null) {
            entidade = EntidadeRN.getInstance().buscarPorCpfCnpjAtivo(requestHead.getPesquisa(), TipoEntidade.CLIENTE);
        }
        if (entidade == null) {
            throw new UnicoMensagemUsuarioException("MOB05", "Cliente '" + requestHead.getPesquisa() + "' não encontrado.");
        }
        return ConversorProdutoREST.converter(entidade, Cliente::new);
    }

    /**
     * Uma página dos clientes cujo nome contém a pesquisa.
     */
    public List<ClienteResumido> getClienteResumido(RequestHead requestHead) throws UnicoMensagemUsuarioException {
        getUsuarioLogin(requestHead.getDeviceID());
        // The name condition uses CONTEM on the search text, and the second condition keeps only
        // entities with cliente equal to 1; limit and page pass from the request unchanged.
        return ConversorProdutoREST.converter(EntidadeRN.getInstance().buscarPagina(requestHead.getLimite(), requestHead.getPagina(),
                new Condicao("nome", Operador.CONTEM, requestHead.getPesquisa()), new Condicao("cliente", Operador.IGUAL, 1)), ClienteResumido::new);
    }

    /**
     * Unlike the two searches above, this needs a session of the given type and pages through
     * every client entity with no text filter.
     */
    public List<ClienteREST> getEntidadeList(RequestHead requestHead, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        getSessao(requestHead.getDeviceID(), tipoSessao);
        return ConversorProdutoREST.converter(EntidadeRN.getInstance().buscarPagina(requestHead.getLimite(), requestHead.getPagina(),
                new Condicao("cliente", Operador.IGUAL, 1)), ClienteREST::new);
    }

    public ResponseEntidade entidadeCreate(RequestEntidade requestEntidade, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestEntidade.getDeviceID(), tipoSessao);
        Entidade entidade = ConversorProdutoREST.converter(requestEntidade.getEntidade(), Entidade::new);
        // Set to 1 whatever the app sent, so the new record matches the cliente equal to 1
        // condition of the listings.
        entidade.setCliente(1);
        EntidadeRN.getInstance().gravar(EntidadeRN.INCLUIR, entidade, sessao);
        // Id and code are read after gravar, so any values the save set on the entity are what the
        // app receives.
        return new ResponseEntidade(entidade.getId(), entidade.getCodigo());
    }

    /**
     * Altera cada cliente enviado (pelo id) com os campos que vieram e devolve o que ficou gravado.
     */
    public List<ClienteREST> getEntidadeRead(RequestEntidade requestEntidade, TipoSessaoUnimobile tipoSessao) throws UnicoMensagemUsuarioException {
        Sessao sessao = getSessao(requestEntidade.getDeviceID(), tipoSessao);
        List<ClienteREST> gravados = new ArrayList<>();
        for (ClienteREST enviado : requestEntidade.getEntidades()) {
            // An id with no stored entity is skipped without error, so the returned list can be
            // shorter than the one sent.
            Entidade entidade = EntidadeRN.getInstance().buscarPorId(enviado.getId());
            if (entidade != null) {
                // Values from the sent client overwrite the loaded entity before the ALTERAR save;
                // the entity converted back, not the sent object, is returned.
                BeanUtil.copiarValores(enviado, entidade, false, true, null);
                EntidadeRN.getInstance().gravar(EntidadeRN.ALTERAR, entidade, sessao);
                gravados.add(ConversorProdutoREST.converter(entidade, ClienteREST::new));
            }
        }
        return gravados;
    }
}
