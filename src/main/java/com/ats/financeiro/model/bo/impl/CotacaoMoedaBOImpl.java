/*
 * Validation and lookup of currency quotes (cotações), one per currency and date. valida checks
 * the required fields and, for new records only, uses buscaPorMoedaData to reject a second quote
 * for the same currency and date. The latest quote before a given date comes from CotacaoMoedaDAO.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CotacaoMoedaBO;
import com.ats.financeiro.model.dao.CotacaoMoedaDAO;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class CotacaoMoedaBOImpl<Pojo extends CotacaoMoeda> extends GenericBO<Pojo, Long>
implements CotacaoMoedaBO<Pojo> {

  /** Atributo logger. */
  private static final Logger logger = Logger.getLogger(CotacaoMoedaBOImpl.class);

  /** {@inheritDoc} */
  @Override
  public boolean valida(final Pojo pojo) {
    logger.debug(new StringBuilder("Entrando em valida(").append(pojo).append(")").toString());
    ListaMensagens msg = new ListaMensagens();

    if (pojo.getMoeda() == null) {
      msg.adicionarErro("Moeda não pode ficar em branco.");
    }

    if (pojo.getData() == null) {
      msg.adicionarErro("Data da cotação não pode ficar em branco.");
    }

    // A null value counts as 0, so zero and negative quotes are rejected along with blank ones.
    if (NullUtil.doubleNotNull(pojo.getValor()) <= 0) {
      msg.adicionarErro("O valor da cotação não pode ficar em branco.");
		}

		// The duplicate check runs only when the required fields passed, since it reads the
		// currency id and date, and only for unsaved records, so editing an existing quote does
		// not match itself.
		if (!msg.contemErros() && pojo.getId() == null) {
			logger.debug(new StringBuilder("Verificando duplicação de chave para moeda ").append(pojo.getMoeda().getId()).append(" na data ").append(pojo.getData()).toString());
			Pojo pojo2 = this.buscaPorMoedaData(pojo.getMoeda(),pojo.getData());
			if (pojo2 != null) {
				logger.debug(new StringBuilder("Encontrado registro ").append(pojo2).toString());
				msg.adicionarErro("Já existe uma cotação para esta moeda nesta data.");
			}
			
		}

		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public Pojo buscaPorMoedaData(Moeda moeda, Date data) {
		// A query-by-example probe that carries only currency and date; the results are then
		// filtered to those with an equal currency.
		Pojo pojo = (Pojo) new CotacaoMoeda();
		pojo.setMoeda(moeda);
		pojo.setData(data);
		Collection<Pojo> lista = this.getDao().listaPorExemplo(pojo);
		
		if (lista == null || lista.isEmpty()) {
			return null;
		}
		
		// The first result with an equal currency is returned, or null when the list is empty or
		// none match.
		for (Pojo pj : lista) {
			if (pj.getMoeda().equals(moeda)) {
				return pj;
			}
		}
		
		return null;
	}

	@Override
	public Pojo buscaCotacaoMoedaAnterior(Moeda moeda, Date dataCotacao) {
		return (Pojo) ((CotacaoMoedaDAO) this.getDao()).buscaCotacaoMoedaAnterior(moeda, dataCotacao);
	}

}
