/*
 * Business logic for telephony promotions: saves pass through a validation service and copy the
 * official flag from the system parameters, deletions are checked or blocked depending on that
 * flag, and queries delegate to PromocaoTelefoniaDAO. buscaPrecoTelefoniaPromocao loads one
 * promotion and scans its items for the price matching a plan, an item and an optional data
 * service. Both collaborators are plain fields set through setters and must be present before
 * saving or deleting.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefonia.model.dao.CodigoOficialDAO;
import com.ats.telefonia.model.dao.PromocaoTelefoniaDAO;
import com.ats.telefonia.service.validation.PromocaoTelefoniaValidationService;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.ParametroSistemaTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class PromocaoTelefoniaBOImpl<Pojo extends PromocaoTelefonia> extends GenericBO<Pojo, Long> implements PromocaoTelefoniaBO<Pojo> {
	
	
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 8134076369401355156L;
	/**
	 * Injected through the setter; the getter throws ConfigurationException while it is unset.
	 */
	PromocaoTelefoniaValidationService<Pojo> promocaoTelefoniaValidation;
	/**
	 * Supplies the official flag read by preparaGravacao and preparaExclusao.
	 */
	ParametroSistemaTelefonia parametroSistemaTelefonia;
	
	@SuppressWarnings("unchecked")
	private PromocaoTelefoniaDAO<Pojo> getPromocaoTelefoniaDAO() {
		return (PromocaoTelefoniaDAO<Pojo>) this.getDao();
	}
	
	
	@Override
	protected void preparaGravacao(Pojo pojo)
	{
		promocaoTelefoniaValidation.validaCabecalhoPromocao(pojo);
		// Only non-synchronized promotions take the official flag from the system parameters;
		// synchronized ones keep their own.
		if (!pojo.getSincronizacao())
		{
			pojo.setOficial(parametroSistemaTelefonia.getOficial());
		}
		
	}
	
	@Override
	protected void preparaExclusao(Pojo pojo) {
		// When the parameter's official flag is false, possuiPromocao checks the promotion's id
		// before deletion; when it is true, bloqueiaExclusao is called instead.
		if (!parametroSistemaTelefonia.getOficial()) {
			promocaoTelefoniaValidation.possuiPromocao(pojo.getId());
		}
		else{
			promocaoTelefoniaValidation.bloqueiaExclusao();
		}
		
	}
	public PromocaoTelefoniaValidationService<Pojo> getPromocaoTelefoniaValidation() {
		if(promocaoTelefoniaValidation == null) {
			throw new ConfigurationException("Validacão Promocão não configurada.");
		}
		return promocaoTelefoniaValidation;
	}

	public void setPromocaoTelefoniaValidation(PromocaoTelefoniaValidationService<Pojo> promocaoTelefoniaValidation) {
		this.promocaoTelefoniaValidation = promocaoTelefoniaValidation;
	}

	public ParametroSistemaTelefonia getParametroSistemaTelefonia() {
		return parametroSistemaTelefonia;
	}

	public void setParametroSistemaTelefonia (ParametroSistemaTelefonia parametroSistema) {
		this.parametroSistemaTelefonia = parametroSistema;
	}
	
	@Override
	public Collection<PromocaoTelefonia> listaPromocaoItem(Item it, Date dtVenda,TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) 
	{
		return this.getPromocaoTelefoniaDAO().filtraItemDataPromocao(it, dtVenda, tipoTabelaPrecoTelefonia);
		
	}

	@Override
	public Collection<PromocaoTelefonia> listaPromocaoItem(Item it, Date dtVenda,TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia, List<Filial> filiais) 
	{
		return this.getPromocaoTelefoniaDAO().filtraItemDataPromocaoPorFilial (it, dtVenda, tipoTabelaPrecoTelefonia,filiais);
		
	}
	
	@Override
	public Collection<PromocaoTelefonia> listaPromocaoPreco(Item item, Date dtVenda, PlanoTelefonia plano, TipoTabelaPrecoTelefonia tipoTabelaPreco) 
	{
		return this.getPromocaoTelefoniaDAO().listaPromocao(item, dtVenda, plano, tipoTabelaPreco);
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Pojo buscaPeloCodigoOficial(String codigo){
		return (Pojo) ((CodigoOficialDAO) this.getDao()).buscaPeloCodigoOficial(codigo);
	}
	
	@Override
	public ItensPromocaoTelefonia buscaItemPromocao(PromocaoTelefonia promocao, Item item, PlanoTelefonia plano)
	{
		// Promotion and item must be non-null; the plan may be null and is passed to the DAO as
		// is.
		new ValidationDSL().naoNulo("Promoção", promocao)
						   .naoNulo("Item", item)
						   
						   .validaParametros();

		return this.getPromocaoTelefoniaDAO().buscaItemPromocao(promocao, item, plano);
	}
	
	
	@Override
	public Collection<PromocaoTelefonia> listaPromocaoData(Date data)
	{
		return this.getPromocaoTelefoniaDAO().filtraDataPromocao(data);
	}

	@Override
	public void salvaListaPromocao(List<PromocaoTelefonia> listaPromocao) {
		// Inserts one by one with no intermediate flush, unlike the batch methods of the other
		// telephony BOs here.
		for (PromocaoTelefonia promocao : listaPromocao) {
			this.inclui((Pojo) promocao);
		}
		
	}

	@Override
	public void atualizarListaPromocao(List<PromocaoTelefonia> listaPromocao) {
		for (PromocaoTelefonia promocao : listaPromocao) {
			this.altera((Pojo) promocao);
		}
		
	}
	@Override
	public Double buscaPrecoTelefoniaPromocao(Date data, Long planoTelefonia, Long idItem, Long servico,Long tipoTabelaPrecoTelefonia,Long promocao) {
		
		// Stays 0 when no promotion is found or no item matches.
		Double retorno = 0D;
		PromocaoTelefonia promocaoTelefonia = this.getPromocaoTelefoniaDAO().buscaPrecoTelefoniaPromocao(data, planoTelefonia, idItem, servico, tipoTabelaPrecoTelefonia, promocao);
				
		if (promocaoTelefonia != null){
			for (ItensPromocaoTelefonia it : promocaoTelefonia.getItensPromocaoTelefonia()) {
				// A non-zero servico looks for an item whose data package id equals it; zero looks
				// only at items without a package. Plan and item ids must match too, and the first
				// match's value wins. E.g. servico 0, plan 4, item 9 returns the value of the
				// first package-less item for plan 4 and item 9.
				if (servico  != 0) {
					if (it.getPacoteDados() != null) {
						if (it.getPacoteDados().getId().equals(servico) && it.getPlanoTelefonia() != null){
							if (it.getPlanoTelefonia().getId().equals(planoTelefonia)){
								if (it.getItem() != null){
									if (it.getItem().getId().equals(idItem)){
										retorno = it.getValor().doubleValue();
										break;
									}	
								}	
							}	
						}
					}
				}else{
					if (servico  == 0) {
						if (it.getPacoteDados() == null) {
							if (it.getPlanoTelefonia() != null){
								if (it.getPlanoTelefonia().getId().equals(planoTelefonia)){
									if (it.getItem() != null){
										if (it.getItem().getId().equals(idItem)){
											retorno = it.getValor().doubleValue();
											break;
										}	
									}	
								}	
							}
						}
					}	
				}				
			}	
		}
		return retorno;
	}

	@Override
	public void inicializaParaExibicao(PromocaoTelefonia pojo) {
		
		if (pojo == null) return;
		
		if (pojo.getAtivo() == null) pojo.setAtivo(true);
		// Passes the promotion's items to PersistentUtil.inicializa so they are prepared together
		// with the header for display.
		PersistentUtil.inicializa(pojo.getItensPromocaoTelefonia());	
	}
}
