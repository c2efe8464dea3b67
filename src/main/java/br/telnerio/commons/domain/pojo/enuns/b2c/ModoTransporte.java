package br.telnerio.commons.domain.pojo.enuns.b2c;

public enum ModoTransporte {
    RODOVIARIO,
    AEREO,
    AMBOS
}
