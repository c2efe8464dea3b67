package br.telnerio.core.base;

/**
 * Aviso opcional ao usuário administrador: sem bean, nenhum aviso.
 */
public interface NotificationInterface {

    /**
     * titulo and mensagem reach the administrator user exactly as passed.
     */
    void notificarUserAdm(String titulo, String mensagem);
}
