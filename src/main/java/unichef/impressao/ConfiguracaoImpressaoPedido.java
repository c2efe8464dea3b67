package unichef.impressao;

/**
 * Opções da impressão de um pedido; a integração imprime com as padrão, que não têm ajustes.
 */
public class ConfiguracaoImpressaoPedido {
}
