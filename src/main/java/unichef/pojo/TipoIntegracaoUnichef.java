/*
 * Integration kind; ContaCliente stores this constant's name.
 */
package unichef.pojo;

public enum TipoIntegracaoUnichef {
    API
}
