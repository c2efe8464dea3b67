/*
 * Holds display metadata for one dictionary column: whether it shows in a grid, its size and its
 * decimal places. Size and decimals are set only through the constructor, while the grid flag has
 * a setter.
 */
package br.telnerio.commons.core.sql.model;

public class Coluna {

    private boolean mostrarGrid;
    private int tamanho;
    private int decimais;

    public Coluna() {
    }

    public Coluna(int tamanho, int decimais) {
        this.tamanho = tamanho;
        this.decimais = decimais;
    }

    public boolean isMostrarGrid() {
        return mostrarGrid;
    }

    public void setMostrarGrid(boolean mostrarGrid) {
        this.mostrarGrid = mostrarGrid;
    }

    public int getTamanho() {
        return tamanho;
    }

    public int getDecimais() {
        return decimais;
    }
}
