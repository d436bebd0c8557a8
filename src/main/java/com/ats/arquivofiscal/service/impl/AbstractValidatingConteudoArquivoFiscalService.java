/*
 * Runs a target content service and then validates what it produced. geraConteudo delegates to the
 * target, then the subclass's validaConteudo fills a fresh message list. If that list has errors,
 * a ValidationException is thrown carrying the new messages plus those already on the content. If
 * it has only alerts, they are appended to the content's messages and processing continues.
 * numeroSequencia is also taken from the target, and each of these calls fails with
 * ConfigurationException until setTarget has been called.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ConteudoArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;

public abstract class AbstractValidatingConteudoArquivoFiscalService<Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>> implements ConteudoArquivoFiscalService<Conteudo> {

	private ConteudoArquivoFiscalService<Conteudo> target;

	/* (non-Javadoc)
	 * @see com.ats.arquivofiscal.service.ConteudoArquivoFiscalService#numeroSequencia()
	 */
	@Override
	public int numeroSequencia() {
		return getTarget().numeroSequencia();
	}

	@Override
	public void geraConteudo(Conteudo conteudo) {

		getTarget().geraConteudo(conteudo);
		validaConteudo(conteudo);
	}

	private void validaConteudo(Conteudo conteudo) {

		ListaMensagens msg = new ListaMensagens();

		validaConteudo(conteudo, msg);

		if (msg.contemErros()) {

			msg.adicionarLista(conteudo.getMensagens());

			throw new ValidationException(msg);

		} else if (msg.contemAlertas()) {

			conteudo.getMensagens().adicionarLista(msg);
		}
	}

	protected abstract void validaConteudo(Conteudo conteudo, ListaMensagens msg);

	public ConteudoArquivoFiscalService<Conteudo> getTarget() {
		if (target == null)
			throw new ConfigurationException("Serviço-alvo não informado.");

		return target;
	}

	public void setTarget(ConteudoArquivoFiscalService<Conteudo> target) {
		this.target = target;
	}
}
