/*
 * Label request for a consulted product, filled only through setters with the branch, user,
 * barcode and date. Field visibility ANY lets Jackson read and write the private fields even
 * though there are no getters.
 */
package br.telnerio.commons.domain.pojo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.time.LocalDate;

/**
 * Etiqueta pedida pelo app para um produto consultado na filial.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ProdutoConsulta extends AbstractPojoProduto {

    private Long idFilial;
    private Long idUsuario;
    private String ean;
    private LocalDate data;

    public void setIdFilial(Long idFilial) {
        this.idFilial = idFilial;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setEan(String ean) {
        this.ean = ean;
    }

    public void setData(LocalDate data) {
        this.data = data;
    }
}
