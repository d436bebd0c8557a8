/*
 * Appends records declaring no inbound or no outbound movement to a Sintegra content whose record
 * list lacks them. geraConteudo takes the establishment header from the list and stops unless its
 * state is one of six listed. It then scans the existing records for each kind of movement, and
 * geraRegistros adds whichever markers are missing to that same list. It only inspects records
 * already in the list, so its result depends on what was added before it runs.
 */
package com.ats.documentofiscal.service.sintegra.impl;

import com.ats.framework.util.ObjectUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalMestreSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroMovimentacaoEntradaSaidaSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SemEntradaSintegra;
import com.ats.sintegra.model.pojo.auxiliar.SemSaidaSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoMovimentoSintegra;
import com.ats.sintegra.model.service.ConteudoSintegraService;

public class SemEntradaSaidaConteudoSintegraServiceImpl implements ConteudoSintegraService {

	public int numeroSequencia() {
		return 89;
	}
	
	/**
	 * Needs a header record in the list, because with none obtemCabecalho returns null and reading
	 * its state fails. For a state outside the list, the method returns and the content is left
	 * unchanged.
	 */
	public void geraConteudo(ConteudoSintegra conteudo) {
		MestreEstabelecimentoSintegra cabecalho = this.obtemCabecalho(conteudo);
		
		String ufFilial = cabecalho.getUf();
		if (! ObjectUtil.estaDentre(ufFilial, new String[] {"BA", "MG", "MS", "RJ", "RN", "SP"})) {
			return;
		}
		
		boolean temEntrada = false;
		boolean temSaida = false;
		
		// Each flag stays true once set. The loop stops early when both are set, since later
		// records cannot change the outcome. Example: records [header, ENTRADA movement] leave
		// temSaida false, so one outbound marker is added.
		for (RegistroSintegra reg : conteudo.getRegistros()) {
			temEntrada = temEntrada || isEntrada(reg);
			temSaida = temSaida || isSaida(reg);
			
			if (temEntrada && temSaida) {
				break;
			}
		}
		
		this.geraRegistros(conteudo, temEntrada, temSaida, cabecalho);

	}



	/**
	 * Both markers are added in one call when the list has no movement at all. Each is appended at
	 * the end, the inbound marker first.
	 */
	protected void geraRegistros(ConteudoSintegra conteudo, boolean temEntrada, boolean temSaida, MestreEstabelecimentoSintegra cabecalho) {
		if ((! temEntrada) || (! temSaida)) {
			if (! temEntrada) {
				conteudo.getRegistros().add(criaRegSemEntrada(cabecalho));
			}
			
			if (! temSaida) {
				conteudo.getRegistros().add(criaRegSemSaida(cabecalho));
			}
		}
		
	}



	/**
	 * Returns the first header in list order, or null when there is none.
	 */
	protected MestreEstabelecimentoSintegra obtemCabecalho(ConteudoSintegra conteudo) {
		for (RegistroSintegra reg : conteudo.getRegistros()) {
			if (reg instanceof MestreEstabelecimentoSintegra) {
				return (MestreEstabelecimentoSintegra) reg;
			}
		}
		return null;
	}



	private RegistroSintegra criaRegSemSaida(MestreEstabelecimentoSintegra cabecalho) {
		SemSaidaSintegra reg = new SemSaidaSintegra();
		reg.setCnpj(cabecalho.getCnpjCpf());
		reg.setMensagem("Sem Movimento de Saídas");
		reg.setBrancos("");
		return reg;
	}



	private RegistroSintegra criaRegSemEntrada(MestreEstabelecimentoSintegra cabecalho) {
		SemEntradaSintegra reg = new SemEntradaSintegra();
		reg.setCnpj(cabecalho.getCnpjCpf());
		reg.setMensagem("Sem Movimento de Entradas");
		reg.setBrancos("");
		return reg;
	}



	/**
	 * Any fiscal coupon master record counts as outbound whatever its type, while movement records
	 * count only when typed SAIDA.
	 */
	private boolean isSaida(RegistroSintegra reg) {
		if (reg instanceof RegistroMovimentacaoEntradaSaidaSintegra) {
			if (((RegistroMovimentacaoEntradaSaidaSintegra)reg).getTipoMovimento() == TipoMovimentoSintegra.SAIDA) {
				return true;
			}
		}
		
		if (reg instanceof CupomFiscalMestreSintegra) {
			return true; 
		}
		
		return false;
	}



	private boolean isEntrada(RegistroSintegra reg) {
		if (reg instanceof RegistroMovimentacaoEntradaSaidaSintegra) {
			if (((RegistroMovimentacaoEntradaSaidaSintegra)reg).getTipoMovimento() == TipoMovimentoSintegra.ENTRADA) {
				return true;
			}
		}
		
		return false;
	}

	
	
}
