/*
 * Business logic for telephony item price table entries. It checks that a price lookup request is
 * complete and passes lookups to the DAO returned by getDao(). It also builds and saves the
 * per-operator price grid: listaPrecosOperadora merges stored prices with zero-priced placeholders
 * for active plans that have no price, then sorts them by plan description. salvaPrecosOperadora
 * takes such a list back, updating rows that have an id and inserting new rows only when their
 * price is positive. The plan BO must be set through its setter before listaPrecosOperadora runs,
 * or getPlanoTelefoniaBO throws.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.model.bo.TabelaPrecoItemTelefoniaBO;
import com.ats.telefonia.model.dao.TabelaPrecoItemTelefoniaDAO;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.PrecoAuxiliar;
import com.ats.telefoniapojo.model.pojo.filter.AlteracaoPrecosOperadoraFilter;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TabelaPrecoItemTelefoniaBOImpl<Pojo extends TabelaPrecoItemTelefonia>
        extends GenericBO<Pojo, Long> implements TabelaPrecoItemTelefoniaBO<Pojo> {

    private static final long serialVersionUID = -6115385056642378662L;

    private static final Logger logger = LoggerFactory.getLogger(TabelaPrecoItemTelefoniaBOImpl.class);

    /**
     * Injected through setPlanoTelefoniaBO; read only through getPlanoTelefoniaBO, which refuses a
     * null value.
     */
    private PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO;

    @Override
    public boolean validaTabelaPrecoItemTelefonia(PrecoAuxiliar preco) {
        // Every check runs even after the first failure, so the single warning names all missing
        // fields at once, for example both the sale date and the service.
        List<String> faltantes = new ArrayList<String>();

        if (preco.getReferenciaItem() == null) {
            faltantes.add("Referência do item");
        }
        if (preco.getDataVenda() == null) {
            faltantes.add("Data da venda");
        }
        if (preco.getPlanoTelefonia() == null) {
            faltantes.add("Plano de telefonia");
        }
        if (preco.getTipoPreco() == null) {
            faltantes.add("Tipo de preço");
        }
        if (preco.getTipoTabelaPrecoTelefonia() == null) {
            faltantes.add("Tipo de tabela de preço");
        }
        if (preco.getServico() == null) {
            faltantes.add("Serviço");
        }

        if (!faltantes.isEmpty()) {
            logger.warn("Os seguintes elementos deixaram de ser informados: {}", faltantes);
        }

        // True only when none of the six required fields is null.
        return faltantes.isEmpty();
    }

    @Override
    public double buscaPrecoTelefonia(PrecoAuxiliar preco) {
        // Stays 0 when validation fails, so an incomplete request returns 0 without querying the
        // DAO.
        double retorno = 0;

        if (validaTabelaPrecoItemTelefonia(preco)) {
            retorno = getTabelaPrecoItemTelefoniaDAO().buscaPrecoTelefonia(preco);
        }

        return retorno;
    }

    @Override
    public TabelaPrecoItemTelefonia buscaTabelaPrecoItemTelefonia(PrecoAuxiliar preco) {
        // Stays null when validation fails; the DAO is only consulted for a complete request.
        TabelaPrecoItemTelefonia retorno = null;

        if (validaTabelaPrecoItemTelefonia(preco)) {
            retorno = getTabelaPrecoItemTelefoniaDAO().buscaTabelaPrecoItemTelefonia(preco);
        }

        return retorno;
    }

    @Override
    public List<TabelaPrecoItemTelefonia> buscaColecaoTabelaPrecoItemTelefonia(Date data,
            String tipoTabelaPreco, RegionalTelefonia regional) {
        return getTabelaPrecoItemTelefoniaDAO().buscaColecaoTabelaPrecoItemTelefonia(data, tipoTabelaPreco,
                regional);
    }

    @Override
    public List<Pojo> listaPrecosOperadora(AlteracaoPrecosOperadoraFilter filtro) {
        // The first valida() is called before filtro's getters are evaluated, so the null-filter
        // check comes ahead of those calls.
        new ValidationDSL().verdadeiro("Filtro não informado", filtro != null).valida()
                .naoNulo("produto", filtro.getItem())
                .naoNulo("Tabela de preços", filtro.getTipoTabela())
                .naoNulo("Tipo de preço", filtro.getTipoPreco())
                .naoNulo("Regional", filtro.getRegional())
                .valida();

        List<Pojo> precos = getTabelaPrecoItemTelefoniaDAO().listaPrecosOperadora(filtro);

        // Incluindo na lista os planos que ainda não possuem o preço
        Set<Long> idsPlanosInclusos = new HashSet<Long>();
        for (Pojo pojo : precos) {
            idsPlanosInclusos.add(pojo.getPlanoTelefonia().getId());
        }

        // Example: stored prices exist for plans 1 and 3 and active plans are 1, 2 and 3, so one
        // zero-priced entry is added for plan 2 with the filter's item, table type, price type and
        // regional.
        for (PlanoTelefonia plano : getPlanoTelefoniaBO().listaPlanosAtivos()) {
            if (!idsPlanosInclusos.contains(plano.getId())) {
                Pojo novo = (Pojo) new TabelaPrecoItemTelefonia();
                novo.setItem(filtro.getItem());
                novo.setTipoTabelaPrecoTelefonia(filtro.getTipoTabela());
                novo.setTipoPreco(filtro.getTipoPreco());
                novo.setRegional(filtro.getRegional());
                novo.setPlanoTelefonia(plano);
                novo.setPeriodo(PeriodoUtil.minimoMaximoPadrao());
                novo.setServico(null);
                // A zero price marks the placeholder as unsaved; salvaPrecosOperadora skips
                // id-less entries whose price is not positive.
                novo.setPreco(BigDecimalUtil.ZERO);
                novo.setValorDeduzido(BigDecimalUtil.ZERO);
                novo.setPrecodeduzido(false);
                precos.add(novo);
            }
        }

        // Ordenando a lista pela descrição do plano de telefonia
        Ordering<Pojo> ordemDescricaoPlano =
                Ordering.natural().nullsFirst().onResultOf(new Function<Pojo, String>() {
                    @Override
                    public String apply(Pojo pojo) {
                        return pojo.getPlanoTelefonia().getDescricao();
                    }
                });

        Collections.sort(precos, ordemDescricaoPlano);

        // Devolvendo o resultado.
        return precos;
    }

    @Override
    public void salvaPrecosOperadora(Iterable<Pojo> lista) {
        for (Pojo pojo : lista) {
            // Entries with an id above zero are treated as existing rows and updated whatever
            // their price.
            if (NullUtil.longNotNull(pojo.getId()) > 0) {
                logger.debug("Preexistente {}. Atualizando.", pojo);
                altera(pojo);
            } else {
                // A new entry is inserted only with a positive price, so placeholders left at zero
                // are not persisted.
                if (BigDecimalUtil.isPositive(pojo.getPreco())) {
                    logger.debug("Objeto {} é novo com o preço preenchido. Incluindo.", pojo);
                    inclui(pojo);
                } else {
                    logger.debug("O objeto {} é novo, mas não está com o preço preenchido. Ignorando.", pojo);
                }
            }
        }
    }

    private TabelaPrecoItemTelefoniaDAO<Pojo> getTabelaPrecoItemTelefoniaDAO() {
        return (TabelaPrecoItemTelefoniaDAO<Pojo>) getDao();
    }

    public PlanoTelefoniaBO<PlanoTelefonia> getPlanoTelefoniaBO() {
        if (planoTelefoniaBO == null) {
            // Fails fast when the plan BO was never injected, before any plan listing is
            // attempted.
            throw new ConfigurationException("BO de plano de telefonia não informado.");
        }
        return planoTelefoniaBO;
    }

    public void setPlanoTelefoniaBO(PlanoTelefoniaBO<PlanoTelefonia> planoTelefoniaBO) {
        this.planoTelefoniaBO = planoTelefoniaBO;
    }

}
