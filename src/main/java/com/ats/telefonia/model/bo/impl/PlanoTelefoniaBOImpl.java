/*
 * Business logic for telephony plans: listing active plans sorted by description, filtering active
 * plans linked to an operation, lookup by official code, and batch insert or update. Batch methods
 * flush once before the loop and then after every 100 items. It also holds a code generator whose
 * getter fails fast when none is set.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.BooleanUtil;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.PlanoTelefoniaBO;
import com.ats.telefonia.model.dao.CodigoOficialDAO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlanoTelefoniaBOImpl <Pojo extends PlanoTelefonia> extends GenericBO<Pojo, Long> implements PlanoTelefoniaBO<Pojo>{

	
	private static final long serialVersionUID = 8231709791911794465L;
	private GeradorNumerico geradorCodigo;
	
	@Override
	public Collection<Pojo> listaPlanosAtivos(){
		List<Pojo> retorno = new ArrayList<Pojo>();
		// Sorting happens before filtering, so the active plans come out in description order.
		List<Pojo> planos = this.ordenaPlanos(super.buscaTodos());
		for (Pojo pojo : planos) {
			if (NullUtil.booleanNotNull(pojo.getAtivo())){
				retorno.add(pojo);
			}
		}
		return retorno;
	}
	
	public List<Pojo> ordenaPlanos(Collection<Pojo>planos){
		// Sorts the given collection in place and returns the same object, so the caller's list is
		// reordered; the argument must actually be a List.
		List<Pojo> listaOrdenada = (List<Pojo>)planos;
		
		Collections.sort(listaOrdenada, new Comparator<PlanoTelefonia>() {
                @Override
                    public int compare(PlanoTelefonia o1, PlanoTelefonia o2) {
                             return o1.getDescricao().compareTo(o2.getDescricao());
                    }
        });
	 return listaOrdenada;
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		t.setAtivo(BooleanUtil.defaultTrue(t.getAtivo()));
		
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Pojo buscaPeloCodigoOficial(String codigo){
		return (Pojo) ((CodigoOficialDAO) this.getDao()).buscaPeloCodigoOficial(codigo);
	}

	@Override
	public void salvarListaPlano(List<PlanoTelefonia> listaPlanoTelefonia) {
		int contador = 0;
		
		this.flush();
		for (PlanoTelefonia plano : listaPlanoTelefonia) {
			this.inclui((Pojo) plano);
			// With 250 plans, flushes occur after the 100th and 200th inserts; the remaining 50
			// are not flushed here.
			if (++contador >= 100) {
				this.flush();
				contador = 0;
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public List<Pojo> filtraPlanosAtivosPorOperacao(
			OperacaoTelefonia operacao) {
		boolean contemOperacao;
		// A null operation returns this list empty.
		List<PlanoTelefonia> listaPlanos = new ArrayList<PlanoTelefonia>(); 
		if (operacao != null){
			for (PlanoTelefonia plano : (List<PlanoTelefonia>) this.buscaTodos()){
				contemOperacao = false;
				if (NullUtil.booleanNotNull(plano.getAtivo())){
					for (OperacaoTelefonia op : plano.getListaOperacaoTelefonia()) {
						// Ids are compared as trimmed strings, so a plan matches when any of its
						// operations has the same id; e.g. operation id 12 matches a plan listing
						// operations 3 and 12.
						if ((op.getId().toString().trim()).equals(operacao.getId().toString().trim())){
							contemOperacao = true;
							break;	
						}	
					}
					if (contemOperacao){
						listaPlanos.add(plano);	
					}	
				}						
			}			
			return (List)listaPlanos;
		}
		return (List)listaPlanos;
	}

	@Override
	public void atualizaListaPlano(List<PlanoTelefonia> listaPlanoTelefonia) {
		int contador = 0;
		this.flush();
		for (PlanoTelefonia plano : listaPlanoTelefonia) {
			this.altera((Pojo) plano);
			if (++contador >= 100) {
				this.flush();
				contador = 0;
			}
		}
	}

	public GeradorNumerico getGeradorCodigo() {
		// Throws ConfigurationException instead of returning null when no generator was injected.
		if(this.geradorCodigo == null) {
			throw new ConfigurationException("Gerador de código não informado.");
		}
		return geradorCodigo;
	}

	public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
		this.geradorCodigo = geradorCodigo;
	}
}
