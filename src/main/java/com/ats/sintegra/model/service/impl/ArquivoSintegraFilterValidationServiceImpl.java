/*
 * Validates a SintegraFilter before file generation and then rebuilds its phone and fax objects
 * from their number strings. Every rule is checked through one ValidationDSL chain; a failure
 * reaches the catch, which logs it, passes the messages to the caller's list and returns false.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.enumeration.TipoDataCustoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoDataEstoqueSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;

import org.apache.log4j.Logger;

public class ArquivoSintegraFilterValidationServiceImpl extends AbstractValidationService<SintegraFilter> {

	private static final long serialVersionUID = -7215476114783973113L;

	private static final Logger logger = Logger.getLogger(ArquivoSintegraFilterValidationServiceImpl.class);

	@Override
	public boolean valida(SintegraFilter pojo, String descricao, ListaMensagens msg) {
		try {
			// verdadeiro rules fail when their condition is false and falso rules fail when it is
			// true; the chain is evaluated in full before valida() decides, and the caught
			// exception carries its messages.
			new ValidationDSL()
					.verdadeiro("O preenchimento do campo \"Filial\" \u00E9 obrigat\u00F3rio.", pojo.getFilial() != null)
					.verdadeiro("O preenchimento do campo \"Per\u00EDodo vendas\" \u00E9 obrigat\u00F3rio.",
							pojo.getPeriodo() != null && pojo.getPeriodo().getDataInicio() != null
									&& pojo.getPeriodo().getDataFinal() != null)
					.verdadeiro("O preenchimento do campo \"Contato\" \u00E9 obrigat\u00F3rio.",
							!NullUtil.isEmpty(pojo.getContato()))
					.verdadeiro("O preenchimento do campo \"Telefone\" \u00E9 obrigat\u00F3rio.",
							pojo.getTelefone() != null && !NullUtil.isEmpty(pojo.getTelefone().getFone()))
					.falso("Ao selecionar para gerar registro do invent\u00E1rio \"da Data\" \u00E9 obrigat\u00F3rio o preenchimento do campo data.",
							pojo.isGerarRegistroInventario()
									&& pojo.getEstoqueConsiderado().equals(TipoDataEstoqueSintegra.DA_DATA)
									&& pojo.getDataEstoque() == null)
					.falso("Ao selecionar para gerar registro do invent\u00E1rio utilizando pre\u00E7o \"do Dia\" \u00E9 obrigat\u00F3rio o preenchimento do campo data.",
							pojo.isGerarRegistroInventario()
									&& pojo.getTipoDataCusto().equals(TipoDataCustoSintegra.DO_DIA)
									&& pojo.getDataEstoque() == null)
					.valida();

			// Only reached after validation, so the phone object and number are present; the fax
			// string is null when no fax object exists.
			String telefone = pojo.getTelefone().getFone();
			String fax = pojo.getFax() != null ? pojo.getFax().getFone() : null;
			// garante objetos telefone / fax antes de preenchê-los
			if (pojo.getTelefone() == null) {
				pojo.setTelefone(new Telefone());
			}
			if (pojo.getFax() == null) {
				pojo.setFax(new Telefone());
			}
			// inseri novamente o numero
			TelefoneUtil.fromString(pojo.getTelefone(), telefone);
			TelefoneUtil.fromString(pojo.getFax(), fax);
		} catch (ValidationException e) {
			logger.warn("Erro ao validar o filtro do Sintegra.", e);
			msg.adicionarLista(e.getMensagens());
			return false;
		}
		return true;
	}

}
