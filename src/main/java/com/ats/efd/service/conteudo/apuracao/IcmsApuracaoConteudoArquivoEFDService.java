/*
 * Builds the ICMS apuration records: E100 copies the period from the 0000 opening record, and E110
 * sums ICMS from detail records by CFOP into debits and credits and then derives the amount to pay
 * or the credit to carry forward. E116 is added only when E110 has a positive amount to pay. Some
 * checks read each record's parent, so the record tree is rebuilt before any totals are computed.
 * All records are appended to the same shared content list that they are read from.
 */
package com.ats.efd.service.conteudo.apuracao;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.auxiliar.RegistroValorIcms;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE110RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE116RegistroEFD;
import com.ats.efd.model.pojo.enumeration.ObrigacaoIcmsRecolherEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.efd.model.pojo.filter.ArquivoEFDFilter;
import com.ats.efd.model.pojo.filter.ImpostoRecolherEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.util.HierarquiaEFD;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.Set;

public class IcmsApuracaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	/**
	 * Record types whose ICMS can count as a debit; the CFOP, situation and period checks in
	 * calculaTotalDebito still apply to them.
	 */
	private static final Set<TipoRegistroEFD> TIPOS_USADOS_CALCULO_DEBITOS = CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C190, 
			TipoRegistroEFD.REGISTRO_C320, TipoRegistroEFD.REGISTRO_C390, TipoRegistroEFD.REGISTRO_C490, TipoRegistroEFD.REGISTRO_C590, 
			TipoRegistroEFD.REGISTRO_C690, TipoRegistroEFD.REGISTRO_C850, TipoRegistroEFD.REGISTRO_C890, TipoRegistroEFD.REGISTRO_C790, 
			TipoRegistroEFD.REGISTRO_D190, TipoRegistroEFD.REGISTRO_D300, TipoRegistroEFD.REGISTRO_D390, TipoRegistroEFD.REGISTRO_D410, 
			TipoRegistroEFD.REGISTRO_D590, TipoRegistroEFD.REGISTRO_D690, TipoRegistroEFD.REGISTRO_D696);
	
	/**
	 * Record types whose ICMS can count as a credit; this set is a subset of the debit set and is
	 * filtered by CFOP alone.
	 */
	private static final Set<TipoRegistroEFD> TIPOS_USADOS_CALCULO_CREDITOS = CollectionUtil.setOf(TipoRegistroEFD.REGISTRO_C190, 
			TipoRegistroEFD.REGISTRO_C590, TipoRegistroEFD.REGISTRO_D190, TipoRegistroEFD.REGISTRO_D590);
	
    public int numeroSequencia() {
        return 30100;
    }
    
    /**
     * Gera os registros E100, E110 e, havendo ICMS a recolher, E116.
     */
    public void geraConteudo(ConteudoArquivoEFD conteudo) {
    	// Parent links must be current because isDentroPeriodo and isSituacaoExtemporaneo both
    	// read getRegistroPai.
    	HierarquiaEFD.atualizaArvore(conteudo.getRegistros());
    	
    	Registro0000RegistroEFD abertura = buscaAbertura(conteudo);
    	RegistroE100RegistroEFD periodoApuracao = montaPeriodoApuracao(abertura);
    	RegistroE110RegistroEFD apuracaoIcms = montaApuracaoIcms(conteudo);
    	// E116 reads E110's amount to pay, so the E110 must be fully built before this call.
    	RegistroE116RegistroEFD obrigacaoRecolher = montaObrigacaoRecolher(conteudo, apuracaoIcms);
    	
    	conteudo.getRegistros().add(periodoApuracao);
    	conteudo.getRegistros().add(apuracaoIcms);
    	
    	if (obrigacaoRecolher != null) {
    		conteudo.getRegistros().add(obrigacaoRecolher);
    	}
    }
    
	private RegistroE116RegistroEFD montaObrigacaoRecolher(ConteudoArquivoEFD conteudo, RegistroE110RegistroEFD apuracao) {
		// A zero or negative amount to pay yields no E116 at all.
		if (!BigDecimalUtil.isPositive(apuracao.getTotalIcmsRecolher())) {
			return null;
		}
		
		ArquivoEFDFilter filtro = conteudo.getFiltro();
		ImpostoRecolherEFD icmsRecolher = filtro.getIcmsRecolher();
		
		// A missing revenue code only adds a warning; the E116 is still built, using whatever due
		// date and code the filter holds.
		if (icmsRecolher.isInexistente() || NullUtil.isEmpty(icmsRecolher.getCodigoReceita())) {
			conteudo.getMensagens().adicionarAlerta("Existe imposto a recolher, mas não foram informados os dados referentes ao "
					+ "recolhimento de ICMS. O registro E116 pode não ser gerado corretamente.");
		}
		
		RegistroE116RegistroEFD reg = new RegistroE116RegistroEFD();
		reg.setObrigacaoRecolhimento(ObrigacaoIcmsRecolherEFD.ICMS_RECOLHER);
		reg.setValorRecolher(apuracao.getTotalIcmsRecolher());
		reg.setDataVencimento(icmsRecolher.getDataVencimento());
		reg.setCodigoReceita(icmsRecolher.getCodigoReceita());
		// The reference month is taken from the start date of the filter period.
		reg.setMesReferencia(AnoMesUtil.deData(filtro.getPeriodo().getDataInicio()));
		
		return reg;
	}
    
	private RegistroE110RegistroEFD montaApuracaoIcms(ConteudoArquivoEFD conteudo) {
		RegistroE110RegistroEFD reg = new RegistroE110RegistroEFD();
		
		reg.setTotalDebito(calculaTotalDebito(conteudo));
		reg.setAjusteDebito(BigDecimal.ZERO);
		reg.setTotalAjusteDebito(BigDecimal.ZERO);
		reg.setTotalEstornoCredito(BigDecimal.ZERO);
		reg.setTotalCredito(calculaTotalCredito(conteudo));
		reg.setAjusteCredito(BigDecimal.ZERO);
		reg.setTotalAjusteCredito(BigDecimal.ZERO);
		reg.setTotalEstornoDebito(BigDecimal.ZERO);
		reg.setSaldoCredorAnterior(conteudo.getFiltro().getSaldoCredorAnterior());
		
		// Example: debits 1000, credits 300, previous credit balance 900 gives -200, so the amount
		// due is 0, the amount to pay is 0 and 200 is carried forward as credit.
		BigDecimal saldoDevedor = calculaSaldoDevedor(reg);
		reg.setSaldoDevedorApurado(BigDecimalUtil.isNegative(saldoDevedor) ? BigDecimal.ZERO : saldoDevedor);
		reg.setTotalDeducao(BigDecimal.ZERO);
		reg.setTotalIcmsRecolher(calculaTotalIcmsRecolher(reg));
		reg.setSaldoCredorTransportar(BigDecimalUtil.isNegative(saldoDevedor) ? saldoDevedor.abs() : BigDecimal.ZERO);
		
		// Unlike the debit total, this counts only records whose parent is extemporaneous, and it
		// applies no CFOP, type or period filter.
		reg.setExtraApuracao(calculaSaldoExtraApuracao(conteudo));
		
		return reg;
	}


	private BigDecimal calculaSaldoExtraApuracao(ConteudoArquivoEFD conteudo) {
		BigDecimal saldo = BigDecimal.ZERO;
		for (AbstractRegistroEFD reg : conteudo.getRegistros()) {
			if (isSituacaoExtemporaneo(reg)) {
				if (reg instanceof RegistroValorIcms) {
					saldo = saldo.add(((RegistroValorIcms)reg).getValorIcms());
				}
			}
		}
		return saldo;
	}

	private BigDecimal calculaTotalIcmsRecolher(RegistroE110RegistroEFD e110) {
		// Deductions are always set to zero before this runs, so the result equals the amount due,
		// which is never negative.
		return e110.getSaldoDevedorApurado().subtract(e110.getTotalDeducao());
	}

	private BigDecimal calculaSaldoDevedor(RegistroE110RegistroEFD e110) {
		BigDecimal debito = e110.getTotalDebito().add(e110.getAjusteDebito()).add(e110.getTotalAjusteDebito()).add(e110.getTotalEstornoCredito());
		BigDecimal credito = e110.getTotalCredito().add(e110.getAjusteCredito()).add(e110.getTotalAjusteCredito())
				.add(e110.getTotalEstornoDebito()).add(e110.getSaldoCredorAnterior());
		
		// A negative result means credits exceed debits; montaApuracaoIcms splits it into a zero
		// amount due plus a positive carried-forward credit.
		return debito.subtract(credito);
	}


	/**
	 * Soma o ICMS das entradas (CFOP abaixo de 5000, exceto 1605) e do CFOP 5605.
	 */
	private BigDecimal calculaTotalCredito(ConteudoArquivoEFD conteudo) {
		BigDecimal total = BigDecimal.ZERO;
		for (AbstractRegistroEFD o : conteudo.getRegistros()) {
			if (o instanceof RegistroValorIcms) {
				if (TIPOS_USADOS_CALCULO_CREDITOS.contains(o.getTipo())) {
					RegistroValorIcms reg = (RegistroValorIcms)o;
					// Example: "1102" counts, "1605" does not, "5605" counts, and "5102" does not.
					// The CFOP must be numeric, or parseInt throws NumberFormatException.
					if ((reg.getCfop() != null && Integer.parseInt(reg.getCfop()) < 5000
							&& !reg.getCfop().equals("1605")) || ("5605".equals(reg.getCfop()))) {
						total = total.add(reg.getValorIcms());
					}
				}
			}
		}
		return total;
	}

	/**
	 * Soma o ICMS das saídas (CFOP acima de 5000, exceto 5605) e do CFOP 1605,
	 * desconsiderando documentos extemporâneos e fora do período.
	 */
	private BigDecimal calculaTotalDebito(ConteudoArquivoEFD conteudo) {
		BigDecimal total = BigDecimal.ZERO;
		for (AbstractRegistroEFD o : conteudo.getRegistros()) {
			if (o instanceof RegistroValorIcms) {
				if (TIPOS_USADOS_CALCULO_DEBITOS.contains(o.getTipo())) {
					RegistroValorIcms reg = (RegistroValorIcms)o;
					// Example: "5102" counts, "5605" does not, and "1605" counts. Every match must
					// still pass the extemporaneous and period checks below.
					if (((reg.getCfop() != null && Integer.parseInt(reg.getCfop()) > 5000)
							&& !reg.getCfop().equals("5605")) || "1605".equals(reg.getCfop())) {
						if (!isSituacaoExtemporaneo(o)) {
							if (isDentroPeriodo(conteudo, o)) {
								total = total.add(reg.getValorIcms());
							}
						}
					}
				}
			}
		}
		return total;
	}

	
	private boolean isDentroPeriodo(ConteudoArquivoEFD conteudo, AbstractRegistroEFD o) {
		// Assumes every debit-candidate record has a parent that implements RegistroApuracao;
		// otherwise the cast throws.
		RegistroApuracao ap = (RegistroApuracao) o.getRegistroPai();
		return PeriodoUtil.dentroPeriodo(ap.dataApuracao(), conteudo.getFiltro().getPeriodo());
	}


	private boolean isSituacaoExtemporaneo(AbstractRegistroEFD o) {
		boolean extemporaneo = false;
		// Records without a RegistroSituacao parent are treated as regular, not extemporaneous.
		if (o.getRegistroPai() instanceof RegistroSituacao) {
			RegistroSituacao sit = (RegistroSituacao) o.getRegistroPai();
			extemporaneo = sit.getSituacao() == SituacaoDocumentoFiscalEFD.EXTEMPORANEO
					|| sit.getSituacao() == SituacaoDocumentoFiscalEFD.EXTEMPORANEO_COMPLEMENTAR;
		}
		return extemporaneo;
	}


	private RegistroE100RegistroEFD montaPeriodoApuracao(Registro0000RegistroEFD abertura) {
		RegistroE100RegistroEFD reg = new RegistroE100RegistroEFD();
		reg.setDataInicio(abertura.getDataInicio());
		reg.setDataFinal(abertura.getDataFinal());
		return reg;
	}


	private Registro0000RegistroEFD buscaAbertura(ConteudoArquivoEFD conteudo) {
		// Returns the first 0000 record in list order; without one, generation stops with a
		// ValidationException.
		for (Object o : conteudo.getRegistros()) {
    		if (o instanceof Registro0000RegistroEFD) {
    			return (Registro0000RegistroEFD) o;
    		}
    	}
		
		throw new ValidationException("Cabeçalho do arquivo não encontrado.");
	}
}
