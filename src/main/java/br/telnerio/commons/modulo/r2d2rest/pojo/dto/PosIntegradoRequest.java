/*
 * Login request of an integrated POS, adding equipment details to the header. The nested class
 * holds the equipment's CNPJ and name and exposes them only through getters. The getter returns
 * null when the app sends no details.
 */
package br.telnerio.commons.modulo.r2d2rest.pojo.dto;

/**
 * Login de um POS integrado: o equipamento, sem usuário.
 */
public class PosIntegradoRequest extends RequestHead {

    private DetalhesEquipamentoPOS detalhesEquipamentoPOS;

    public DetalhesEquipamentoPOS getDetalhesEquipamentoPOS() {
        return detalhesEquipamentoPOS;
    }

    public static class DetalhesEquipamentoPOS {

        private String cnpj;
        private String nome;

        public String getCnpj() {
            return cnpj;
        }

        public String getNome() {
            return nome;
        }
    }
}
