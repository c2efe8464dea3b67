/*
 * Branch record for the apps, with CadastroREST's code and name.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo;

public class FilialREST extends CadastroREST {
}
