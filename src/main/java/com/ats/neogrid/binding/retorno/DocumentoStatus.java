/*
 * Lists the document statuses with integer codes 0 to 18, some paired with an internal
 * StatusInternoNFe. getStatus maps a code to its constant, getStatusInterno gives the paired
 * internal status, and toString supplies a Portuguese display label. Several codes share one
 * internal status, so going from StatusInternoNFe back to a single constant is not possible.
 */
package com.ats.neogrid.binding.retorno;

import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;

public enum DocumentoStatus {
    RECEBIDA(0, StatusInternoNFe.EM_PROCESSAMENTO),
    EM_LOTE(1, StatusInternoNFe.EM_PROCESSAMENTO),
    ENVIADA_SEFAZ(2, StatusInternoNFe.EM_PROCESSAMENTO),
    AUTORIZADA(3, StatusInternoNFe.AUTORIZADA),
    REJEITADA(4, StatusInternoNFe.REJEITADA),
    DENEGADA(5, StatusInternoNFe.DENEGADA),
    CANCELADO(6, StatusInternoNFe.CANCELADA),
    ERRO_CANCELAMENT0(7),
    EM_CONTINGENCIA(8),
    ERRO_GERACAO(9),
    INUTILIZADA(10),
    SUBSTITUIDA(11),
    RECEBIDA_OFF_LINE(12, StatusInternoNFe.EM_PROCESSAMENTO),
    AUTORIZADA_OFF_LINE(13, StatusInternoNFe.AUTORIZADA),
    AGUARDANDO_CANCELAMENTO(14),
    /**
     * REJEITADO_DPEC maps to internal CANCELADA, the same as the two cancelled constants.
     */
    REJEITADO_DPEC(15, StatusInternoNFe.CANCELADA),
    CANCELADO_OFFLINE(16, StatusInternoNFe.CANCELADA),
    AGUARDANDO_ACEITE_CANCELAMENTO(17),
    AUTORIZADA_OFFLINE_MANUAL(18, StatusInternoNFe.AUTORIZADA);

    private final int code;
    /**
     * Null for the constants built with the one-argument constructor (codes 7 to 11, 14 and 17),
     * so callers of getStatusInterno must handle null.
     */
    private final StatusInternoNFe statusInterno;

    DocumentoStatus(int code, StatusInternoNFe interno) {
        this.code = code;
        this.statusInterno = interno;
    }

    DocumentoStatus(int code) {
        this(code, null);
    }

    public StatusInternoNFe getStatusInterno() {
        return statusInterno;
    }

    public int getCode() {
        return code;
    }

    /**
     * Each code from 0 to 18 has its own explicit case, which does not read the ordinal or the
     * code field, so any new constant also needs a case here. For example, 13 gives
     * AUTORIZADA_OFF_LINE, whose internal status is AUTORIZADA, while 19 or -1 throws
     * IllegalArgumentException.
     */
    public static DocumentoStatus getStatus(int code) {
        switch (code) {
            case 0: return RECEBIDA;
            case 1: return EM_LOTE;
            case 2: return ENVIADA_SEFAZ;
            case 3: return AUTORIZADA;
            case 4: return REJEITADA;
            case 5: return DENEGADA;
            case 6: return CANCELADO;
            case 7: return ERRO_CANCELAMENT0;
            case 8: return EM_CONTINGENCIA;
            case 9: return ERRO_GERACAO;
            case 10: return INUTILIZADA;
            case 11: return SUBSTITUIDA;
            case 12: return RECEBIDA_OFF_LINE;
            case 13: return AUTORIZADA_OFF_LINE;
            case 14: return AGUARDANDO_CANCELAMENTO;
            case 15: return REJEITADO_DPEC;
            case 16: return CANCELADO_OFFLINE;
            case 17: return AGUARDANDO_ACEITE_CANCELAMENTO;
            case 18: return AUTORIZADA_OFFLINE_MANUAL;
            default:
                throw new IllegalArgumentException(String.format("Invalid code %1d", code));
        }
    }

    /**
     * Returns a Portuguese label for each constant, so code that needs the identifier that valueOf
     * accepts must use name() and not toString().
     */
    @Override
    public String toString() {
        switch (this) {
            case RECEBIDA: return "Recebida";
            case EM_LOTE: return "Em lote";
            case ENVIADA_SEFAZ: return "Enviada à SEFAZ";
            case AUTORIZADA: return "Autorizada";
            case REJEITADA: return "Rejeitada";
            case DENEGADA: return "Denegada";
            case CANCELADO: return "Cancelada";
            case ERRO_CANCELAMENT0: return "Erro de cancelamento";
            case EM_CONTINGENCIA: return "Em contigência";
            case ERRO_GERACAO: return "Erro de geração";
            case INUTILIZADA: return "Inutilizada";
            case SUBSTITUIDA: return "Substituída";
            case RECEBIDA_OFF_LINE: return "Recebida off-line";
            case AUTORIZADA_OFF_LINE: return "Autorizada off-line";
            case AGUARDANDO_CANCELAMENTO: return "Aguardando cancelamento";
            case REJEITADO_DPEC: return "Rejeitado DPEC";
            case CANCELADO_OFFLINE: return "Cancelado off-line";
            case AGUARDANDO_ACEITE_CANCELAMENTO: return "Aguardando aceite do cancelamento";
            case AUTORIZADA_OFFLINE_MANUAL: return "Autorizada manualmente";
            // No constant reaches this branch, because each one has its own case. Java still
            // requires it, since it does not treat a switch over an enum as covering every path to
            // a return.
            default:
                return "Desconhecido";
        }
    }
}
