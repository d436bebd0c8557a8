/*
 * Holds the internal states of an electronic invoice, each with four flags, finalizada,
 * utilizavel, editavel and cancelavel, built from the Eh markers it lists. Arrays of editable,
 * non-editable and non-cancelable states are filtered from values() once, at class initialization,
 * and each accessor returns its array. isEnviada treats every non-null state other than CRIADA as
 * sent.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.util.Set;

public enum StatusInternoNFe {
    CRIADA(Eh.EDITAVEL),
    AUTORIZADA(Eh.FINALIZADA, Eh.UTILIZAVEL, Eh.CANCELAVEL),
    /**
     * States listed with no markers, EM_PROCESSAMENTO, PROCESSADA and NAO_CATALOGADO, have all
     * four flags false.
     */
    EM_PROCESSAMENTO,
    PROCESSADA,
    /**
     * REJEITADA is both finalized and editable, so it appears in editaveis() alongside CRIADA.
     */
    REJEITADA(Eh.FINALIZADA, Eh.EDITAVEL, Eh.CANCELAVEL),
    CANCELADA(Eh.FINALIZADA),
    DUPLICADA(Eh.FINALIZADA),
    DENEGADA(Eh.FINALIZADA),
    NAO_CATALOGADO,
    ;

    private enum Eh {
        FINALIZADA, UTILIZAVEL, EDITAVEL, CANCELAVEL;
    }

    final boolean finalizada;
    final boolean utilizavel;
    final boolean editavel;
    final boolean cancelavel;

    /**
     * Direct-flag alternative; each field takes exactly its matching argument.
     */
    private StatusInternoNFe(boolean isFinalizada, boolean isUtilizavel, boolean isEditavel, boolean isCancelavel) {
        this.finalizada = isFinalizada;
        this.utilizavel = isUtilizavel;
        this.editavel = isEditavel;
        this.cancelavel = isCancelavel;
    }

    private StatusInternoNFe(final Eh... permissoes) {
        final Set<Eh> perms = CollectionUtil.setOf(permissoes);
        this.finalizada = perms.contains(Eh.FINALIZADA);
        this.utilizavel = perms.contains(Eh.UTILIZAVEL);
        this.editavel = perms.contains(Eh.EDITAVEL);
        this.cancelavel = perms.contains(Eh.CANCELAVEL);
    }

    public boolean isFinalizada() {
        return finalizada;
    }

    public boolean isUtilizavel() {
        return utilizavel;
    }

    public boolean isEditavel() {
        return editavel;
    }

    public boolean isCancelavel() {
        return cancelavel;
    }

    /**
     * Static field initializers run after every constant exists, so values() is complete here; the
     * array holds CRIADA and REJEITADA.
     */
    private static final StatusInternoNFe[] STATUS_EDITAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
        @Override
        public boolean apply(StatusInternoNFe stat) {
            return stat.isEditavel();
        }
    });

    public static StatusInternoNFe[] editaveis() {
        // Returns the array computed once at class load; every call gives the same instance.
        return STATUS_EDITAVEIS;
    }

    /**
     * Holds the remaining seven states, AUTORIZADA among them.
     */
    private static final StatusInternoNFe[] STATUS_NAO_EDITAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
        @Override
        public boolean apply(StatusInternoNFe stat) {
            return !stat.isEditavel();
        }
    });

    public static StatusInternoNFe[] naoEditaveis() {
        return STATUS_NAO_EDITAVEIS;
    }

    /**
     * Holds every state except AUTORIZADA and REJEITADA, the only two marked CANCELAVEL.
     */
    private static StatusInternoNFe[] STATUS_NAO_CANCELAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
        @Override
        public boolean apply(StatusInternoNFe stat) {
            return !stat.isCancelavel();
        }
    });

    /**
     * Indica que os Status não permitem cancelamento.
     */
    public static StatusInternoNFe[] naoCancelaveis() {
        return STATUS_NAO_CANCELAVEIS;
    }

    /**
     * Verifica se o status foi enviado ou não.
     * Nulo e CRIADA retornam false, pois não foram enviados.
     * Todos os demais já foram enviados e retornam true.
     */
    public static boolean isEnviada(final StatusInternoNFe status) {
        // Compares by identity, which is exact for enum constants; EM_PROCESSAMENTO, for example,
        // counts as sent.
        if (status != null && status != CRIADA) {
            return true;
        }
        return false;
    }

    private static StatusInternoNFe[] filtraCondicao(Predicate<StatusInternoNFe> condicao) {
        // Called only from the three static field initializers; ArrayUtil.filter applies the
        // predicate to every constant in values().
        return ArrayUtil.filter(values(), condicao);
    }
}
