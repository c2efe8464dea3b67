package br.telnerio.commons.core.sql.model;

public class Coluna {

    private boolean mostrarGrid;

    public boolean isMostrarGrid() {
        return mostrarGrid;
    }

    public void setMostrarGrid(boolean mostrarGrid) {
        this.mostrarGrid = mostrarGrid;
    }
}
