package br.telnerio.commons.domain.pojo.producao.ordemproducao;

/**
 * Motivo de parada da produção.
 */
public class ProducaoMotivoParada {
}
