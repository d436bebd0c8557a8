/*
 * Stores label layouts as JSON records keyed by a type string. Saving validates the layout in
 * stages and checks its Jasper template through a type-specific EtiquetaService, looked up by bean
 * name from the Spring BeanFactory. It then converts the layout to JSON, inserts or updates the
 * record, and flushes before returning. Validation messages come from the injected
 * EtiquetaExceptionService. That service and the BeanFactory must both be set before use, or their
 * getters throw ConfigurationException.
 */
package com.ats.relatorio.model.bo.impl;

import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaExceptionService;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.bo.EtiquetaSalvaBO;
import com.ats.relatorio.model.dao.EtiquetaSalvaDAO;
import com.ats.relatorio.model.pojo.EtiquetaSalva;
import com.ats.framework.exception.ConfigurationException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class EtiquetaSalvaBOImpl<Pojo extends EtiquetaSalva> extends GenericBO<Pojo, Long> implements EtiquetaSalvaBO<Pojo>, BeanFactoryAware {
	private static final long serialVersionUID = 5185776327027405350L;
	
	private BeanFactory beanFactory;
	private EtiquetaExceptionService etiquetaExceptionService;
	
	@Override
	public List<ChaveValor<Long, String>> listaChaveValor(String tipo) {
		// Only naoNulo is applied to tipo here, unlike the naoVazio checks used when saving.
		new ValidationDSL()
			.naoNulo("tipo", tipo)
			.validaParametros();
		return getEtiquetaSalvaDAO().listaChaveValor(tipo);
	}
	
	@Override
	public boolean valida(Pojo pojo) {
		new ValidationDSL()
			.naoVazio("tipo", pojo.getTipo())
			.naoVazio("descrição", pojo.getDescricao())
		.valida();
		return super.valida(pojo);
	}
	
	@Override
	public Pojo salva(Long id, String tipo, Etiqueta etiqueta) {
		valida(tipo, etiqueta);
		
		// An id that finds no record leaves pojo null, so a new record is built below and inclui
		// is used rather than altera. For example, salva(7L, ...) with no record 7 inserts a new
		// one.
		Pojo pojo = id == null ? null : getDao().buscaPelaChave(id);
		String json = getEtiquetaService(tipo).converteJson(etiqueta);
		if (pojo == null) {
			// tipo is set only on a new record. An existing record keeps its stored tipo even when
			// another is passed, although the JSON comes from the service for the passed tipo.
			pojo = (Pojo) new EtiquetaSalva();
			pojo.setTipo(tipo);
		}
		pojo.setDescricao(etiqueta.getDescricao());
		pojo.setJson(json);
		if (pojo.getId() == null) {
			inclui(pojo);
		} else {
			altera(pojo);
		}
		// The flush pushes the insert or update to the database before the pojo is returned.
		flush();
		return pojo;
	}
	
	private void valida(String tipo, Etiqueta etiqueta) {
		// The first valida() must run before etiqueta.getDescricao(). It stops on a null etiqueta,
		// so the second stage cannot hit a NullPointerException.
		new ValidationDSL()
			.naoVazio("tipo", tipo)
			.naoNulo("etiqueta", etiqueta)
		.valida()
			.naoVazio("descrição", etiqueta.getDescricao())
			.adiciona(validaEtiqueta(etiqueta))
		.valida();
		validaTemplateJasper(tipo, etiqueta);
	}

	private void validaTemplateJasper(String tipo, Etiqueta etiqueta) {
		try {
			getEtiquetaService(tipo).testaTemplate(etiqueta);
		} catch (Exception e) {
			// Any exception from the template test becomes a ValidationException. When translation
			// yields no messages, a generic message is used instead.
			String[] errosImpressao = getEtiquetaExceptionService().traduzErroImpressao(e);
			if (NullUtil.isEmpty(errosImpressao)) {
				throw new ValidationException("Problema indeterminado na estrutura da etiqueta.", e);
			}
			throw new ValidationException(errosImpressao, e);
		}
	}
	
	private ListaMensagens validaEtiqueta(Etiqueta etiqueta) {
		return new ListaMensagens(getEtiquetaExceptionService().valida(etiqueta));
	}
	
	@Override
	public String carregaJson(Long id) {
		return getEtiquetaSalvaDAO().carregaJson(id);
	}
	
	@Override
	public void exclui(Long id) {
		Pojo pojo = getDao().buscaPelaChave(id);
		exclui(pojo);
		flush();
	}
	
	private EtiquetaService getEtiquetaService(String tipo) {
		// The bean name is the type plus a suffix: tipo produto resolves the bean
		// produtoEtiquetaService. An unknown tipo fails in the BeanFactory lookup.
		return (EtiquetaService) getBeanFactory().getBean(tipo + "EtiquetaService");
	}
	
	private EtiquetaSalvaDAO<Pojo> getEtiquetaSalvaDAO() {
		return (EtiquetaSalvaDAO<Pojo>) getDao();
	}
	
	public BeanFactory getBeanFactory() {
		if (beanFactory == null) {
			throw new ConfigurationException("BeanFactory não informado.");
		}
		return beanFactory;
	}
	
	@Override
	public void setBeanFactory(BeanFactory beanFactory) {
		this.beanFactory = beanFactory;
	}
	
	public EtiquetaExceptionService getEtiquetaExceptionService() {
		if (etiquetaExceptionService == null) {
			throw new ConfigurationException("Serviço de exceções de etiqueta não informado.");
		}
		return etiquetaExceptionService;
	}
	
	@Resource(name = "etiquetaExceptionService")
	public void setEtiquetaExceptionService(EtiquetaExceptionService etiquetaExceptionService) {
		this.etiquetaExceptionService = etiquetaExceptionService;
	}

}
