/*
 * Decides whether an extract operation is a reversal by testing its operation type or plan text
 * against the reversal links returned by the DAO. Each link names a key column, a match mode and a
 * text. Comparison ignores case and accents, and the first link that matches ends the search with
 * true.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.StringUtil;
import com.ats.telefonia.enumeration.ColunasChaveOperacao;
import com.ats.telefonia.enumeration.TipoBuscaTexto;
import com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO;
import com.ats.telefonia.model.dao.VinculoOperacaoExtratoDAO;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;

import java.util.List;

/**
 * <p>
 * <b>Description:</b> BO de VinculoOperacaoExtrato.
 * </p>
 */
public class VinculoOperacaoExtratoBOImpl<Pojo extends VinculoOperacaoExtrato> extends GenericBO<Pojo, Long>
        implements VinculoOperacaoExtratoBO<Pojo> {
    private static final long serialVersionUID = -6562903831789854202L;

    /**
     * <p>
     * listaOperacoesEstorno.
     * </p>
     * <p>
     * Devolve a lista de vínculos que caracterizam operações de estorno.
     * </p>
     * 
     * @return {@link List}
     * @see com.ats.telefonia.model.bo.VinculoOperacaoExtratoBO#listaOperacoesEstorno()
     */
    @Override
    public List<Pojo> listaOperacoesEstorno() {
        return ((VinculoOperacaoExtratoDAO) getDao()).listaOperacoesEstorno();
    }

    @Override
    public boolean operacaoDeEstorno(String tipoOperacao, String plano) {
        // The link list is fetched from the DAO again on every call.
        for (Pojo vinculo : listaOperacoesEstorno()) {
            // Links keyed on PLANO test the plan text; a link with any other key column tests
            // tipoOperacao.
            String textoComparar = vinculo.getColunaChave().equals(ColunasChaveOperacao.PLANO) ? plano : tipoOperacao;
            // Example: "Estorno Crédito" becomes "estorno credito", which a link with INICIADO_COM
            // and text "ESTORNO" matches once that text is likewise normalized.
            textoComparar = StringUtil.removeAcentos(textoComparar.toLowerCase());

            // A link whose search type is none of these four matches nothing, and the loop moves
            // on to the next link.
            if (vinculo.getTipoBusca().equals(TipoBuscaTexto.IGUAL_A)) {
                if (textoComparar.equals(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {
                    return true;
                }
            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.INICIADO_COM)) {
                if (textoComparar.startsWith(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {
                    return true;
                }
            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.CONTENDO)) {
                if (textoComparar.contains(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {
                    return true;
                }
            } else if (vinculo.getTipoBusca().equals(TipoBuscaTexto.TERMINADO_COM)) {
                if (textoComparar.endsWith(StringUtil.removeAcentos(vinculo.getTexto()).toLowerCase())) {
                    return true;
                }
            }
        }

        // Reached when no link matched, which includes the case where there are no reversal links.
        return false;
    }

    @Override
    public Pojo buscaVinculo(String texto) {
        return (Pojo) ((VinculoOperacaoExtratoDAO) getDao()).buscaVinculo(texto);
    }

}
