package unichef.unimobile.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.math.BigDecimal;

/**
 * Preço de um produto numa pauta (e filial), como o app o recebe.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class PrecoRP {

    /**
     * Jackson reads these private fields directly; the class declares no getters.
     */
    private Long idProduto;
    private Long idFilial;
    private String pauta;
    private BigDecimal preco;
    private BigDecimal precoPromocao;
}
