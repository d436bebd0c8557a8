/*
 * Builds the IPI assessment block from the line items already in the file, but only when the
 * general parameters say the taxpayer contributes IPI. C170 items that carry an IPI CST are
 * grouped by CFOP and CST into E510 totals. Those totals are split into debit or credit by CFOP
 * range and summed into a single E520. An E500 takes its period from the parameters and its dates
 * from the 0000 opening record. Every scan of the existing list finishes before anything is added,
 * and the new records are appended as E500, then the E510s, then E520.
 */
package com.ats.efd.service.conteudo.apuracao;

import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE500RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE510RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE520RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.mercadoria.RegistroC170RegistroEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

public class IpiApuracaoConteudoArquivoEFDService implements ConteudoArquivoEFDService {

	/**
	 * Created on first use by getE510KeyFactory and reused for every later key.
	 */
	private E510KeyFactory e510KeyFactory;

	public int numeroSequencia() {
		return 30500;
	}

	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		boolean contribuiIpi = NullUtil.booleanNotNull(conteudo.contexto(ParametroSpedLivrosFiscais.class).getGeral().getContribuiIPI());
		// When the flag is off, nothing is appended, not even an empty E500.
		if (!contribuiIpi) {
			return;
		}

		// The opening record and the C170 items are read before any append, so the new E510s are
		// never scanned as input. E520 needs the finished E510 collection.
		RegistroE500RegistroEFD periodoApuracao = montaPeriodoApuracao(conteudo);
		Collection<RegistroE510RegistroEFD> consolidacao = montaConsolidacao(conteudo);
		RegistroE520RegistroEFD apuracaoIpi = montaApuracaoIpi(consolidacao);

		conteudo.getRegistros().add(periodoApuracao);
		conteudo.getRegistros().addAll(consolidacao);
		conteudo.getRegistros().add(apuracaoIpi);
	}

	private RegistroE520RegistroEFD montaApuracaoIpi(Collection<RegistroE510RegistroEFD> consolidacao) {

		RegistroE520RegistroEFD reg = new RegistroE520RegistroEFD();
		// Previous credit and both "other" totals stay zero, so the balance computed below is
		// simply debit tax minus credit tax.
		reg.setSaldoCredorAnterior(BigDecimal.ZERO);
		reg.setTotalDebitoImposto(BigDecimal.ZERO);
		reg.setTotalCreditoImposto(BigDecimal.ZERO);
		reg.setTotalOutroDebito(BigDecimal.ZERO);
		reg.setTotalOutroCredito(BigDecimal.ZERO);

		for (RegistroE510RegistroEFD e510 : consolidacao) {
			reg.setTotalDebitoImposto(reg.getTotalDebitoImposto().add(calculaDebitoImposto(e510)));
			reg.setTotalCreditoImposto(reg.getTotalCreditoImposto().add(calculaCreditoImposto(e510)));
		}

		// The result is debit minus credit. For example, debits of 150 and credits of 200 give
		// -50, so 50 is carried as credit and 0 is due. Debits of 200 and credits of 150 give 50
		// due and 0 carried.
		BigDecimal saldoDevedor = calculaSaldoCredor(reg);
		reg.setSaldoCredorTransportar(BigDecimalUtil.isNegative(saldoDevedor) ? saldoDevedor.abs() : BigDecimal.ZERO);
		reg.setSaldoDevedorRecolher(BigDecimalUtil.isNegative(saldoDevedor) ? BigDecimal.ZERO : saldoDevedor);
		return reg;
	}

	private BigDecimal calculaSaldoCredor(RegistroE520RegistroEFD reg) {
		BigDecimal debito = reg.getTotalDebitoImposto().add(reg.getTotalOutroDebito());
		BigDecimal credito = reg.getSaldoCredorAnterior().add(reg.getTotalCreditoImposto()).add(reg.getTotalOutroCredito());
		return debito.subtract(credito);
	}

	private BigDecimal calculaCreditoImposto(RegistroE510RegistroEFD e510) {

		// CFOP is parsed as an integer, so a non-numeric value throws NumberFormatException. A
		// null CFOP, or one outside 1000–3999, adds zero to the credit total.
		if (e510.getCfop() == null || Integer.parseInt(e510.getCfop()) < 1000 || Integer.parseInt(e510.getCfop()) > 3999) {
			return BigDecimal.ZERO;
		}

		return e510.getValorIpi();
	}

	private BigDecimal calculaDebitoImposto(RegistroE510RegistroEFD e510) {

		// Only CFOPs from 5000 to 6999 add to the debit total, and every other E510 contributes
		// zero.
		if (e510.getCfop() == null || Integer.parseInt(e510.getCfop()) < 5000 || Integer.parseInt(e510.getCfop()) > 6999) {
			return BigDecimal.ZERO;
		}

		return e510.getValorIpi();
	}

	private Collection<RegistroE510RegistroEFD> montaConsolidacao(ConteudoArquivoEFD conteudo) {

		// Insertion order is kept, so the E510s are emitted in the order their CFOP/CST pair first
		// appears among the C170 items.
		Map<Object, RegistroE510RegistroEFD> mapa = new LinkedHashMap<>();

		for (AbstractRegistroEFD o : conteudo.getRegistros()) {
			if (!(o instanceof RegistroC170RegistroEFD)) {
				continue;
			}

			RegistroC170RegistroEFD c170 = (RegistroC170RegistroEFD) o;
			// Items without an IPI CST take no part in any E510 total or in the E520.
			if (NullUtil.isEmpty(c170.getCstIpi())) {
				continue;
			}

			RegistroE510RegistroEFD reg = buscaCriaE510(mapa, c170);
			reg.setValorContabil(reg.getValorContabil().add(BigDecimalUtil.currency(c170.getTotalItem())));
			reg.setValorBaseIpi(reg.getValorBaseIpi().add(BigDecimalUtil.currency(c170.getValorBaseIpi())));
			reg.setValorIpi(reg.getValorIpi().add(BigDecimalUtil.currency(c170.getValorIpi())));
		}

		return mapa.values();
	}

	private RegistroE510RegistroEFD buscaCriaE510(Map<Object, RegistroE510RegistroEFD> consolidacao, RegistroC170RegistroEFD c170) {

		// Keys generated by cglib compare equal when both CFOP and CST match, so items sharing the
		// pair accumulate into one E510.
		Object chave = getE510KeyFactory().newInstance(c170.getCfop(), c170.getCstIpi());

		RegistroE510RegistroEFD reg = consolidacao.get(chave);
		if (reg == null) {
			reg = new RegistroE510RegistroEFD();
			reg.setCfop(c170.getCfop());
			reg.setCstIpi(c170.getCstIpi());
			reg.setValorContabil(BigDecimal.ZERO);
			reg.setValorBaseIpi(BigDecimal.ZERO);
			reg.setValorIpi(BigDecimal.ZERO);
			consolidacao.put(chave, reg);
		}
		return reg;
	}

	private RegistroE500RegistroEFD montaPeriodoApuracao(ConteudoArquivoEFD conteudo) {

		Registro0000RegistroEFD abertura = buscaAbertura(conteudo);
		RegistroE500RegistroEFD reg = new RegistroE500RegistroEFD();
		reg.setPeriodoApuracao(conteudo.contexto(ParametroSpedLivrosFiscais.class).getGeral().getPeriodoApuracaoIpi());
		reg.setDataInicio(abertura.getDataInicio());
		reg.setDataFinal(abertura.getDataFinal());
		return reg;
	}

	/**
	 * Returns the first 0000 found. Without one, the ValidationException aborts generation before
	 * anything is appended.
	 */
	private Registro0000RegistroEFD buscaAbertura(ConteudoArquivoEFD conteudo) {
		for (Object o : conteudo.getRegistros()) {
			if (o instanceof Registro0000RegistroEFD) {
				return (Registro0000RegistroEFD) o;
			}
		}

		throw new ValidationException("Cabeçalho do arquivo não encontrado.");
	}

	private E510KeyFactory getE510KeyFactory() {
		if (e510KeyFactory == null) {
			e510KeyFactory = (E510KeyFactory) KeyFactory.create(E510KeyFactory.class);
		}
		return e510KeyFactory;
	}

	// chave composta (CFOP, CST IPI) gerada pelo cglib para agrupar os registros E510
	private static interface E510KeyFactory {

		public Object newInstance(String cfop, String cstIpi);
	}

}
