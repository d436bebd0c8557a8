/*
 * Six telephony group kinds with no code attached, so only the constant's name or ordinal
 * identifies each one.
 */
package com.ats.basico.model.pojo.telefonia.enumeration;

public enum TipoGrupoTelefonia {
    NENHUM,
    CHIP,
    CELULAR,
    MODEM,
    TABLET,
    SERVICO,
}
