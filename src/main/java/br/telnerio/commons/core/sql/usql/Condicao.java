package br.telnerio.commons.core.sql.usql;

/**
 * Um item da cláusula WHERE: uma comparação, um operador lógico ou um parêntese. Entre duas
 * comparações sem operador lógico o select põe E.
 */
public class Condicao {

    /**
     * Only one kind is set per instance: a comparison (coluna, operador, valores), a logical
     * operator or a separator. The other fields stay null.
     */
    private String coluna;
    private Operador operador;
    private Object[] valores;
    private OperadorLogico operadorLogico;
    private Separador separador;

    /**
     * IN uses every value; the other operators use only valores[0], so at least one value is
     * needed.
     */
    public Condicao(String coluna, Operador operador, Object... valores) {
        this.coluna = coluna;
        this.operador = operador;
        this.valores = valores;
    }

    public Condicao(OperadorLogico operadorLogico) {
        this.operadorLogico = operadorLogico;
    }

    public Condicao(Separador separador) {
        this.separador = separador;
    }

    public String getColuna() {
        return coluna;
    }

    public Operador getOperador() {
        return operador;
    }

    public Object[] getValores() {
        return valores;
    }

    public OperadorLogico getOperadorLogico() {
        return operadorLogico;
    }

    public Separador getSeparador() {
        return separador;
    }
}
